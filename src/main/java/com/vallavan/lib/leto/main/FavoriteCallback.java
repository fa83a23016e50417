/*
 * Receives the answer of a favorite request for one app id and hands it to the main thread, where
 * FavoriteSuccessRunnable or FavoriteFailRunnable tells the page. On success, the returned game is
 * first saved as a type 2 record for the current user.
 */
package com.vallavan.lib.leto.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelnefen.game.base.api.GameDetailApi;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.GameUtil;

final class FavoriteCallback implements GameDetailApi.Callback
{
    final String appId;
    final WebViewFragment fragment;
    // Kept from the start, since the page may be gone when the answer comes.
    final Context context;
    
    FavoriteCallback(final WebViewFragment fragment, final String appId) {
        this.fragment = fragment;
        // The application context is taken from the fragment's activity here, so the fragment must
        // be attached when this callback is built.
        this.context = fragment.getActivity().getApplicationContext();
        this.appId = appId;
    }
    
    @Override
    public final void onSuccess(final GameModel gameModel) {
        final String userId = LoginManager.getUserId(this.context);
        GameUtil.saveGameRecord(this.context, userId, 2, gameModel);
        new Handler(Looper.getMainLooper()).post(new FavoriteSuccessRunnable(this));
    }
    
    @Override
    public final void onFail(final String msg) {
        new Handler(Looper.getMainLooper()).post(new FavoriteFailRunnable(this));
    }
}
