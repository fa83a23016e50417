package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vallavan.lib.leto.GameRun.await;
import static com.vallavan.lib.leto.GameRun.launch;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.Request;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.statistic.VisitTracker;
import com.vallavan.lib.leto.GameCenterActivity;
import com.vallavan.lib.leto.GameRun;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.LetoScene;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LetoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = GameRun.startServer();
    }

    @After
    public void stopServer() {
        // Leto is a singleton, so an exit handler set in one test would otherwise carry into later
        // ones.
        Leto.getInstance().setExitHandler(null);
        server.stop();
    }

    /** A game that the server holds, launched from the channel "novel" and run until its page loads. */
    private ActivityController<LetoActivity> started(String appId, LetoScene scene) {
        ActivityController<LetoActivity> controller = launch("novel", appId, scene);
        LetoActivity activity = controller.get();
        // These conditions may come true at different times from background work, so all four are
        // polled together.
        await(() -> shadowOf(activity.appService).getLastLoadedUrl() != null && activity.coverView.getVisibility() == View.GONE
                && activity.gameModel != null && activity.gameVisitId.startsWith("visit-"));
        return controller;
    }

    private static String lastScript(LetoActivity activity) {
        return shadowOf(activity.appService).getLastEvaluatedJavascript();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idles the main looper so work posted by the click handler runs before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric numbers downloads from 0, a real DownloadManager (row ids) from 1, and 0 means "none started". */
    private DownloadManager downloads() {
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // A throwaway download is queued first so the activity's own download gets a nonzero id.
        // This is why the request counts below are 2.
        downloads.enqueue(new DownloadManager.Request(Uri.parse(server.baseUrl() + "other")));
        return downloads;
    }

    private SharedPreferences games() {
        // The same preferences file the activity writes game records and the default game's detail
        // into.
        return app.getSharedPreferences("leto_games", Context.MODE_PRIVATE);
    }

    @Test
    public void launchRunsTheGameWithItsDetailVisitAndPackage() {
        LetoActivity activity = started("1001", LetoScene.GAME).get();

        String url = shadowOf(activity.appService).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://") && url.contains("/leto/framework/service.html?root="));
        // The page is the framework's service.html with the game's package folder as its
        // URL-encoded root.
        assertTrue(url, url.contains("leto%2Fapps%2F1001%2F&path="));
        assertTrue(new File(app.getFilesDir(), "leto/apps/1001/game.js").isFile());
        assertFalse(activity.loadingView.isShowing());
        assertEquals("Star Merge", activity.nameView.getText().toString());
        assertTrue(activity.iconView.getTag() instanceof Request);
        assertEquals("visit-1", VisitTracker.getInstance().getVisitId());
        // The visit report carries the client visit id, while the tracker keeps the id the server
        // returned.
        assertEquals("client-visit", server.received("/game/visit").get(0).param("client_visit_id"));
        assertTrue(games().getString("record_1_", "").contains("Star Merge"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theDefaultGameKeepsItsDetailInsteadOfARecord() {
        started("1001", LetoScene.DEFAULT);

        assertTrue(games().getString("DEFAULT_GAME_DETAIL", "").contains("\"id\":1001"));
        // The DEFAULT scene stores its detail and writes no record.
        assertNull(games().getString("record_1_", null));
    }

    @Test
    public void aGameThatMayNotOrCannotRunIsNotLoaded() {
        // A channel on the black list.
        LetoActivity blocked = launch("blocked-channel", "1001", LetoScene.GAME).get();
        await(blocked::isFinishing);
        // A game that the server has no package for.
        LetoActivity unknown = launch("novel", "4040", LetoScene.GAME).get();
        await(unknown::isFinishing);
        assertFalse(unknown.loadingView.isShowing());
        // A check that fails: the server can't be reached.
        SdkConstant.setBaseUrl("http://127.0.0.1:1/");
        LetoActivity unchecked = launch("novel", "1001", LetoScene.GAME).get();
        await(unchecked::isFinishing);

        for (LetoActivity activity : new LetoActivity[]{blocked, unknown, unchecked}) {
            assertNull(shadowOf(activity.appService).getLastLoadedUrl());
        }
        // Only one of the three launches reached this server's package endpoint.
        assertEquals(1, server.received("/game/package").size());
    }

    @Test
    public void aGameCallIsAnsweredThroughTheBridge() throws Exception {
        LetoActivity activity = started("1001", LetoScene.GAME).get();
        JSONObject result = GameRun.call(activity.appService, "getSystemInfo", "{}", 7);
        assertNotNull(lastScript(activity), result);
        assertEquals(0, result.getInt("status"));
        assertEquals("3.1.7", result.getJSONObject("data").getString("SDKVersion"));
        // The device id reported to the game is SdkConstant.deviceMd5.
        assertEquals(SdkConstant.deviceMd5, result.getJSONObject("data").getString("deviceId"));

        GameRun.call(activity.appService, "noSuchApi", "{}", 8);
        // An unknown API is still answered under its callback id, with status 1.
        assertTrue(lastScript(activity).startsWith("ServiceJSBridge.invokeCallbackHandler(8, {\"status\":1"));
    }

    @Test
    public void audioInterruptionsReachTheGameAndWaitWhilePaused() {
        ActivityController<LetoActivity> controller = started("1001", LetoScene.GAME);
        LetoActivity activity = controller.get();
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;

        // A focus loss while running is sent to the game at once.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        String begin = "ServiceJSBridge.subscribeHandler(\"onAudioInterruptionBegin\", {}, 0)";
        assertEquals(begin, lastScript(activity));

        controller.pause();
        // While paused, a regained focus is held in pendingEvents rather than sent, so the last
        // script stays the begin event.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(begin, lastScript(activity));
        controller.resume();
        // Resuming sends the held event and empties the queue.
        assertEquals("ServiceJSBridge.subscribeHandler(\"onAudioInterruptionEnd\", {}, 0)", lastScript(activity));
        assertTrue(activity.pendingEvents.isEmpty());
    }

    @Test
    public void networkChangesReachTheGame() {
        LetoActivity activity = started("1001", LetoScene.GAME).get();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling lets the activity's receiver handle the broadcast before the script is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ServiceJSBridge.subscribeHandler(\"onAppNetworkStatusChange\", {\"isConnected\": true, \"networkType\": \"wifi\"}, 0)",
                lastScript(activity));
    }

    @Test
    public void downloadButtonStartsTheApkOnceAndReportsIt() {
        LetoActivity activity = started("1002", LetoScene.GAME).get();
        assertEquals(View.VISIBLE, activity.downloadView.getVisibility());
        DownloadManager downloads = downloads();

        activity.downloadView.performClick();
        await(() -> server.received("/report/download").size() == 1);
        StandInServer.Request report = server.received("/report/download").get(0);
        assertEquals("1002", report.param("APP_ID"));
        assertEquals("visit-1", report.param("VISIT_ID"));
        // Two requests: the throwaway one and the APK download.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        // The activity's downloadId finds its own request among the two.
        assertEquals(server.baseUrl() + "game/apk?app_id=1002", shadowOf(shadowOf(downloads).getRequest(activity.downloadId)).getUri().toString());
        assertEquals("Downloading…", ShadowToast.getTextOfLatestToast());
        assertTrue(games().getString("record_2_", "").contains("Tank Rush"));

        // A running download is neither started nor reported again.
        activity.downloadView.performClick();
        // A second click while the download runs adds no request and shows no second toast.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void exitOffersTheGamesApkAndThenCloses() {
        LetoActivity activity = started("1002", LetoScene.GAME).get();
        DownloadManager downloads = downloads();

        // The exit dialog is titled with the game's name; its positive button starts the APK
        // download and then finishes the activity.
        activity.findViewById(com.qknode.novel.R.id.leto_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Tank Rush", shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);

        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(downloads).getRequestCount());
        await(() -> server.received("/report/download").size() == 1);
    }

    @Test
    public void backPressAsksFirstAndLetsTheHostTakeTheExit() {
        LetoActivity activity = started("1001", LetoScene.GAME).get();
        // Set between the two launches: only `hosted`, started after it, stays open once the exit
        // is confirmed, while `activity`, started before it, finishes.
        Leto.getInstance().setExitHandler(() -> true);
        LetoActivity hosted = started("1001", LetoScene.GAME).get();

        hosted.onBackPressed();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(hosted.isFinishing());

        activity.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the game?", shadowOf(confirm).getMessage().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGamesOpensTheGameCentreAndCentresTheButton() {
        LetoActivity activity = started("1001", LetoScene.GAME).get();
        assertEquals(View.VISIBLE, activity.moreGameTipView.getVisibility());

        activity.moreGameButton.performClick();

        Intent centre = shadowOf(app).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("1001", centre.getStringExtra("app_id"));
        // Opening the centre sets the LoginControl flag, hides the tip and centres the button in
        // its parent.
        assertTrue(LoginControl.isMoreGameShow());
        assertEquals(View.INVISIBLE, activity.moreGameTipView.getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) activity.moreGameButton.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);

        // The centre lists the server's games; a tap starts one, launched from the game it was opened from.
        GameCenterActivity list = Robolectric.buildActivity(GameCenterActivity.class, centre).setup().get();
        await(() -> list.getListAdapter() != null);
        assertEquals("Tank Rush", list.getListAdapter().getItem(1));
        shadowOf(list.getListView()).performItemClick(1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LetoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("app_id"));
        assertEquals("1001", next.getStringExtra("src_app_id"));
    }
}
