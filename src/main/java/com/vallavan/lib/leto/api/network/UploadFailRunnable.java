/*
 * Reports an upload failure as code 1 with no data to the task's callback, then removes the task
 * so its running slot is freed.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.BaseApi;

final class UploadFailRunnable implements Runnable {
    final UploadCallback callback;

    UploadFailRunnable(UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.task.callback.onResult(BaseApi.buildResult(1, null));
        this.callback.manager.removeTask(this.callback.task.taskId);
    }
}
