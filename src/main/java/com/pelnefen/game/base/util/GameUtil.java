package com.pelnefen.game.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnefen.game.base.bean.GameModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The games a user has played or kept, saved on the device: one list per user and record type
 * (1 played, 2 downloaded or kept), newest first, each game once.
 */
public final class GameUtil {
    static final String PREFS = "leto_games";

    private GameUtil() {
    }

    public static void saveGameRecord(Context context, String userId, int type, GameModel gameModel) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "record_" + type + "_" + userId;
        Gson gson = new Gson();
        List<GameModel> records = gson.fromJson(prefs.getString(key, "[]"), new TypeToken<List<GameModel>>() {
        }.getType());
        List<GameModel> kept = new ArrayList<>();
        kept.add(gameModel);
        for (GameModel record : records) {
            if (record.getId() != gameModel.getId()) {
                kept.add(record);
            }
        }
        prefs.edit().putString(key, gson.toJson(kept)).apply();
    }

    public static void saveJson(Context context, String json, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }
}
