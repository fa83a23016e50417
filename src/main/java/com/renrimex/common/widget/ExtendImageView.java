package com.renrimex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The app's image view, used where rows show network images.
 */
public class ExtendImageView extends ImageView {
    public ExtendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
