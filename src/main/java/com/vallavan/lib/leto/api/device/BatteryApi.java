/*
 * Reads the battery state once per call and reports it to the page as a whole percentage plus a
 * charging flag, with code 0 on success. No receiver stays registered, so there is nothing to
 * clean up between calls.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(names = {"getBatteryInfo", "getBatteryInfoSync"})
public final class BatteryApi extends BaseApi {

    private Context context;

    public BatteryApi(Context context) {
        super(context);
        this.context = context;
    }

    public final void getBatteryInfo(String name, String params, IApiCallback jsCallback) {
        boolean charging = false;
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last Intent without subscribing to later updates.
        Intent batteryStatus = context.registerReceiver(null, intentFilter);
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Scale defaults to 100, so a missing scale extra leaves the level used as a raw
        // percentage.
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Only the charging and full states count as charging; discharging, not charging and
        // unknown all report false.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            charging = true;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Multiplying before dividing keeps integer precision. For example, level 37 with
            // scale 50 gives 3700 / 50 = 74, and a missing level (-1) with scale 100 reports -1.
            jsonObject.put("level", level * 100 / scale);
            jsonObject.put("isCharging", charging);
            jsCallback.onResult(this.packageResultData(0, jsonObject));
        } catch (JSONException e) {
            try {
                jsonObject.put("fail", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            jsCallback.onResult(this.packageResultData(1, jsonObject));
        }
    }
}
