/*
 * Reports a finished upload as code 0 with the body text and status code, then removes the task,
 * which frees its slot and lets the next queued upload start.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.BaseApi;

import org.json.JSONObject;

final class UploadSuccessRunnable implements Runnable {
    final UploadCallback callback;
    final JSONObject result;

    UploadSuccessRunnable(UploadCallback uploadCallback, JSONObject result) {
        this.callback = uploadCallback;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.task.callback.onResult(BaseApi.buildResult(0, this.result));
        this.callback.manager.removeTask(this.callback.task.taskId);
    }
}
