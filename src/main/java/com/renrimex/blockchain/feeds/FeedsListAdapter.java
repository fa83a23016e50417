/*
 * Binds the home feed to a RecyclerView. setItems replaces the list and prepares each item's post
 * for display. Every position uses one view type, a BbsContentBaseHandler inflated from
 * feeds_item_bbs_content, and binding hands the holder its item and position.
 */
package com.renrimex.blockchain.feeds;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qknode.novel.R;
import com.renrimex.blockchain.feeds.viewholder.BbsContentBaseHandler;
import com.renrimex.blockchain.feeds.viewholder.FeedsBaseViewHolder;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The home feed: a community post row for each item.
 */
public class FeedsListAdapter extends RecyclerView.Adapter<FeedsBaseViewHolder> {
    /**
     * The adapter keeps its own list: setItems copies the caller's entries into it instead of
     * keeping the caller's list.
     */
    private final List<FeedsListItemBean> items = new ArrayList<>();

    public void setItems(List<FeedsListItemBean> feeds) {
        items.clear();
        for (FeedsListItemBean item : feeds) {
            ContentInfo info = item.getCommunity();
            // Each item must carry a community post. The author row is turned on, and the shown
            // body starts as the raw text.
            info.showUserInfos = true;
            info.displayText = info.getText();
            items.add(item);
        }
        // A full refresh is used because the whole list was replaced.
        notifyDataSetChanged();
    }

    @Override
    public FeedsBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BbsContentBaseHandler(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feeds_item_bbs_content, parent, false));
    }

    @Override
    public void onBindViewHolder(FeedsBaseViewHolder holder, int position) {
        holder.onBindView(holder.itemView.getContext(), holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
