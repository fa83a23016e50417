/*
 * Receives each NetworkEvent that NetworkChangeReceiver builds from a connectivity broadcast.
 */
package com.vallavan.lib.leto.network;

public interface NetworkChangeListener {
    void onNetworkChanged(NetworkEvent event);
}
