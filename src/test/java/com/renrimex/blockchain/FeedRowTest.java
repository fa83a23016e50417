/*
 * Tests the home feed's post rows in MainActivity against the per-test server. It checks what a
 * row shows a signed-in or signed-out viewer, where each tap or long press leads, and which
 * requests reach the server. Taps are checked through the intent Robolectric records rather than a
 * started screen. Rows are found by a word from their body, and ids like p1 and p2 come from the
 * server's data.
 */
package com.renrimex.blockchain;

import static com.renrimex.blockchain.BbsTestSupport.row;
import static com.renrimex.blockchain.BbsTestSupport.text;
import static com.renrimex.blockchain.BbsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qknode.novel.R;
import com.renrimex.blockchain.bbs.ContentDetailActivity;
import com.renrimex.blockchain.bbs.ContentListActivity;
import com.renrimex.blockchain.bbs.RewardListActivity;
import com.renrimex.blockchain.bbs.UserInfoPageActivity;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.usercenter.AdDebugActivity;
import com.renrimex.blockchain.usercenter.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The home feed's post rows (BbsContentBaseHandler), in the launcher activity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class FeedRowTest {
    /**
     * Each test gets its own server data, so votes and rewards made in one test don't change
     * another test's counts.
     */
    @Rule
    public final BbsTestSupport bbs = new BbsTestSupport();

    /**
     * The null intent launches the feed as the launcher would, and the call returns only once the
     * list has rows.
     */
    private MainActivity start() {
        return BbsTestSupport.start(MainActivity.class, null);
    }

    /**
     * Robolectric queues the activities that were started, and each call takes the next one or
     * gives null when none is left.
     */
    private Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bindsThePostAsTheViewerSeesIt() {
        // The user is signed in as u9 with no admin label, which keeps the admin icon hidden
        // below. The praise count later shows in the praised colour for this viewer.
        BbsTestSupport.signIn("u9", null);
        View row = row(start(), "K线图");
        assertEquals("小米粒", text(row, R.id.user_name));
        assertEquals("1粉丝", text(row, R.id.fans_number));
        // The phone model carries its own " · " prefix, so an empty location leaves no stray
        // separator.
        assertEquals("", text(row, R.id.location));
        assertEquals(" · iPhone X", text(row, R.id.phone_model));
        // Feed rows cap the body at 6 lines, while topic rows cap it at 3.
        assertEquals(6, ((TextView) row.findViewById(R.id.text)).getMaxLines());
        // For this post the comment and reward slots show their words rather than numbers, and the
        // reward list stays hidden.
        assertEquals("评论", text(row, R.id.comment_number));
        assertEquals("7", text(row, R.id.praise_number));
        BbsTestSupport.assertTextColor(row, R.id.praise_number, R.color.bbs_content_list_praise_num_text_praise);
        assertEquals("打赏", text(row, R.id.reward_number));
        assertEquals(View.GONE, row.findViewById(R.id.reward_list_wrapper).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.gender_icon).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.admin_icon).getVisibility());
        ViewGroup labels = row.findViewById(R.id.label_wrapper);
        assertEquals("# 比特币", ((TextView) labels.getChildAt(0)).getText().toString());
        // The second label is a count preceded by two spaces.
        assertEquals("  356", ((TextView) labels.getChildAt(1)).getText().toString());
        // Exposure reports go out on other threads, so waitFor polls until the server has logged
        // /stat/inview for p2.
        waitFor(() -> bbs.server.received("/stat/inview").stream().anyMatch(r -> "p2".equals(r.param("id"))));
    }

    @Test
    public void avatarOpensTheUserPage() {
        MainActivity activity = start();
        // No one is signed in here, so the avatar tap passes the author as not followed.
        row(activity, "减半").findViewById(R.id.user_head_icon).performClick();
        UserInfoPageActivity.StartParams params = (UserInfoPageActivity.StartParams) nextStarted(activity)
                .getSerializableExtra(ActivityRouter.KEY_START_PARAMS);
        assertEquals("链上老王", params.getNickName());
        assertFalse(params.isAttention());
        // The tap writes a local QKStats log entry first and also sends a /stat/click with c_type
        // user_avatar.
        assertTrue(ShadowLog.getLogsForTag("QKStats").get(0).msg.startsWith("ClickUserHeadInFeed"));
        waitFor(() -> bbs.server.received("/stat/click").stream().anyMatch(r -> "user_avatar".equals(r.param("c_type"))));
    }

    @Test
    public void labelOpensTheTopicList() {
        MainActivity activity = start();
        ViewGroup labels = row(activity, "减半").findViewById(R.id.label_wrapper);
        // The second label opens topic l1, and the new screen titles it with a "# " prefix.
        labels.getChildAt(1).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(ContentListActivity.class.getName(), intent.getComponent().getClassName());
        ContentListActivity topic = BbsTestSupport.start(ContentListActivity.class, intent);
        assertEquals("# 区块链", topic.getTitle().toString());
        assertEquals(2, BbsTestSupport.list(topic).getChildCount()); // the post and the recommended topics
        // The topic's first list request names the label it was opened for.
        assertEquals("l1", bbs.server.received("/bbs/label/contents").get(0).param("labelId"));
    }

    @Test
    public void commentAndRowOpenThePost() {
        MainActivity activity = start();
        View row = row(activity, "减半");
        // Tapping the comment area opens the post's detail with the comment dialog flagged. A tap
        // on the rest of the row opens the same detail unflagged and sends a detail-click report.
        row.findViewById(R.id.comment_wrapper).performClick();
        Intent comment = nextStarted(activity);
        assertEquals(ContentDetailActivity.class.getName(), comment.getComponent().getClassName());
        assertTrue(((PageParams) comment.getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS)).isShowCommentDialog());
        row.performClick();
        Intent detail = nextStarted(activity);
        assertEquals("p1", ((ContentInfo) detail.getSerializableExtra(ActivityRouter.KEY_CONTENT_INFO)).getId());
        assertFalse(((PageParams) detail.getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS)).isShowCommentDialog());
        // The test waits until a detail-click report has arrived and then checks that it names p1.
        waitFor(() -> bbs.server.received("/stat/clickdc").size() == 1);
        assertEquals("p1", bbs.server.received("/stat/clickdc").get(0).param("id"));
    }

    @Test
    public void praiseNeedsASignIn() {
        MainActivity activity = start();
        // A signed-out praise opens LoginActivity and does not send a vote.
        row(activity, "减半").findViewById(R.id.image_praise_state).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(bbs.server.received("/bbs/content/vote").isEmpty());
    }

    @Test
    public void praiseIsSentAndShown() {
        // The viewer is signed in, so the tap sends vote state 1 (praise). Once the answer arrives
        // the count goes from 21 to 22 and takes the praised colour.
        BbsTestSupport.signIn("u9", null);
        View row = row(start(), "减半");
        row.findViewById(R.id.image_praise_state).performClick();
        waitFor(() -> text(row, R.id.praise_number).equals("22"));
        assertEquals("1", bbs.server.received("/bbs/content/vote").get(0).param("state"));
        BbsTestSupport.assertTextColor(row, R.id.praise_number, R.color.bbs_content_list_praise_num_text_praise);
    }

    @Test
    public void rewardListOpensForThePost() {
        MainActivity activity = start();
        View row = row(activity, "减半");
        // The reward slot shows the post's total, 20, and its list opens RewardListActivity for
        // p1.
        assertEquals("20金币", text(row, R.id.reward_number));
        row.findViewById(R.id.reward_list_wrapper).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(RewardListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", ((PageParams) intent.getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS)).getContentId());
    }

    @Test
    public void longPressShowsThePostInADebugBuildOnly() {
        MainActivity activity = start();
        View row = row(activity, "减半");
        // The long press is consumed even in a non-debuggable build, but nothing starts. The
        // debuggable flag is read at press time, so setting it on the app info makes the same
        // press open AdDebugActivity with the post under "key_ad".
        assertTrue(row.performLongClick());
        assertEquals(null, nextStarted(activity));
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        row.performLongClick();
        Intent intent = nextStarted(activity);
        assertEquals(AdDebugActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", ((ContentInfo) intent.getSerializableExtra("key_ad")).getId());
    }
}
