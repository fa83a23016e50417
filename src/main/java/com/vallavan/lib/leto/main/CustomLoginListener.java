/*
 * Handles the result of a custom login started during user verification. A cancel is only logged,
 * while a success syncs the user info for the mobile and guid through UserInfoApi, and
 * CustomSyncUserInfoListener passes that result to the page.
 */
package com.vallavan.lib.leto.main;

import android.util.Log;

import com.pelnefen.game.base.api.UserInfoApi;
import com.pelnefen.game.base.listener.ILoginListener;

final class CustomLoginListener implements ILoginListener
{
    final VerificationLoginListener verificationListener;
    
    CustomLoginListener(final VerificationLoginListener verificationListener) {
        this.verificationListener = verificationListener;
    }
    
    @Override
    public final void onCancel() {
        Log.d(WebViewFragment.TAG, "Login cancel");
    }
    
    @Override
    public final void onLoginSuccess(final String mobile, final String guid) {
        UserInfoApi.syncUserInfo(this.verificationListener.fragment.getActivity(), mobile, guid, new CustomSyncUserInfoListener(this));
    }
}
