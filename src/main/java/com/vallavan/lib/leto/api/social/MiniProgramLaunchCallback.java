/*
 * Receives the game info for a requested app id: a loaded game is launched and reported as
 * success, a null model as failure. On a load error it either falls back to a random game from the
 * list, when queryGame is set, or reports failure.
 */
package com.vallavan.lib.leto.api.social;

import com.vallavan.lib.leto.GameLauncher;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.request.GameInfoLoader;
import com.pelnefen.game.base.request.GameListLoader;

final class MiniProgramLaunchCallback implements GameInfoLoader.Callback {
    final MiniProgramApi miniProgramApi;
    final IApiCallback callback;
    final String name;
    final boolean queryGame;

    MiniProgramLaunchCallback(MiniProgramApi miniProgramApi, IApiCallback callback, String name, boolean queryGame) {
        this.miniProgramApi = miniProgramApi;
        this.callback = callback;
        this.name = name;
        this.queryGame = queryGame;
    }

    @Override // GameInfoLoader.Callback
    public final void onLoaded(GameModel gameModel) {
        if (gameModel != null) {
            // The host app id goes first and the loaded game's own app id second; the current time
            // in milliseconds is passed as a string.
            GameLauncher.launch(this.miniProgramApi.context, this.miniProgramApi.appConfig.getAppId(), gameModel.getAppId(), gameModel, LetoScene.GAME, String.valueOf(System.currentTimeMillis()), null);
            MiniProgramApi.notifySuccess(this.miniProgramApi, this.callback, this.name);
            return;
        }
        MiniProgramApi.notifyFailure(this.miniProgramApi, this.callback, this.name);
    }

    @Override // GameInfoLoader.Callback
    public final void onError(String message) {
        if (this.queryGame) {
            // queryGame is true only for navigateToMiniProgram, and the list callback relaunches
            // with it false, so this fallback happens at most once per call.
            GameListLoader.load(this.miniProgramApi.context, this.miniProgramApi.appConfig.getAppId(), new GameListCallback(this.miniProgramApi, this.callback, this.name));
        } else {
            MiniProgramApi.notifyFailure(this.miniProgramApi, this.callback, this.name);
        }
    }
}
