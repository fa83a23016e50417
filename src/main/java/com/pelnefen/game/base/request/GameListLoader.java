package com.pelnefen.game.base.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.http.ApiClient;

import java.util.Collections;
import java.util.List;

/** Asks the platform server for the games that a game may send the player on to; the callback hears on the main thread. */
public final class GameListLoader {
    public interface Callback {
        void onLoaded(List<GameModel> list);

        void onError();
    }

    private GameListLoader() {
    }

    public static void load(Context context, String appId, Callback callback) {
        ApiClient.post("game/list", Collections.singletonMap("app_id", appId), new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
                callback.onLoaded(new Gson().fromJson(data, new TypeToken<List<GameModel>>() {
                }.getType()));
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onError();
            }
        });
    }
}
