/*
 * Applies the black list answer on the main thread. A listed channel is marked not allowed, while
 * an unlisted one is marked allowed and onChannelAllowed runs. onBlackListChecked is called in
 * both cases, after the flag is set.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

final class InBlackListRunnable implements Runnable
{
    final boolean inBlackList;
    final BlackListListener listener;
    
    InBlackListRunnable(final BlackListListener listener, final boolean inBlackList) {
        this.listener = listener;
        this.inBlackList = inBlackList;
    }
    
    @Override
    public final void run() {
        if (this.inBlackList) {
            this.listener.activity.channelAllowed = false;
        }
        else {
            Log.d("LetoActivity", "the channel not in black list~");
            this.listener.activity.channelAllowed = true;
            this.listener.activity.onChannelAllowed();
        }
        this.listener.activity.onBlackListChecked();
    }
}
