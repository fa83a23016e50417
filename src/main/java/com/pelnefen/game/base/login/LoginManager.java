package com.pelnefen.game.base.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pelnefen.game.base.bean.LoginResultBean;

/** The signed-in user of the game platform, as the last sign-in saved it ("" when none). */
public final class LoginManager {
    static final String PREFS = "leto_login";

    private LoginManager() {
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("user_id", "");
    }

    /** Keeps the user that the server answered a sign-in with as the signed-in user, and returns it. */
    public static LoginResultBean saveUser(Context context, JsonElement user) {
        LoginResultBean bean = new Gson().fromJson(user, LoginResultBean.class);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("user_id", bean.getMem_id()).apply();
        return bean;
    }
}
