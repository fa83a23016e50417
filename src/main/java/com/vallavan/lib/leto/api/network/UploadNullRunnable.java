/*
 * Reports code 1 with no data when OkHttp hands over a null response, then removes the task so its
 * slot is freed.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.BaseApi;

final class UploadNullRunnable implements Runnable {
    final UploadCallback callback;

    UploadNullRunnable(UploadCallback uploadCallback) {
        this.callback = uploadCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.task.callback.onResult(BaseApi.buildResult(1, null));
        this.callback.manager.removeTask(this.callback.task.taskId);
    }
}
