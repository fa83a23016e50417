/*
 * Builds an explicit Intent for each screen, puts the arguments under the shared key constants,
 * and starts it from the given context. The receiving activities read the extras back with the
 * same keys, so a key renamed here must change there too.
 */
package com.renrimex.blockchain;

import android.content.Context;
import android.content.Intent;

import com.renrimex.blockchain.bbs.BbsTopicListActivity;
import com.renrimex.blockchain.bbs.ContentDetailActivity;
import com.renrimex.blockchain.bbs.ContentListActivity;
import com.renrimex.blockchain.bbs.RewardListActivity;
import com.renrimex.blockchain.bbs.UserInfoPageActivity;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.usercenter.LoginActivity;

/**
 * Opens the app's screens with the extras that they take.
 */
public class ActivityRouter {
    /**
     * These keys are shared with the receiving activities: ContentListActivity reads the label id
     * and name, and the detail, topic and reward screens read the page params.
     */
    public static final String KEY_START_PARAMS = "start_params";
    public static final String KEY_LABEL_ID = "label_id";
    public static final String KEY_LABEL_NAME = "label_name";
    public static final String KEY_CONTENT_INFO = "content_info";
    public static final String KEY_PAGE_PARAMS = "page_params";
    public static final String KEY_STATS_PARAMS = "stats_params";

    /**
     * None of these methods adds FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity;
     * otherwise Android can refuse the start.
     */
    public static void openUserInfoPageActivity(Context context, UserInfoPageActivity.StartParams startParams) {
        context.startActivity(new Intent(context, UserInfoPageActivity.class).putExtra(KEY_START_PARAMS, startParams));
    }

    public static void openContentListActivity(Context context, String labelId, String labelName) {
        context.startActivity(new Intent(context, ContentListActivity.class)
                .putExtra(KEY_LABEL_ID, labelId).putExtra(KEY_LABEL_NAME, labelName));
    }

    /**
     * ContentInfo and PageParams go in as Serializable extras. The detail screen reads both at
     * once, so neither may be null.
     */
    public static void openContentDetailActivity(Context context, ContentInfo contentInfo, PageParams pageParams,
                                                 StatsParams statsParams) {
        context.startActivity(new Intent(context, ContentDetailActivity.class).putExtra(KEY_CONTENT_INFO, contentInfo)
                .putExtra(KEY_PAGE_PARAMS, pageParams).putExtra(KEY_STATS_PARAMS, statsParams));
    }

    /**
     * The reward screen shows the content id from pageParams, so pageParams must be set.
     */
    public static void openRewardListActivity(Context context, PageParams pageParams, StatsParams statsParams) {
        context.startActivity(new Intent(context, RewardListActivity.class)
                .putExtra(KEY_PAGE_PARAMS, pageParams).putExtra(KEY_STATS_PARAMS, statsParams));
    }

    /** The topic square. */
    public static void openBbsTopicListActivity(Context context, PageParams pageParams, StatsParams statsParams) {
        // The topic screen takes its title from pageParams, which must not be null.
        context.startActivity(new Intent(context, BbsTopicListActivity.class)
                .putExtra(KEY_PAGE_PARAMS, pageParams).putExtra(KEY_STATS_PARAMS, statsParams));
    }

    public static void openLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
