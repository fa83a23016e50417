package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnefen.game.base.bean.GameModel;
import com.vallavan.lib.leto.main.LetoActivity;

/** Starts a game in LetoActivity. */
public final class GameLauncher {
    private GameLauncher() {
    }

    /**
     * @param srcAppId  the app (channel) that launches the game
     * @param gameModel the game's detail where the caller has it, else null
     * @param visitId   the caller's id for this visit, until the server gives one
     * @param extra     anything the host wants back with the game (more games hand it on)
     */
    public static void launch(Context context, String srcAppId, String appId, GameModel gameModel, LetoScene scene, String visitId, String extra) {
        Intent intent = new Intent(context, LetoActivity.class)
                .putExtra("src_app_id", srcAppId)
                .putExtra("app_id", appId)
                .putExtra("game_model", gameModel)
                .putExtra("scene", scene)
                .putExtra("src_in_game_box", context instanceof LetoActivity || context instanceof GameCenterActivity)
                .putExtra("visit_id", visitId)
                .putExtra("extra", extra);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
