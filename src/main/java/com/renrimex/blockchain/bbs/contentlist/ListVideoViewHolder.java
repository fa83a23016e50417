/*
 * Binds a feed row whose content carries a playable video, after the base holder has bound the
 * shared parts through super.onBindView. When the video has a non-empty URL, the card is sized
 * from the video's width and height, and the list-mode player is given the URL, the cover image
 * and a matching cover scale mode. The player's callbacks are then wired up: a click reports
 * statistics and user points, and play and pause hide or show the duration badge. The badge text
 * is built from the duration as mm:ss.
 */
package com.renrimex.blockchain.bbs.contentlist;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.bbs.PointType;
import com.renrimex.blockchain.model.bean.bbs.VideoInfo;
import com.renrimex.blockchain.model.source.BBSRepository;
import com.renrimex.blockchain.statistics.StatisticsManager;
import com.renrimex.blockchain.thirdsdk.stats.QKStats;
import com.renrimex.blockchain.widget.NodeBbsVideoPlayerStandard;
import com.renrimex.blockchain.widget.NodeVideoPlayer;
import com.renrimex.common.arch.loader.ImageLoader;
import com.renrimex.common.tools.system.AndroidUtil;
import com.qknode.novel.R;

import java.util.List;

import cn.jzvd.JZVideoPlayer;

public class ListVideoViewHolder extends ListBaseViewHolder {
    NodeBbsVideoPlayerStandard videoPlayer;
    CardView cardView;
    View durationWrapper;
    TextView durationText;

    /**
     * Looks up the player, card and duration views once per inflated row, so each bind only
     * updates them.
     */
    public ListVideoViewHolder(View view) {
        super(view);
        videoPlayer = (NodeBbsVideoPlayerStandard) view.findViewById(R.id.nodeListVideoPlayerStand);
        cardView = (CardView) view.findViewById(R.id.cardView_item_video_list);
        durationWrapper = view.findViewById(R.id.video_duration_wrapper);
        durationText = (TextView) view.findViewById(R.id.video_duration);
    }

