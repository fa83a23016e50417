/*
 * Binds one feed post, the ContentInfo inside a ContentInfoAdapterItem, into a list row and wires
 * every tap on that row. onBindView fills the author header, text, a label row it rebuilds on each
 * bind, and the share, comment, vote and reward counters. Most taps first send a ClickStatistic
 * and a QKStats event, then either open another screen through ActivityRouter or call
 * BBSRepository. Repository callbacks write the new attention or vote state back into the same
 * ContentInfo and then repaint this holder through updateAttentionButton, updateVoteState or
 * renderReward. The three enable flags, the stats params and the item click listener are set on
 * the holder from outside, and each is read at bind time or tap time as noted below.
 */
package com.renrimex.blockchain.bbs.contentlist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.R;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.base.BaseViewHolder;
import com.renrimex.blockchain.bbs.ContentListAdapter;
import com.renrimex.blockchain.bbs.UserInfoPageActivity;
import com.renrimex.blockchain.biz.RewardManager;
import com.renrimex.blockchain.biz.ToastManager;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.bbs.LabelInfo;
import com.renrimex.blockchain.model.bean.comment.CommentItemBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.statistics.AbstractStatistic;
import com.renrimex.blockchain.statistics.ClickStatistic;
import com.renrimex.blockchain.statistics.StatisticsManager;
import com.renrimex.blockchain.thirdsdk.stats.QKStats;
import com.renrimex.blockchain.usercenter.AdDebugActivity;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;
import com.renrimex.blockchain.widget.bbs.RewardsInfoView;
import com.renrimex.blockchain.widget.bbs.VoiceCommentsCarouselWidget;
import com.renrimex.blockchain.widget.dialog.AlertDialogUtil;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.widget.ExtendImageView;
import com.renrimex.common.widget.MiddleImageSpan;

import java.util.List;

/**
 * Row holder for the post list. Most of the view fields below are looked up once in the
 * constructor and then rewritten on every bind, so each bind must reset every view it touches.
 * Otherwise a recycled row keeps values from the item it showed before.
 */
public class ListBaseViewHolder extends BaseViewHolder<ContentInfoAdapterItem> {
    TextView contentText;
    TextView userName;
    TextView fansNumber;
    TextView time;
    TextView location;
    ExtendImageView userHeadIcon;
    TextView attentionButton;
    View userInfoWrapper;
    LinearLayout labelWrapper;
    LinearLayout shareWrapper;
    LinearLayout commentWrapper;
    LinearLayout praiseWrapper;
    TextView shareNumber;
    TextView commentNumber;
    TextView praiseNumber;
    ImageView praiseStateImage;
    ImageView treadStateImage;
    TextView rewardNumber;
    ImageView rewardImage;
    /**
     * Tapping this starts the reward flow; renderReward repaints its icon and coin text.
     */
    View rewardWrapper;
    //打赏详情信息布局
    LinearLayout rewardListWrapper;
    //列表项间的分割线
    View downDivider;
    /**
     * Stays null unless setOnItemClickListener is called. Share taps then only send their
     * statistic event and go no further.
     */
    private ContentListAdapter.OnItemClickListener itemClickListener;
    /**
     * Defaults: avatar taps do nothing, label taps open the label list, and the follow button may
     * be shown. The first two flags are read inside click handlers, so a change applies from the
     * next tap even without a rebind.
     */
    private boolean userHeadClickEnabled = false;
    private boolean labelClickEnabled = true;
    private boolean attentionButtonEnabled = true;

    ImageView genderIcon;
    ImageView adminIcon;
    TextView phoneModel;
    /**
     * May be null. The same object is handed to the detail, reward and reward-list screens, and
     * the reward-list tap writes the tapped item's id into it, so it holds the id of the last such
     * tap.
     */
    protected StatsParams mStatsParams;
    /**
     * Receives the post and its voice comment list at the end of each bind.
     */
    VoiceCommentsCarouselWidget voiceComments;

    /**
     * Keeps the reference as given. Callers that change the object later also change what the next
     * tap sends.
     */
    public void setStatsParams(StatsParams statsParams) {
        mStatsParams = statsParams;
    }

