package com.renrimex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrimex.common.arch.loader.ImageLoader;

/**
 * The app's image view, used where rows show network images. Given a ratio (height / width) it keeps that
 * shape: from the width that its parent gives, or from the height when the height is fixed.
 */
public class ExtendImageView extends ImageView {
    private float radio;
    private boolean fixHeight;

    public ExtendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The shape to keep, height / width; 0 keeps none. */
    public void setRadio(float radio) {
        this.radio = radio;
    }

    /** True: the height is given and the width follows from the ratio; false: the other way round. */
    public void setFixHeight(boolean fixHeight) {
        this.fixHeight = fixHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (radio > 0) {
            if (fixHeight) {
                setMeasuredDimension((int) (getMeasuredHeight() / radio), getMeasuredHeight());
            } else {
                setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() * radio));
            }
        }
    }

    /** Loads the image at url with rounded corners of the given dimension, showing placeholder until then and error if it fails. */
    public void loadNetImage(String url, int placeholder, int error, int radiusDimen) {
        ImageLoader.getInstance().loadNetWithRadius(this, url, placeholder, error, getResources().getDimension(radiusDimen));
    }
}
