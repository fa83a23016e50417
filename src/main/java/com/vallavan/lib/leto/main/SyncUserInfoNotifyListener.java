/*
 * Reports the synced user to the page after LoginCallbackListener's login. checkUserNotify gets
 * the member id on success and an empty string on failure, the same empty value a cancelled login
 * sends.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.listener.SyncUserInfoListener;

final class SyncUserInfoNotifyListener implements SyncUserInfoListener
{
    final LoginCallbackListener loginListener;
    
    SyncUserInfoNotifyListener(final LoginCallbackListener loginListener) {
        this.loginListener = loginListener;
    }
    
    @Override
    public final void onSuccess(final LoginResultBean loginResultBean) {
        // Both calls are skipped when the web view is gone.
        if (this.loginListener.owner.fragment.webView != null) {
            this.loginListener.owner.fragment.webView.loadUrl("javascript:checkUserNotify('" + loginResultBean.getMem_id() + "')");
        }
    }
    
    @Override
    public final void onFail(final String code, final String msg) {
        if (this.loginListener.owner.fragment.webView != null) {
            this.loginListener.owner.fragment.webView.loadUrl("javascript:checkUserNotify('')");
        }
    }
}
