/*
 * Delivers a failed request's result on the owner's handler: the task's callback gets code 1 with
 * the error object, and only then is the task removed by its id.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.api.BaseApi;

import org.json.JSONObject;

final class FailRunnable implements Runnable {
    final RequestCallback callback;
    final JSONObject result;

    FailRunnable(RequestCallback requestCallback, JSONObject result) {
        this.callback = requestCallback;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.callback.task.callback.onResult(BaseApi.buildResult(1, this.result));
        this.callback.owner.removeTask(this.callback.task.taskId);
    }
}
