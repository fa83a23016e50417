/*
 * Base holder for home feed rows that bind a FeedsListItemBean; BbsContentBaseHandler extends it.
 */
package com.renrimex.blockchain.feeds.viewholder;

import android.view.View;

import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;

/**
 * A row of the home feed.
 */
public abstract class FeedsBaseViewHolder extends BaseViewHolder<FeedsListItemBean> {
    public FeedsBaseViewHolder(View itemView) {
        super(itemView);
    }
}
