/*
 * Maps OkHttp outcomes for one upload onto the manager's handler: transport errors and unreadable
 * bodies post UploadFailRunnable, a null response posts UploadNullRunnable, and a readable body
 * posts UploadSuccessRunnable. Each of these runnables answers the task's callback and then calls
 * removeTask, which frees the running slot.
 */
package com.vallavan.lib.leto.api.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback implements Callback {
    final UploadManager manager;
    final UploadTask task;


    UploadCallback(UploadManager manager, UploadTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        this.manager.handler.post(new UploadFailRunnable(this));
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) throws IOException {
        if (response != null) {
            String data;
            try {
                // Reading the body as a string can throw; that case takes the same path as a
                // network failure.
                data = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            }
            JSONObject result = new JSONObject();
            try {
                result.put("data", data);
                result.put("statusCode", response.code());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.manager.handler.post(new UploadSuccessRunnable(this, result));
            return;
        }
        this.manager.handler.post(new UploadNullRunnable(this));
    }
}
