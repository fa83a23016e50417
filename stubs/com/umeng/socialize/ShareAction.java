// Stand-in for the Umeng share SDK, which isn't served: with only the members that the app calls, it shares a
// link as a text message through the WeChat app (its chat or its moments screen) where WeChat is installed,
// and reports an error to the listener where it is not. A text share can't carry the thumbnail itself, so its
// URL goes along in the text. WeChat gives no answer back to a plain share, so a share that WeChat took counts
// as done.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    static final String WECHAT = "com.tencent.mm";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        listener.onStart(platform);
        String screen = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? ".ui.tools.ShareToTimeLineUI" : ".ui.tools.ShareImgUI";
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setComponent(new ComponentName(WECHAT, WECHAT + screen))
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, web.toText());
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            listener.onError(platform, new ActivityNotFoundException("WeChat is not installed"));
            return;
        }
        activity.startActivity(intent);
        listener.onResult(platform);
    }
}
