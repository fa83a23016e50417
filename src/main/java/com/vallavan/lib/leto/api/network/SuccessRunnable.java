/*
 * Delivers a successful request's result on the owner's handler: the task's callback gets code 0
 * with status, data and headers, and only then is the task removed.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.BaseApi;

import org.json.JSONObject;

final class SuccessRunnable implements Runnable {
    final JSONObject result;
    final RequestCallback callback;

    SuccessRunnable(RequestCallback requestCallback, JSONObject result) {
        this.callback = requestCallback;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.task.callback.onResult(BaseApi.buildResult(0, this.result));
        this.callback.owner.removeTask(this.callback.task.taskId);
    }
}
