/*
 * Forwards network changes to the activity's app service as an onAppNetworkStatusChange event, but
 * only when the service exists.
 */
package com.vallavan.lib.leto.main;

import android.net.NetworkInfo;

import com.vallavan.lib.leto.network.NetworkChangeListener;
import com.vallavan.lib.leto.network.NetworkEvent;
import com.pelnefen.game.base.util.NetworkUtil;

final class NetworkStatusListener implements NetworkChangeListener
{
    final LetoActivity activity;
    
    NetworkStatusListener(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onNetworkChanged(final NetworkEvent event) {
        if (this.activity.appService != null) {
            // Only the CONNECTED state counts as connected. The data is a JSON object with
            // isConnected as true or false and networkType set to the text from NetworkUtil.
            final boolean connected = event.getState() == NetworkInfo.State.CONNECTED;
            this.activity.appService.notifyEvent("onAppNetworkStatusChange", String.format("{\"isConnected\": %s, \"networkType\": \"%s\"}", connected ? "true" : "false", NetworkUtil.getNetworkType(this.activity)), 0);
        }
    }
}
