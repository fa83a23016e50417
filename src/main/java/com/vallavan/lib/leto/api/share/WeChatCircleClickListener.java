/*
 * Handles the chooser's WEIXIN_CIRCLE button: passes that target to the dialog's listener when one
 * is set, then dismisses the dialog whether or not a listener existed.
 */
package com.vallavan.lib.leto.api.share;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class WeChatCircleClickListener
        implements View.OnClickListener {
    final ShareChooserDialog dialog;

    WeChatCircleClickListener(ShareChooserDialog targetDialog) {
        this.dialog = targetDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onShareMediaSelected(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        this.dialog.dismiss();
    }
}
