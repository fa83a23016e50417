/*
 * Shows a post's rewards as one line of text: each reward's user name, a space, its coin count and
 * the 金币 unit, with 、 between entries.
 */
package com.renrimex.blockchain.widget.bbs;

import android.content.Context;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.bbs.ContentInfo;

/**
 * The rewards that a post got: who gave how many coins.
 */
public class RewardsInfoView extends TextView {
    public RewardsInfoView(Context context) {
        super(context);
    }

    /**
     * A null rewards object or a null list still calls setText with empty text, so any earlier
     * content is cleared.
     */
    public void setRewardListData(ContentInfo.Rewards rewards) {
        StringBuilder text = new StringBuilder();
        if (rewards != null && rewards.getList() != null) {
            for (ContentInfo.Reward reward : rewards.getList()) {
                // The builder is empty only before the first entry, so the separator goes before
                // the second and later ones: two rewards give "A 5金币、B 3金币".
                text.append(text.length() > 0 ? "、" : "").append(reward.getUserName()).append(' ')
                        .append(reward.getCoin()).append("金币");
            }
        }
        setText(text);
    }
}
