package com.vallavan.lib.leto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.vallavan.lib.leto.main.LetoActivity;
import com.vallavan.lib.leto.service.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/**
 * Start: a host app starts game 1001 of the stand-in server (Leto.init, GameLauncher.launch) and
 * the game's script makes its first call, getSystemInfo, through the bridge. Prints what the game's
 * page was sent. Run: mvn -B test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void startAGame() throws Exception {
        StandInServer server = GameRun.startServer();
        try {
            LetoActivity activity = GameRun.launch("novel", "1001", LetoScene.GAME).get();
            AppService page = GameRun.page(activity);
            ShadowWebView web = shadowOf(page);
            System.out.println("game page loaded: " + web.getLastLoadedUrl());

            GameRun.call(page, "getSystemInfo", "{}", 1);
            System.out.println("game page was sent: " + web.getLastEvaluatedJavascript());
            System.out.println("stand-in server got: " + server.received());

            assertTrue(web.getLastLoadedUrl().contains("framework/service.html"));
            assertTrue(web.getLastEvaluatedJavascript().startsWith("ServiceJSBridge.invokeCallbackHandler(1, {\"status\":0"));
        } finally {
            server.stop();
        }
    }
}
