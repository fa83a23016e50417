/*
 * Fills a ViewFlipper with one text line per voice comment, each giving the user name and the
 * duration, and flips through them on its own only when there are two or more; with no comments it
 * hides itself.
 */
package com.renrimex.blockchain.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.comment.CommentItemBean;

import java.util.List;

/**
 * A post's voice comments, shown one at a time in turn; hidden when the post has none.
 */
public class VoiceCommentsCarouselWidget extends ViewFlipper {
    public VoiceCommentsCarouselWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews(ContentInfo contentInfo, List<CommentItemBean> comments) {
        // Stopping and clearing first means initViews can be called again without old lines or a
        // running flip carrying over.
        stopFlipping();
        removeAllViews();
        if (comments == null || comments.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        for (CommentItemBean comment : comments) {
            TextView line = new TextView(getContext());
            line.setText(comment.getUserName() + "：语音 " + comment.getDuration() + "\"");
            addView(line);
        }
        // A single line stays still, since flipping would only show it again.
        if (comments.size() > 1) {
            startFlipping();
        }
    }
}
