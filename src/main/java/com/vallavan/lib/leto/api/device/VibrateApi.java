/*
 * Exposes two fixed-length vibrations, 15 ms and 400 ms, through the device Vibrator service, each
 * answering code 0 once the request is issued.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.os.Vibrator;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;

@ApiMethods(names = {"vibrateShort", "vibrateLong"})
public final class VibrateApi extends BaseApi {
    public VibrateApi(Context context) {
        super(context);
    }

    public final void vibrateShort(String service, String data, IApiCallback callback) {
        // Uses Vibrator.vibrate with a duration in milliseconds; the platform requires the VIBRATE
        // permission for it.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(15);
        callback.onResult(makeResult(0, null));
    }

    public final void vibrateLong(String service, String data, IApiCallback callback) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(400);
        callback.onResult(makeResult(0, null));
    }

}