    /**
     * Resolves every child view once per holder. The text and time ids come from the cn.jzvd R
     * class and all others from the com.qknode.novel R class. findViewById returns null for an id
     * that is not in the inflated layout, and onBindView uses every one of these views without a
     * null check, so the layout must contain all of them.
     */
    public ListBaseViewHolder(View itemView) {
        super(itemView);

        contentText = (TextView) itemView.findViewById(R.id.text);
        userName = (TextView) itemView.findViewById(com.qknode.novel.R.id.user_name);
        fansNumber = (TextView) itemView.findViewById(com.qknode.novel.R.id.fans_number);
        time = (TextView) itemView.findViewById(R.id.time);
        location = (TextView) itemView.findViewById(com.qknode.novel.R.id.location);
        userHeadIcon = (ExtendImageView) itemView.findViewById(com.qknode.novel.R.id.user_head_icon);
        attentionButton = (TextView) itemView.findViewById(com.qknode.novel.R.id.attention_button);
        userInfoWrapper = itemView.findViewById(com.qknode.novel.R.id.user_info_wrapper);
        labelWrapper = (LinearLayout) itemView.findViewById(com.qknode.novel.R.id.label_wrapper);
        shareWrapper = (LinearLayout) itemView.findViewById(com.qknode.novel.R.id.share_wrapper);
        commentWrapper = (LinearLayout) itemView.findViewById(com.qknode.novel.R.id.comment_wrapper);
        praiseWrapper = (LinearLayout) itemView.findViewById(com.qknode.novel.R.id.praise_wrapper);
        shareNumber = (TextView) itemView.findViewById(com.qknode.novel.R.id.share_number);
        commentNumber = (TextView) itemView.findViewById(com.qknode.novel.R.id.comment_number);
        praiseNumber = (TextView) itemView.findViewById(com.qknode.novel.R.id.praise_number);
        praiseStateImage = (ImageView) itemView.findViewById(com.qknode.novel.R.id.image_praise_state);
        treadStateImage = (ImageView) itemView.findViewById(com.qknode.novel.R.id.image_tread_state);
        rewardNumber = (TextView) itemView.findViewById(com.qknode.novel.R.id.reward_number);
        rewardImage = (ImageView) itemView.findViewById(com.qknode.novel.R.id.reward_image);
        rewardWrapper = itemView.findViewById(com.qknode.novel.R.id.reward_wrapper);
        rewardListWrapper = (LinearLayout) itemView.findViewById(com.qknode.novel.R.id.reward_list_wrapper);
        downDivider = itemView.findViewById(com.qknode.novel.R.id.bbs_list_down_divider);
        genderIcon = (ImageView) itemView.findViewById(com.qknode.novel.R.id.gender_icon);
        adminIcon = (ImageView) itemView.findViewById(com.qknode.novel.R.id.admin_icon);
        phoneModel = (TextView) itemView.findViewById(com.qknode.novel.R.id.phone_model);
        voiceComments = (VoiceCommentsCarouselWidget) itemView.findViewById(com.qknode.novel.R.id.voiceComments);
    }

    /**
     * Read when the avatar is tapped, not at bind, so a change takes effect at the next tap.
     */
    public void setUserHeadClickEnable(boolean enable) {
        userHeadClickEnabled = enable;
    }

    /**
     * Read when a label chip is tapped, so already built chips follow the new value at the next
     * tap.
     */
    public void setLabelClickEnable(boolean enable) {
        labelClickEnabled = enable;
    }

    /**
     * Read only during onBindView, so it must be set before the row is bound to show or hide the
     * follow button.
     */
    public void setShowAttetionButton(boolean enable) {
        attentionButtonEnabled = enable;
    }

    @Override
    public void onBindView(final Context context, final RecyclerView.ViewHolder viewHolder, ContentInfoAdapterItem data, final int position) {
        final ListBaseViewHolder holder = (ListBaseViewHolder) viewHolder;

        final ContentInfo contentInfo = data.contentInfo;

        // The avatar sits outside userInfoWrapper, so it is hidden separately along with it.
        if (contentInfo.showUserInfos) {
            userInfoWrapper.setVisibility(View.VISIBLE);
            userHeadIcon.setVisibility(View.VISIBLE);
        } else {
            userInfoWrapper.setVisibility(View.GONE);
            userHeadIcon.setVisibility(View.GONE);
        }

        //display text
        CharSequence displayText = contentInfo.displayText;
        // A null or empty text hides the view. The empty string is still set below so a recycled
        // row does not keep the previous post's text behind the hidden view.
        if (TextUtils.isEmpty(displayText)) {
            displayText = "";
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
        }
        holder.contentText.setText(displayText);

        // The line limit depends on the post type; see getTextMaxLines.
        holder.contentText.setMaxLines(getTextMaxLines(contentInfo));


        holder.userName.setText(contentInfo.getUserName());

        //fans
        if (contentInfo.getFansCount() > 0) {
            fansNumber.setVisibility(View.VISIBLE);
            fansNumber.setText(contentInfo.getFansCount() + "粉丝");
        } else {
            fansNumber.setVisibility(View.GONE);
        }

        holder.time.setText(contentInfo.getCreateTime());

        // Location and phone model are shown after a separator prefix. An empty location clears
        // the text but leaves the view visible, while an empty phone model hides its view.
        if (!TextUtils.isEmpty(contentInfo.getLocation())) {
            holder.location.setText(" · " + contentInfo.getLocation());
        } else {
            holder.location.setText("");
        }

        if (!TextUtils.isEmpty(contentInfo.getUserPhoneModel())) {
            holder.phoneModel.setVisibility(View.VISIBLE);
            holder.phoneModel.setText(" · " + contentInfo.getUserPhoneModel());
        } else {
            holder.phoneModel.setText("");
            holder.phoneModel.setVisibility(View.GONE);
        }

        // Always returns true, so a long press is consumed even when the debug check fails. The
        // debug screen receives the whole ContentInfo as a Serializable extra under "key_ad".
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //測試版展示广告信息
                if (TransDialogFragment.isDebug()) {
                    Intent intent = new Intent(v.getContext(), AdDebugActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_ad", contentInfo);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
                return true;
            }
        });


