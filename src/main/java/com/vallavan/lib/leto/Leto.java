package com.vallavan.lib.leto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.http.ApiClient;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.model.MoreGameInfo;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.StorageUtil;
import com.pelnefen.game.base.util.ZipUtil;
import com.vallavan.lib.leto.listener.IBlackListListener;
import com.vallavan.lib.leto.listener.IExitHandler;
import com.vallavan.lib.leto.listener.ILoginCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * The game container as a host app sees it: {@link #init(Context)} once, then games start through
 * GameLauncher. It fetches what a game needs from the game platform server (SdkConstant's base URL).
 */
public final class Leto {
    public interface SyncMiniAppListener {
        void onSyncResult(boolean success);
    }

    private static Leto instance;
    private IExitHandler exitHandler;
    private ILoginCallBack loginCallBack;

    private Leto() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        LoginControl.init(app);
        SdkConstant.deviceMd5 = MD5.md5(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.MODEL);
        if (instance == null) {
            instance = new Leto();
        }
    }

    public static Leto getInstance() {
        return instance;
    }

    public IExitHandler getExitHandler() {
        return exitHandler;
    }

    /** Lets the host app take over the exit from a game (null: the game just closes). */
    public void setExitHandler(IExitHandler exitHandler) {
        this.exitHandler = exitHandler;
    }

    public ILoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    /** Lets the host app sign users in its own way (null: Leto's own login dialog). */
    public void setLoginCallBack(ILoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void showCustomLogin(Context context, ILoginListener listener) {
        loginCallBack.show(context, listener);
    }

    /** Asks whether the launching app's channel may not run the game; the listener may hear on any thread. */
    public void checkBlackList(String srcAppId, String appId, IBlackListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", srcAppId);
        params.put("app_id", appId);
        ApiClient.post("game/blacklist", params, new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
                listener.inBlackList(data.getAsJsonObject().get("inBlackList").getAsBoolean());
            }

            @Override
            public void onFail(String code, String msg) {
                listener.onFail(code, msg);
            }
        });
    }

    /**
     * Downloads the game's package and unpacks it below StorageUtil's folder: the framework into
     * framework/, the game into apps/&lt;app id&gt;/. The listener hears on the main thread.
     */
    public void syncMiniApp(Context context, String appId, SyncMiniAppListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        File zip = new File(context.getCacheDir(), "leto_" + appId + ".zip");
        ApiClient.get("game/package?app_id=" + Uri.encode(appId), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onSyncResult(false));
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean synced = false;
                try (Response answer = response; BufferedSink sink = Okio.buffer(Okio.sink(zip))) {
                    if (answer.isSuccessful()) {
                        sink.writeAll(answer.body().source());
                        synced = true;
                    }
                } catch (IOException e) {
                    synced = false;
                }
                boolean result = synced && ZipUtil.unzip(zip.getPath(), StorageUtil.getLetoDir(context).getPath());
                zip.delete();
                main.post(() -> listener.onSyncResult(result));
            }
        });
    }

    /** Opens the game centre from a game; the game's app id and extra go along. */
    public void onMoreGame(Context context, MoreGameInfo info) {
        startGameCenter(context, 0, info.getAppId(), info.getExtra());
    }

    /** Opens the game centre for the game appId; the centre has one position, whatever posId names. */
    public void startGameCenter(Context context, int posId, String appId, String extra) {
        context.startActivity(new Intent(context, GameCenterActivity.class)
                .putExtra("app_id", appId)
                .putExtra("extra", extra));
    }
}
