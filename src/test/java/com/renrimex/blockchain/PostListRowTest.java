/*
 * Tests the post rows of a topic list in ContentListActivity, opened through
 * BbsTestSupport.openTopic as a feed label would open it. It covers binding for a signed-in admin,
 * navigation from the avatar, labels, comment and row, and the sign-in gate on follow, tread and
 * reward. It also covers follow and unfollow with the confirm dialog and the failure path,
 * sharing, the vote state machine, and rewarding. post reads a post back from the server's
 * "bbs-data" store, so the test can check what a request changed there.
 */
package com.renrimex.blockchain;

import static com.renrimex.blockchain.BbsTestSupport.openTopic;
import static com.renrimex.blockchain.BbsTestSupport.row;
import static com.renrimex.blockchain.BbsTestSupport.text;
import static com.renrimex.blockchain.BbsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qknode.novel.R;
import com.renrimex.blockchain.bbs.ContentListActivity;
import com.renrimex.blockchain.bbs.UserInfoPageActivity;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.usercenter.AdDebugActivity;
import com.renrimex.blockchain.usercenter.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A topic's post rows (ListBaseViewHolder through ContentListAdapter), in ContentListActivity as a label opens it. */
@RunWith(RobolectricTestRunner.class)
public class PostListRowTest {
    /**
     * Each test gets a fresh server and data, so the counts below start from the same values every
     * time.
     */
    @Rule
    public final BbsTestSupport bbs = new BbsTestSupport();

