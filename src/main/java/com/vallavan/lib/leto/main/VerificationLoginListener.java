/*
 * Handles the answer of a user verification for a WebViewFragment. A verified user is sent to the
 * page as Gson JSON through verificationUserNotify. When a login is needed, it starts either the
 * built-in login dialog or Leto's custom login, whose results go to
 * VerificationLoginResultListener or CustomLoginListener.
 */
package com.vallavan.lib.leto.main;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.pelnefen.game.base.api.UserVerifyApi;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginDialogHelper;

final class VerificationLoginListener implements UserVerifyApi.Callback
{
    final WebViewFragment fragment;
    
    VerificationLoginListener(final WebViewFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onVerified(final LoginResultBean loginResultBean) {
        if (loginResultBean != null && this.fragment.webView != null) {
            this.fragment.webView.loadUrl("javascript:verificationUserNotify('" + new Gson().toJson(loginResultBean) + "')");
        }
    }
    
    @Override
    public final void onLoginRequired() {
        // Without a custom login callback the built-in login dialog is shown
        if (Leto.getInstance().getLoginCallBack() == null) {
            // A login dialog that is still showing is dismissed first, and the new one replaces it
            // in loginDialog, so dialogs do not stack.
            if (this.fragment.loginDialog != null && this.fragment.loginDialog.isShowing()) {
                this.fragment.loginDialog.dismiss();
            }
            this.fragment.loginDialog = new LoginDialogHelper().showLoginDialog(this.fragment.getActivity(), new VerificationLoginResultListener(this));
        }
        else {
            Leto.getInstance().showCustomLogin(this.fragment.getActivity(), new CustomLoginListener(this));
        }
    }
}
