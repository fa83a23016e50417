package com.pelnefen.game.base.request;

import android.content.Context;

import com.pelnefen.game.base.api.GameDetailApi;
import com.pelnefen.game.base.bean.GameModel;

/** Looks a game up by its app id: the platform server's game detail. The callback hears on the main thread. */
public final class GameInfoLoader {
    public interface Callback {
        void onLoaded(GameModel gameModel);

        void onError(String message);
    }

    private GameInfoLoader() {
    }

    public static void load(Context context, String appId, Callback callback) {
        GameDetailApi.getGameDetail(context, appId, new GameDetailApi.Callback() {
            @Override
            public void onSuccess(GameModel gameModel) {
                callback.onLoaded(gameModel);
            }

            @Override
            public void onFail(String msg) {
                callback.onError(msg);
            }
        });
    }
}
