/*
 * Applies fetched game details to the activity. The model replaces the activity's gameModel,
 * refreshes the screen through applyGameDetail and may load the icon. A default game's detail is
 * saved as JSON under DEFAULT_GAME_DETAIL, while any other game is saved as a type 1 record for
 * the user.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.pelnefen.game.base.api.GameDetailApi;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.GameUtil;

final class GameDetailCallback implements GameDetailApi.Callback
{
    final GameModel defaultGameModel;
    final LetoActivity activity;
    
    GameDetailCallback(final LetoActivity activity, final GameModel defaultGameModel) {
        this.activity = activity;
        this.defaultGameModel = defaultGameModel;
    }
    
    @Override
    public final void onSuccess(final GameModel gameModel) {
        // A null model is ignored, and a failure only logs, so in both cases the activity keeps
        // its earlier model.
        if (gameModel != null) {
            this.activity.gameModel = gameModel;
            this.activity.applyGameDetail(gameModel);
            // The icon loads only when a URL exists and the view is visible.
            // Every file is disk cached.
            if (!TextUtils.isEmpty(this.activity.appConfig.getIconUrl()) && this.activity.iconView.getVisibility() == View.VISIBLE) {
                Glide.with(this.activity).load(this.activity.appConfig.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.activity.iconView);
            }
            if (this.activity.appConfig.isDefaultGame()) {
                GameUtil.saveJson(this.activity, new Gson().toJson(gameModel), "DEFAULT_GAME_DETAIL");
                // defaultGameModel is the model passed in before the fetch. onDefaultGameReady
                // runs when there was none, or when its id as text equals the configured app id;
                // for example, id 42 matches app id "42".
                if (this.defaultGameModel == null || this.activity.appConfig.getAppId().equals(String.valueOf(this.defaultGameModel.getId()))) {
                    this.activity.onDefaultGameReady();
                }
            }
            else {
                final String userId = LoginManager.getUserId(this.activity);
                GameUtil.saveGameRecord(this.activity, userId, 1, this.activity.gameModel);
            }
        }
    }
    
    @Override
    public final void onFail(final String msg) {
        Log.i("LetoActivity", "get game detail error:" + msg);
    }
}
