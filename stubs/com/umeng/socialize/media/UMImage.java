// Part of the stand-in for the Umeng share SDK (see ShareAction): an image by its URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
