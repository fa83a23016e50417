/*
 * Handles the chooser's WEIXIN button: forwards that target to the dialog's listener if one is
 * set, then always dismisses the dialog.
 */
package com.vallavan.lib.leto.api.share;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

final class WeChatShareClickListener
        implements View.OnClickListener {
    final ShareChooserDialog dialog;

    WeChatShareClickListener(ShareChooserDialog targetDialog) {
        this.dialog = targetDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onShareMediaSelected(SHARE_MEDIA.WEIXIN);
        }
        this.dialog.dismiss();
    }
}
