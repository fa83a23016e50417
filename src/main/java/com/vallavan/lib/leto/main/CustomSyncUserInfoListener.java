/*
 * Finishes the custom login path by sending the synced login result to the verification fragment's
 * page.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;

final class CustomSyncUserInfoListener implements SyncUserInfoListener
{
    final CustomLoginListener loginListener;
    
    CustomSyncUserInfoListener(final CustomLoginListener loginListener) {
        this.loginListener = loginListener;
    }
    
    @Override
    public final void onSuccess(final LoginResultBean loginResultBean) {
        // The result is serialized with Gson and passed to the page's verificationUserNotify
        // function, and it is dropped if the web view is gone. A failure is only logged, so the
        // page gets no call at all.
        if (this.loginListener.verificationListener.fragment.webView != null) {
            this.loginListener.verificationListener.fragment.webView.loadUrl("javascript:verificationUserNotify('" + new Gson().toJson(loginResultBean) + "')");
        }
    }
    
    @Override
    public final void onFail(final String code, final String msg) {
        Log.d(WebViewFragment.TAG, "Login fail:" + msg);
    }
}
