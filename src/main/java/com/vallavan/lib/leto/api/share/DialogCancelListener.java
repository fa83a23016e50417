/*
 * Handles the chooser's cancel click: tells the dialog's listener, if one is set, that the chooser
 * was cancelled, then dismisses the dialog either way.
 */
package com.vallavan.lib.leto.api.share;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
   final ShareChooserDialog dialog;

    DialogCancelListener(ShareChooserDialog targetDialog) {
        this.dialog = targetDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onChooserCancelled();
        }
        this.dialog.dismiss();
    }
}
