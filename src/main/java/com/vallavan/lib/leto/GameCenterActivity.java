/*
 * Lists the games that the platform server returns for an app id, flattened across sections into
 * one list, and launches the one that is tapped. onCreate posts the request, and on success fills
 * games and the adapter's names in the same order, so a list position indexes games directly. The
 * tapped game starts in the GAME scene, and the centre then closes.
 */
package com.vallavan.lib.leto;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.pelnefen.game.base.bean.GameCenterData;
import com.pelnefen.game.base.bean.GameCenterData_Game;
import com.pelnefen.game.base.bean.GameCenterResultBean;
import com.pelnefen.game.base.http.ApiClient;
import com.pelnefen.game.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game centre that a game's more-games button opens: the platform server's games, section by
 * section; a tap starts one, launched from the game that opened the centre.
 */
public class GameCenterActivity extends ListActivity {
    /**
     * Kept in step with the adapter's names, so a list position is an index here.
     */
    final List<GameCenterData_Game> games = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // app_id and extra are read from the intent that Leto.startGameCenter builds.
        ApiClient.post("game/center", Collections.singletonMap("app_id", getIntent().getStringExtra("app_id")), new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
                List<String> names = new ArrayList<>();
                // Sections keep the server's order, and their boundaries are dropped.
                for (GameCenterData section : new Gson().fromJson(data, GameCenterResultBean.class).getGameCenterData()) {
                    for (GameCenterData_Game game : section.getGameList()) {
                        games.add(game);
                        names.add(game.getName());
                    }
                }
                setListAdapter(new ArrayAdapter<>(GameCenterActivity.this, android.R.layout.simple_list_item_1, names));
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the list stays empty, and the server's message shows as a toast.
                ToastUtil.s(GameCenterActivity.this, msg);
            }
        });
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The opening app id becomes the source app id, and the visit id is the current time in
        // milliseconds. Since the context is this activity, GameLauncher sets src_in_game_box and
        // adds no new-task flag.
        GameLauncher.launch(this, getIntent().getStringExtra("app_id"), String.valueOf(games.get(position).getId()), null,
                LetoScene.GAME, String.valueOf(System.currentTimeMillis()), getIntent().getStringExtra("extra"));
        finish();
    }
}
