package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vallavan.lib.leto.GameRun.await;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnefen.game.base.http.ApiClient;
import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.login.LoginManager;
import com.qknode.novel.R;
import com.vallavan.lib.leto.GameRun;
import com.vallavan.lib.leto.Leto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import standin.StandInServer;

/** A game's web page asks for the user, a code and a favorite through its JS interface. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private ActivityController<WebViewActivity> controller;
    /**
     * The listener that Leto hands to the host's login callback, kept so the test can finish or
     * cancel the host's sign-in.
     */
    private ILoginListener hostLogin;

    @Before
    public void startServer() throws Exception {
        server = GameRun.startServer();
    }

    @After
    public void stopServer() {
        // Leto.getInstance() returns one instance that outlives each test, so the host callback is
        // cleared and later tests sign in through the dialog.
        Leto.getInstance().setLoginCallBack(null);
        server.stop();
    }

    /** Opens a page of a game as the game's share does, and returns it once it has loaded. */
    private WebViewFragment open(String appId) {
        WebViewActivity.start(app, "Share", server.baseUrl() + "page", "portrait", appId, "");
        // The activity is built from the intent that start recorded, so its extras arrive as they
        // would on a device.
        controller = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return (WebViewFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static WebViewOwner page(WebViewFragment fragment) {
        // The object registered under the name LetoWeb, whose methods the page's script would
        // call.
        return (WebViewOwner) shadowOf(fragment.webView).getJavascriptInterface("LetoWeb");
    }

    private static String sent(WebView webView) {
        // Answers are loaded as javascript: URLs, so the last loaded URL is the latest answer.
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Waits until the page was sent a call of {@code function} and returns it. */
    private static String awaitSent(WebViewFragment fragment, String function) {
        // Polls, since answers come after network calls to the server.
        await(() -> sent(fragment.webView).startsWith("javascript:" + function + "("));
        return sent(fragment.webView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signedIn(String userId) {
        // commit writes at once, so the fragment sees this user on its next read.
        app.getSharedPreferences("leto_login", Context.MODE_PRIVATE).edit().putString("user_id", userId).commit();
    }

    /** Signs in through the login dialog on screen with the code that the server texted to the number. */
    private void signIn(Dialog dialog, String mobile) {
        ((TextView) dialog.findViewById(R.id.leto_login_mobile)).setText(mobile);
        // Asks for a code, waits for the toast that says the code is on its way, then reads the
        // code that the server recorded for the number and submits it.
        dialog.findViewById(R.id.leto_login_get_code).performClick();
        await(() -> "The code is on its way".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sms = server.data("game-data").getAsJsonObject("sms");
        ((TextView) dialog.findViewById(R.id.leto_login_code)).setText(sms.get(mobile).getAsString());
        dialog.findViewById(R.id.leto_login_submit).performClick();
    }

    @Test
    public void checkUserSignsInThroughTheLoginDialog() {
        WebViewFragment fragment = open("1001");
        // The title, orientation and page URL come from the extras passed to start.
        assertEquals("Share", controller.get().getTitle().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        assertEquals(server.baseUrl() + "page", sent(fragment.webView));

        page(fragment).checkUser();
        // With no user signed in, checkUser opens the login dialog; idling lets it show.
        idle();
        signIn(ShadowDialog.getLatestDialog(), "13800000002");

        // After sign-in the page hears the member id, LoginManager stores it, and the dialog
        // closes.
        assertEquals("javascript:checkUserNotify('m2')", awaitSent(fragment, "checkUserNotify"));
        assertEquals("m2", LoginManager.getUserId(app));
        assertFalse(fragment.loginDialog.isShowing());
    }

    @Test
    public void verificationSendsTheUserThatTheServerKnowsOrSignsOneIn() {
        WebViewFragment fragment = open("1001");

        page(fragment).verificationUser();
        // The dialog opens after an exchange with the server, so the test waits for the field to
        // be set.
        await(() -> fragment.loginDialog != null);
        signIn(fragment.loginDialog, "13800000001");
        String user = "javascript:verificationUserNotify('{\"mem_id\":\"m1\",\"mobile\":\"13800000001\",\"nickname\":\"Lin\"}')";
        assertEquals(user, awaitSent(fragment, "verificationUserNotify"));

        // Now signed in, the server knows the user and no dialog opens.
        fragment.webView.loadUrl("about:blank");
        // The earlier answer was cleared, so awaitSent can only match the new one.
        Dialog first = fragment.loginDialog;
        page(fragment).verificationUser();
        assertEquals(user, awaitSent(fragment, "verificationUserNotify"));
        // The fragment made no new dialog.
        assertEquals(first, fragment.loginDialog);
        // Both verifications asked the server.
        assertEquals(2, server.received("/user/verify").size());
    }

    @Test
    public void getCodeSendsACodeThatTheServerKeepsForTheUserAndGame() {
        // A user is already signed in, so getCode needs no login.
        signedIn("m1");
        WebViewFragment fragment = open("1001");

        page(fragment).getCode();

        String sent = awaitSent(fragment, "getCodeNotify");
        // The server keeps the code with the member id and app id it was made for.
        JsonObject code = server.data("game-data").getAsJsonArray("codes").get(0).getAsJsonObject();
        assertEquals("javascript:getCodeNotify('" + code.get("code").getAsString() + "')", sent);
        assertEquals("m1", code.get("mem_id").getAsString());
        assertEquals("1001", code.get("app_id").getAsString());
    }

    @Test
    public void addFavoritesKeepsThePagesGameOrSaysItCouldNot() throws Exception {
        signedIn("m1");
        WebViewFragment fragment = open("1001");
        page(fragment).addFavorites();
        assertEquals("javascript:syncAddFavorites('{\"appId\":\"1001\",\"status\":1,\"msg\":\"Added to your games\"}')",
                awaitSent(fragment, "syncAddFavorites"));
        // The game is saved in a preference keyed with the user id, and the saved record holds the
        // game's name.
        assertTrue(app.getSharedPreferences("leto_games", Context.MODE_PRIVATE).getString("record_2_m1", "").contains("Star Merge"));

        // The server has no game 4040, so the page hears status 0.
        WebViewFragment unknown = open("4040");
        page(unknown).addFavorites();
        assertEquals("javascript:syncAddFavorites('{\"appId\":\"4040\",\"status\":0,\"msg\":\"Could not add to your games\"}')",
                awaitSent(unknown, "syncAddFavorites"));

        // A page that is left before the answer comes is sent nothing.
        int asked = server.received("/game/detail").size();
        // Reads ApiClient's static CLIENT field by reflection to reach its OkHttp dispatcher, so
        // the test can wait until no call is running.
        Field client = ApiClient.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        page(unknown).addFavorites();
        idle();
        controller.pause().stop().destroy();
        // Waits until the server has the request and no call is running, so any answer arrives
        // only after the page is gone.
        await(() -> server.received("/game/detail").size() == asked + 1 && calls.runningCallsCount() == 0);
        // Runs whatever the finished call posted to the main thread; the test passes if nothing
        // fails.
        idle();
    }

    @Test
    public void theHostAppsOwnSignInIsSyncedToThePlatform() {
        // The host callback only keeps the listener, so no login dialog opens.
        Leto.getInstance().setLoginCallBack((context, listener) -> hostLogin = listener);
        WebViewFragment fragment = open("1001");

        page(fragment).checkUser();
        idle();
        hostLogin.onLoginSuccess("13800000001", "host-7");
        assertEquals("javascript:checkUserNotify('m1')", awaitSent(fragment, "checkUserNotify"));
        // The host's own id is sent to the server as guid, and the server answers with member m1.
        assertEquals("host-7", server.received("/user/sync").get(0).param("guid"));

        page(fragment).checkUser();
        idle();
        hostLogin.onCancel();
        // Checked at once, with no wait: the host's cancel answers an empty user.
        assertEquals("javascript:checkUserNotify('')", sent(fragment.webView));

        // Verification of no user asks the host app to sign one in.
        signedIn("");
        // Cleared so the await below can only see a listener from this verification.
        hostLogin = null;
        page(fragment).verificationUser();
        await(() -> hostLogin != null);
        hostLogin.onLoginSuccess("13800000003", "host-8");
        // The server answers the new number with member m2 and its own nickname.
        assertEquals("javascript:verificationUserNotify('{\"mem_id\":\"m2\",\"mobile\":\"13800000003\",\"nickname\":\"Player 2\"}')",
                awaitSent(fragment, "verificationUserNotify"));
    }

    @Test
    public void aCancelledLoginSendsAnEmptyUserOrNothing() {
        WebViewFragment fragment = open("1001");

        page(fragment).checkUser();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.leto_login_cancel).performClick();
        idle();
        // Cancelling the dialog opened by checkUser answers an empty user.
        assertEquals("javascript:checkUserNotify('')", sent(fragment.webView));

        page(fragment).verificationUser();
        // Waits until the verification dialog is both made and showing.
        await(() -> fragment.loginDialog != null && fragment.loginDialog.isShowing());
        fragment.loginDialog.findViewById(R.id.leto_login_cancel).performClick();
        idle();
        assertEquals("Sign-in cancelled", ShadowToast.getTextOfLatestToast());
        // The last URL is still the earlier empty check answer: a cancelled verification sends the
        // page nothing.
        assertEquals("javascript:checkUserNotify('')", sent(fragment.webView));
    }

    @Test
    public void aPageThatIsGoneIsSentNothing() {
        Leto.getInstance().setLoginCallBack((context, listener) -> hostLogin = listener);
        WebViewFragment fragment = open("1001");
        WebView webView = fragment.webView;
        page(fragment).checkUser();
        idle();

        controller.pause().stop().destroy();
        // The host sign-in is cancelled only after the activity is destroyed.
        hostLogin.onCancel();

        // The web view's last URL is still the page itself.
        assertEquals(server.baseUrl() + "page", sent(webView));
    }
}
