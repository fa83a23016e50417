package com.renrimex.blockchain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.common.widget.ExtendImageView;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The app's video player, on the served JZVideoPlayerStandard: its cover is the app's ExtendImageView, which
 * keeps the card's shape, and it tells its listeners when playback starts, pauses and completes.
 */
public class NodeVideoPlayer extends JZVideoPlayerStandard {
    /** Hears playback start and pause. */
    public interface OnVideoPlayerListener {
        void onVideoPlay();

        void onVideoPause();
    }

    /** Hears the video play to its end. */
    public interface OnVideoCompleteListener {
        void onVideoComplete();
    }

    /** The cover: the library's thumbImageView, in the app's image view. */
    public ExtendImageView thumbImageView;
    private OnVideoPlayerListener onVideoPlayerListener;
    private OnVideoCompleteListener onVideoCompleteListener;

    public NodeVideoPlayer(Context context) {
        super(context);
    }

    public NodeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        ImageView served = super.thumbImageView;
        thumbImageView = new ExtendImageView(context, null);
        thumbImageView.setId(served.getId());
        thumbImageView.setBackground(served.getBackground());
        thumbImageView.setScaleType(served.getScaleType());
        thumbImageView.setOnClickListener(this);
        ViewGroup parent = (ViewGroup) served.getParent();
        int index = parent.indexOfChild(served);
        parent.removeViewAt(index);
        parent.addView(thumbImageView, index, served.getLayoutParams());
        super.thumbImageView = thumbImageView;
    }

    /** The title bar's background. */
    public void setCustomTitleBackgroud(int resId) {
        topContainer.setBackgroundResource(resId);
    }

    public void setOnVideoPlayerListener(OnVideoPlayerListener listener) {
        onVideoPlayerListener = listener;
    }

    public void setOnVideoCompleteListener(OnVideoCompleteListener listener) {
        onVideoCompleteListener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onVideoPlayerListener != null) {
            onVideoPlayerListener.onVideoPlay();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (onVideoPlayerListener != null) {
            onVideoPlayerListener.onVideoPause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (onVideoCompleteListener != null) {
            onVideoCompleteListener.onVideoComplete();
        }
    }
}
