/*
 * Reports how bright the game's screen is, as the window's own value when set or else the system
 * setting scaled to 0–1, and whether the system picks brightness automatically.
 */
package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public final class BrightnessUtil {
    private BrightnessUtil() {
    }

    /** From 0 to 1: the game window's own brightness once set, else the system's. */
    public static float getScreenBrightness(Context context) {
        // The context must be an Activity or the cast throws. A negative window value means none
        // is set, so the system setting is used.
        float window = ((Activity) context).getWindow().getAttributes().screenBrightness;
        if (window >= 0) {
            return window;
        }
        // The system value runs 0–255, so 128 gives about 0.502; a missing setting counts as 255,
        // which gives 1.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
    }

    public static boolean isAutoBrightness(Context context) {
        // A missing mode setting counts as manual, so the answer is false.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }
}
