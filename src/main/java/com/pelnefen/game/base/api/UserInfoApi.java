package com.pelnefen.game.base.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.pelnefen.game.base.http.ApiClient;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a host app's user in to the platform: the server finds the platform user with that mobile
 * number (making one where none is) and it becomes the signed-in user. The listener hears on the
 * main thread.
 */
public final class UserInfoApi {
    private UserInfoApi() {
    }

    public static void syncUserInfo(Context context, String mobile, String guid, SyncUserInfoListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("guid", guid);
        ApiClient.post("user/sync", params, new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
                listener.onSuccess(LoginManager.saveUser(context, data));
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }
}
