/*
 * Runs on the main thread after the black list check fails: it logs the message, marks the
 * activity's channel as not allowed and tells the activity the check is done.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

final class BlackListFailRunnable implements Runnable
{
    final String msg;
    final BlackListListener listener;
    
    BlackListFailRunnable(final BlackListListener listener, final String msg) {
        this.listener = listener;
        this.msg = msg;
    }
    
    @Override
    public final void run() {
        Log.d("LetoActivity", "black list fail: " + this.msg);
        this.listener.activity.channelAllowed = false;
        this.listener.activity.onBlackListChecked();
    }
}
