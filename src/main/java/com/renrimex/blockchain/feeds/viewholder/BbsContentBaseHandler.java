/*
 * Binds one community post from a feed item onto a recycled list row: the author header, body
 * text, label row, comment, vote and reward areas. It also attaches the click handlers that log
 * statistics and route to other screens. onBindView does all per-row work and calls
 * bindPraiseState and bindReward for the vote and reward areas; getPageId maps the post type to
 * the statistics page id that several handlers share. Praise and tread taps go through
 * praiseOrTread, which computes new counts locally and sends the new state through BBSRepository.
 * Those counts are written back into the ContentInfo and redrawn only when the request succeeds.
 */
package com.renrimex.blockchain.feeds.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.R;

import com.renrimex.blockchain.ActivityRouter;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.bbs.UserInfoPageActivity;
import com.renrimex.blockchain.dialog.TransDialogFragment;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.bbs.LabelInfo;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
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
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.widget.ExtendImageView;
import com.renrimex.common.widget.MiddleImageSpan;

/**
 * Row holder for community posts; every view reference is looked up once in the constructor and
 * reused on each later bind of the recycled row.
 */
public class BbsContentBaseHandler extends FeedsBaseViewHolder {
    /**
     * Stats context passed to the detail and reward-list screens; it stays null until
     * setStatsParams is called, and the reward-list tap writes the post id into this same object.
     */
    protected StatsParams mStatsParams;

    TextView contentText;
    ExtendImageView userHeadIcon;
    TextView userNameView;
    TextView fansNumberView;
    TextView timeView;
    TextView locationView;
    LinearLayout labelWrapper;
    View userInfoWrapper;
    LinearLayout commentWrapper;
    LinearLayout praiseWrapper;
    TextView commentNumberView;
    TextView praiseNumberView;

    /**
     * The praise and tread icons are both the tap targets for voting and the display of the
     * current vote state.
     */
    ImageView praiseStateIcon;
    ImageView treadStateIcon;
    /**
     * The reward text and icon are restyled on every bind by bindReward, and rewardListWrapper is
     * emptied and refilled with one RewardsInfoView each time.
     */
    TextView rewardNumberView;
    ImageView rewardIcon;
    View rewardWrapper;
    LinearLayout rewardListWrapper;
    ImageView genderIcon;
    ImageView adminIcon;
    TextView phoneModelView;

    public void setStatsParams(StatsParams statsParams) {
        this.mStatsParams = statsParams;
    }

    /**
     * All lookups happen here so onBindView only sets content; the text and time ids resolve
     * through cn.jzvd.R, the rest through com.qknode.novel.R, so the inflated layout has to carry
     * each of these ids.
     */
    public BbsContentBaseHandler(View itemView) {
        super(itemView);

        contentText = itemView.findViewById(R.id.text);
        userNameView = itemView.findViewById(com.qknode.novel.R.id.user_name);
        fansNumberView = itemView.findViewById(com.qknode.novel.R.id.fans_number);
        timeView = itemView.findViewById(R.id.time);
        locationView = itemView.findViewById(com.qknode.novel.R.id.location);
        userHeadIcon = itemView.findViewById(com.qknode.novel.R.id.user_head_icon);
        userInfoWrapper = itemView.findViewById(com.qknode.novel.R.id.user_info_wrapper);
        labelWrapper = itemView.findViewById(com.qknode.novel.R.id.label_wrapper);
        commentWrapper = itemView.findViewById(com.qknode.novel.R.id.comment_wrapper);
        praiseWrapper = itemView.findViewById(com.qknode.novel.R.id.praise_wrapper);

        commentNumberView = itemView.findViewById(com.qknode.novel.R.id.comment_number);
        praiseNumberView = itemView.findViewById(com.qknode.novel.R.id.praise_number);
        praiseStateIcon = itemView.findViewById(com.qknode.novel.R.id.image_praise_state);
        treadStateIcon = itemView.findViewById(com.qknode.novel.R.id.image_tread_state);
        rewardNumberView = itemView.findViewById(com.qknode.novel.R.id.reward_number);
        rewardIcon = itemView.findViewById(com.qknode.novel.R.id.reward_image);
        rewardWrapper = itemView.findViewById(com.qknode.novel.R.id.reward_wrapper);
        rewardListWrapper =itemView.findViewById(com.qknode.novel.R.id.reward_list_wrapper);
        genderIcon = itemView.findViewById(com.qknode.novel.R.id.gender_icon);
        adminIcon = itemView.findViewById(com.qknode.novel.R.id.admin_icon);
        phoneModelView = itemView.findViewById(com.qknode.novel.R.id.phone_model);

    }

