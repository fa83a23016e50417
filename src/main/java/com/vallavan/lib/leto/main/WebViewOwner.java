package com.vallavan.lib.leto.main;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.pelnefen.game.base.api.CodeApi;
import com.pelnefen.game.base.api.GameDetailApi;
import com.pelnefen.game.base.api.UserVerifyApi;
import com.pelnefen.game.base.login.LoginDialogHelper;
import com.vallavan.lib.leto.Leto;

/**
 * The web page's JS interface (window.LetoWeb). Each call is answered by a call of the page's own
 * function: checkUser by checkUserNotify, verificationUser by verificationUserNotify, getCode by
 * getCodeNotify, addFavorites by syncAddFavorites. Calls come on the WebView's thread; the work runs
 * on the main thread.
 */
public final class WebViewOwner {
    static final String NAME = "LetoWeb";

    final WebViewFragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());

    WebViewOwner(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    /** Signs a user in (the host app's own sign-in where it handed Leto one) and tells the page the user's id. */
    @JavascriptInterface
    public void checkUser() {
        handler.post(() -> {
            if (Leto.getInstance().getLoginCallBack() == null) {
                fragment.loginDialog = new LoginDialogHelper().showLoginDialog(fragment.getActivity(), new UserNotifyLoginListener(this));
            } else {
                Leto.getInstance().showCustomLogin(fragment.getActivity(), new LoginCallbackListener(this));
            }
        });
    }

    /** Tells the page the signed-in user, after a sign-in where the server knows none. */
    @JavascriptInterface
    public void verificationUser() {
        handler.post(() -> UserVerifyApi.verify(fragment.getActivity(), new VerificationLoginListener(fragment)));
    }

    /** Tells the page a one-time code for the signed-in user in this page's game. */
    @JavascriptInterface
    public void getCode() {
        handler.post(() -> CodeApi.getCode(fragment.getActivity(), fragment.appId, new GetCodeCallback(fragment)));
    }

    /** Keeps this page's game among the user's games. */
    @JavascriptInterface
    public void addFavorites() {
        handler.post(() -> GameDetailApi.getGameDetail(fragment.getActivity(), fragment.appId, new FavoriteCallback(fragment, fragment.appId)));
    }
}
