package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.vallavan.lib.leto.GameRun.await;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.qknode.novel.R;
import com.vallavan.lib.leto.GameRun;
import com.vallavan.lib.leto.LetoScene;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A game shares through the bridge (shareAppMessage): a web page, or WeChat for a game whose shares go there. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The Robolectric application, whose shadow package manager the WeChat tests change.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private LetoActivity activity;
    /**
     * Raised before each call, so an answer is only matched to the latest call.
     */
    private int callbackId;

    @Before
    public void startServer() throws Exception {
        server = GameRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs a game of the server until its page and detail are there. */
    private void run(String appId) {
        // The await holds the test until the game's model has come back from the server.
        activity = GameRun.launch("novel", appId, LetoScene.GAME).get();
        GameRun.page(activity);
        await(() -> activity.gameModel != null);
    }

    /** The game shares; returns the answer that the game was sent, or null while there is none. */
    private JSONObject share() throws Exception {
        // Returns null when no answer is out yet, as when the chooser dialog is still waiting for
        // a click.
        return GameRun.call(activity.appService, "shareAppMessage", "{\"title\":\"Come play\"}", ++callbackId);
    }

    private JSONObject answer() {
        // Looks only at the last evaluated script, so it finds the answer only if nothing else was
        // evaluated after it.
        return GameRun.answer(shadowOf(activity.appService).getLastEvaluatedJavascript(), callbackId);
    }

    private static void choose(int button) {
        // Clicks a button of the newest dialog, checks that the dialog closed, then idles the main
        // looper so work posted by the click has run before the test asserts.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(button).performClick();
        assertFalse(chooser.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareAppMessageOpensTheShareLinkInAWebPage() throws Exception {
        run("1001");

        // Game 1001 answers at once with status 0, with no chooser dialog.
        assertEquals(0, share().getInt("status"));

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Share", page.getStringExtra("title"));
        assertEquals("http://mini.games-portal.example", page.getStringExtra("url"));
        assertEquals("portrait", page.getStringExtra("orientation"));
        assertEquals("1001", page.getStringExtra("app_id"));
    }

    @Test
    public void aWeChatShareGoesThroughTheChooserToWeChat() throws Exception {
        run("1002");
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, text);

        // No answer yet: it is held until a button of the chooser is clicked.
        assertNull(share());
        choose(R.id.leto_share_wechat);

        assertEquals(0, answer().getInt("status"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(weChat, sent.getComponent());
        assertEquals("Tank Rush\nRoll out with me\nhttp://mini.games-portal.example\n" + server.baseUrl() + "game/icon?app_id=1002",
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aWeChatShareThatCannotGoOutAnswersStatus1() throws Exception {
        run("1002");
        // The chooser cancelled.
        share();
        // Cancelling the chooser answers status 1.
        choose(R.id.leto_share_cancel);
        assertEquals(1, answer().getInt("status"));
        // WeChat not installed.
        share();
        // This test registers no WeChat activity, so the moments button answers 1, shows a toast
        // and starts nothing.
        choose(R.id.leto_share_wechat_circle);
        assertEquals(1, answer().getInt("status"));
        assertEquals("share fail：WeChat is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // No WeChat keys in the manifest.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        JSONObject noKeys = share();
        assertEquals(1, noKeys.getInt("status"));
        assertEquals(app.getString(R.string.leto_error_wx_share_key_null), noKeys.getJSONObject("data").getString("errMsg"));
    }
}
