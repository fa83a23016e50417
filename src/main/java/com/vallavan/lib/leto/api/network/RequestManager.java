package com.vallavan.lib.leto.api.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's HTTP requests. Each runs with OkHttp; RequestCallback hands the answer to the handler,
 * which reports it to the game and removes the task, and onRequestTaskDone then tells the game.
 * Everything but OkHttp's own work happens on the main thread.
 */
@ApiMethods(value = {"RequestTask_create", "RequestTask_abort"})
public final class RequestManager extends BaseApi {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final List<RequestTask> tasks = new ArrayList<>();
    // The callback and the runnables live outside BaseApi's package, so they reach these here.
    final Handler handler = super.handler;
    final Context activity;

    public RequestManager(Context context) {
        super(context);
        this.activity = context;
    }

    public final void abort(String name, String params, IApiCallback callback) {
        int taskId = 0;
        try {
            taskId = new JSONObject(params).optInt("taskId");
        } catch (Exception ex) {
            Log.w("JsApi", "RequestTask_abort parse params exception", ex);
        }
        removeTask(taskId);
        callback.onResult(buildResult(0, null));
    }

    // The answer arrives later through RequestCallback. Params or a url that OkHttp can't take throw,
    // and the bridge answers status 1.
    public final void create(String name, String params, IApiCallback callback) throws JSONException {
        JSONObject object = new JSONObject(params);
        RequestTask task = new RequestTask();
        task.name = name;
        task.callback = callback;
        task.data = object;
        task.taskId = object.optInt("taskId");
        task.url = object.optString("url");
        task.method = object.optString("method", "GET").toUpperCase(Locale.ROOT);
        task.extra = object.opt("data");
        task.call = CLIENT.newCall(request(task));
        tasks.add(task);
        task.call.enqueue(new RequestCallback(this, task, object.optString("responseType", "text")));
    }

    // The header's values go as they are; any method but GET and HEAD sends data as its body.
    private static Request request(RequestTask task) {
        Request.Builder request = new Request.Builder().url(task.url);
        String contentType = "application/json";
        JSONObject header = task.data.optJSONObject("header");
        if (header != null) {
            for (Iterator<String> keys = header.keys(); keys.hasNext(); ) {
                String key = keys.next();
                request.header(key, header.optString(key));
                if ("Content-Type".equalsIgnoreCase(key)) {
                    contentType = header.optString(key);
                }
            }
        }
        RequestBody body = null;
        if (!"GET".equals(task.method) && !"HEAD".equals(task.method)) {
            body = RequestBody.create(MediaType.parse(contentType), task.extra == null ? "" : String.valueOf(task.extra));
        }
        return request.method(task.method, body).build();
    }

    final void removeTask(int taskId) {
        for (Iterator<RequestTask> it = tasks.iterator(); it.hasNext(); ) {
            RequestTask task = it.next();
            if (task.taskId == taskId) {
                it.remove();
                task.call.cancel();
                JSONObject result = new JSONObject();
                try {
                    result.put("taskId", taskId);
                } catch (Exception ex) {
                }
                this.handler.post(new RequestDoneRunnable(this, result));
                return;
            }
        }
    }
}
