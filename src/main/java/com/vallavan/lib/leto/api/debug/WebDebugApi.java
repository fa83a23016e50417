/*
 * Lets the page switch remote debugging of every WebView in the app process on or off from a JSON
 * "enableDebug" flag, and replies through the callback with code 0 once the setting is applied.
 */
package com.vallavan.lib.leto.api.debug;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(names = "setEnableDebug")
public final class WebDebugApi extends BaseApi {

    public WebDebugApi(Context context) {
        super(context);
    }

    public final void setEnableDebug(String name, String params, IApiCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // optBoolean gives false when the key is missing or not boolean-like, so an absent
            // flag turns debugging off.
            boolean enableDebug = jsonObject.optBoolean("enableDebug");
            // Below KitKat the static switch does not exist, so control falls through to the code
            // 1 reply, the same reply that malformed JSON gets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(enableDebug);
                jsCallback.onResult(packageResultData(0, null));
                return;
            }
        } catch (JSONException e) {
            Logger.error("JsApi", "setEnableDebug, assemble data to json error!");
        }
        jsCallback.onResult(packageResultData(1, null));
    }
}