    /**
     * This takes the next activity intent Robolectric recorded, or null when there is none.
     */
    private static Intent nextStarted(ContentListActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The post is read from the server's live data, so it reflects earlier requests. An unknown id
     * fails with that id as the message.
     */
    private JsonObject post(String id) {
        for (JsonElement post : bbs.server.data("bbs-data").getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("id").getAsString().equals(id)) {
                return post.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void bindsThePostWithAdminMenuRewardsAndVoiceComments() {
        // u9 is signed in with admin label l1, the topic being opened, which makes the admin icon
        // and the trailing menu image appear.
        BbsTestSupport.signIn("u9", "l1");
        View row = row(openTopic("l1", "区块链"), "减半");
        assertEquals("链上老王", text(row, R.id.user_name));
        assertEquals("2粉丝", text(row, R.id.fans_number));
        assertEquals(" · 北京", text(row, R.id.location));
        // Topic rows cap the body at 3 lines, where the feed allows 6.
        assertEquals(3, ((TextView) row.findViewById(R.id.text)).getMaxLines());
        assertEquals("+ 关注", text(row, R.id.attention_button));
        assertEquals("3", text(row, R.id.share_number));
        assertEquals("12", text(row, R.id.comment_number));
        assertEquals("21", text(row, R.id.praise_number));
        // u9 has not voted on p1, so the count keeps the normal colour.
        BbsTestSupport.assertTextColor(row, R.id.praise_number, R.color.bbs_content_list_praise_num_text_normal);
        assertEquals("20金币", text(row, R.id.reward_number));
        ViewGroup rewards = row.findViewById(R.id.reward_list_wrapper);
        assertEquals(View.VISIBLE, rewards.getVisibility());
        // Each reward entry shows the giver's name and the amount.
        assertEquals("矿工阿强 20金币", ((TextView) rewards.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.admin_icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bbs_list_down_divider).getVisibility());
        ViewGroup voice = row.findViewById(R.id.voiceComments);
        assertEquals(2, voice.getChildCount());
        // There are two voice comments, each shown as the commenter's name, "语音" and the length in
        // seconds.
        assertEquals("小米粒：语音 12\"", ((TextView) voice.getChildAt(0)).getText().toString());
        ViewGroup labels = row.findViewById(R.id.label_wrapper);
        assertEquals(5, labels.getChildCount());
        // The five label children are a hot tag, topic labels, a count, and the admin menu as an
        // ImageView at the end.
        assertEquals("  热帖", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("  1280", ((TextView) labels.getChildAt(3)).getText().toString());
        assertTrue(labels.getChildAt(4) instanceof ImageView);
        // one exposure from the home feed that the topic was opened from, one from this row
        waitFor(() -> bbs.server.received("/stat/inview").stream().filter(r -> "p1".equals(r.param("id"))).count() == 2);
    }

    @Test
    public void avatarAndLabelOpenTheirPages() {
        // Both taps only record intents. The label at index 2 leads to topic l2, which the test
        // reads back from KEY_LABEL_ID.
        ContentListActivity activity = openTopic("l1", "区块链");
        View row = row(activity, "减半");
        row.findViewById(R.id.user_head_icon).performClick();
        UserInfoPageActivity.StartParams params = (UserInfoPageActivity.StartParams) nextStarted(activity)
                .getSerializableExtra(ActivityRouter.KEY_START_PARAMS);
        assertEquals("链上老王", params.getNickName());
        ((ViewGroup) row.findViewById(R.id.label_wrapper)).getChildAt(2).performClick();
        Intent topic = nextStarted(activity);
        assertEquals(ContentListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("l2", topic.getStringExtra(ActivityRouter.KEY_LABEL_ID));
    }

    @Test
    public void followPraiseAndRewardAskForASignInFirst() {
        ContentListActivity activity = openTopic("l1", "区块链");
        View row = row(activity, "减半");
        // With no one signed in, follow, tread and reward each open LoginActivity in turn.
        for (int id : new int[] {R.id.attention_button, R.id.image_tread_state, R.id.reward_wrapper}) {
            row.findViewById(id).performClick();
            assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        }
        // The check allows only stat requests; no request may reach /bbs/user/ or /bbs/content/.
        assertTrue(bbs.server.received().stream().noneMatch(r -> r.path.matches("/bbs/(user|content)/.*")));
    }

    @Test
    public void followsAndUnfollowsAfterConfirming() {
        BbsTestSupport.signIn("u9", null);
        // In topic l2, u9 does not yet follow the author of the 减半 post, u1, but does follow the
        // author of the K线图 post, u2.
        ContentListActivity activity = openTopic("l2", "比特币");
        View notFollowed = row(activity, "减半");
        notFollowed.findViewById(R.id.attention_button).performClick();
        // Follow goes out with no dialog, and the button only changes once the answer arrives.
        waitFor(() -> text(notFollowed, R.id.attention_button).equals("取消关注"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u1", bbs.server.received("/bbs/user/follow").get(0).param("targetGuid"));

        View followed = row(activity, "K线图");
        followed.findViewById(R.id.attention_button).performClick();
        // Unfollow first asks for confirmation, and only the positive button sends
        // /bbs/user/unfollow.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定不再关注此人？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(followed, R.id.attention_button).equals("+ 关注"));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("u2", bbs.server.received("/bbs/user/unfollow").get(0).param("targetGuid"));
        BbsTestSupport.assertTextColor(followed, R.id.attention_button, R.color.bbs_attention_button_text_cancel_new);
    }

    @Test
    public void failedFollowKeepsTheButtonAndOwnPostsHaveNone() {
        BbsTestSupport.signIn("u9", null);
        // In topic l3, the 手续费 post shows no follow button at all.
        ContentListActivity activity = openTopic("l3", "以太坊");
        assertEquals(View.GONE, row(activity, "手续费").findViewById(R.id.attention_button).getVisibility());
        View row = row(activity, "矿机");
        // The server is stopped before the tap, so the follow request fails, a failure toast
        // shows, and the button keeps "+ 关注".
        bbs.server.stop();
        row.findViewById(R.id.attention_button).performClick();
        waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("+ 关注", text(row, R.id.attention_button));
    }

    @Test
    public void shareAndAdminMenuOfferThePost() {
        BbsTestSupport.signIn("u9", "l1");
        ContentListActivity activity = openTopic("l1", "区块链");
        View row = row(activity, "减半");
        // The share area and the last label, the admin menu, each start a chooser whose wrapped
        // intent's text begins with the post body. The loop takes both in turn.
        row.findViewById(R.id.share_wrapper).performClick();
        ViewGroup labels = row.findViewById(R.id.label_wrapper);
        labels.getChildAt(labels.getChildCount() - 1).performClick();
        for (int i = 0; i < 2; i++) {
            Intent chooser = nextStarted(activity);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("减半之后"));
        }
    }

    @Test
    public void commentAndRowOpenThePost() {
        ContentListActivity activity = openTopic("l1", "区块链");
        View row = row(activity, "减半");
        row.findViewById(R.id.comment_wrapper).performClick();
        // The comment tap flags the comment dialog, the row tap doesn't, and only one detail-click
        // report is awaited.
        assertTrue(((PageParams) nextStarted(activity).getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS)).isShowCommentDialog());
        row.performClick();
        PageParams detail = (PageParams) nextStarted(activity).getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS);
        assertEquals(false, detail.isShowCommentDialog());
        waitFor(() -> bbs.server.received("/stat/clickdc").size() == 1);
    }

    /** Every move of the vote (0 none, 1 praised, 2 treaded) from a praised post, with its tag and counts. */
    @Test
    public void voteStateMachine() {
        // Post p2 starts praised by u9, and its shown count is supportNum − opposeNum, 8 − 1 = 7.
        BbsTestSupport.signIn("u9", null);
        View row = row(openTopic("l2", "比特币"), "K线图");
        // Trace: tread from praised gives state 2, 7 → 5. Praise gives 1, → 7. Praise again
        // cancels to 0, → 6. Tread gives 2, → 5. Tread again cancels to 0, → 6. Praise gives 1, →
        // 7.
        int[] taps = {R.id.image_tread_state, R.id.image_praise_state, R.id.image_praise_state,
                R.id.image_tread_state, R.id.image_tread_state, R.id.image_praise_state};
        String[] nets = {"5", "7", "6", "5", "6", "7"};
        List<String> states = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < taps.length; i++) {
            // votes is the number of taps so far, and it is final so the lambdas can use it.
            final int votes = i + 1;
            row.findViewById(taps[i]).performClick();
            // Each tap waits for both its vote request and its click report, so the i-th logged
            // request belongs to the i-th tap.
            waitFor(() -> bbs.server.received("/bbs/content/vote").size() == votes
                    && bbs.server.received("/stat/click").size() == votes);
            waitFor(() -> text(row, R.id.praise_number).equals(nets[votes - 1]));
            states.add(bbs.server.received("/bbs/content/vote").get(i).param("state"));
            tags.add(bbs.server.received("/stat/click").get(i).param("tag"));
        }
        assertEquals(List.of("2", "1", "0", "2", "0", "1"), states);
        // Tags map to moves: t8 is tread, t5 praise, t7 cancel praise, and t9 cancel tread.
        assertEquals(List.of("t8", "t5", "t7", "t8", "t9", "t5"), tags);
        // The walk ends praised, so the stored counts come back to 8 and 1.
        assertEquals(8, post("p2").get("supportNum").getAsInt());
        assertEquals(1, post("p2").get("opposeNum").getAsInt());
        BbsTestSupport.assertTextColor(row, R.id.praise_number, R.color.bbs_content_list_praise_num_text_praise);
    }

    @Test
    public void rewardIsSentAndItsListOpens() {
        // u9 rewards p1, which raises the shown total from 20 to 30 and highlights the reward
        // icon. The server stores u9 as the post's second reward.
        BbsTestSupport.signIn("u9", null);
        ContentListActivity activity = openTopic("l1", "区块链");
        View row = row(activity, "减半");
        row.findViewById(R.id.reward_wrapper).performClick();
        waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30金币", text(row, R.id.reward_number));
        assertEquals(R.drawable.ic_bbs_list_reward_highlight, shadowOf(((ImageView) row.findViewById(R.id.reward_image)).getDrawable()).getCreatedFromResId());
        assertEquals("u9", post("p1").getAsJsonArray("rewards").get(1).getAsJsonObject().get("guid").getAsString());
        row.findViewById(R.id.reward_list_wrapper).performClick();
        assertEquals("p1", ((PageParams) nextStarted(activity).getSerializableExtra(ActivityRouter.KEY_PAGE_PARAMS)).getContentId());
    }

    @Test
    public void longPressShowsThePostInADebugBuild() {
        ContentListActivity activity = openTopic("l1", "区块链");
        // Here the debuggable flag is set before the press, so the long press opens
        // AdDebugActivity with p1.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        row(activity, "减半").performLongClick();
        Intent intent = nextStarted(activity);
        assertEquals(AdDebugActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", ((ContentInfo) intent.getSerializableExtra("key_ad")).getId());
    }

    @Test
    public void emptyTopicShowsTheHint() {
        // Topic l4 has no posts, so the list holds only the empty hint and the recommended topics,
        // and the hint's jump button is invisible.
        ContentListActivity activity = openTopic("l4", "新手问答");
        assertEquals(2, BbsTestSupport.list(activity).getChildCount()); // the hint and the recommended topics
        View hint = BbsTestSupport.list(activity).getChildAt(0);
        assertEquals(View.INVISIBLE, hint.findViewById(R.id.jump_button).getVisibility());
    }
}
