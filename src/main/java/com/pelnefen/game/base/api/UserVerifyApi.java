package com.pelnefen.game.base.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.ApiClient;
import com.pelnefen.game.base.login.LoginManager;

import java.util.Collections;

/**
 * Asks the server whether the signed-in user (LoginManager) is one it knows. Any other answer,
 * including none, means a sign-in is needed. The callback hears on the main thread.
 */
public final class UserVerifyApi {
    public interface Callback {
        void onVerified(LoginResultBean loginResultBean);

        void onLoginRequired();
    }

    private UserVerifyApi() {
    }

    public static void verify(Context context, Callback callback) {
        ApiClient.post("user/verify", Collections.singletonMap("mem_id", LoginManager.getUserId(context)), new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
                callback.onVerified(LoginManager.saveUser(context, data));
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onLoginRequired();
            }
        });
    }
}
