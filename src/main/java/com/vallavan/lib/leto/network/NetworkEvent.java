package com.vallavan.lib.leto.network;

import android.net.NetworkInfo;

/** A change of the device's network: the state of the active network after it. */
public final class NetworkEvent {
    private final NetworkInfo.State state;

    public NetworkEvent(NetworkInfo.State state) {
        this.state = state;
    }

    public NetworkInfo.State getState() {
        return state;
    }
}
