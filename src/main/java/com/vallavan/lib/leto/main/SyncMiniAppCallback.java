/*
 * Acts on the result of syncing the mini app package. On success, with the framework present, it
 * loads the activity's pagePath; otherwise it dismisses the loading view and finishes the
 * activity.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.util.StorageUtil;

final class SyncMiniAppCallback implements Leto.SyncMiniAppListener
{
    final LetoActivity activity;
    
    SyncMiniAppCallback(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSyncResult(final boolean success) {
        Log.d("LetoActivity", "syncMiniApp result =" + success);
        if (!success) {
            Log.e("LetoActivity", "game package exception: dismis file service.html");
            this.activity.loadingView.dismiss();
            this.activity.finish();
        }
        else if (!StorageUtil.isFrameworkExists(this.activity.getApplicationContext())) {
            Log.e("LetoActivity", "framework dismiss....");
            this.activity.loadingView.dismiss();
            this.activity.finish();
        }
        else {
            Log.d("LetoActivity", "load Page starting....");
            this.activity.loadPage(this.activity.pagePath);
            Log.d("LetoActivity", "load Page end");
        }
    }
}
