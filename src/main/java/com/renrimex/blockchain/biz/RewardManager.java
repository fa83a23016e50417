/*
 * Rewards a post's author for the signed-in user. A caller builds it with the context, post and
 * page id, may set the list position and an onRewarded callback, then calls reward(). reward()
 * sends a click statistic first, then asks BBSRepository to reward the post. On success, the
 * reply's reward flag and coin count overwrite those of the caller's own ContentInfo before
 * onRewarded runs, so views bound to that object can redraw from it.
 */
package com.renrimex.blockchain.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;

/**
 * Rewards a post's author with coins (the server sets the amount) for the signed-in user.
 */
public class RewardManager {
    private final Context context;
    private final ContentInfo contentInfo;
    private final AbstractStatistic.PageId pageId;
    private StatsParams statsParams;
    /**
     * Defaults to 0 when setPosition is never called; it is sent as the statistic's num value.
     */
    private int position;
    private Runnable onRewarded;

    public RewardManager(Context context, ContentInfo contentInfo, AbstractStatistic.PageId pageId) {
        this.context = context;
        this.contentInfo = contentInfo;
        this.pageId = pageId;
    }

    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Runs once a reward succeeded, to show the post's new reward state. */
    public void setOnRewarded(Runnable onRewarded) {
        this.onRewarded = onRewarded;
    }

    /** Without a sign-in opens the login screen; else rewards the post and keeps its new reward state. */
    public void reward() {
        // CommonSource returns "" when nobody is signed in, so an empty guid sends neither the
        // statistic nor the request.
        if (TextUtils.isEmpty(CommonSource.getGuid())) {
            ActivityRouter.openLoginActivity(context);
            return;
        }
        new ClickStatistic.Builder()
                .setCType("reward")
                .setPageId(pageId.toString())
                .setNewsId(contentInfo.getId())
                .setNum(String.valueOf(position))
                .build().sendStatistic();
        BBSRepository.getInstance().rewardContent(contentInfo.getId(), new GeneralCallback() {
            @Override
            public void onSuccess(Object o) {
                // For this call the repository decodes the reply's data as a ContentInfo, so the
                // cast holds. Only the two reward fields are copied, and the rest of the caller's
                // object is left unchanged.
                ContentInfo rewarded = (ContentInfo) o;
                contentInfo.setHasReward(rewarded.isHasReward());
                contentInfo.setCoinCount(rewarded.getCoinCount());
                // Optional, and it runs on the main thread because the repository posts every
                // answer there.
                if (onRewarded != null) {
                    onRewarded.run();
                }
                ToastManager.makeText(context, "打赏成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A network or parse failure arrives here with code -1 and the exception's message
                // as errorMessage.
                ToastManager.makeText(context, "打赏失败：" + errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
