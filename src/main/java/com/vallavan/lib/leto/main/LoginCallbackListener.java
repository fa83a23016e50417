/*
 * Handles a login started for the page's user check. Cancelling calls checkUserNotify with an
 * empty id, while a success syncs the user info, after which SyncUserInfoNotifyListener reports
 * the member id.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.api.UserInfoApi;
import com.pelnefen.game.base.listener.ILoginListener;

final class LoginCallbackListener implements ILoginListener
{
    final WebViewOwner owner;
    
    LoginCallbackListener(final WebViewOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onCancel() {
        if (this.owner.fragment.webView != null) {
            this.owner.fragment.webView.loadUrl("javascript:checkUserNotify('')");
        }
    }
    
    @Override
    public final void onLoginSuccess(final String mobile, final String guid) {
        UserInfoApi.syncUserInfo(this.owner.fragment.getActivity(), mobile, guid, new SyncUserInfoNotifyListener(this));
    }
}