    @Override
    public void onBindView(final Context context, RecyclerView.ViewHolder viewHolder, ContentInfoAdapterItem entity, int position) {
        final ListVideoViewHolder holder = (ListVideoViewHolder) viewHolder;
        super.onBindView(context, viewHolder, entity, position);

        final ContentInfo contentInfo = entity.contentInfo;
        final VideoInfo videoInfo = contentInfo.getVideo();

        // Without a video URL none of the steps below run, so the card size, player and badge keep
        // whatever they had before.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            //设置宽高
            double pageImageRadio = (float) videoInfo.getHeight() / videoInfo.getWidth();
            // Portrait video (narrower than it is tall, both sides positive) gets a fixed 3:4
            // card. Example: with a 1080 px screen and 30 px padding, the height is (1080 - 60) *
            // 0.8 = 816 px and the width is 816 / 1.333 = 612 px.
            if (videoInfo != null && videoInfo.getWidth() > 0 && videoInfo.getHeight() > 0 && videoInfo.getWidth() < videoInfo.getHeight()) {
                pageImageRadio = 1.333;
                holder.cardView.getLayoutParams().height = (int) ((AndroidUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.feeds_item_padding_left_right) * 2) * 0.8);
                holder.cardView.getLayoutParams().width = (int) (holder.cardView.getLayoutParams().height / 1.333);
            } else {
                // Landscape or square video is capped at 0.561, so a square video still gets a
                // wide card, and so is one of unknown size. Example: 1020 px wide * 0.561 = 572 px high.
                if (pageImageRadio > 0.561 || Double.isNaN(pageImageRadio)) pageImageRadio = 0.561;
                holder.cardView.getLayoutParams().width = AndroidUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.feeds_item_padding_left_right) * 2;
                holder.cardView.getLayoutParams().height = (int) (holder.cardView.getLayoutParams().width * pageImageRadio);
            }

            holder.cardView.requestLayout();
            String thumbImageUrl = videoInfo.getCoverUrl();
            String videoPath = videoInfo.getVideoUrl();
            holder.videoPlayer.setUp(videoPath, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
            if (!TextUtils.isEmpty(thumbImageUrl)) {
                ImageLoader.getInstance().loadNet(holder.videoPlayer.thumbImageView, thumbImageUrl, R.color.black);
            } else {
                holder.videoPlayer.thumbImageView.setImageResource(R.color.black);
            }
            holder.videoPlayer.setCustomTitleBackgroud(R.color.transparent);
            // The cover is given the card's final size so that it fills the card whichever branch
            // above set that size.
            holder.videoPlayer.thumbImageView.getLayoutParams().width = holder.cardView.getLayoutParams().width;
            holder.videoPlayer.thumbImageView.getLayoutParams().height = holder.cardView.getLayoutParams().height;
            // Uses the same portrait test as the sizing step, so a portrait cover is cropped to
            // fill the card and any other cover is fitted whole inside it.
            if (videoInfo != null && videoInfo.getWidth() > 0 && videoInfo.getHeight() > 0 && videoInfo.getWidth() < videoInfo.getHeight()) {
                holder.videoPlayer.thumbImageView.setFixHeight(true);
                holder.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.videoPlayer.thumbImageView.setFixHeight(false);
            }
            // pageImageRadio is 1.333 here for portrait video, and otherwise the capped
            // height/width ratio.
            holder.videoPlayer.thumbImageView.setRadio((float) pageImageRadio);
            holder.videoPlayer.thumbImageView.requestLayout();
            holder.videoPlayer.changeToNormal();
            // Holders are recycled, so the click, complete and reset listeners are cleared first.
            // Without this, callbacks set up for an earlier row could stay attached to the reused
            // player.
            holder.videoPlayer.setOnListVideoClickListener(null);
            holder.videoPlayer.setOnListVideoClickListener(new NodeBbsVideoPlayerStandard.OnListVideoClickListener() {
                @Override
                public void onListVideoClick() {
                    // A click logs the feed event, fires one GET request for each click-tracking
                    // URL of the content (none when the list is null or empty), then records point
                    // type _8001 for the content.
                    QKStats.onEvent(context, "ClickVideoInFeed", "Feed查看视频");
                    List<String> clickDcUrls = contentInfo.getClickDc();
                    if (clickDcUrls != null && clickDcUrls.size() > 0) {
                        for (String url : clickDcUrls) {
                            StatisticsManager.getInstance().sendAyncHttpGetRequest(url);
                        }
                    }
                    BBSRepository.getInstance().updateUserPoint(contentInfo, PointType._8001.toString());
                }
            });
            holder.videoPlayer.setOnVideoCompleteListener(null);
            holder.videoPlayer.setOnListVideoResetStateListener(null);
            holder.videoPlayer.setOnVideoPlayerListener(new NodeVideoPlayer.OnVideoPlayerListener() {
                @Override
                public void onVideoPlay() {
                    durationWrapper.setVisibility(View.GONE);
                }

                @Override
                public void onVideoPause() {
                    // The badge only comes back on pause when there is a known positive duration
                    // to show.
                    if (videoInfo.getDuration() > 0) {
                        durationWrapper.setVisibility(View.VISIBLE);
                    }
                }
            });
            if (videoInfo.getDuration() > 0) {
                durationWrapper.setVisibility(View.VISIBLE);
                // The duration is treated as milliseconds, and the hours are dropped by the
                // modulo. Example: 3725000 ms gives 3725000 % 3600000 = 125000, and 125000 / 60000
                // = 2 minutes, shown as "02". Seconds are 3725000 % 60000 / 1000 = 5, shown as
                // "05", so the badge reads "02:05".
                int minute = (int) ((videoInfo.getDuration() % (1000 * 60 * 60)) / (1000 * 60));
                String minute_text = "";
                if (minute > 9) {
                    minute_text += minute;
                } else {
                    minute_text += "0" + minute;
                }
                int seconds = (int) (videoInfo.getDuration() % (1000 * 60) / 1000);
                String seconds_text = "";
                if (seconds > 9) {
                    seconds_text += seconds;
                } else {
                    seconds_text += "0" + seconds;
                }

                durationText.setText(minute_text + ":" + seconds_text);
            } else {
                durationWrapper.setVisibility(View.GONE);
            }
        }

    }
}
