package com.vallavan.lib.leto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.pelnefen.game.base.http.SdkConstant;
import com.qknode.novel.R;
import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.service.AppService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Runs games under Robolectric as a host app does, against the stand-in server. */
public final class GameRun {
    private GameRun() {
    }

    /** Starts the stand-in server, points the platform client at it and sets Leto up. */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start(0);
        SdkConstant.setBaseUrl(server.baseUrl());
        Leto.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Launches a game through GameLauncher and starts the LetoActivity that it asked for. */
    public static ActivityController<LetoActivity> launch(String srcAppId, String appId, LetoScene scene) {
        Application app = RuntimeEnvironment.getApplication();
        GameLauncher.launch(app, srcAppId, appId, null, scene, "client-visit", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LetoActivity.class, intent).setup();
    }

    /** The page that runs the game (the app service), once the game has loaded it. */
    public static AppService page(LetoActivity activity) {
        AppService page = (AppService) ((ViewGroup) activity.findViewById(R.id.leto_container)).getChildAt(0);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        return page;
    }

    /**
     * Calls the bridge as the game's JS does and lets the main looper run; returns the answer in the last
     * script that the page was sent, null while that is not this call's.
     */
    public static JSONObject call(AppService page, String name, String params, int callbackId) {
        ((AppService) shadowOf(page).getJavascriptInterface(AppService.BRIDGE_NAME)).invoke(name, params, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        return answer(shadowOf(page).getLastEvaluatedJavascript(), callbackId);
    }

    /** The answer in a script that the game's page was sent for callback {@code callbackId}; null for another script. */
    public static JSONObject answer(String script, int callbackId) {
        String prefix = "ServiceJSBridge.invokeCallbackHandler(" + callbackId + ", ";
        if (script == null || !script.startsWith(prefix)) {
            return null;
        }
        try {
            return new JSONObject(script.substring(prefix.length(), script.length() - 1));
        } catch (JSONException e) {
            throw new AssertionError(script, e);
        }
    }

    /** Lets the main looper run until the condition holds (the server answers on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
