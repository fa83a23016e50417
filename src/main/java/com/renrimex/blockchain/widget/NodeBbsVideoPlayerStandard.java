package com.renrimex.blockchain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The video player of a list row: it tells when a tap on the video starts it, and when the player is back in
 * its normal state (the cover shown, nothing playing).
 */
public class NodeBbsVideoPlayerStandard extends NodeVideoPlayer {
    /** Hears a tap that starts the list's video. */
    public interface OnListVideoClickListener {
        void onListVideoClick();
    }

    /** Hears the player go back to its normal state. */
    public interface OnListVideoResetStateListener {
        void onListVideoResetState();
    }

    private OnListVideoClickListener onListVideoClickListener;
    private OnListVideoResetStateListener onListVideoResetStateListener;

    public NodeBbsVideoPlayerStandard(Context context) {
        super(context);
    }

    public NodeBbsVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnListVideoClickListener(OnListVideoClickListener listener) {
        onListVideoClickListener = listener;
    }

    public void setOnListVideoResetStateListener(OnListVideoResetStateListener listener) {
        onListVideoResetStateListener = listener;
    }

    /** Brings a reused row's player back to its normal state, its cover shown. */
    public void changeToNormal() {
        onStateNormal();
    }

    @Override
    public void onClick(View v) {
        if ((v == startButton || v == thumbImageView) && currentState == CURRENT_STATE_NORMAL && onListVideoClickListener != null) {
            onListVideoClickListener.onListVideoClick();
        }
        super.onClick(v);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (onListVideoResetStateListener != null) {
            onListVideoResetStateListener.onListVideoResetState();
        }
    }
}
