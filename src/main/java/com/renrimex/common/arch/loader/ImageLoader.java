package com.renrimex.common.arch.loader;

import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads network images into views with Glide.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the image at {@code url} cropped to a circle. */
    public void loadNetWithCircle(ImageView view, String url) {
        rounded(view, Glide.with(view.getContext()).load(url).asBitmap(), -1);
    }

    /** Loads the image at {@code url} with corners of the given radius in pixels. */
    public void loadNetWithRadius(ImageView view, String url, int placeholder, int error, float radius) {
        rounded(view, Glide.with(view.getContext()).load(url).asBitmap().placeholder(placeholder).error(error), radius);
    }

    /** Loads the image at {@code url}, showing the placeholder until it comes. */
    public void loadNet(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).into(view);
    }

    /** Crops the image to the view and rounds it: a radius below 0 makes a circle. */
    private void rounded(final ImageView view, BitmapRequestBuilder<String, Bitmap> request, final float radius) {
        request.centerCrop().into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                if (radius < 0) {
                    drawable.setCircular(true);
                } else {
                    drawable.setCornerRadius(radius);
                }
                view.setImageDrawable(drawable);
            }
        });
    }
}
