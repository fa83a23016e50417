package com.vallavan.lib.leto.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.util.MResource;

/** Offered on leaving a game that has an apk of its own: download (or install) it, or just leave. */
public class ExitDialog {
    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public void show(Activity activity, GameModel gameModel, Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(gameModel.getName())
                .setMessage(MResource.getIdByName(activity, "R.string.leto_exit_download_message"))
                .setPositiveButton(MResource.getIdByName(activity, "R.string.leto_download"), (dialog, which) -> callback.onConfirm())
                .setNegativeButton(MResource.getIdByName(activity, "R.string.leto_exit"), (dialog, which) -> callback.onCancel())
                .setCancelable(false)
                .show();
    }
}
