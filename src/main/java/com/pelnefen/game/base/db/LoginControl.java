package com.pelnefen.game.base.db;

import android.content.Context;
import android.content.SharedPreferences;

/** Kept settings of the game container (Leto.init opens them). */
public final class LoginControl {
    private static SharedPreferences prefs;

    private LoginControl() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("leto_control", Context.MODE_PRIVATE);
    }

    /** Whether the player has opened more games once, after which the tip no longer shows. */
    public static boolean isMoreGameShow() {
        return prefs.getBoolean("more_game_show", false);
    }

    public static void setMoreGameShow(boolean show) {
        prefs.edit().putBoolean("more_game_show", show).apply();
    }
}
