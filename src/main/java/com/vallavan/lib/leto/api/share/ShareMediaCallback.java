/*
 * Carries one shareAppMessage request into the chooser dialog. A picked target becomes a web-link
 * share through the social-share library, whose outcome goes to ShareResultListener. A cancelled
 * chooser reports status 1 straight away.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

final class ShareMediaCallback
        implements ShareChooserDialog.OnShareListener {
    final ShareApi shareApi;
    final IApiCallback apiCallback;
    final String name;
    final String url;
    final String title;
    final String description;
    final String imageUrl;

    ShareMediaCallback(ShareApi shareApi, IApiCallback callback, String name, String url, String title, String description, String imageUrl) {
        this.shareApi = shareApi;
        this.apiCallback = callback;
        this.name = name;
        this.url = url;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;

    }

    @Override
    public final void onShareMediaSelected(SHARE_MEDIA shareMedia) {
        Context context = this.shareApi.context;
        // An empty image URL leaves the thumbnail null, so the card is sent without a picture.
        UMImage image = !TextUtils.isEmpty(this.imageUrl) ? new UMImage(context, this.imageUrl) : null;
        UMWeb web = new UMWeb(this.url);
        web.setTitle(this.title);
        web.setThumb(image);
        web.setDescription(this.description);

        // The ShareApi context must be an Activity here, or this cast throws ClassCastException.
        new ShareAction((Activity) context).setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(new ShareResultListener(this))
                .share();
    }

    @Override
    public final void onChooserCancelled() {
        this.shareApi.sendShareResult(this.apiCallback, this.name, 1);
    }

}
