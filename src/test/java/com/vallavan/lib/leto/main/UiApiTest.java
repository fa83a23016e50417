/*
 * Drives the bridge calls a game makes for overlay buttons, the soft keyboard, cloud storage, and
 * opening or going back between mini-programs. Every call goes through GameRun.call on the
 * activity's service web view with a fresh callback id, then waits for the answer with that id in
 * the last evaluated script. Events that the activity pushes to the game show up in the same
 * script and are compared in full with the subscribeHandler string that event() builds. The
 * keyboard tests pause and resume the activity controller to check how events are held back. The
 * navigation tests read the intents that the application started and, where needed, build new
 * LetoActivity instances from them.
 */
package com.vallavan.lib.leto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vallavan.lib.leto.GameRun.await;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnefen.game.base.bean.GameModel;
import com.qknode.novel.R;
import com.vallavan.lib.leto.GameCenterActivity;
import com.vallavan.lib.leto.GameRun;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.widget.WXButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The game's buttons, keyboard, cloud storage and mini-program calls, made through the bridge as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class UiApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private int callbackId;

    @Before
    public void startServer() throws Exception {
        server = GameRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits until the service web view has loaded a URL, so that the calls below reach a loaded
     * service.
     */
    private static ActivityController<LetoActivity> loaded(ActivityController<LetoActivity> controller) {
        await(() -> shadowOf(controller.get().appService).getLastLoadedUrl() != null);
        return controller;
    }

    /**
     * Answers and pushed events both land here, so whichever was evaluated last replaces the
     * other.
     */
    private static String lastScript(LetoActivity activity) {
        return shadowOf(activity.appService).getLastEvaluatedJavascript();
    }

    private void invoke(LetoActivity activity, String name, String params) {
        // Sends a call without waiting, for tests that must change server data between sending a
        // call and getting its answer.
        GameRun.call(activity.appService, name, params, ++callbackId);
    }

    /** Makes the call as the game does and waits for its answer. */
    private JSONObject call(LetoActivity activity, String name, String params) throws Exception {
        invoke(activity, name, params);
        return answer(activity);
    }

    private JSONObject answer(LetoActivity activity) {
        // Polls until the answer for the current callback id appears in the last script, then
        // parses it again to return it.
        await(() -> GameRun.answer(lastScript(activity), callbackId) != null);
        return GameRun.answer(lastScript(activity), callbackId);
    }

    private static String event(String name, String data) {
        // The exact script expected for a pushed event; since the whole string is compared, data
        // must be written as compact JSON with no spaces.
        return "ServiceJSBridge.subscribeHandler(\"" + name + "\", " + data + ", 0)";
    }

    /**
     * Collects only the direct children of the content view that are WXButtons, in child order, so
     * index 0 is the button created first.
     */
    private static List<WXButton> buttons(LetoActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<WXButton> buttons = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof WXButton) {
                buttons.add((WXButton) content.getChildAt(i));
            }
        }
        return buttons;
    }

    @Test
    public void buttonsArePlacedOverTheGameAsTheParamsSayAndReportTaps() throws Exception {
        LetoActivity activity = loaded(GameRun.launch("novel", "1001", LetoScene.GAME)).get();
        // Style values are scaled by density and rounded to pixels: at a density of 2, a left of
        // 10 becomes a margin of 20.
        float density = activity.getResources().getDisplayMetrics().density;

        assertEquals(0, call(activity, "createFeedbackButton", "{\"buttonId\": 1, \"type\": \"text\", \"text\": \"Tell us\","
                + " \"style\": {\"left\": 10, \"top\": 20, \"width\": 120, \"height\": 40, \"backgroundColor\": \"#ff0000\","
                + " \"color\": \"#ffffff\", \"fontSize\": 14}}").getInt("status"));
        assertEquals(0, call(activity, "createGameClubButton", "{\"buttonId\": 2, \"type\": \"image\", \"icon\": \"dark\","
                + " \"style\": {\"left\": 200, \"top\": 30, \"width\": 40, \"height\": 40}}").getInt("status"));

        List<WXButton> buttons = buttons(activity);
        assertEquals(2, buttons.size());
        WXButton feedback = buttons.get(0);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) feedback.getLayoutParams();
        assertEquals(Math.round(10 * density), place.leftMargin);
        assertEquals(Math.round(20 * density), place.topMargin);
        assertEquals(Math.round(120 * density), place.width);
        assertEquals(Math.round(40 * density), place.height);
        assertEquals("Tell us", feedback.getText().toString());
        // The text and background colours are parsed from the style strings, and the background is
        // a GradientDrawable.
        assertEquals(Color.WHITE, feedback.getCurrentTextColor());
        assertEquals(Color.RED, ((GradientDrawable) feedback.getBackground()).getColor().getDefaultColor());
        WXButton club = buttons.get(1);
        assertEquals(Math.round(200 * density), ((FrameLayout.LayoutParams) club.getLayoutParams()).leftMargin);
        // An image button has no text param here, yet shows the label Game club and a background
        // drawable picked by the icon value dark.
        assertEquals("Game club", club.getText().toString());
        assertEquals(R.drawable.leto_game_club_dark, shadowOf(club.getBackground()).getCreatedFromResId());

        feedback.performClick();
        // A tap pushes onWXButtonTap carrying the button's id.
        assertEquals(event("onWXButtonTap", "{\"buttonId\":1}"), lastScript(activity));
        club.performClick();
        assertEquals(event("onWXButtonTap", "{\"buttonId\":2}"), lastScript(activity));
    }

    @Test
    public void buttonsAreHiddenShownAndDestroyedByIdAndMissingOnesAreLeftAlone() throws Exception {
        LetoActivity activity = loaded(GameRun.launch("novel", "1001", LetoScene.GAME)).get();
        call(activity, "createFeedbackButton", "{\"buttonId\": 3, \"type\": \"text\", \"text\": \"Tell us\"}");
        WXButton button = buttons(activity).get(0);

        // No button 9, and the game club's calls don't reach a feedback button: each answers 0 and changes nothing.
        for (String name : new String[]{"FeedbackButton_hide", "FeedbackButton_destroy", "GameClubButton_hide", "GameClubButton_destroy"}) {
            // The feedback calls name id 9, which does not exist, and the game club calls name id
            // 3, which is a feedback button, so calls for one kind of button never reach the other
            // kind.
            String id = name.startsWith("Feedback") ? "9" : "3";
            assertEquals(name, 0, call(activity, name, "{\"buttonId\": " + id + "}").getInt("status"));
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        assertSame(activity.findViewById(android.R.id.content), button.getParent());

        call(activity, "FeedbackButton_hide", "{\"buttonId\": 3}");
        // Hiding uses INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, button.getVisibility());
        call(activity, "FeedbackButton_show", "{\"buttonId\": 3}");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(0, call(activity, "FeedbackButton_destroy", "{\"buttonId\": 3}").getInt("status"));
        // Destroying takes the button out of the content view.
        assertNull(button.getParent());
        // Showing a destroyed button still answers 0.
        assertEquals(0, call(activity, "FeedbackButton_show", "{\"buttonId\": 3}").getInt("status"));
        // Params that cannot be parsed answer status 1.
        assertEquals(1, call(activity, "GameClubButton_show", "not json").getInt("status"));
    }

    @Test
    public void theKeyboardSendsWhatThePlayerTypesAndEndsWithTheText() throws Exception {
        ActivityController<LetoActivity> controller = loaded(GameRun.launch("novel", "1001", LetoScene.GAME));
        LetoActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.input);
        // The input's parent is the bar that is shown and hidden with the keyboard; it starts as
        // GONE.
        View bar = (View) input.getParent();
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertEquals(View.GONE, bar.getVisibility());

        // defaultValue fills the input and confirmType send sets IME_ACTION_SEND.
        assertEquals(0, call(activity, "showKeyboard", "{\"defaultValue\": \"Sam\", \"maxLength\": 5, \"confirmType\": \"send\"}").getInt("status"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        assertEquals("Sam", input.getText().toString());
        assertEquals(EditorInfo.IME_ACTION_SEND, input.getImeOptions());

        input.append("antha");
        // Sam with antha appended would be eight characters; maxLength 5 cuts it to Saman, and the
        // input event carries that text.
        assertEquals(event("onKeyboardInput", "{\"value\":\"Saman\"}"), lastScript(activity));
        // updateKeyboard replaces the whole text of the input.
        call(activity, "updateKeyboard", "{\"value\": \"Ann\"}");
        assertEquals("Ann", input.getText().toString());

        // The event goes out before the answer: held back while paused, it is the last sent on resume.
        controller.pause();
        // The answer still goes out while the activity is paused.
        assertEquals(0, call(activity, "hideKeyboard", "{}").getInt("status"));
        controller.resume();
        // Once resumed, the held complete event is evaluated after the answer, so it is the last
        // script, and the bar and soft keyboard are gone.
        assertEquals(event("onKeyboardComplete", "{\"value\":\"Ann\"}"), lastScript(activity));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void confirmKeepsTheKeyboardOnlyWhenHeldAndCompleteComesOnceOnHiding() throws Exception {
        ActivityController<LetoActivity> controller = loaded(GameRun.launch("novel", "1001", LetoScene.GAME));
        LetoActivity activity = controller.get();
        EditText input = activity.findViewById(R.id.input);
        // The editor action listener, which the test calls directly to press the confirm key.
        TextView.OnEditorActionListener ime = shadowOf(input).getOnEditorActionListener();

        call(activity, "showKeyboard", "{\"defaultValue\": \"go\", \"confirmHold\": true}");
        // Returning true consumes the action, so the keyboard stays open, and the confirm event
        // carries the current text.
        assertTrue("held: the action is taken, the keyboard stays", ime.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null));
        assertEquals(event("onKeyboardConfirm", "{\"value\":\"go\"}"), lastScript(activity));
        // A second show while shown keeps the text and the hold.
        call(activity, "showKeyboard", "{\"defaultValue\": \"other\"}");
        // The text from the first show is kept.
        assertEquals("go", input.getText().toString());
        // Hiding now ends the held keyboard, so the next show starts without the hold.
        call(activity, "hideKeyboard", "{}");

        call(activity, "showKeyboard", "{\"defaultValue\": \"next\"}");
        // Without confirmHold the listener returns false and leaves the action to the system, but
        // the confirm event is still sent.
        assertFalse("not held: the system closes the keyboard", ime.onEditorAction(input, EditorInfo.IME_ACTION_DONE, null));
        assertEquals(event("onKeyboardConfirm", "{\"value\":\"next\"}"), lastScript(activity));

        controller.pause();
        call(activity, "hideKeyboard", "{}");
        // pendingEvents maps each held event's name to its data; removing the entry checks it and
        // empties the map, so the next check can only see events added after it.
        assertEquals("{\"value\":\"next\"}", activity.pendingEvents.remove("onKeyboardComplete"));
        // Hiding a hidden keyboard answers 0 and completes nothing.
        assertEquals(0, call(activity, "hideKeyboard", "{}").getInt("status"));
        // The second hide added no event.
        assertTrue(activity.pendingEvents.isEmpty());
        controller.resume();
    }

    @Test
    public void cloudStorageAnswersItsFiveNames() throws Exception {
        LetoActivity activity = loaded(GameRun.launch("novel", "1001", LetoScene.GAME)).get();

        JSONObject user = call(activity, "getUserCloudStorage", "{\"keyList\": [\"score\", \"level\"]}");
        assertEquals(0, user.getInt("status"));
        assertEquals("[{\"key\":\"score\",\"value\":\"todo\"},{\"key\":\"level\",\"value\":\"todo\"}]",
                user.getJSONObject("data").getJSONArray("KVDataList").toString());
        // With no keyList, the list is empty.
        assertEquals("{\"KVDataList\":[]}", call(activity, "getUserCloudStorage", "{}").getJSONObject("data").toString());
        // Friend and group storage answer with empty data.
        assertEquals("{}", call(activity, "getFriendCloudStorage", "{\"keyList\": [\"score\"]}").getJSONObject("data").toString());
        assertEquals("{}", call(activity, "getGroupCloudStorage", "{\"keyList\": [\"score\"], \"shareTicket\": \"t\"}").getJSONObject("data").toString());
        // Setting and removing answer with only a status, with no data.
        assertEquals("{\"status\":0}", call(activity, "setUserCloudStorage", "{\"KVDataList\": [{\"key\": \"score\", \"value\": \"9\"}]}").toString());
        assertEquals("{\"status\":0}", call(activity, "removeUserCloudStorage", "{\"keyList\": [\"score\"]}").toString());
        // Params that are a JSON array rather than an object answer status 1.
        assertEquals(1, call(activity, "setUserCloudStorage", "[]").getInt("status"));
    }

    @Test
    public void miniProgramsOpenAnotherGameGoBackAndOpenTheGameCentre() throws Exception {
        LetoActivity game = loaded(GameRun.launch("novel", "1001", LetoScene.GAME)).get();

        assertEquals(0, call(game, "navigateToMiniProgram", "{\"appId\": \"1002\"}").getInt("status"));
        Intent launched = shadowOf(app).getNextStartedActivity();
        // The new game starts in LetoActivity with its own id, the current game as src_app_id, and
        // a game model whose name comes from the server.
        assertEquals(LetoActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("1002", launched.getStringExtra("app_id"));
        assertEquals("1001", launched.getStringExtra("src_app_id"));
        assertEquals("Tank Rush", ((GameModel) launched.getSerializableExtra("game_model")).getName());

        // Unchecked, the back call of the game that the host launched records the host's own link.
        call(game, "navigateBackMiniProgram", "{}");
        // Activity checks are still off, so the intent is recorded even though no activity
        // resolves its link.
        assertEquals("leto.novel://mgc.com/", shadowOf(app).getNextStartedActivity().getDataString());

        // The other game goes back to the one that launched it through the game box's link, which
        // LetoActivity takes as on a device.
        shadowOf(app).checkActivities(true);
        // The second game is built from the intent that the first game launched.
        LetoActivity other = loaded(Robolectric.buildActivity(LetoActivity.class, launched).setup()).get();
        assertEquals(0, call(other, "navigateBackMiniProgram", "{}").getInt("status"));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals("mgc.game.box://mgc.com/1001/", back.getDataString());
        // The game box link resolves to LetoActivity.
        assertEquals(LetoActivity.class.getName(), app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        LetoActivity again = loaded(Robolectric.buildActivity(LetoActivity.class, back).setup()).get();
        // An activity built from the back link takes 1001 as its app id and 1002, the game it came
        // back from, as its source.
        assertEquals("1001", again.appConfig.getAppId());
        assertEquals("1002", again.appConfig.getSrcAppId());
        // A game that the host launched goes back through the host's own link, which no activity here
        // takes: no game screen opens.
        assertEquals(1, call(game, "navigateBackMiniProgram", "{}").getInt("status"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // A game that the host launched with no source has no game to go back to.
        LetoActivity hosted = loaded(GameRun.launch(null, "1001", LetoScene.GAME)).get();
        // GameRun.launch with a null source gives status 2.
        assertEquals(2, call(hosted, "navigateBackMiniProgram", "{}").getInt("status"));

        // The game centre opens with the calling game's app id.
        assertEquals(0, call(game, "navigateToMoreMiniProgram", "{}").getInt("status"));
        Intent centre = shadowOf(app).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("1001", centre.getStringExtra("app_id"));
    }

    @Test
    public void aGameThatCannotBeFoundFallsBackOnceToARandomOtherGame() throws Exception {
        LetoActivity game = loaded(GameRun.launch("novel", "1001", LetoScene.GAME)).get();

        // The only other game on the server's list for 1001 is 1002.
        assertEquals(0, call(game, "navigateToMiniProgram", "{\"appId\": \"4040\"}").getInt("status"));
        // 4040 is not found, so a random game from the server's list for 1001 is launched instead,
        // and that list has one other game.
        assertEquals("1002", shadowOf(app).getNextStartedActivity().getStringExtra("app_id"));
        // The list is fetched once, for the calling game's id.
        assertEquals(1, server.received("/game/list").size());
        assertEquals("1001", server.received("/game/list").get(0).param("app_id"));

        // When the fall-back's game can't be looked up either (gone from the server once it was listed),
        // the game hears code 1: no second fall-back.
        invoke(game, "navigateToMiniProgram", "{\"appId\": \"4040\"}");
        // Waiting for the second list fetch lets the fall-back be picked before the data changes.
        await(() -> server.received("/game/list").size() == 2);
        // An entry is removed from the server's game data, so the detail lookup for the picked
        // game finds nothing.
        server.data("game-data").getAsJsonArray("games").remove(1);
        assertEquals(1, answer(game).getInt("status"));
        List<StandInServer.Request> lookUps = server.received("/game/detail");
        // The last detail lookup was for 1002, the picked game.
        assertEquals("1002", lookUps.get(lookUps.size() - 1).param("app_id"));
        // The list was not fetched a third time: there is no second fall-back.
        assertEquals(2, server.received("/game/list").size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
