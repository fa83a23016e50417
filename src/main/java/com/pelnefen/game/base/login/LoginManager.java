package com.pelnefen.game.base.login;

import android.content.Context;

/** The signed-in user of the game platform, as the last sign-in saved it ("" when none). */
public final class LoginManager {
    static final String PREFS = "leto_login";

    private LoginManager() {
    }

    public static String getUserId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("user_id", "");
    }
}
