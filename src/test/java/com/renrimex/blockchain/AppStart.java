package com.renrimex.blockchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qknode.novel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start: the stand-in BBS server, then the launcher activity as the app starts it. Prints the home
 * feed as the screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class AppStart {
    @Rule
    public final BbsTestSupport bbs = new BbsTestSupport();

    @Test
    public void showsTheHomeFeed() {
        MainActivity activity = BbsTestSupport.start(MainActivity.class, null);
        RecyclerView list = BbsTestSupport.list(activity);
        StringBuilder screen = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            screen.append("------------------------------\n");
            screen.append(line(row, " ", R.id.user_name, R.id.fans_number)).append('\n');
            screen.append(line(row, "", R.id.time, R.id.location, R.id.phone_model)).append('\n');
            screen.append(line(row, "", R.id.text)).append('\n');
            ViewGroup labels = row.findViewById(R.id.label_wrapper);
            StringBuilder labelLine = new StringBuilder();
            for (int j = 0; labels.getVisibility() == View.VISIBLE && j < labels.getChildCount(); j++) {
                labelLine.append('[').append(((TextView) labels.getChildAt(j)).getText().toString().trim()).append("] ");
            }
            screen.append(labelLine).append('\n');
            screen.append("评论 ").append(line(row, "", R.id.comment_number)).append(" | 赞 ")
                    .append(line(row, "", R.id.praise_number)).append(" | ").append(line(row, "", R.id.reward_number)).append('\n');
        }
        System.out.println("Home feed (" + list.getChildCount() + " rows):\n" + screen);
        assertEquals(5, list.getChildCount());
        assertTrue(screen.toString().contains("链上老王 2粉丝"));
        assertTrue(screen.toString().contains("[热帖] [# 区块链] [# 比特币] [1280]"));
    }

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
