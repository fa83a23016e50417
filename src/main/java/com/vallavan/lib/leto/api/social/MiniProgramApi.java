/*
 * Implements page calls that open another mini program, go back to the one that opened this page,
 * or open the game center. navigateToMiniProgram loads the game's info through GameInfoLoader and
 * MiniProgramLaunchCallback, which may fall back to GameListCallback; both callbacks report
 * through the static bridges here. navigateBackMiniProgram builds a deep link from the back-entry
 * settings in AppConfig and starts it as an activity.
 */
package com.vallavan.lib.leto.api.social;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.AppUtil;
import com.pelnefen.game.base.request.GameInfoLoader;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(value = {"navigateToMiniProgram", "navigateBackMiniProgram", "navigateToMoreMiniProgram"})
public final class MiniProgramApi extends BaseApi {

    // Package-visible so MiniProgramLaunchCallback can read the host app id and game list
    // settings.
    AppConfig appConfig;

    // Bridges for the loader callbacks of this package.
    static void notifySuccess(MiniProgramApi miniProgramApi, IApiCallback callback, String name) {
        // The loader callbacks report success with code 0 through here and failure with code 1
        // through notifyFailure.
        miniProgramApi.invokeCallback(callback, name, 0, null);
    }

    static void launchGame(MiniProgramApi miniProgramApi, String appId, String name, IApiCallback callback) {
        // Always launches with queryGame false, so a game picked from the list gets no second list
        // fallback.
        miniProgramApi.launchMiniProgram(appId, name, callback, false);
    }

    static void notifyFailure(MiniProgramApi miniProgramApi, IApiCallback callback, String name) {
        miniProgramApi.invokeCallback(callback, name, 1, null);
    }

    public MiniProgramApi(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    public final void navigateToMiniProgram(String name, String params, IApiCallback callback) {
        try {
            JSONObject object = new JSONObject(params);
            String appId = object.optString("appId");
            try {
                // queryGame true allows one fallback to a random game from the list when the info
                // load fails.
                launchMiniProgram(appId, name, callback, true);
            } catch (ActivityNotFoundException ex) {
                callback.onResult(buildResult(1, null));
            }
        } catch (JSONException ex) {
            // Params that are not a JSON object fail with code 1.
            callback.onResult(buildResult(1, null));
        }
    }

    public final void navigateBackMiniProgram(String name, String params, IApiCallback callback) {
        String appId = this.appConfig.getBackAppId();

        // Without a back-entry app id the call fails with code 2 and an errMsg, distinct from the
        // code 1 used when the activity cannot be started.
        if (TextUtils.isEmpty(appId)) {
            JSONObject result = new JSONObject();
            try {
                result.put("errMsg", "No back entry mini app");
            } catch (JSONException ex) {
            }
            callback.onResult(buildResult(2, result));
            return;
        }

        String appPath = this.appConfig.getBackAppPath();
        boolean inGameBox = AppUtil.isInGameBox(this.context);
        // A standalone back app gets a scheme built from its own app id with the path after the
        // host; otherwise the fixed game-box scheme carries the app id as the first path segment,
        // then the path.
        String uri = this.appConfig.isBackAppStandalone() ? String.format("leto.%s://mgc.com/%s", appId, appPath) : String.format("mgc.game.box://mgc.com/%s/%s", appId, appPath);

        try {
            Intent intent =  new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            intent.putExtra("app_id", appId);
            // The src_ extras carry this app's id, game-box state and current page path alongside
            // the target's app_id and app_path.
            intent.putExtra("src_app_id", this.appConfig.getAppId());
            intent.putExtra("src_in_game_box", inGameBox);
            intent.putExtra("src_app_path", this.appConfig.getPageManager().getCurrentPage().getPagePath());
            intent.putExtra("user_id", this.appConfig.getUserId());
            intent.putExtra("app_path", appPath);
            intent.putExtra("show_kp", false);
            intent.putExtra("more_btn_pos", this.appConfig.getMoreButtonPosition());
            intent.putExtra("src_more_btn_pos", this.appConfig.getMoreButtonPosition());
            // A new task is needed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            callback.onResult(buildResult(0, null));
        } catch (ActivityNotFoundException ex) {
            // No app handling the link ends in code 1.
            callback.onResult(buildResult(1, null));
            ex.printStackTrace();
        }
    }

    public final void navigateToMoreMiniProgram(String name, String params, IApiCallback callback) {
        try {
            // Success is reported once startGameCenter returns without throwing
            // ActivityNotFoundException.
            Leto.getInstance().startGameCenter(this.context, this.appConfig.getGameCenterPosId(), this.appConfig.getAppId(), this.appConfig.getGameCenterExtra());
            callback.onResult(buildResult(0, null));
        } catch (ActivityNotFoundException ex) {
            callback.onResult(buildResult(1, null));
            ex.printStackTrace();
        }
    }

    private void launchMiniProgram(String appId, String name, IApiCallback callback, boolean queryGame) {
        GameInfoLoader.load(this.context, appId, new MiniProgramLaunchCallback(this, callback, name, queryGame));
    }

}
