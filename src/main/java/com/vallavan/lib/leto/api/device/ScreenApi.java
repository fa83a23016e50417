/*
 * Exposes screen brightness reading and setting, plus keep-screen-on control, to the page, acting
 * on the hosting Activity's window. setScreenBrightness may switch the system brightness mode to
 * manual and record that in autoBrightnessOff. onDestroy then uses that flag to put automatic mode
 * back. Both setters reply code 1 on a JSON error and code 0 otherwise.
 */
package com.vallavan.lib.leto.api.device;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.Logger;
import com.vallavan.lib.leto.utils.BrightnessUtil;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(names = {"getScreenBrightness", "setKeepScreenOn", "setScreenBrightness"})
public final class ScreenApi extends BaseApi {
    // Cast to Activity in both setters, so those calls throw ClassCastException unless this object
    // was built with an Activity context.
    Context context;
    // Set while this game holds the system's automatic brightness off; onDestroy turns it back on.
    private boolean autoBrightnessOff;

    public ScreenApi(Context context) {
        super(context);
        this.context = context;
    }

    public final void getScreenBrightness(String name, String params, IApiCallback jsCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The reply is code 0 even if this put fails and the object goes back empty.
            jsonObject.put("value", BrightnessUtil.getScreenBrightness(context));
        } catch (JSONException e) {
            Logger.warn("JsApi", "getScreenBrightness parse params exception!");
        }
        jsCallback.onResult(this.packageResultData(0, jsonObject));
    }

    public final void setKeepScreenOn(String name, String params, IApiCallback jsCallback) {
        try {
            JSONObject param = new JSONObject(params);
            // getBoolean throws when the key is missing or not a boolean, which sends the code 1
            // reply without touching the window.
            boolean keepScreenOn = param.getBoolean("keepScreenOn");
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (JSONException e) {
            Logger.warn("JsApi", "setKeepScreenOn parse params exception!");
            jsCallback.onResult(packageResultData(1, null));
            return;
        }
        jsCallback.onResult(packageResultData(0, null));
    }

    public final void setScreenBrightness(String name, String params, IApiCallback jsCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject param = new JSONObject(params);
            double value = param.getDouble("value");
            // value is treated as a 0..1 fraction, and the cast truncates; for example, 0.5 gives
            // 127 and 1.0 gives 255.
            int brightness = (int) (255.0 * value);
            if (BrightnessUtil.isAutoBrightness(context)) {
                // switch to manual mode so the window brightness takes effect; without the
                // WRITE_SETTINGS grant the window's brightness is set alone
                try {
                    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    autoBrightnessOff = true;
                } catch (SecurityException ignored) {
                }
            }
            Activity activity = (Activity) context;
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            // A negative window brightness means no override at all, so anything at or below 0 is
            // raised to 1 (about 0.0039 after scaling) to keep the screen at its dimmest, and
            // values above 1.0 are capped at 255.
            if (brightness <= 0) {
                brightness = 1;
            }
            if (brightness > 255) {
                brightness = 255;
            }
            // scale 1..255 down to the window's 0..1 range
            attributes.screenBrightness = brightness * 0.003921569F;
            activity.getWindow().setAttributes(attributes);
            // The reply echoes the requested value rather than the clamped one, so a request of
            // 1.5 is reported back as 1.5.
            jsonObject.put("value", value);
        } catch (JSONException e) {
            Logger.warn("JsApi", "setScreenBrightness parse params exception!");
            jsCallback.onResult(this.packageResultData(1, null));
            return;
        }
        jsCallback.onResult(this.packageResultData(0, jsonObject));
    }

    @Override
    public void onDestroy() {
        // Only writes when this instance itself switched the mode off. If the mode was already
        // manual, or the switch was refused, the user's setting is left as it was.
        if (autoBrightnessOff) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        }
    }
}
