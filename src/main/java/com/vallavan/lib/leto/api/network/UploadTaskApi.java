/*
 * Exposes UploadTask_create and UploadTask_abort to pages, turning their JSON params into
 * UploadTask objects for the shared UploadManager. create gives no reply itself; the task's
 * callback is answered later by the manager or its runnables.
 */
package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.util.Log;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONObject;

@ApiMethods(value = {"UploadTask_create", "UploadTask_abort"})
public final class UploadTaskApi extends BaseApi {
    public UploadTaskApi(Context context, AppConfig appConfig) {
        super(context);
        // Configures the manager singleton with this api's context, handler and appConfig, so
        // events go to the context of the most recently constructed api.
        UploadManager.getInstance().setContext(context);
        UploadManager.getInstance().setHandler(this.handler);
        UploadManager.getInstance().setAppConfig(appConfig);
    }

    public final void abort(String name, String params, IApiCallback callback) {
        int taskId = 0;
        try {
            // Missing or unparsable params leave taskId at 0, so the cancel targets a task with id
            // 0 if one exists.
            taskId = new JSONObject(params).optInt("taskId");
        } catch (Exception ex) {
            Log.w("JsApi", "UploadTask_abort parse params exception", ex);
        }
        UploadManager.getInstance().cancelTask(taskId);
        // Success is reported whether or not a task matched.
        callback.onResult(buildResult(0, null));
    }

    public final void create(String name, String params, IApiCallback callback) {
        String url = "";
        String taskName = "";
        int taskId = 0;
        JSONObject header = null;
        String filePath = null;
        JSONObject formData = null;

        try {
            JSONObject object = new JSONObject(params);
            url = object.optString("url");
            taskName = object.optString("name");
            header = object.optJSONObject("header");
            formData = object.optJSONObject("formData");
            // optString yields an empty string for absent keys, so the manager rejects such a task
            // with code 1; if params fail to parse, filePath stays null and the same rejection
            // follows.
            filePath = object.optString("filePath");
            taskId = object.optInt("taskId");
        } catch (Exception ex) {
            Log.w("Page", "uploadFile parse params exception", ex);
        }

        UploadTask task = new UploadTask();
        task.taskId = taskId;
        task.url = url;
        task.name = taskName;
        task.filePath = filePath;
        task.header = header;
        task.formData = formData;
        task.callback = callback;
        UploadManager.getInstance().addTask(task);
    }
}
