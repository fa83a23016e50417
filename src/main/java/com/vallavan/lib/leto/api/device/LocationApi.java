/*
 * Answers getLocation with one position fix from LocationUtil, in WGS-84 or converted coordinates
 * as the page asks. Params are parsed first, and bad JSON keeps the defaults rather than failing
 * the call. Every numeric field is sent back as a string. Each failure path (no fix, a JSON error
 * or an exception from the lookup) replies code 1 with an "errMsg" text.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.location.Location;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.Logger;
import com.vallavan.lib.leto.utils.CoordinateConverter;
import com.pelnefen.game.base.util.LocationUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要动态权限申请
 */
@ApiMethods(names = "getLocation")
public final class LocationApi extends BaseApi {

    public LocationApi(Context context) {
        super(context);
        this.mContext = context;
    }

    public final void getLocation(String name, String params, IApiCallback jsCallback) {
        // These defaults stay in effect when params omit a key or fail to parse.
        String type = "wgs84";
        boolean altitude = false;
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("type")) {
                // getString and getBoolean throw on a wrong-typed value, which ends parsing, so a
                // bad "type" means "altitude" is never read and stays false.
                type = jsonObject.getString("type");
            }
            if (jsonObject.has("altitude")) {
                altitude = jsonObject.getBoolean("altitude");
            }
        } catch (JSONException e) {
            Logger.warn("JsApi", "stopDeviceMotionListening parse params exception!");
        }
        try {
            // The altitude flag is passed straight to LocationUtil. A null result means no fix and
            // takes the else branch. Any exception from the lookup lands in the outer catch, whose
            // message points the user to app permissions.
            Location location = LocationUtil.getLocation(mContext, altitude);
            if (location != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Only the exact, case-sensitive string "wgs84" skips conversion; any other
                    // value, including one differing only in case, goes through
                    // CoordinateConverter.
                    if (type.equals("wgs84")) {
                        jsonObject.put("latitude", location.getLatitude() + "");
                        jsonObject.put("longitude", location.getLongitude() + "");
                    } else {
                        // The raw Map is read by the keys "lat" and "lon"; a missing key would
                        // turn into the text "null" through string concatenation.
                        Map convertedMap = CoordinateConverter.transform(location.getLatitude(), location.getLongitude());
                        jsonObject.put("latitude", convertedMap.get("lat") + "");
                        jsonObject.put("longitude", convertedMap.get("lon") + "");
                    }
                    // Appending "" turns each float or double into its Java string form; for
                    // example, a speed of 12.5f becomes "12.5".
                    jsonObject.put("speed", location.getSpeed() + "");
                    jsonObject.put("accuracy", location.getAccuracy() + "");
                    jsonObject.put("altitude", location.getAltitude() + "");
                    // verticalAccuracy is always "0", while horizontalAccuracy repeats the same
                    // figure as accuracy.
                    jsonObject.put("verticalAccuracy", "0");
                    jsonObject.put("horizontalAccuracy", location.getAccuracy() + "");
                    jsCallback.onResult(this.packageResultData(0, jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errMsg", e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    jsCallback.onResult(this.packageResultData(1, jsonObject));
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errMsg", "无法获取定位");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsCallback.onResult(this.packageResultData(1, jsonObject));
            }
        } catch (Exception e) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errMsg", "无法获取定位, 请检查应用权限");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            jsCallback.onResult(this.packageResultData(1, jsonObject));
        }
    }
}
