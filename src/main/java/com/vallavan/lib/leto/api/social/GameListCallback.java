/*
 * Fallback for navigateToMiniProgram when the requested game's info cannot be loaded: it launches
 * a random game from the loaded list, or reports failure when the list is empty or loading fails.
 */
package com.vallavan.lib.leto.api.social;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.request.GameListLoader;

import java.util.List;
import java.util.Random;

final class GameListCallback implements GameListLoader.Callback {
    final MiniProgramApi miniProgramApi;
    final IApiCallback callback;
    final String name;

    GameListCallback(MiniProgramApi miniProgramApi, IApiCallback callback, String name) {
        this.miniProgramApi = miniProgramApi;
        this.callback = callback;
        this.name = name;
    }

    @Override // GameListLoader.Callback
    public final void onLoaded(List<GameModel> list) {
        if (list.isEmpty()) {
            MiniProgramApi.notifyFailure(this.miniProgramApi, this.callback, this.name);
            return;
        }
        // nextInt(size) gives an index from 0 to size minus 1, so a list of 5 picks one of indices
        // 0 to 4.
        GameModel gameModel = list.get(new Random().nextInt(list.size()));
        // The launch runs with queryGame false, so if this game's info also fails to load the
        // chain ends in failure rather than another list load.
        MiniProgramApi.launchGame(this.miniProgramApi, String.valueOf(gameModel.getId()), this.name, this.callback);
    }

    @Override // GameListLoader.Callback
    public final void onError() {
        MiniProgramApi.notifyFailure(this.miniProgramApi, this.callback, this.name);
    }

}
