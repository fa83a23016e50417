package com.pelnefen.game.base.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.pelnefen.game.base.http.ApiClient;
import com.pelnefen.game.base.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for a one-time code that stands for the signed-in user in one game: a page hands
 * it to its own server, which learns the user from the platform. The callback hears on the main
 * thread.
 */
public final class CodeApi {
    public interface Callback {
        void onSuccess(String code);

        void onFail(String msg);
    }

    private CodeApi() {
    }

    public static void getCode(Context context, String appId, Callback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("mem_id", LoginManager.getUserId(context));
        params.put("app_id", appId);
        ApiClient.post("user/code", params, new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
                callback.onSuccess(data.getAsJsonObject().get("code").getAsString());
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onFail(msg);
            }
        });
    }
}
