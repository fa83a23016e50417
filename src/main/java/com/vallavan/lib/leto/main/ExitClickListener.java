/*
 * Decides how the exit button closes the game.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.view.View;

import com.vallavan.lib.leto.widget.ExitDialog;
import com.pelnefen.game.base.util.BaseAppUtil;

final class ExitClickListener implements View.OnClickListener
{
    final LetoActivity activity;
    
    ExitClickListener(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        // The exit dialog is offered only for game type 1 with a download URL and a loaded game
        // model, and only when the apk's package is not installed; every other case finishes the
        // activity at once.
        if (this.activity.appConfig.getGameType() == 1 && !TextUtils.isEmpty(this.activity.appConfig.getDownloadUrl()) && this.activity.gameModel != null) {
            if (BaseAppUtil.isInstallApp(this.activity, this.activity.appConfig.getApkPackageName())) {
                this.activity.finish();
            }
            else {
                new ExitDialog().show(this.activity, this.activity.gameModel, new ExitDialogCallback(this));
            }
        }
        else {
            this.activity.finish();
        }
    }
}
