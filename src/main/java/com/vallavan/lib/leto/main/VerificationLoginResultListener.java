/*
 * Receives the built-in dialog's login result during verification. A success sends the login
 * result as JSON to verificationUserNotify, while an error is logged and its message is shown as a
 * toast, and the page gets no call.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.MgcLoginListener;
import com.pelnefen.game.base.util.ToastUtil;

final class VerificationLoginResultListener implements MgcLoginListener
{
    final VerificationLoginListener verificationListener;
    
    VerificationLoginResultListener(final VerificationLoginListener verificationListener) {
        this.verificationListener = verificationListener;
    }
    
    @Override
    public final void loginSuccess(final LoginResultBean loginResultBean) {
        if (this.verificationListener.fragment.webView != null) {
            // Unlike the user check path, the whole bean is sent here, not just the member id.
            this.verificationListener.fragment.webView.loadUrl("javascript:verificationUserNotify('" + new Gson().toJson(loginResultBean) + "')");
        }
    }
    
    @Override
    public final void loginError(final LoginErrorMsg loginErrorMsg) {
        Log.d(WebViewFragment.TAG, "Login fail:" + loginErrorMsg.msg);
        ToastUtil.s(this.verificationListener.fragment.getActivity(), loginErrorMsg.msg);
    }
}
