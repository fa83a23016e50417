package com.renrimex.blockchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrimex.blockchain.bbs.ContentListActivity;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Test helpers. As a rule: a stand-in server with fresh data for each test, the app pointed at it. Then a
 * sign-in, waiting for answers, and a started screen's rows.
 */
final class BbsTestSupport extends ExternalResource {
    StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        BBSRepository.setBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    static void signIn(String guid, String adminLabelId) {
        UserCenterViewModel.getInstance(MyApplication.getInstance())
                .setUserLoginInfo(new UserLoginInfo(guid, "token-" + guid, adminLabelId));
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Starts the activity as the app does and waits until its list shows rows. */
    static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView list = list(activity);
        waitFor(() -> list.getChildCount() > 0);
        return activity;
    }

    /** Opens the topic from the started app, as a label does. */
    static ContentListActivity openTopic(String labelId, String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityRouter.openContentListActivity(main, labelId, name);
        return start(ContentListActivity.class, shadowOf(main).getNextStartedActivity());
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The recommended topics' strip that ends a topic's list, once its own list shows them. */
    static RecyclerView strip(Activity activity) {
        RecyclerView list = list(activity);
        RecyclerView strip = list.getChildAt(list.getChildCount() - 1).findViewById(com.qknode.novel.R.id.scrollView);
        waitFor(() -> strip.getChildCount() > 0);
        return strip;
    }

    /** The row that shows the given text. */
    static View row(Activity activity, String text) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView body = row.findViewById(com.qknode.novel.R.id.text);
            if (body != null && body.getText().toString().contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void assertTextColor(View row, int id, int color) {
        assertEquals(row.getResources().getColor(color), ((TextView) row.findViewById(id)).getCurrentTextColor());
    }
}
