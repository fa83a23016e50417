/*
 * Bridges the system text clipboard to the page. setClipboardData copies the JSON "data" string
 * in, and getClipboardData returns the current text under "data". Each replies code 0, or code 1
 * when JSON building or parsing fails.
 */
package com.vallavan.lib.leto.api.device;

import android.content.ClipboardManager;
import android.content.Context;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(names = {"setClipboardData", "getClipboardData"})
public final class ClipboardApi extends BaseApi {

    public ClipboardApi(Context context) {
        super(context);
    }

    public final void setClipboardData(String name, String params, IApiCallback jsCallback) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing "data" key takes optString's default, so the clipboard is still
            // overwritten rather than left unchanged.
            String data = jsonObject.optString("data");
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // setText stores plain text only, with no clip label or MIME type attached.
            clipboard.setText(data);
            jsCallback.onResult(packageResultData(0, null));
        } catch (JSONException e) {
            jsCallback.onResult(packageResultData(1, null));
        }
    }

    // Neither name nor params is read here; the reply depends only on what the clipboard currently
    // holds.
    public final void getClipboardData(String name, String params, IApiCallback jsCallback) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            JSONObject jsonObject = new JSONObject();
            // an empty clipboard yields null text
            CharSequence text = clipboard.getText();
            jsonObject.put("data", text != null ? text.toString() : "");
            jsCallback.onResult(packageResultData(0, jsonObject));
        } catch (JSONException e) {
            jsCallback.onResult(packageResultData(1, null));
        }
    }
}
