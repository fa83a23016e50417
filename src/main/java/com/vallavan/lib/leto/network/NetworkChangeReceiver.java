/*
 * Each broadcast is turned into a single NetworkEvent carrying the state of the active network at
 * that moment.
 */
package com.vallavan.lib.leto.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Hears the system's connectivity broadcasts and hands each change on as a NetworkEvent. */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    private final NetworkChangeListener listener;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null; that case is sent as
        // DISCONNECTED, so the listener always gets a state.
        listener.onNetworkChanged(new NetworkEvent(info == null ? NetworkInfo.State.DISCONNECTED : info.getState()));
    }
}
