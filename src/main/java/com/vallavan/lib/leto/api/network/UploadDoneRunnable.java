/*
 * Sends the onUploadTaskDone event, which removeTask fills with the taskId, to the manager's
 * context. The dispatch is skipped when the context is null or a destroyed activity, and the cast
 * requires a LetoActivity.
 */
package com.vallavan.lib.leto.api.network;

import android.app.Activity;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class UploadDoneRunnable implements Runnable {
    final JSONObject result;
    final UploadManager manager;

    UploadDoneRunnable(UploadManager uploadManager, JSONObject result) {
        this.manager = uploadManager;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.manager.context != null && !((Activity) this.manager.context).isDestroyed()) {
            ((LetoActivity) this.manager.context).dispatchEvent("onUploadTaskDone", this.result.toString(), 0);
        }
    }
}
