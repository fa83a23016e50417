/*
 * Receives the black list check result and posts it to the main looper, as an InBlackListRunnable
 * for an answer or a BlackListFailRunnable for a failure, so the activity's state is changed on
 * the UI thread.
 */
package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.listener.IBlackListListener;

final class BlackListListener implements IBlackListListener
{
    final LetoActivity activity;
    
    BlackListListener(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void inBlackList(final boolean inBlackList) {
        new Handler(Looper.getMainLooper()).post(new InBlackListRunnable(this, inBlackList));
    }
    
    @Override
    public final void onFail(final String code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new BlackListFailRunnable(this, msg));
    }
}
