// Stand-in for a game's own files (outside content, served in the game package by the stand-in
// server): it shows the device that the app's bridge reports and any network change it hears.
function say(text) {
  var line = document.createElement('p');
  line.textContent = text;
  document.body.appendChild(line);
}
ServiceJSBridge.invoke('getSystemInfo', {}, function (result) {
  say(result.status === 0 ? 'Playing on ' + result.data.brand + ' ' + result.data.model : 'No system info');
});
ServiceJSBridge.on('onAppNetworkStatusChange', function (network) {
  say('Network: ' + network.networkType);
});