    /**
     * Type 4 gives bbs_list, 5 bbs_pic_list, 6 bbs_video_list, 7 bbs_gif_list and 8
     * bbs_audio_list; a null info or any other type returns the empty string, so statistics for
     * such posts go out with an empty page id.
     */
    protected String getPageId(ContentInfo contentInfo) {
        String pageId = "";
        if (contentInfo != null) {
            int type = contentInfo.getType();
            if (type == 4) {
                pageId = AbstractStatistic.PageId.bbs_list.toString();
            } else if (type == 5) {
                pageId = AbstractStatistic.PageId.bbs_pic_list.toString();
            } else if (type == 6) {
                pageId = AbstractStatistic.PageId.bbs_video_list.toString();
            }else if (type == 7) {
                pageId = AbstractStatistic.PageId.bbs_gif_list.toString();
            }else if (type == 8) {
                pageId = AbstractStatistic.PageId.bbs_audio_list.toString();
            }
        }
        return pageId;
    }

    /**
     * Runs on every bind of a recycled row, so most branches set both the shown and the hidden
     * state of a view, and every listener is replaced with one capturing the new post and
     * position.
     */
    @Override
    public void onBindView(final Context context, final RecyclerView.ViewHolder holder, FeedsListItemBean bean, final int position) {
        // Fields are reached both through myHolder and directly through this; both name the same
        // row when the adapter passes this holder in, and bean.getCommunity() is dereferenced at
        // once, so it must not be null.
        final BbsContentBaseHandler myHolder = (BbsContentBaseHandler) holder;
        final ContentInfo info = bean.getCommunity();

        // One flag hides or shows the author block and the avatar together.
        if (info.showUserInfos) {
            userInfoWrapper.setVisibility(View.VISIBLE);
            userHeadIcon.setVisibility(View.VISIBLE);
        } else {
            userInfoWrapper.setVisibility(View.GONE);
            userHeadIcon.setVisibility(View.GONE);
        }

        CharSequence displayText = info.displayText;
        // A null or empty body hides the text view but still sets an empty string, so text from
        // the post previously bound to this row is not left behind.
        if (TextUtils.isEmpty(displayText)) {
            displayText = "";
            myHolder.contentText.setVisibility(View.GONE);
        } else {
            myHolder.contentText.setVisibility(View.VISIBLE);
        }

        myHolder.contentText.setText(displayText);

        // The line limit comes from the post type, e.g. a picture post (type 5) gets 6 lines, an
        // audio post (type 8) 4, anything else 3.
        myHolder.contentText.setMaxLines(getTextMaxLines(info));

        myHolder.userNameView.setText(info.getUserName());

        // Only a positive fan count is shown, as the number followed by a fixed suffix; zero or a
        // negative count hides the view.
        if (info.getFansCount() > 0) {
            fansNumberView.setVisibility(View.VISIBLE);
            fansNumberView.setText(info.getFansCount() + "粉丝");
        } else {
            fansNumberView.setVisibility(View.GONE);
        }

        myHolder.timeView.setText(info.getCreateTime());
        // Location and phone model are each prefixed with a middle dot so they read as a
        // continuation of the time; the location view stays visible with empty text, while an
        // empty phone model also hides its view.
        if (!TextUtils.isEmpty(info.getLocation())) {
            myHolder.locationView.setText(" · " + info.getLocation());
        } else {
            myHolder.locationView.setText("");
        }

        if (!TextUtils.isEmpty(info.getUserPhoneModel())) {
            myHolder.phoneModelView.setVisibility(View.VISIBLE);
            myHolder.phoneModelView.setText(" · " + info.getUserPhoneModel());
        }else {
            myHolder.phoneModelView.setText("");
            myHolder.phoneModelView.setVisibility(View.GONE);
        }

        // The long press always returns true, consuming the event; only when
        // TransDialogFragment.isDebug() holds does it open AdDebugActivity with the whole
        // ContentInfo as the serializable extra "key_ad".
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TransDialogFragment.isDebug()) {
                    Intent intent = new Intent(v.getContext(), AdDebugActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("key_ad", info);
                    intent.putExtras(bundle);
                    v.getContext().startActivity(intent);
                }
                return true;
            }
        });

        // Computed once per bind and captured by the comment and row click handlers below.
        final String pageId = getPageId(info);
        // Clearing the drawable first keeps a recycled row from showing the previous post's avatar
        // before the circular load sets the new one.
        myHolder.userHeadIcon.setImageDrawable(null);
        ImageLoader.getInstance().loadNetWithCircle(myHolder.userHeadIcon, info.getIcon());

        myHolder.userHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps always log the bbs_list page id whatever the post type, with the
                // position given to this bind as the item number.
                new ClickStatistic.Builder()
                        .setCType("user_avatar")
                        .setPageId(AbstractStatistic.PageId.bbs_list.toString())
                        .setOp(AbstractStatistic.Operator.user_avatar.toString())
                        .setNum(String.valueOf(position))
                        .build().sendStatistic();
                QKStats.onEvent(holder.itemView.getContext(),"ClickUserHeadInFeed", "Feed点击用户头像");
                UserInfoPageActivity.StartParams startParams = new UserInfoPageActivity.StartParams();
                startParams.setGuid(info.getGuid());
                startParams.setNickName(info.getUserName());
                // Only an attention value of exactly 1 maps to true; any other value is passed as
                // false.
                startParams.setAttention(info.getAttention() == 1);
                startParams.setUserHeadUrl(info.getIcon());
                ActivityRouter.openUserInfoPageActivity(holder.itemView.getContext(), startParams);
            }
        });

        // The label row appears when there is at least one topic label, a hot mark or a positive
        // view count; its children are rebuilt in the order hot tag, topic labels, then view
        // count.
        if ((info.getLabels() != null && info.getLabels().size() > 0) || info.showHotIcon() || info.getViewCount() > 0) {
            myHolder.labelWrapper.setVisibility(View.VISIBLE);
            // The wrapper is reused across posts, so without this clear the labels of earlier
            // posts would pile up.
            myHolder.labelWrapper.removeAllViews();

            // labelHeight fixes the height of every label in the row and the side length of the
            // hot icon.
            final int labelHeight = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_label_height);

            if (info.showHotIcon()) {
                TextView label = new TextView(holder.itemView.getContext());
                label.setBackgroundResource(com.qknode.novel.R.drawable.bbs_list_label_hot_bg);
                label.setGravity(Gravity.CENTER);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                label.setPadding(0, 0, holder.itemView.getContext().getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_tags_text_size), 0);
                label.setTextColor(holder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_tags_hot));

                // The span from 0 to 1 swaps the first of the two leading spaces for the icon,
                // leaving the second as a gap before the word.
                SpannableString spannableString = new SpannableString("  热帖");
                Drawable drawable = context.getResources().getDrawable(com.qknode.novel.R.drawable.ic_bbs_list_hot);
                // Square bounds of labelHeight pixels keep the icon as tall as the label itself.
                drawable.setBounds(0, 0, labelHeight, labelHeight);

                spannableString.setSpan(new MiddleImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                label.setText(spannableString);
                // Wrap-content width at the fixed label height, with a right margin spacing it
                // from the next label.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelHeight);
                param.rightMargin = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_label_margin);
                label.setLayoutParams(param);
                myHolder.labelWrapper.addView(label);
            }

            // Each topic gets its own TextView reading "# " plus its name; a null list simply adds
            // none.
            if (info.getLabels() != null) {
                for (final LabelInfo labelInfo : info.getLabels()) {
                    TextView label = new TextView(holder.itemView.getContext());
                    label.setGravity(Gravity.CENTER);
                    label.setBackgroundResource(com.qknode.novel.R.drawable.bbs_list_lable_bg);
                    label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    label.setPadding(holder.itemView.getContext().getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_tags_text_size), 0, holder.itemView.getContext().getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_tags_text_size), 0);
                    String name = "# " + labelInfo.getName();
                    label.setTextColor(holder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_tags_head));
                    label.setText(name);
                    label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The captured labelInfo gives both the logged label name and the id
                            // and name used to open that topic's content list.
                            new ClickStatistic.Builder()
                                    .setCType("label")
                                    .setNewsId(info.getId())
                                    .setPageId(AbstractStatistic.PageId.bbs_list.toString())
                                    .setNum(String.valueOf(position))
                                    .setContent(labelInfo.getName())
                                    .build().sendStatistic();

                            QKStats.onEvent(holder.itemView.getContext(),"GotoPostLinkTopicInFeed", "Feed进入话题列表");
                            ActivityRouter.openContentListActivity(holder.itemView.getContext(), labelInfo.getId(), labelInfo.getName());
                        }
                    });

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, labelHeight);
                    param.rightMargin = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_label_margin);
                    label.setLayoutParams(param);
                    myHolder.labelWrapper.addView(label);
                }
            }

            // Added last with width 0 and weight 1, this label takes all remaining width, and
            // right gravity pushes it to the far end; e.g. a count of 1520 becomes "  1520", whose
            // first space is replaced by an icon sized iconWidth by iconHeight.
            if (info.getViewCount() > 0) {
                final int iconHeight = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_view_count_icon_height);
                final int iconWidth = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_list_view_count_icon_width);
                TextView label = new TextView(itemView.getContext());
                label.setGravity(Gravity.RIGHT);
                label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                String name = "  " + info.getViewCount();
                label.setTextColor(itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_normal));

                SpannableString spannableString = new SpannableString(name);
                Drawable drawable = context.getResources().getDrawable(com.qknode.novel.R.drawable.ic_bbs_list_view_count);
                drawable.setBounds(0, 0, iconWidth, iconHeight);

                spannableString.setSpan(new MiddleImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                label.setText(spannableString);
                final LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, labelHeight);
                param.rightMargin = context.getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.feeds_item_padding_left_right);
                param.gravity = Gravity.CENTER_VERTICAL;
                // The weight only has effect because labelWrapper is a LinearLayout and the width
                // is 0.
                param.weight = 1;
                label.setLayoutParams(param);
                labelWrapper.addView(label);
            }

        } else {
            myHolder.labelWrapper.setVisibility(View.GONE);
        }

        // A comment-area tap does nothing without a post id; otherwise it logs the click and opens
        // the detail screen.
        myHolder.commentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getId())) {
                    int contentType = info.getType();

                    // The comment click is logged with the per-type page id; types outside 4 to 8
                    // still send this statistic but no QKStats event below.
                    new ClickStatistic.Builder()
                            .setCType("bbs_list")
                            .setPageId(pageId)
                            .setNewsId(info.getId())
                            .setOp(AbstractStatistic.Operator.comment.toString())
                            .setNum(String.valueOf(position))
                            .build().sendStatistic();

                    if (contentType == 4) {
                        QKStats.onEvent(holder.itemView.getContext(), "ClickCommentInFeed", "点击评论");
                    } else if (contentType == 5) {
                        QKStats.onEvent(holder.itemView.getContext(), "ClickCommentPictureInFeed", "图文点击评论");
                    } else if (contentType == 6) {
                        QKStats.onEvent(holder.itemView.getContext(), "ClickCommentVideoInFeed", "视频点击评论");
                    }else if (contentType == 7) {
                        QKStats.onEvent(holder.itemView.getContext(), "ClickCommentGifInFeed", "动图点击评论");
                    }else if (contentType == 8) {
                        QKStats.onEvent(holder.itemView.getContext(), "ClickCommentAudioInFeed", "音频点击评论");
                    }

                    // setShowCommentDialog(true) is the only difference from the plain row tap,
                    // which opens the same detail screen with default PageParams.
                    PageParams pageParams = new PageParams();
                    pageParams.setShowCommentDialog(true);
                    ActivityRouter.openContentDetailActivity(holder.itemView.getContext(), info, pageParams, mStatsParams);
                }
            }
        });

        // A positive count is shown as a number; zero or less shows a placeholder word instead.
        if (info.getCommentNum() > 0) {
            myHolder.commentNumberView.setText(Long.toString(info.getCommentNum()));
        }else {
            myHolder.commentNumberView.setText("评论");
        }

        myHolder.praiseWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The score is support minus oppose, e.g. 10 praises and 3 treads show "7"; it can go
        // negative, e.g. 2 and 5 show "-3".
        myHolder.praiseNumberView.setText(Long.toString(info.getSupportNum() - info.getOpposeNum()));

        //内容曝光
        if (info.getInview() != null) {
            // Each inview URL gets an async GET every time the row is bound, so a post scrolled
            // away and bound again reports once more.
            for (String inviewUrl : info.getInview()) {
                StatisticsManager.getInstance().sendAyncHttpGetRequest(inviewUrl);
            }
        }

        // The row tap needs a post id; it logs a list_item click, fires each click-tracking URL,
        // logs a per-type event and opens the detail screen.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getId())) {
                    int contentType = info.getType();

                    new ClickStatistic.Builder()
                            .setCType("bbs_list")
                            .setPageId(pageId)
                            .setNewsId(info.getId())
                            .setOp(AbstractStatistic.Operator.list_item.toString())
                            .setNum(String.valueOf(position))
                            .build().sendStatistic();

                    // A null click-tracking list is skipped; each URL is requested asynchronously
                    // before navigation starts.
                    if (info.getClickDc() != null) {
                        for (String clickDcUrl : info.getClickDc()) {
                            StatisticsManager.getInstance().sendAyncHttpGetRequest(clickDcUrl);
                        }
                    }

                    // Only types 4 to 8 map to an event name; other types navigate without one.
                    if (contentType == 4) {
                        QKStats.onEvent(holder.itemView.getContext(), "GoToPostLinkDetails", "帖子详情页曝光");
                    } else if (contentType == 5) {
                        QKStats.onEvent(holder.itemView.getContext(), "GoToPostPictureDetails", "图文详情页曝光");
                    } else if (contentType == 6) {
                        QKStats.onEvent(holder.itemView.getContext(), "GoToPostVideoDetails", "视频详情页曝光");
                    }else if (contentType == 7) {
                        QKStats.onEvent(holder.itemView.getContext(), "GoToPostGifDetails", "动图详情页曝光");
                    }else if (contentType == 8) {
                        QKStats.onEvent(holder.itemView.getContext(), "GoToPostAudioDetails", "音频详情页曝光");
                    }

                    PageParams pageParams = new PageParams();
                    ActivityRouter.openContentDetailActivity(holder.itemView.getContext(), info, pageParams, mStatsParams);
                }
            }
        });

        // The icon handlers only log a per-type event and delegate; the login check, the animation
        // and the network call all live in praiseOrTread.
        myHolder.praiseStateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getId())) {
                    int contentType = info.getType();
                    if (contentType == 4) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostLinkVoteInFeed", "Feed点赞");
                    } else if (contentType == 5) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostPictureVoteInFeed", "图文Feed点赞");
                    } else if (contentType == 6) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostVideoVoteInFeed", "视频Feed点赞");
                    }else if (contentType == 7) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostGifVoteInFeed", "动图Feed点赞");
                    }else if (contentType == 8) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostAudioVoteInFeed", "音频Feed点赞");
                    }
                    praiseOrTread(info, true, myHolder);
                }
            }
        });

        // The tread handler sends the same event ids as the praise handler for each type and
        // differs only in the description text.
        myHolder.treadStateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getId())) {
                    int contentType = info.getType();
                    if (contentType == 4) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostLinkVoteInFeed", "Feed点踩");
                    } else if (contentType == 5) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostPictureVoteInFeed", "图文Feed点踩");
                    } else if (contentType == 6) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostVideoVoteInFeed", "视频Feed点踩");
                    }else if (contentType == 7) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostGifVoteInFeed", "动图Feed点踩");
                    }else if (contentType == 8) {
                        QKStats.onEvent(holder.itemView.getContext(), "PostAudioVoteInFeed", "音频Feed点踩");
                    }
                    praiseOrTread(info, false, myHolder);
                }
            }
        });

        // Draws the icons and score colour for the stored vote state; praiseOrTread calls the same
        // method after a successful vote.
        bindPraiseState(info, myHolder);

        bindReward(info, myHolder);

        // Opens the reward list only when the post has an id.
        myHolder.rewardListWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(info.getId())) {
                    PageParams pageParams = new PageParams();
                    pageParams.setContentId(info.getId());
                    // The id is written into the shared mStatsParams object, so every later launch
                    // using that object carries this id until another tap overwrites it.
                    if(mStatsParams != null){
                        mStatsParams.setNewsId(info.getId());
                    }
                    ActivityRouter.openRewardListActivity(myHolder.itemView.getContext(), pageParams, mStatsParams);
                }
            }
        });

        // The male flag wins when both flags hold; with neither, the icon is hidden.
        if (info.showMaleIcon()) {
            genderIcon.setImageResource(com.qknode.novel.R.drawable.ic_male);
            genderIcon.setVisibility(View.VISIBLE);
        }else if (info.showFemaleIcon()) {
            genderIcon.setImageResource(com.qknode.novel.R.drawable.ic_female);
            genderIcon.setVisibility(View.VISIBLE);
        }else {
            genderIcon.setVisibility(View.GONE);
        }

        if (info.showAdminIcon()) {
            adminIcon.setVisibility(View.VISIBLE);
        } else {
            adminIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Restyles the reward area from the post: highlight colour and icon when it has a reward,
     * normal ones otherwise, then the coin label and the list of givers.
     */
    private void bindReward(ContentInfo info, BbsContentBaseHandler myHolder) {
        if (info.isHasReward()) {
            myHolder.rewardNumberView.setTextColor(myHolder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_praise));
            myHolder.rewardIcon.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_reward_highlight);
        } else {
            myHolder.rewardNumberView.setTextColor(myHolder.itemView.getContext().getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_normal));
            myHolder.rewardIcon.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_reward_normal);
        }

        // A positive coin count is formatted by StringUtil.getNumberDisplayShort and followed by a
        // fixed suffix; zero or less shows a placeholder word.
        if (info.getCoinCount() > 0) {
            myHolder.rewardNumberView.setText(StringUtil.getNumberDisplayShort(info.getCoinCount()) + "金币");
        } else {
            myHolder.rewardNumberView.setText("打赏");
        }

        // The list area is shown only when the rewards object, its list and at least one entry all
        // exist.
        if (info.getRewards() != null && info.getRewards().getList() != null && info.getRewards().getList().size() > 0) {
            myHolder.rewardListWrapper.setVisibility(View.VISIBLE);
        } else {
            myHolder.rewardListWrapper.setVisibility(View.GONE);
        }

        // A new RewardsInfoView is built even when the wrapper is hidden, with the same
        // bbs_rewards_infos_margin on all four sides.
        RewardsInfoView rewardInfoView = new RewardsInfoView(myHolder.itemView.getContext());
        rewardInfoView.setRewardListData(info.getRewards());
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int margin = myHolder.itemView.getContext().getResources().getDimensionPixelSize(com.qknode.novel.R.dimen.bbs_rewards_infos_margin);
        params.setMargins(margin, margin, margin, margin);
        rewardInfoView.setLayoutParams(params);

        // Clearing before adding leaves the wrapper holding exactly one reward view after every
        // bind.
        myHolder.rewardListWrapper.removeAllViews();
        myHolder.rewardListWrapper.addView(rewardInfoView);
    }

    /**
     * 点赞或点踩
     */
    private void praiseOrTread(final ContentInfo info, boolean applaudState, final BbsContentBaseHandler myHolder) {

        // Without a stored guid the user is sent to login and nothing else happens: no animation,
        // statistic, request or count change.
        if (TextUtils.isEmpty(CommonSource.getGuid())) {
            ActivityRouter.openLoginActivity(myHolder.itemView.getContext());
        } else {
            // The same scale animation set plays on whichever icon was tapped, restarting it if it
            // is still running, and it plays before the server answers.
            if (applaudState) {
                Animation scaleAnimation = AnimationUtils.loadAnimation(myHolder.itemView.getContext(), com.qknode.novel.R.anim.comment_praise_tread_anim_set);
                myHolder.praiseStateIcon.clearAnimation();
                myHolder.praiseStateIcon.startAnimation(scaleAnimation);
            } else {
                Animation scaleAnimation = AnimationUtils.loadAnimation(myHolder.itemView.getContext(), com.qknode.novel.R.anim.comment_praise_tread_anim_set);
                myHolder.treadStateIcon.clearAnimation();
                myHolder.treadStateIcon.startAnimation(scaleAnimation);
            }

            // These defaults mean a stored state outside 0 to 2 sends state 0 with unchanged
            // counts and an empty tag.
            int newState = 0;
            long newSupportNum = info.getSupportNum();
            long newOpposeNum = info.getOpposeNum();
            String tag = "";
            // state: 0 none, 1 praised, 2 treaded
            if (info.getState() == 0) {
                if (applaudState) {
                    tag = AbstractStatistic.Tag.t5.toString();
                    newState = 1;
                    newSupportNum += 1;
                } else {
                    tag = AbstractStatistic.Tag.t8.toString();
                    newState = 2;
                    newOpposeNum += 1;
                }
            } else if (info.getState() == 1) {
                if (applaudState) {
                    tag = AbstractStatistic.Tag.t7.toString();
                    newState = 0;
                    newSupportNum -= 1;
                } else {
                    tag = AbstractStatistic.Tag.t8.toString();
                    newState = 2;
                    newSupportNum -= 1;
                    newOpposeNum += 1;
                }
            } else if (info.getState() == 2) {
                if (applaudState) {
                    tag = AbstractStatistic.Tag.t5.toString();
                    newState = 1;
                    newSupportNum += 1;
                    newOpposeNum -= 1;
                } else {
                    tag = AbstractStatistic.Tag.t9.toString();
                    newState = 0;
                    newOpposeNum -= 1;
                }
            }

            // The statistic uses the type's page id, the op set by which icon was tapped, and the
            // tag chosen in the transition above.
            String pageId = getPageId(info);

            new ClickStatistic.Builder()
                    .setCType("praise_tread")
                    .setPageId(pageId)
                    .setNewsId(info.getId())
                    .setOp(applaudState ? AbstractStatistic.Operator.praise.toString() : AbstractStatistic.Operator.tread.toString())
                    .setTag(tag)
                    .build()
                    .sendStatistic();

            // The guid and token for the request come from the view model's login info, while the
            // check above reads CommonSource.getGuid().
            UserLoginInfo userLoginInfo = UserCenterViewModel.getInstance(MyApplication.getInstance()).getUserLoginInfo();
            // Final copies let the anonymous callback apply the values computed before the
            // request.
            final int finalNewState = newState;
            final long finalNewSupportNum = newSupportNum;
            final long finalNewOpposeNum = newOpposeNum;
            // The request carries the resulting state, not the tapped action, so the same tap can
            // mean praise or cancel depending on the stored state.
            BBSRepository.getInstance().praiseTreadContent(userLoginInfo.getGuid(), info.getId(),
                    userLoginInfo.getToken(), newState, new GeneralCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            GeneralServerResult generalServerResult = (GeneralServerResult) o;
                            onPraiseTreadResult(generalServerResult);
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage) {

                        }

                        // Only on success are the new counts and state written into the
                        // ContentInfo; a failed request leaves the model and the row as they were,
                        // apart from the animation already played.
                        public void onPraiseTreadResult(GeneralServerResult generalServerResult) {
                            info.setOpposeNum(finalNewOpposeNum);
                            info.setSupportNum(finalNewSupportNum);
                            info.setState(finalNewState);

                            // The score is redrawn from the updated model with the same
                            // support-minus-oppose rule used at bind time.
                            myHolder.praiseNumberView.setText(Long.toString(info.getSupportNum() - info.getOpposeNum()));
                            bindPraiseState(info, myHolder);
                        }
                    });
        }
    }

    /**
     * State 0 shows both icons normal with the normal colour, 1 highlights praise with the praise
     * colour, 2 highlights tread with the tread colour; any other value changes nothing here.
     */
    private void bindPraiseState(ContentInfo info, BbsContentBaseHandler myHolder) {
        if (info.getState() == 0) {
            myHolder.praiseStateIcon.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_praise_normal);
            myHolder.treadStateIcon.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_tread_normal);
            myHolder.praiseNumberView.setTextColor(myHolder.itemView.getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_normal));
        } else if (info.getState() == 1) {
            myHolder.praiseStateIcon.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_praise_highlight);
            myHolder.treadStateIcon.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_tread_normal);
            myHolder.praiseNumberView.setTextColor(myHolder.itemView.getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_praise));
        } else if (info.getState() == 2) {
            myHolder.praiseStateIcon.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_praise_normal);
            myHolder.treadStateIcon.setImageResource(com.qknode.novel.R.drawable.ic_bbs_list_tread_highlight);
            myHolder.praiseNumberView.setTextColor(myHolder.itemView.getResources().getColor(com.qknode.novel.R.color.bbs_content_list_praise_num_text_tread));
        }
    }


    /**
     * 正文行数
     */
    public static int getTextMaxLines(ContentInfo info) {
        // Static and public, so other code can get the same limit from the post alone; type 8
        // gives 4 lines, type 5 gives 6, every other type 3.
        if (info.getType() == 8) {
            return 4;
        }else if (info.getType() == 5) {
            return 6;
        }else {
            return 3;
        }
    }
}
