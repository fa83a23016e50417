/*
 * Turns the social-share library's outcome for one chosen target into the pending API result.
 * Success reports status 0; an error or a cancel reports status 1, and an error also shows a toast
 * with its message. Start events are ignored.
 */
package com.vallavan.lib.leto.api.share;

import com.pelnefen.game.base.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

final class ShareResultListener implements UMShareListener {

    final ShareMediaCallback parent;

    ShareResultListener(ShareMediaCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public final void onResult(SHARE_MEDIA platform) {
        this.parent.shareApi.sendShareResult(this.parent.apiCallback, this.parent.name, 0);
    }

    @Override
    public final void onError(SHARE_MEDIA platform, Throwable throwable) {
        ToastUtil.s(this.parent.shareApi.context, "share fail：" + throwable.getMessage());
        this.parent.shareApi.sendShareResult(this.parent.apiCallback, this.parent.name, 1);
    }

    @Override
    public final void onCancel(SHARE_MEDIA platform) {
        this.parent.shareApi.sendShareResult(this.parent.apiCallback, this.parent.name, 1);
    }
}
