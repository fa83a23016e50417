/*
 * Collects device, display and locale facts once in onCreate and returns them as one JSON object
 * from getSystemInfo, so onCreate must run first; before it the fields hold Java defaults. Display
 * sizes are reported in density-independent units, and the permission and radio flags are fixed
 * values rather than queried. The hosting context must be an Activity that also implements
 * ILetoContainer, since onCreate casts it to both.
 */
package com.vallavan.lib.leto.api.device;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.log.Logger;
import com.vallavan.lib.leto.utils.AppUtil;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.util.DensityUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(names = {"getSystemInfo"})
public final class SystemInfoApi extends BaseApi {
    private String brand;
    private String model;
    private float pixelRatio;
    private float devicePixelRatio;
    private int screenWidth;
    private int screenHeight;
    private int windowWidth;
    private int windowHeight;
    private int statusBarHeight;
    private String language;
    private String version;
    private String system;
    private String platform;
    private int fontSizeSetting;
    private String sdkVersion;
    private int benchmarkLevel;
    private boolean albumAuthorized;
    private boolean cameraAuthorized;
    private boolean locationAuthorized;
    private boolean microphoneAuthorized;
    private boolean notificationAuthorized;
    private boolean notificationAlertAuthorized;
    private boolean notificationBadgeAuthorized;
    private boolean notificationSoundAuthorized;
    private boolean bluetoothEnabled;
    private boolean locationEnabled;
    private boolean wifiEnabled;

    public SystemInfoApi(Context context) {
        super(context);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Resources resources = getContext().getResources();
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means not found,
        // leaving statusBarHeight at 0 px.
        int statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(statusBarHeightId);
        }
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.pixelRatio = displayMetrics.density;
        this.devicePixelRatio = displayMetrics.density;
        // Pixels divided by density and truncated: 1080 px at density 3.0 gives 360.
        this.screenWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        this.screenHeight = (int) (displayMetrics.heightPixels / displayMetrics.density);
        this.windowWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        // Removes the status bar and the navigation bar height from AppUtil before dividing, e.g.
        // (2340 - 72 - 126) / 3.0 = 714; the cast throws ClassCastException if the context is not
        // an Activity.
        this.windowHeight = (int) ((displayMetrics.heightPixels - statusBarHeight - AppUtil.getNavigationBarHeight((Activity) context)) / displayMetrics.density);
        this.language = Locale.getDefault().getLanguage();
        this.version = Build.VERSION.RELEASE;
        // Prefixes the release string, so release 10 gives Android 10.
        this.system = String.format("Android %s", Build.VERSION.RELEASE);
        this.platform = "android";

        // Stores whatever DensityUtil.sp2px returns for 14.
        this.fontSizeSetting = DensityUtil.sp2px(context, 14);

        // These values are set as constants, not read from the device.
        this.benchmarkLevel = -1;
        this.albumAuthorized = true;
        this.cameraAuthorized = true;
        this.locationAuthorized = true;
        this.microphoneAuthorized = true;
        this.notificationAuthorized = true;
        this.notificationAlertAuthorized = true;
        this.notificationBadgeAuthorized = true;
        this.notificationSoundAuthorized = true;
        this.bluetoothEnabled = true;
        this.locationEnabled = true;
        this.wifiEnabled = true;

        // The cast requires the context to implement ILetoContainer, which supplies the SDK
        // version.
        sdkVersion = ((ILetoContainer) context).getSdkVersion();
    }

    // Serializes the cached fields plus inGameBox and deviceId, read at call time, and fixed
    // markers; data is ignored.
    public final void getSystemInfo(String service, String data, IApiCallback callback) {
        JSONObject pJsonObject = new JSONObject();
        try {
            pJsonObject.put("brand", brand);
            pJsonObject.put("model", model);
            pJsonObject.put("pixelRatio", pixelRatio);
            // Both ratio keys carry displayMetrics.density.
            pJsonObject.put("devicePixelRatio", pixelRatio);
            pJsonObject.put("screenWidth", screenWidth);
            pJsonObject.put("screenHeight", screenHeight);
            pJsonObject.put("windowWidth", windowWidth);
            pJsonObject.put("windowHeight", windowHeight);
            pJsonObject.put("statusBarHeight", statusBarHeight);
            pJsonObject.put("language", language);
            pJsonObject.put("version", version);
            pJsonObject.put("system", system);
            pJsonObject.put("platform", platform);
            pJsonObject.put("fontSizeSetting", fontSizeSetting);
            pJsonObject.put("SDKVersion", sdkVersion);
            pJsonObject.put("benchmarkLevel", benchmarkLevel);

            pJsonObject.put("albumAuthorized", albumAuthorized);
            pJsonObject.put("cameraAuthorized", cameraAuthorized);
            pJsonObject.put("locationAuthorized", locationAuthorized);
            pJsonObject.put("microphoneAuthorized", microphoneAuthorized);
            pJsonObject.put("notificationAuthorized", notificationAuthorized);
            pJsonObject.put("notificationAlertAuthorized", notificationAlertAuthorized);
            pJsonObject.put("notificationBadgeAuthorized", notificationBadgeAuthorized);
            pJsonObject.put("notificationSoundAuthorized", notificationSoundAuthorized);
            pJsonObject.put("bluetoothEnabled", bluetoothEnabled);
            pJsonObject.put("locationEnabled", locationEnabled);
            pJsonObject.put("wifiEnabled", wifiEnabled);
            pJsonObject.put("inLeto", true);
            pJsonObject.put("inGameBox", AppUtil.isInGameBox(context));
            pJsonObject.put("LetoVersion", "android_v3.1.7");
            pJsonObject.put("deviceId", SdkConstant.deviceMd5);

            callback.onResult(makeResult(0, pJsonObject));
        } catch (JSONException e) {
            Logger.e("JsApi", "systemInfo to json exception!");
            callback.onResult(makeResult(1, pJsonObject));
        }
    }
}
