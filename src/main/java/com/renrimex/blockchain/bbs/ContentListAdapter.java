package com.renrimex.blockchain.bbs;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qknode.novel.R;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.bbs.contentlist.ContentInfoAdapterItem;
import com.renrimex.blockchain.bbs.contentlist.ListBaseViewHolder;
import com.renrimex.blockchain.bbs.contentlist.ListVideoViewHolder;
import com.renrimex.blockchain.bbs.contentlist.NoContentHintViewHolder;
import com.renrimex.blockchain.bbs.contentlist.RecommendTopicsViewHolder;
import com.renrimex.blockchain.model.bean.bbs.BbsTopic;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic's posts. Each item's row kind comes from {@link #getItemViewType}, and
 * {@link #onCreateViewHolder} makes that kind's holder; an empty list shows one hint row. The recommended
 * topics' strip ends the list.
 */
public class ContentListAdapter extends RecyclerView.Adapter<BaseViewHolder<ContentInfoAdapterItem>> {
    static final int TYPE_NO_CONTENT = 0;
    static final int TYPE_POST = 1;
    static final int TYPE_VIDEO = 2;
    static final int TYPE_RECOMMEND_TOPICS = 3;

    /** Share and admin-menu taps of a row. */
    public interface OnItemClickListener {
        void onShareClick(int position, ContentInfo contentInfo);
    }

    private final List<ContentInfoAdapterItem> items = new ArrayList<>();
    private final OnItemClickListener itemClickListener;

    public ContentListAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** Shows these posts, or the hint row when there are none, and the strip of topics when there are some. */
    public void setContents(List<ContentInfo> contents, List<BbsTopic> topics) {
        items.clear();
        for (ContentInfo info : contents) {
            info.showUserInfos = true;
            info.displayText = info.getText();
            items.add(new ContentInfoAdapterItem(info));
        }
        if (items.isEmpty()) {
            items.add(new ContentInfoAdapterItem(null));
        }
        if (topics != null && !topics.isEmpty()) {
            ContentInfoAdapterItem strip = new ContentInfoAdapterItem(null);
            strip.labelInfos = topics;
            items.add(strip);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        ContentInfoAdapterItem item = items.get(position);
        if (item.labelInfos != null) {
            return TYPE_RECOMMEND_TOPICS;
        }
        if (item.contentInfo == null) {
            return TYPE_NO_CONTENT;
        }
        return item.contentInfo.getVideo() != null ? TYPE_VIDEO : TYPE_POST;
    }

    @Override
    public BaseViewHolder<ContentInfoAdapterItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_POST:
                return postRow(new ListBaseViewHolder(inflater.inflate(R.layout.bbs_list_item_base, parent, false)));
            case TYPE_VIDEO:
                return postRow(new ListVideoViewHolder(inflater.inflate(R.layout.bbs_list_item_video, parent, false)));
            case TYPE_RECOMMEND_TOPICS:
                return new RecommendTopicsViewHolder(inflater.inflate(R.layout.bbs_list_item_recommend_topics, parent, false));
            default:
                return new NoContentHintViewHolder(inflater.inflate(R.layout.bbs_list_item_no_content, parent, false));
        }
    }

    /** Sets up a post row of any kind: share taps come here, and the avatar opens the user's page. */
    private ListBaseViewHolder postRow(ListBaseViewHolder holder) {
        holder.setOnItemClickListener(itemClickListener);
        holder.setUserHeadClickEnable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<ContentInfoAdapterItem> holder, int position) {
        holder.onBindView(holder.itemView.getContext(), holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