        //user head
        final String pageId = getPageId(contentInfo);

        // Clearing first means a recycled row does not keep showing the previous author's avatar
        // until the new image is set.
        holder.userHeadIcon.setImageDrawable(null);
        ImageLoader.getInstance().loadNetWithCircle(holder.userHeadIcon, contentInfo.getIcon());
        // The listener is always installed, so the avatar still takes the tap even when the flag
        // is off; the flag then turns the tap into a no-op.
        holder.userHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userHeadClickEnabled) {
                    ClickStatistic.Builder builder = new ClickStatistic.Builder()
                            .setCType("user_avatar")
                            .setPageId(AbstractStatistic.PageId.bbs_list.toString())
                            .setOp(AbstractStatistic.Operator.user_avatar.toString())
                            .setNum(String.valueOf(position));
                    builder.build().sendStatistic();

                    QKStats.onEvent(viewHolder.itemView.getContext(), "ClickUserHeadInFeed", "Feed点击用户头像");

                    UserInfoPageActivity.StartParams startParams = new UserInfoPageActivity.StartParams();
                    startParams.setGuid(contentInfo.getGuid());
                    startParams.setNickName(contentInfo.getUserName());
                    // An attention value of 1 means the current user follows the author, and it is
                    // passed to the profile screen as a boolean.
                    startParams.setAttention(contentInfo.getAttention() == 1);
                    startParams.setUserHeadUrl(contentInfo.getIcon());
                    ActivityRouter.openUserInfoPageActivity(viewHolder.itemView.getContext(), startParams);
                }
            }
        });

        //attention button
        if (attentionButtonEnabled && contentInfo.showAttentionButton() && !TextUtils.equals(contentInfo.getGuid(), CommonSource.getGuid())) {
            holder.attentionButton.setVisibility(View.VISIBLE);

            // Sets the initial text and colour from the current attention value. Taps change the
            // value only after the server replies.
            updateAttentionButton(contentInfo, holder);

            holder.attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = contentInfo.getId();

                    // Posts without an id ignore the tap, and no statistic is sent.
                    if (TextUtils.isEmpty(id)) {
                        return;
                    }

                    // A user with no guid is sent to the login screen, and nothing is logged or
                    // requested.
                    if (TextUtils.isEmpty(CommonSource.getGuid())) {
                        //未登录
                        ActivityRouter.openLoginActivity(viewHolder.itemView.getContext());
                    } else {
                        // Attention 1 goes through a confirmation dialog before unfollowing. Any
                        // other value follows at once, with no dialog.
                        if (contentInfo.getAttention() == 1) {//取消关注
                            ClickStatistic.Builder builder = new ClickStatistic.Builder()
                                    .setCType("attention")
                                    .setPageId(AbstractStatistic.PageId.bbs_list.toString())
                                    .setNum(String.valueOf(position));
                            builder.build().sendStatistic();

                            QKStats.onEvent(viewHolder.itemView.getContext(), "CancelFollowInFeed", "Feed取消关注");

                            Context context = viewHolder.itemView.getContext();
                            // The dialog needs an Activity. With any other context, the unfollow
                            // tap ends after sending its two statistics.
                            if (context instanceof Activity) {
                                AlertDialogUtil.CreateDialog((Activity) context,
                                        "",
                                        "确定不再关注此人？",
                                        "确定",
                                        "取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ClickStatistic.Builder builder = new ClickStatistic.Builder()
                                                        .setCType("attention")
                                                        .setPageId(AbstractStatistic.PageId.bbs_list.toString())
                                                        .setOp(AbstractStatistic.Operator.delete.toString());
                                                builder.build().sendStatistic();

                                                QKStats.onEvent(viewHolder.itemView.getContext(), "SureCancelFollowInFeed", "Feed确定取关");

                                                // Only the confirming button reaches the repository.
                                                // On success the attention drops to 0 and the button
                                                // repaints to the follow look.
                                                BBSRepository.getInstance().cancelAttentionUser(contentInfo.getGuid(), new GeneralCallback() {
                                                    @Override
                                                    public void onSuccess(Object o) {
                                                        handleResult((GeneralServerResult) o);
                                                    }

                                                    // Not an override. The reply object is cast but its
                                                    // content is never read; reaching onSuccess alone
                                                    // counts as success.
                                                    public void handleResult(GeneralServerResult result) {
                                                        contentInfo.setAttention(0);
                                                        updateAttentionButton(contentInfo, holder);
                                                        ToastManager.makeText(MyApplication.getInstance(), "取消关注成功", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onFail(int errorCode, String errorMessage) {
                                                        ToastManager.makeText(MyApplication.getInstance(), "取消关注失败", Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            // The cancel button does nothing beyond closing the
                                            // dialog.
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        },
                                        true);
                            }
                        } else {
                            ClickStatistic.Builder builder = new ClickStatistic.Builder()
                                    .setCType("attention")
                                    .setPageId(AbstractStatistic.PageId.bbs_list.toString())
                                    .setOp(AbstractStatistic.Operator.add.toString());
                            builder.build().sendStatistic();

                            QKStats.onEvent(viewHolder.itemView.getContext(), "ChoseFollowInFeed", "Feed点击关注");

                            // On success attention becomes 1 and the button switches to its
                            // unfollow text. The model is not changed before the reply arrives.
                            BBSRepository.getInstance().attentionUser(contentInfo.getGuid(), new GeneralCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleResult((GeneralServerResult) o);
                                }

                                public void handleResult(GeneralServerResult result) {
                                    contentInfo.setAttention(1);
                                    updateAttentionButton(contentInfo, holder);
                                    ToastManager.makeText(MyApplication.getInstance(), "关注成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFail(int errorCode, String errorMessage) {
                                    ToastManager.makeText(MyApplication.getInstance(), "关注失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            holder.attentionButton.setVisibility(View.GONE);
        }

        // True when any label on the post has the same id as the current user's admin label. This
        // adds the more-menu button at the end of the label row.
        boolean hasAdminLabel = false;

        String myAdminLabelId = UserCenterViewModel.getInstance(MyApplication.getInstance()).myAdminLabelId;
        List<LabelInfo> infos = contentInfo.getLabels();
        // An empty admin label id, or a post with no label list, skips the scan and leaves the
        // flag false.
        if (!TextUtils.isEmpty(myAdminLabelId) && infos != null) {
            for (LabelInfo info : infos) {
                if (info != null && TextUtils.equals(myAdminLabelId, info.getId())) {
                    hasAdminLabel = true;
                    break;
                }
            }
        }

        // The label row is shown if any of its four possible parts will appear; otherwise it is
        // hidden and its old children are left in place.
        if ((contentInfo.getLabels() != null && contentInfo.getLabels().size() > 0)
                || contentInfo.showHotIcon()
                || contentInfo.getViewCount() > 0
                || hasAdminLabel) {
            //label
            holder.labelWrapper.setVisibility(View.VISIBLE);
            // The row is rebuilt from scratch on each bind. Without this, a recycled row would
            // pile up chips from every item it showed before.
            holder.labelWrapper.removeAllViews();

            // This one size is used as the height of every chip in the row and as the square size
            // of the hot icon.
            int dimenSize = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_label_height);

            //显示“热帖”标志
            if (contentInfo.showHotIcon()) {
                TextView hotView = new TextView(holder.itemView.getContext());
                hotView.setBackgroundResource(com.qknode.novel.R.drawable.bbs_list_label_hot_bg);
                hotView.setGravity(Gravity.CENTER);
                hotView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                hotView.setPadding(0, 0, holder.itemView.getContext().getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_tags_text_size), 0);
                hotView.setTextColor(holder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_tags_hot));

                // The text starts with two spaces. The image span covers only the first one, so
                // the second leaves a gap between the icon and the word.
                SpannableString colorSpan = new SpannableString("  热帖");

                Drawable drawable = context.getResources().getDrawable(com.qknode.novel.R.drawable.ic_bbs_list_hot);
                drawable.setBounds(0, 0, dimenSize, dimenSize);
                colorSpan.setSpan(new MiddleImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                hotView.setText(colorSpan);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dimenSize);
                params.rightMargin = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_label_margin);
                hotView.setLayoutParams(params);
                holder.labelWrapper.addView(hotView);
            }

            //标签
            if (contentInfo.getLabels() != null) {
                for (final LabelInfo labelInfo : contentInfo.getLabels()) {
                    TextView textView = new TextView(holder.itemView.getContext());
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(com.qknode.novel.R.drawable.bbs_list_lable_bg);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    textView.setPadding(holder.itemView.getContext().getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_tags_text_size), 0, holder.itemView.getContext().getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_tags_text_size), 0);
                    String tagText =  "# " + labelInfo.getName();
                    textView.setTextColor(holder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_tags_head));
                    textView.setText(tagText);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checked at tap time, so a disabled chip still takes the tap but does
                            // nothing.
                            if (labelClickEnabled) {
                                ClickStatistic.Builder builder = new ClickStatistic.Builder()
                                        .setCType("label")
                                        .setNewsId(contentInfo.getId())
                                        .setPageId(AbstractStatistic.PageId.bbs_list.toString())
                                        .setNum(String.valueOf(position))
                                        .setContent(labelInfo.getName());
                                builder.build().sendStatistic();

                                QKStats.onEvent(viewHolder.itemView.getContext(), "GotoPostLinkTopicInFeed", "Feed进入话题列表");

                                // Opens the post list for this label, keyed by its id and showing
                                // its name.
                                ActivityRouter.openContentListActivity(viewHolder.itemView.getContext(), labelInfo.getId(), labelInfo.getName());
                            }
                        }
                    });

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dimenSize);

                    params.rightMargin = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_label_margin);
                    textView.setLayoutParams(params);
                    holder.labelWrapper.addView(textView);
                }
            }

            //显示阅读数
            if (contentInfo.getViewCount() > 0) {
                int imageHeight = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_view_count_icon_height);
                int imageWidth = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_view_count_icon_width);

                // Width 0 with weight 1 lets this view take all space the chips leave, and the
                // right gravity pushes the number to the far end. For example, a count of 1234
                // becomes "  1234", with the first space drawn as the eye icon.
                TextView viewCountTextView = new TextView(itemView.getContext());
                viewCountTextView.setGravity(Gravity.RIGHT);
                viewCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                String tagText = "  " + contentInfo.getViewCount();
                viewCountTextView.setTextColor(itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_normal));

                SpannableString colorSpan = new SpannableString(tagText);
                Drawable drawable = context.getResources().getDrawable(com.qknode.novel.R.drawable.ic_bbs_list_view_count);
                drawable.setBounds(0, 0, imageWidth, imageHeight);

                colorSpan.setSpan(new MiddleImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewCountTextView.setText(colorSpan);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dimenSize);
                params.rightMargin = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.feeds_item_padding_left_right);
                params.gravity = Gravity.CENTER_VERTICAL;
                params.weight = 1;

                viewCountTextView.setLayoutParams(params);
                labelWrapper.addView(viewCountTextView);
            }

            if (hasAdminLabel) {
                // With no view count there is no weighted view. This empty weight-1 spacer then
                // takes the free width so the admin button still sits at the right edge.
                if (contentInfo.getViewCount() <= 0) {
                    View view = new View(itemView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    params.weight = 1;
                    view.setLayoutParams(params);
                    labelWrapper.addView(view);
                }

                // Its tap runs the same steps as the share button: a type-specific event, then
                // onShareClick on the item listener.
                ImageView adminMoreView = new ImageView(itemView.getContext());
                adminMoreView.setImageResource(com.qknode.novel.R.drawable.bbs_feed_list_admin_more_menu);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.rightMargin = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.feeds_item_padding_left_right);
                params.gravity = Gravity.CENTER_VERTICAL;
                adminMoreView.setLayoutParams(params);
                labelWrapper.addView(adminMoreView);

                adminMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(contentInfo.getId())) {
                            return;
                        }

                        // Type codes 4 to 8 each pick their own event name; any other type sends
                        // no event but still reaches the listener.
                        if (contentInfo.getType() == 4) {
                            QKStats.onEvent(context, "ShareLinkInFeed", "Feed点击分享");
                        } else if (contentInfo.getType() == 5) {
                            QKStats.onEvent(context, "SharePictureInFeed", "Feed点击分享图文");
                        } else if (contentInfo.getType() == 6) {
                            QKStats.onEvent(context, "ShareVideoInFeed", "Feed点击分享视频");
                        } else if (contentInfo.getType() == 7) {
                            QKStats.onEvent(context, "ShareGifInFeed", "Feed点击分享动图");
                        } else if (contentInfo.getType() == 8) {
                            QKStats.onEvent(context, "ShareAudioInFeed", "Feed点击分享音频");
                        }

                        // Without a listener the tap only sends the event.
                        if (itemClickListener != null) {
                            itemClickListener.onShareClick(position, contentInfo);
                        }
                    }
                });
            }
        } else {
            holder.labelWrapper.setVisibility(View.GONE);
        }

        //share
        holder.shareWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contentInfo.getId())) {
                    return;
                }

                if (contentInfo.getType() == 4) {
                    QKStats.onEvent(context, "ShareLinkInFeed", "Feed点击分享");
                } else if (contentInfo.getType() == 5) {
                    QKStats.onEvent(context, "SharePictureInFeed", "Feed点击分享图文");
                } else if (contentInfo.getType() == 6) {
                    QKStats.onEvent(context, "ShareVideoInFeed", "Feed点击分享视频");
                } else if (contentInfo.getType() == 7) {
                    QKStats.onEvent(context, "ShareGifInFeed", "Feed点击分享动图");
                } else if (contentInfo.getType() == 8) {
                    QKStats.onEvent(context, "ShareAudioInFeed", "Feed点击分享音频");
                }

                if (itemClickListener != null) {
                    itemClickListener.onShareClick(position, contentInfo);
                }
            }
        });
        // A positive forward count is shown as a number; zero or less shows the placeholder word
        // instead.
        if (contentInfo.getForwardNum() > 0) {
            holder.shareNumber.setText(Long.toString(contentInfo.getForwardNum()));
        } else {
            holder.shareNumber.setText("分享");
        }


        //comment
        holder.commentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contentInfo.getId())) {
                    return;
                }

                int type = contentInfo.getType();
                //点击评论按钮
                ClickStatistic.Builder builder = new ClickStatistic.Builder()
                        .setCType("bbs_list")
                        .setPageId(pageId)
                        .setNewsId(contentInfo.getId())
                        .setOp(AbstractStatistic.Operator.comment.toString())
                        .setNum(String.valueOf(position));
                builder.build().sendStatistic();


                if (type == 4) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "ClickCommentInFeed", "点击评论");
                } else if (type == 5) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "ClickCommentPictureInFeed", "图文点击评论");
                } else if (type == 6) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "ClickCommentVideoInFeed", "视频点击评论");
                } else if (type == 7) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "ClickCommentGifInFeed", "动图点击评论");
                } else if (type == 8) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "ClickCommentAudioInFeed", "音频点击评论");
                }

                PageParams pageParams = new PageParams();
                pageParams.setShowCommentDialog(true);
                ActivityRouter.openContentDetailActivity(holder.itemView.getContext(), contentInfo, pageParams, mStatsParams);
            }
        });

        // A positive count shows the number; otherwise the placeholder word.
        if (contentInfo.getCommentNum() > 0) {
            holder.commentNumber.setText(Long.toString(contentInfo.getCommentNum()));
        } else {
            holder.commentNumber.setText("评论");
        }


        //praise
        holder.praiseWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The shown number is the net score, so it can be negative. For example, 10 supports and 3
        // opposes show "7".
        holder.praiseNumber.setText(Long.toString(contentInfo.getSupportNum() - contentInfo.getOpposeNum()));

        //surface inview URL
        if (contentInfo.getInview() != null) {
            for (String url : contentInfo.getInview()) {
                StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
            }
        }

        //跳转详情页
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contentInfo.getId())) {
                    return;
                }

                int type = contentInfo.getType();
                //item link to detail
                ClickStatistic.Builder builder = new ClickStatistic.Builder()
                        .setCType("bbs_list")
                        .setPageId(pageId)
                        .setNewsId(contentInfo.getId())
                        .setOp(AbstractStatistic.Operator.list_item.toString())
                        .setNum(String.valueOf(position));
                builder.build().sendStatistic();

                //点击dc信息
                if (contentInfo.getClickDc() != null) {
                    for (String clickDc : contentInfo.getClickDc()) {
                        StatisticsManager.getInstance().sendAyncHttpGetRequest(clickDc);
                    }
                }


                if (type == 4) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "GoToPostLinkDetails", "帖子详情页曝光");
                } else if (type == 5) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "GoToPostPictureDetails", "图文详情页曝光");
                } else if (type == 6) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "GoToPostVideoDetails", "视频详情页曝光");
                } else if (type == 7) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "GoToPostGifDetails", "动图详情页曝光");
                } else if (type == 8) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "GoToPostAudioDetails", "音频详情页曝光");
                }

                PageParams pageParams = new PageParams();

                ActivityRouter.openContentDetailActivity(holder.itemView.getContext(), contentInfo, pageParams, mStatsParams);
            }
        });

        // Both vote icons send a type-specific event and then share handlePraiseTread, which
        // differs only in the isPraise flag.
        holder.praiseStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contentInfo.getId())) {
                    return;
                }

                int type = contentInfo.getType();
                if (type == 4) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostLinkVoteInFeed", "Feed点赞");
                } else if (type == 5) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostPictureVoteInFeed", "图文Feed点赞");
                } else if (type == 6) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostVideoVoteInFeed", "视频Feed点赞");
                } else if (type == 7) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostGifVoteInFeed", "动图Feed点赞");
                } else if (type == 8) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostAudioVoteInFeed", "音频Feed点赞");
                }

                //praise
                handlePraiseTread(contentInfo, true, holder);
            }
        });

        holder.treadStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contentInfo.getId())) {
                    return;
                }

                int type = contentInfo.getType();
                if (type == 4) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostLinkVoteInFeed", "Feed点踩");
                } else if (type == 5) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostPictureVoteInFeed", "图文Feed点踩");
                } else if (type == 6) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostVideoVoteInFeed", "视频Feed点踩");
                } else if (type == 7) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostGifVoteInFeed", "动图Feed点踩");
                } else if (type == 8) {
                    QKStats.onEvent(viewHolder.itemView.getContext(), "PostAudioVoteInFeed", "音频Feed点踩");
                }

                //tread
                handlePraiseTread(contentInfo, false, holder);
            }
        });

        // Paints both icons and the score colour from the stored state; taps repaint them only
        // after the server replies.
        updateVoteState(contentInfo, holder);

        //reward
        holder.rewardWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardManager manager = new RewardManager(context, contentInfo, AbstractStatistic.PageId.bbs_list);
                manager.setStatsParams(mStatsParams);
                manager.setPosition(position);
                manager.setOnRewarded(new Runnable() {
                    @Override
                    public void run() {
                        renderReward(contentInfo, holder);
                    }
                });
                manager.reward();
            }
        });

        // Painted during bind as well, so recycled rows drop the previous post's reward state.
        renderReward(contentInfo, holder);

        // Posts without an id ignore the tap. The stats object is stamped with this post's id
        // before the reward list opens, and is passed on even when null.
        holder.rewardListWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contentInfo.getId())) {
                    return;
                }

                PageParams pageParams = new PageParams();
                pageParams.setContentId(contentInfo.getId());
                if (mStatsParams != null) {
                    mStatsParams.setNewsId(contentInfo.getId());
                }
                ActivityRouter.openRewardListActivity(holder.itemView.getContext(), pageParams, mStatsParams);
            }
        });

        // Posts flagged as the last read item hide the divider under them.
        if (contentInfo.lastReadItem) {
            downDivider.setVisibility(View.GONE);
        } else {
            downDivider.setVisibility(View.VISIBLE);
        }

        // The male check comes first, so it wins when both checks pass. When neither passes, the
        // icon is hidden.
        if (contentInfo.showMaleIcon()) {
            genderIcon.setImageResource(com.qknode.novel.R.drawable.ic_male);
            genderIcon.setVisibility(View.VISIBLE);
        } else if (contentInfo.showFemaleIcon()) {
            genderIcon.setImageResource(com.qknode.novel.R.drawable.ic_female);
            genderIcon.setVisibility(View.VISIBLE);
        } else {
            genderIcon.setVisibility(View.GONE);
        }

        if (contentInfo.showAdminIcon()) {
            adminIcon.setVisibility(View.VISIBLE);
        } else {
            adminIcon.setVisibility(View.GONE);
        }

        // The widget is re-initialised on each bind with this post and its list, which may be
        // null.
        List<CommentItemBean> voiceCommentList = contentInfo.getVoiceComments();
        voiceComments.initViews(contentInfo, voiceCommentList);
    }

    /**
     * Maps type codes 4 to 8 onto five statistics page ids. A null post or any other type gives
     * the empty string, so statistics built from it carry an empty page id.
     */
    protected String getPageId(ContentInfo contentInfo) {
        if (contentInfo == null) return "";
        int type = contentInfo.getType();
        if (type == 4) {
            return AbstractStatistic.PageId.bbs_list.toString();
        } else if (type == 5) {
            return AbstractStatistic.PageId.bbs_pic_list.toString();
        } else if (type == 6) {
            return AbstractStatistic.PageId.bbs_video_list.toString();
        } else if (type == 7) {
            return AbstractStatistic.PageId.bbs_gif_list.toString();
        } else if (type == 8) {
            return AbstractStatistic.PageId.bbs_audio_list.toString();
        }
        return "";
    }

    //display reward
    private void renderReward(ContentInfo contentInfo, ListBaseViewHolder viewHolder) {
        if (contentInfo.isHasReward()) {
            viewHolder.rewardNumber.setTextColor(viewHolder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_praise));
            viewHolder.rewardImage.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_reward_highlight);
        } else {
            viewHolder.rewardNumber.setTextColor(viewHolder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_normal));
            viewHolder.rewardImage.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_reward_normal);
        }

        if (contentInfo.getCoinCount() > 0) {
            viewHolder.rewardNumber.setText(StringUtil.getNumberDisplayShort(contentInfo.getCoinCount()) + "金币");
        } else {
            viewHolder.rewardNumber.setText("打赏");
        }

        if (contentInfo.getRewards() != null && contentInfo.getRewards().getList() != null && contentInfo.getRewards().getList().size() > 0) {
            viewHolder.rewardListWrapper.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rewardListWrapper.setVisibility(View.GONE);
        }

        // A fresh RewardsInfoView is built on every call, even when the wrapper is hidden.
        // Removing the old children first keeps the wrapper at exactly one child.
        RewardsInfoView infoView = new RewardsInfoView(viewHolder.itemView.getContext());
        infoView.setRewardListData(contentInfo.getRewards());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = viewHolder.itemView.getContext().getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_rewards_infos_margin);
        params.setMargins(margin, margin, margin, margin);
        infoView.setLayoutParams(params);
        viewHolder.rewardListWrapper.removeAllViews();
        viewHolder.rewardListWrapper.addView(infoView);
    }

    /**
     * Users with no guid go to the login screen. Otherwise the tapped icon animates at once, the
     * new vote state and counts are worked out from the model, a statistic is sent, and the target
     * state goes to the server. The model and the views change only when the reply succeeds.
     */
    private void handlePraiseTread(final ContentInfo contentInfo, boolean isPraise, final ListBaseViewHolder viewHolder) {
        if (TextUtils.isEmpty(CommonSource.getGuid())) {
            //未登录
            ActivityRouter.openLoginActivity(viewHolder.itemView.getContext());
        } else {
            if (isPraise) {
                Animation animation = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), com.qknode.novel.R.anim.comment_praise_tread_anim_set);
                // Clearing first lets a repeated tap restart the animation from its beginning.
                viewHolder.praiseStateImage.clearAnimation();
                viewHolder.praiseStateImage.startAnimation(animation);
            } else {
                Animation animation = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), com.qknode.novel.R.anim.comment_praise_tread_anim_set);
                viewHolder.treadStateImage.clearAnimation();
                viewHolder.treadStateImage.startAnimation(animation);
            }

            // State 0 means no vote, 1 means praised and 2 means treaded. Tapping the active
            // button clears it, and tapping the other one switches the vote. For example, state 1
            // with 10 support and 3 oppose becomes state 2 with 9 and 4 after a tread tap, so the
            // net goes from 7 to 5. Any other state keeps newState 0, the counts unchanged and
            // the tag empty.
            int newState = 0;
            long supportNum = contentInfo.getSupportNum();
            long opposeNum = contentInfo.getOpposeNum();

            String tagName = "";
            if (contentInfo.getState() == 0) {
                if (isPraise) {
                    tagName = AbstractStatistic.Tag.t5.toString();
                    newState = 1;
                    supportNum += 1;
                } else {
                    tagName = AbstractStatistic.Tag.t8.toString();
                    newState = 2;
                    opposeNum += 1;
                }
            } else if (contentInfo.getState() == 1) {
                if (isPraise) {
                    tagName = AbstractStatistic.Tag.t7.toString();
                    newState = 0;
                    supportNum -= 1;
                } else {
                    tagName = AbstractStatistic.Tag.t8.toString();
                    newState = 2;
                    supportNum -= 1;
                    opposeNum += 1;
                }
            } else if (contentInfo.getState() == 2) {
                if (isPraise) {
                    tagName = AbstractStatistic.Tag.t5.toString();
                    newState = 1;
                    supportNum += 1;
                    opposeNum -= 1;
                } else {
                    tagName = AbstractStatistic.Tag.t9.toString();
                    newState = 0;
                    opposeNum -= 1;
                }
            }

            // The same type-based page id as the row's other statistics, recomputed here because
            // this method is shared by both vote icons.
            String pageId = getPageId(contentInfo);

            ClickStatistic.Builder builder = new ClickStatistic.Builder()
                    .setCType("praise_tread")
                    .setPageId(pageId)
                    .setNewsId(contentInfo.getId())
                    .setOp(isPraise ? AbstractStatistic.Operator.praise.toString() : AbstractStatistic.Operator.tread.toString())
                    .setTag(tagName);
            builder.build().sendStatistic();

            // Login was checked through CommonSource, but the guid and token come from this
            // object, so it must be non-null whenever CommonSource has a guid.
            UserLoginInfo loginInfo = UserCenterViewModel.getInstance(MyApplication.getInstance()).getUserLoginInfo();
            // Java needs final locals to capture these values in the anonymous callback. They hold
            // the counts and state worked out at tap time.
            final long finalOpposeNum = opposeNum;
            final long finalSupportNum = supportNum;
            final int finalState = newState;
            // The target state itself is sent, not a toggle, so the server receives 0, 1 or 2 as
            // computed above.
            BBSRepository.getInstance().praiseTreadContent(loginInfo.getGuid(), contentInfo.getId(), loginInfo.getToken(), finalState, new GeneralCallback() {
                @Override
                public void onSuccess(Object o) {
                    handleResult((GeneralServerResult) o);
                }

                // The counts were worked out when the tap happened, so two taps before the first
                // reply both start from the same old state. Only this success path writes to the
                // model.
                public void handleResult(GeneralServerResult result) {
                    contentInfo.setOpposeNum(finalOpposeNum);
                    contentInfo.setSupportNum(finalSupportNum);
                    contentInfo.setState(finalState);

                    viewHolder.praiseNumber.setText(Long.toString(contentInfo.getSupportNum() - contentInfo.getOpposeNum()));
                    updateVoteState(contentInfo, viewHolder);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * States 0, 1 and 2 choose the icon pair and the score colour. Any other value leaves the
     * views as they were, so a recycled row could keep the previous post's look.
     */
    private void updateVoteState(ContentInfo contentInfo, ListBaseViewHolder viewHolder) {
        if (contentInfo.getState() == 0) {
            viewHolder.praiseStateImage.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_praise_normal);
            viewHolder.treadStateImage.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_tread_normal);
            viewHolder.praiseNumber.setTextColor(viewHolder.itemView.getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_normal));
        } else if (contentInfo.getState() == 1) {
            viewHolder.praiseStateImage.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_praise_highlight);
            viewHolder.treadStateImage.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_tread_normal);
            viewHolder.praiseNumber.setTextColor(viewHolder.itemView.getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_praise));
        } else if (contentInfo.getState() == 2) {
            viewHolder.praiseStateImage.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_praise_normal);
            viewHolder.treadStateImage.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_tread_highlight);
            viewHolder.praiseNumber.setTextColor(viewHolder.itemView.getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_tread));
        }
    }

    /**
     * Both states use the same background. Only the label and the text colour change with the
     * attention value.
     */
    private void updateAttentionButton(ContentInfo contentInfo, ListBaseViewHolder viewHolder) {
        if (contentInfo.getAttention() == 1) {
            viewHolder.attentionButton.setText("取消关注");
            viewHolder.attentionButton.setBackgroundResource(com.qknode.novel.R.drawable.button_bg_attention_bbs_list);
            viewHolder.attentionButton.setTextColor(viewHolder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_attention_button_text_cancel));
        } else {
            viewHolder.attentionButton.setText("+ 关注");
            viewHolder.attentionButton.setBackgroundResource(com.qknode.novel.R.drawable.button_bg_attention_bbs_list);
            viewHolder.attentionButton.setTextColor(viewHolder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_attention_button_text_cancel_new));
        }
    }

    /**
     * Read only at tap time by the share and admin handlers, so it can be set before or after
     * binding.
     */
    public void setOnItemClickListener(ContentListAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Static so callers can size text without a holder. Type 8 allows 4 lines, type 5 allows 6,
     * and every other type allows 3.
     */
    public static int getTextMaxLines(ContentInfo contentInfo) {
        if (contentInfo.getType() == 8) {
            return 4;
        } else if (contentInfo.getType() == 5) {
            return 6;
        } else {
            return 3;
        }
    }
}
