package com.vallavan.lib.leto.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every API class that the game reaches through the bridge. The context is the
 * LetoActivity that runs the game; results are {"status": code, "data": {...}}, code 0 for success.
 */
public abstract class BaseApi {
    public Context context;
    protected Context mContext;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    public BaseApi(Context context) {
        this.context = context;
        this.mContext = context;
    }

    public Context getContext() {
        return context;
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public static JSONObject buildResult(int status, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", status);
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException ignored) {
        }
        return result;
    }

    public static JSONObject makeResult(int status, JSONObject data) {
        return buildResult(status, data);
    }

    public static JSONObject packageResultData(int status, JSONObject data) {
        return buildResult(status, data);
    }

    /** Sends an event to the game's subscribe handler (held back while the activity is paused). */
    public void notifyEvent(String event, JSONObject data) {
        ((LetoActivity) context).dispatchEvent(event, String.valueOf(data), 0);
    }

    public void publishEvent(String event, JSONObject data) {
        notifyEvent(event, data);
    }

    public void sendEvent(String event, JSONObject data) {
        notifyEvent(event, data);
    }

    public void sendResult(IApiCallback callback, String name, int status, JSONObject data) {
        callback.onResult(buildResult(status, data));
    }

    public void invokeCallback(IApiCallback callback, String name, int status, JSONObject data) {
        sendResult(callback, name, status, data);
    }
}
