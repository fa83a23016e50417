/*
 * Reports a login made through the built-in login dialog to the page. It calls checkUserNotify
 * with the member id on success and with an empty string on error, and skips both when the
 * fragment's web view is null.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.MgcLoginListener;

final class UserNotifyLoginListener implements MgcLoginListener
{
    final WebViewOwner owner;
    
    UserNotifyLoginListener(final WebViewOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void loginSuccess(final LoginResultBean loginResultBean) {
        if (this.owner.fragment.webView != null) {
            this.owner.fragment.webView.loadUrl("javascript:checkUserNotify('" + loginResultBean.getMem_id() + "')");
        }
    }
    
    @Override
    public final void loginError(final LoginErrorMsg loginErrorMsg) {
        if (this.owner.fragment.webView != null) {
            this.owner.fragment.webView.loadUrl("javascript:checkUserNotify('')");
        }
    }
}
