package com.vallavan.lib.leto.api.share;

import android.app.Dialog;
import android.content.Context;

import com.pelnefen.game.base.util.MResource;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Lets the user pick where a share goes (WeChat or WeChat moments) or cancel it; the listener hears the choice. */
final class ShareChooserDialog {
    interface OnShareListener {
        void onShareMediaSelected(SHARE_MEDIA shareMedia);

        void onChooserCancelled();
    }

    OnShareListener listener;
    private Dialog dialog;

    Dialog show(Context context, OnShareListener listener) {
        this.listener = listener;
        dialog = new Dialog(context);
        dialog.setTitle(MResource.getIdByName(context, "R.string.share"));
        dialog.setContentView(MResource.getIdByName(context, "R.layout.leto_dialog_share"));
        // Only the chooser's own buttons close it, so the game always hears how the share ended.
        dialog.setCancelable(false);
        dialog.findViewById(MResource.getIdByName(context, "R.id.leto_share_wechat")).setOnClickListener(new WeChatShareClickListener(this));
        dialog.findViewById(MResource.getIdByName(context, "R.id.leto_share_wechat_circle")).setOnClickListener(new WeChatCircleClickListener(this));
        dialog.findViewById(MResource.getIdByName(context, "R.id.leto_share_cancel")).setOnClickListener(new DialogCancelListener(this));
        dialog.show();
        return dialog;
    }

    void dismiss() {
        dialog.dismiss();
    }
}
