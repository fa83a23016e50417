package com.vallavan.lib.leto.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.vallavan.lib.leto.api.ApiRegistry;

import org.json.JSONObject;

/**
 * The WebView that runs a game with the mini-game framework. The framework's ServiceJSBridge calls
 * LetoNative.invoke(name, params, callbackId); the answer comes back through
 * ServiceJSBridge.invokeCallbackHandler(callbackId, result), and events through
 * ServiceJSBridge.subscribeHandler(event, params, viewId).
 */
@SuppressLint({"SetJavaScriptEnabled", "ViewConstructor"})
public class AppService extends WebView {
    public static final String BRIDGE_NAME = "LetoNative";

    private final ApiRegistry apiRegistry;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AppService(Context context, ApiRegistry apiRegistry) {
        super(context);
        this.apiRegistry = apiRegistry;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(this, BRIDGE_NAME);
    }

    /** Called by the game's JS (on the WebView's own thread): the API runs on the main thread. */
    @JavascriptInterface
    public void invoke(String name, String params, int callbackId) {
        handler.post(() -> apiRegistry.invoke(name, params,
                result -> evaluate("ServiceJSBridge.invokeCallbackHandler(" + callbackId + ", " + result + ")")));
    }

    public void notifyEvent(String event, String params, int viewId) {
        evaluate("ServiceJSBridge.subscribeHandler(" + JSONObject.quote(event) + ", " + params + ", " + viewId + ")");
    }

    private void evaluate(String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            handler.post(() -> evaluateJavascript(script, null));
        }
    }
}
