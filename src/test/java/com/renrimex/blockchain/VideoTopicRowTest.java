/*
 * Robolectric tests that sign in, open the video topic's list and check what its rows show and do.
 * The tests cover the strip of other topics, with subscribe, unsubscribe, opening a topic and the
 * link to all topics, and the card size for tall, wide and sizeless videos. They also cover the
 * duration badge while a video plays, with its stats log and point award, and how durations and
 * subscriber counts are written. The BbsTestSupport rule supplies the server, whose data a test
 * edits before calling videoTopic() and whose received requests it checks afterwards.
 */
package com.renrimex.blockchain;

import static com.renrimex.blockchain.BbsTestSupport.openTopic;
import static com.renrimex.blockchain.BbsTestSupport.row;
import static com.renrimex.blockchain.BbsTestSupport.strip;
import static com.renrimex.blockchain.BbsTestSupport.text;
import static com.renrimex.blockchain.BbsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qknode.novel.R;
import com.renrimex.blockchain.bbs.BbsTopicListActivity;
import com.renrimex.blockchain.bbs.ContentListActivity;
import com.renrimex.blockchain.widget.NodeBbsVideoPlayerStandard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;

/**
 * The video and recommended-topic rows of a topic's list (through ContentListAdapter), in ContentListActivity
 * as a label opens it. A 360 px wide screen (mdpi) leaves 330 px for a card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class VideoTopicRowTest {
    /**
     * Each test gets its own server from this rule, reached as bbs.server for its data and for the
     * requests it received.
     */
    @Rule
    public final BbsTestSupport bbs = new BbsTestSupport();

    /**
     * Signs in as user u9 and opens label l5's list, so every test sees the same topic, strip and
     * rows for the same user.
     */
    private static ContentListActivity videoTopic() {
        BbsTestSupport.signIn("u9", null);
        return openTopic("l5", "链圈视频");
    }

    @Test
    public void topicStripShowsTheOtherTopicsAndOpensThem() {
        ContentListActivity activity = videoTopic();
        RecyclerView strip = strip(activity);
        // The strip holds three other topics; the button labels show the first is not subscribed
        // and the third already is.
        assertEquals(3, strip.getChildCount());
        assertEquals("区块链", text(strip.getChildAt(0), R.id.title));
        assertEquals("关注", text(strip.getChildAt(0), R.id.attention_button));
        assertEquals("以太坊", text(strip.getChildAt(2), R.id.title));
        assertEquals("已关注", text(strip.getChildAt(2), R.id.attention_button));
        // Clicking the middle topic opens another ContentListActivity, this same screen, for label
        // l2.
        strip.getChildAt(1).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentListActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("l2", topic.getStringExtra(ActivityRouter.KEY_LABEL_ID));
        ((View) strip.getParent()).findViewById(R.id.more_textview).performClick();
        Intent square = shadowOf(activity).getNextStartedActivity();
        assertEquals(BbsTopicListActivity.class.getName(), square.getComponent().getClassName());
    }

    @Test
    public void cardTakesTheVideosShape() {
        // The added post copies the last post with both video sizes set to 0, and it goes into the
        // server data before videoTopic() so the list it loads includes it.
        JsonArray posts = bbs.server.data("bbs-data").getAsJsonArray("posts");
        JsonObject sizeless = posts.get(posts.size() - 1).getAsJsonObject().deepCopy();
        sizeless.addProperty("id", "p8");
        sizeless.addProperty("text", "尺寸不明");
        sizeless.getAsJsonObject("video").addProperty("width", 0);
        sizeless.getAsJsonObject("video").addProperty("height", 0);
        posts.add(sizeless);
        ContentListActivity activity = videoTopic();
        View portrait = row(activity, "竖屏").findViewById(R.id.cardView_item_video_list);
        // 198 is 0.6 of the 330 px card width and 264 keeps a 3:4 width-to-height ratio, so a
        // taller-than-wide video gets a narrower card.
        assertEquals(198, portrait.getWidth());
        assertEquals(264, portrait.getHeight());
        View landscape = row(activity, "闪电网络").findViewById(R.id.cardView_item_video_list);
        // A wide video fills the 330 px; 185 matches 330 × 9 / 16 = 185.6 with the fraction
        // dropped.
        assertEquals(330, landscape.getWidth());
        assertEquals(185, landscape.getHeight());
        View unknown = row(activity, "尺寸不明").findViewById(R.id.cardView_item_video_list);
        // With width and height 0 the card takes the same 330 × 185 shape as the wide video.
        assertEquals(330, unknown.getWidth());
        assertEquals(185, unknown.getHeight());
    }

    @Test
    public void badgeHidesWhileTheVideoPlays() {
        View row = row(videoTopic(), "竖屏");
        NodeBbsVideoPlayerStandard player = row.findViewById(R.id.nodeListVideoPlayerStand);
        View badge = row.findViewById(R.id.video_duration_wrapper);
        // The shadow media player plays only sources registered for it, so the row's server URL
        // video/p6.mp4 gets a 125 s entry before the click.
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(125000, 0);
        video.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0); // its first frame shows
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bbs.server.baseUrl() + "video/p6.mp4"), video);
        ConnectivityManager network = (ConnectivityManager) row.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network as active before the start click, so the player sees
        // Wi-Fi when it checks the connection.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The first click starts the video; the second, once playing, pauses it and the badge
        // shows again.
        player.startButton.performClick();
        // the screen hands the video its surface once the player's view is drawn
        JZMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 198, 264);
        // Playback reaches its playing state asynchronously, so the test polls instead of checking
        // right after the click.
        waitFor(() -> player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING);
        assertEquals(View.GONE, badge.getVisibility());
        player.startButton.performClick();
        assertEquals(JZVideoPlayer.CURRENT_STATE_PAUSE, player.currentState);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The first QKStats log line records the click on a feed video.
        assertTrue(ShadowLog.getLogsForTag("QKStats").get(0).msg.startsWith("ClickVideoInFeed"));
        // The point and click-stat requests finish off the main thread, so the test waits until
        // each endpoint got exactly one.
        waitFor(() -> bbs.server.received("/bbs/user/point").size() == 1 && bbs.server.received("/stat/clickdc").size() == 1);
        assertEquals("8001", bbs.server.received("/bbs/user/point").get(0).param("pointType"));
        // The server's own points for u9 read 102 once the award request is handled.
        assertEquals(102, bbs.server.data("bbs-data").getAsJsonObject("points").get("u9").getAsInt());
        // Releases the players held through JZMediaManager so none carries into the next test.
        JZVideoPlayer.releaseAllVideos();
    }

    @Test
    public void subscribeAndUnsubscribeReachTheServer() {
        RecyclerView strip = strip(videoTopic());
        View topic = strip.getChildAt(0);
        // Subscribing asks nothing first: one click sends the first strip topic's labelId l1, and
        // the label flips once the server answers.
        topic.findViewById(R.id.attention_button).performClick();
        waitFor(() -> text(topic, R.id.attention_button).equals("已关注"));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals("l1", bbs.server.received("/bbs/topic/subscribe").get(0).param("labelId"));

        // Unsubscribing asks first in an AlertDialog, and only its positive button sends the
        // request.
        topic.findViewById(R.id.attention_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定不再订阅此话题？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(topic, R.id.attention_button).equals("关注"));
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals("l1", bbs.server.received("/bbs/topic/unsubscribe").get(0).param("labelId"));
        // After the subscribe and the unsubscribe, the server's first topic holds an attendCount
        // of 12345.
        assertEquals(12345, bbs.server.data("bbs-data").getAsJsonArray("topics").get(0).getAsJsonObject().get("attendCount").getAsInt());
    }

    /** Minutes and seconds, each padded to two digits. */
    @Test
    public void durationShowsMinutesAndSeconds() {
        ContentListActivity activity = videoTopic();
        // 02:05 is 125 seconds, 2 × 60 + 5, the same length the playback test gives this row's
        // video; 12:34 is 754 seconds.
        assertEquals("02:05", text(row(activity, "竖屏"), R.id.video_duration));
        assertEquals("12:34", text(row(activity, "闪电网络"), R.id.video_duration));
    }

    /** Subscriber counts under 10000 as they are, larger ones in 万 with one decimal. */
    @Test
    public void subscriberCountsShowShort() {
        RecyclerView strip = strip(videoTopic());
        // A count of 12345, for example, divides by 10000 to 1.2345 and shows with one decimal as
        // 1.2万; 9999, just under the limit, shows whole.
        assertEquals("1.2万人订阅", text(strip.getChildAt(0), R.id.sub_title));
        assertEquals("9999人订阅", text(strip.getChildAt(1), R.id.sub_title));
    }
}
