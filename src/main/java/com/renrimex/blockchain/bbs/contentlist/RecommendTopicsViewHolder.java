/*
 * Binds a feed row that shows a horizontal strip of recommended topics. Each bind wires the "more"
 * link to the topic square and installs a new MyAdapter over the entity's labelInfos list. For
 * each topic card, MyAdapter shows the icon, the name and a subscriber count, and sets up a
 * subscribe toggle. A tap on a card opens that topic's content list and sends a click statistic.
 * The toggle subscribes or unsubscribes through BbsViewModel, and asks for confirmation before
 * unsubscribing. Statistics take their page id and tag from statsParams, set through
 * setStatsParams, and use empty strings while it is null.
 */
package com.renrimex.blockchain.bbs.contentlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.R;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.bbs.BbsViewModel;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.bbs.BbsTopic;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.widget.dialog.AlertDialogUtil;
import com.renrimex.common.tools.system.ActivityUtil;
import com.renrimex.common.widget.ExtendImageView;

import java.util.List;

public class RecommendTopicsViewHolder extends BaseViewHolder<ContentInfoAdapterItem> {
    RecyclerView recyclerView;
    private TextView moreTextView;
    private StatsParams statsParams;

    public RecommendTopicsViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.scrollView);
        moreTextView = itemView.findViewById(com.qknode.novel.R.id.more_textview);
        // The horizontal layout manager is set once per inflated row; each bind only swaps the
        // adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder viewHolder, ContentInfoAdapterItem entity, int position) {
        List<BbsTopic> topics = entity.labelInfos;

        if (topics != null || viewHolder instanceof RecommendTopicsViewHolder) {
            final RecommendTopicsViewHolder topicsViewHolder = (RecommendTopicsViewHolder) viewHolder;
            View spacerView = new View(context);
            int width = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.feeds_item_padding_left_right);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, 1);
            spacerView.setLayoutParams(lp);
            // 话题广场更多点击的监听
            moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PageParams pageParams = new PageParams();
                    pageParams.setTitle("话题广场");
                    StatsParams p = new StatsParams();
                    p.setRef("bbs_topic_square_list");
                    p.setTag(AbstractStatistic.Tag.t29.toString());
                    ActivityRouter.openBbsTopicListActivity(topicsViewHolder.moreTextView.getContext(), pageParams, p);
                }
            });
            // A new adapter replaces the old one on every bind. A null topic list yields an empty
            // strip, because getItemCount returns 0 for it.
            recyclerView.setAdapter(new MyAdapter(topics));
        }
    }

    /**
     * The value is read when a click happens, not at bind time, so setting it after binding still
     * affects later statistics.
     */
    public void setStatsParams(StatsParams statsParams) {
        this.statsParams = statsParams;
    }

    class MyAdapter extends RecyclerView.Adapter {
        List<BbsTopic> topics;

        public MyAdapter(List<BbsTopic> topics) {
            this.topics = topics;
        }

        public ItemHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(com.qknode.novel.R.layout.bbs_list_item_recommend_topics_scroll_item, parent, false);
            return new ItemHolder(itemView);
        }

        /**
         * Only the first card gets a left margin equal to the feed padding, so the strip lines up
         * with the rest of the feed. The margin is reset to zero on every other position because
         * item holders are reused across positions.
         */
        public void bindItem(final ItemHolder itemHolder, int position) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) itemHolder.contentWrapper.getLayoutParams();
            if (position == 0) {
                int leftMargin = itemHolder.icon.getContext().getResources()
                        .getDimensionPixelSize(com.qknode.novel.R.dimen.feeds_item_padding_left_right);
                layoutParams.setMargins(leftMargin, 0, 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            itemHolder.contentWrapper.setLayoutParams(layoutParams);

            final BbsTopic topic = topics.get(position);
            itemHolder.icon.loadNetImage(topic.getIcon(), com.qknode.novel.R.color.white, com.qknode.novel.R.color.white_grey,
                    com.qknode.novel.R.dimen.reward_video_ad_image_radius);
            itemHolder.title.setText(topic.getTopicName());
            String attendString = "";
            // Counts below 10000 are shown as a whole number. Larger counts are shown in units of
            // 万 with one decimal, for example 12345 / 10000 = 1.2345, shown as "1.2万".
            if (topic.getAttendCount() < 10000) {
                attendString += "" + topic.getAttendCount();
            } else {
                attendString = String.format("%.1f万", (double) topic.getAttendCount() / 10000);
            }
            itemHolder.subTitle.setText(attendString + "人订阅");
            updateSubscribeButton(topic, itemHolder);

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityRouter.openContentListActivity(itemHolder.icon.getContext(), topic.getLabelId(),
                            topic.getTopicName());
                    // The statistic is sent after the content list has been opened, and uses the
                    // topic's label id as the news id.
                    new ClickStatistic.Builder().setCType("label")
                            .setNewsId(topic.getLabelId())
                            .setPageId(RecommendTopicsViewHolder.this.statsParams == null ? "" : RecommendTopicsViewHolder.this.statsParams.getPageId())
                            .setContent(topic.getTopicName())
                            .setTag(RecommendTopicsViewHolder.this.statsParams == null ? "" : RecommendTopicsViewHolder.this.statsParams.getTag())
                            .build().sendStatistic();
                }
            });

            itemHolder.attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String labelId = topic.getLabelId();
                    int isSubscribed = topic.getIsSubscribed();
                    final Context context = RecommendTopicsViewHolder.this.itemView.getContext();
                    // The confirmation dialog needs an Activity, so a tap does nothing when the
                    // view's context is missing or is not an Activity.
                    if (context == null || !(context instanceof Activity)) return;
                    // Only the value 1 counts as subscribed; every other value takes the subscribe
                    // path. This matches how updateSubscribeButton reads the same field.
                    if (isSubscribed == 1) {
                        // Confirming starts the unsubscribe request; the cancel handler does
                        // nothing, so the dialog simply closes.
                        AlertDialogUtil.CreateDialog((Activity) RecommendTopicsViewHolder.this.itemView.getContext(),
                                "", "确定不再订阅此话题？",
                                "确定", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        BbsViewModel.getInstance().handleSubTopic(false, labelId, topic, new GeneralCallback() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                onUnsubscribeResult((GeneralServerResult) object);
                                            }

                                            @Override
                                            public void onFail(int code, String msg) {
                                                ToastManager.makeText(MyApplication.getInstance(), "取消订阅失败", Toast.LENGTH_SHORT).show();
                                            }

                                            private void onUnsubscribeResult(GeneralServerResult result) {
                                                // When the row's context is no longer valid, the
                                                // statistic, the toast and the button refresh are
                                                // all skipped.
                                                if (ActivityUtil.inValidContext(RecommendTopicsViewHolder.this.itemView.getContext())) {
                                                    return;
                                                }

                                                // The unsubscribe statistic is sent only after the
                                                // request succeeds, and it uses the topic id rather
                                                // than the label id as its news id.
                                                new ClickStatistic.Builder().setCType("bbs_topic_subscribe")
                                                        .setPageId(RecommendTopicsViewHolder.this.statsParams == null ? "" : RecommendTopicsViewHolder.this.statsParams.getPageId())
                                                        .setOp(AbstractStatistic.Operator.delete.toString())
                                                        .setContent(topic.getTopicName())
                                                        .setNewsId(topic.getId())
                                                        .build().sendStatistic();

                                                ToastManager.makeText(MyApplication.getInstance(), "取消订阅成功", Toast.LENGTH_SHORT).show();
                                                // The button is redrawn from the topic's current
                                                // subscription field, so it changes only if that
                                                // field has changed by the time this runs.
                                                updateSubscribeButton(topic, itemHolder);

                                            }
                                        });
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }, true);
                    } else {
                        // Unlike unsubscribing, the subscribe statistic is sent before the
                        // request, so it is recorded even when the request fails.
                        new ClickStatistic.Builder().setCType("bbs_topic_subscribe")
                                .setPageId(RecommendTopicsViewHolder.this.statsParams == null ? "" : RecommendTopicsViewHolder.this.statsParams.getPageId())
                                .setOp(AbstractStatistic.Operator.add.toString())
                                .setContent(topic.getTopicName())
                                .setNewsId(topic.getId())
                                .build().sendStatistic();

                        BbsViewModel.getInstance().handleSubTopic(true, labelId, topic, new GeneralCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                onSubscribeResult((GeneralServerResult) object);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                ToastManager.makeText(MyApplication.getInstance(), "订阅失败", Toast.LENGTH_SHORT).show();
                            }

                            // The server result is not inspected; any success callback shows the
                            // toast and redraws the button.
                            private void onSubscribeResult(GeneralServerResult result) {
                                ToastManager.makeText(MyApplication.getInstance(), "订阅成功", Toast.LENGTH_SHORT).show();
                                updateSubscribeButton(topic, itemHolder);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            bindItem((ItemHolder) itemHolder, position);
        }

        @Override
        public int getItemCount() {
            return topics != null ? topics.size() : 0;
        }

        /**
         * Sets the label, text color and background together from the subscription field: the gray
         * outlined "已关注" style when it is 1, and the red "关注" style otherwise.
         */
        private void updateSubscribeButton(BbsTopic topic, ItemHolder itemHolder) {
            if (topic.getIsSubscribed() == 1) {
                itemHolder.attentionButton.setText("已关注");
                itemHolder.attentionButton.setTextColor(itemHolder.attentionButton.getContext().getResources().getColor(com.qknode.novel.R.color.silver));
                itemHolder.attentionButton.setBackgroundResource(com.qknode.novel.R.drawable.button_bg_gray_stroke);
            } else {
                itemHolder.attentionButton.setText("关注");
                itemHolder.attentionButton.setTextColor(itemHolder.attentionButton.getContext().getResources().getColor(com.qknode.novel.R.color.white));
                itemHolder.attentionButton.setBackgroundResource(com.qknode.novel.R.drawable.button_bg_red_active_big);
            }
        }
    }

    /**
     * Holds the views of one topic card, looked up once when the card layout is inflated in
     * createHolder.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        ExtendImageView icon;
        TextView title;
        TextView subTitle;
        TextView attentionButton;
        FrameLayout contentWrapper;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(com.renrimex.common.R.id.title);
            subTitle = itemView.findViewById(com.qknode.novel.R.id.sub_title);
            attentionButton = itemView.findViewById(com.qknode.novel.R.id.attention_button);
            contentWrapper = itemView.findViewById(com.qknode.novel.R.id.content_view_wrapper);
        }
    }
}
