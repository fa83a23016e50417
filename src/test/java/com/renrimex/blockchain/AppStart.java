/*
 * Launches the app's start screen under Robolectric against the per-test BBS server. The test
 * turns each laid-out feed row, and then each row of the topic that one of its labels opens, into
 * plain text. It prints that text and checks a few lines. post and line build the text, skipping
 * hidden and empty views.
 */
package com.renrimex.blockchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qknode.novel.R;
import com.renrimex.blockchain.bbs.ContentListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start: the stand-in BBS server, then the launcher activity as the app starts it. Prints the home
 * feed as the screen shows it, then the video topic that a label of the feed opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class AppStart {
    /**
     * The rule starts a fresh server before each test, points BBSRepository at it, and stops it
     * afterwards.
     */
    @Rule
    public final BbsTestSupport bbs = new BbsTestSupport();

    @Test
    public void showsTheHomeFeed() {
        // start waits until the feed's RecyclerView has children. Only rows laid out on the tall
        // configured screen count, so the expected 7 depends on the w360dp-h1800dp qualifier.
        MainActivity activity = BbsTestSupport.start(MainActivity.class, null);
        RecyclerView list = BbsTestSupport.list(activity);
        StringBuilder screen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            post(list.getChildAt(i), screen);
        }
        System.out.println("Home feed (" + list.getChildCount() + " rows):\n" + screen);
        assertEquals(7, list.getChildCount());
        // The author name and fan count are joined on one line by a single space.
        assertTrue(screen.toString().contains("链上老王 2粉丝"));
        // Each visible label is trimmed and bracketed, and the last label is a count.
        assertTrue(screen.toString().contains("[热帖] [# 区块链] [# 比特币] [1280]"));

        ((ViewGroup) BbsTestSupport.row(activity, "竖屏").findViewById(R.id.label_wrapper)).getChildAt(0).performClick();
        // The label click only records an intent. start replays that intent as the topic screen
        // and waits for its rows.
        ContentListActivity topic = BbsTestSupport.start(ContentListActivity.class, shadowOf(activity).getNextStartedActivity());
        list = BbsTestSupport.list(topic);
        RecyclerView strip = BbsTestSupport.strip(topic);
        screen = new StringBuilder();
        // The last child holds the recommended-topics strip rather than a post, so it is left out.
        // Each other row is a video post, and its card size in pixels and its duration are added.
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            View card = list.getChildAt(i).findViewById(R.id.cardView_item_video_list);
            post(list.getChildAt(i), screen);
            screen.append("[视频 ").append(card.getWidth()).append('x').append(card.getHeight()).append(' ')
                    .append(line(list.getChildAt(i), "", R.id.video_duration)).append("]\n");
        }
        // This is the heading printed before the strip's topics.
        screen.append("------------------------------\n推荐话题 | 更多\n");
        for (int i = 0; i < strip.getChildCount(); i++) {
            screen.append(line(strip.getChildAt(i), " ", R.id.title, R.id.sub_title, R.id.attention_button)).append('\n');
        }
        System.out.println(topic.getTitle() + " (" + list.getChildCount() + " rows):\n" + screen);
        // 198x264 is the card's laid-out pixel size on the configured screen, so it shifts if the
        // qualifiers change.
        assertTrue(screen.toString().contains("[视频 198x264 02:05]"));
        assertTrue(screen.toString().contains("区块链 1.2万人订阅 关注"));
    }

    /** A post row as the screen shows it. */
    private static void post(View row, StringBuilder screen) {
        // Each row prints in a fixed order: a divider, then author and fans, then time, location
        // and phone model with no separator, then the body, the labels, and finally the counts.
        screen.append("------------------------------\n");
        screen.append(line(row, " ", R.id.user_name, R.id.fans_number)).append('\n');
        screen.append(line(row, "", R.id.time, R.id.location, R.id.phone_model)).append('\n');
        screen.append(line(row, "", R.id.text)).append('\n');
        ViewGroup labels = row.findViewById(R.id.label_wrapper);
        StringBuilder labelLine = new StringBuilder();
        // When the label wrapper is not visible, the loop stops at once and the label line stays
        // empty.
        for (int j = 0; labels.getVisibility() == View.VISIBLE && j < labels.getChildCount(); j++) {
            labelLine.append('[').append(((TextView) labels.getChildAt(j)).getText().toString().trim()).append("] ");
        }
        screen.append(labelLine).append('\n');
        screen.append("评论 ").append(line(row, "", R.id.comment_number)).append(" | 赞 ")
                .append(line(row, "", R.id.praise_number)).append(" | ").append(line(row, "", R.id.reward_number)).append('\n');
    }

    /**
     * ids are taken in the order given, and hidden or empty views are dropped, so the separator
     * only goes between shown values. For example, a name "A" with an empty fans view gives "A".
     */
    private static String line(View row, String separator, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            TextView view = row.findViewById(id);
            if (view.getVisibility() == View.VISIBLE && view.length() > 0) {
                text.append(text.length() > 0 ? separator : "").append(view.getText());
            }
        }
        return text.toString();
    }
}
