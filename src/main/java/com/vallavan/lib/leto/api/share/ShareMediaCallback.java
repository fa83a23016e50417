package com.vallavan.lib.leto.api.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Holds the callback and content of one shareAppMessage call until the user picks a target or
 * closes the chooser.
 */
final class ShareMediaCallback
        implements ShareChooserDialog.OnShareListener {
    final ShareApi shareApi;
    final IApiCallback apiCallback;
    final String callbackId;
    final String url;
    final String title;
    final String description;
    final String imageUrl;

    ShareMediaCallback(ShareApi shareApi, IApiCallback callback, String appid, String url, String title, String description, String imageUrl) {
        this.shareApi = shareApi;
        this.apiCallback = callback;
        this.callbackId = appid;
        this.url = url;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;

    }

    @Override
    public final void onShareMediaSelected(SHARE_MEDIA share_media) {
        Context context1 = this.shareApi.context;
        ShareResultListener shareResultListener1 = new ShareResultListener(this);
        String url1 = this.url;
        String title1 = this.title;
        String description1 = this.description;
        String imageUrl1 = this.imageUrl;
        // An empty or null image URL shares the link without a thumbnail.
        UMImage image = !TextUtils.isEmpty(imageUrl1) ? new UMImage(context1, imageUrl1) : null;
        UMWeb web = new UMWeb(url1);
        web.setTitle(title1);
        web.setThumb(image);
        web.setDescription(description1);

        // The cast needs the ShareApi context to be an Activity. Any other Context throws
        // ClassCastException here.
        new ShareAction((Activity) context1).setPlatform(share_media)
                .withMedia(web)
                .setCallback(shareResultListener1)
                .share();
    }

    @Override
    public final void onChooserCancelled() {
        // Closing the chooser reports status 1, the same status as a failed or cancelled share.
        this.shareApi.sendShareResult(this.apiCallback, this.callbackId, 1);
    }

}
