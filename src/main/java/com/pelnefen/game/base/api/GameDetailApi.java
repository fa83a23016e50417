package com.pelnefen.game.base.api;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.ApiClient;

import java.util.Collections;

/** Asks the platform server for a game's detail; the callback hears on the main thread. */
public final class GameDetailApi {
    public interface Callback {
        void onSuccess(GameModel gameModel);

        void onFail(String msg);
    }

    private GameDetailApi() {
    }

    public static void getGameDetail(Context context, String appId, Callback callback) {
        ApiClient.post("game/detail", Collections.singletonMap("app_id", appId), new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
                // An activity that ended meanwhile takes no more answers.
                if (!(context instanceof Activity && ((Activity) context).isDestroyed())) {
                    callback.onSuccess(new Gson().fromJson(data, GameModel.class));
                }
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onFail(msg);
            }
        });
    }
}
