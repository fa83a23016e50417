/*
 * Turns OkHttp outcomes for one request into JSON results and posts them to the owner's handler,
 * where SuccessRunnable or FailRunnable answers the task's callback and removes the task. The body
 * is sent as text or as Base64, chosen from the requested response type and the Content-Type
 * header.
 */
package com.vallavan.lib.leto.api.network;

import android.util.Base64;

import com.vallavan.lib.leto.log.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RequestCallback implements Callback {
    final RequestManager owner;
    final RequestTask task;
    final String responseType;

    RequestCallback(RequestManager owner, RequestTask task, String responseType) {
        this.owner = owner;
        this.task = task;
        this.responseType = responseType;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException e) {
        JSONObject object = new JSONObject();
        try {
            // A null exception still yields a message, so the exception key gets a value even when
            // OkHttp passes none.
            object.put("exception", e != null ? e.getMessage() : "request onFailure");
        } catch (Exception ex) {
            Logger.error("Page", "request failed, assemble exception message to json error!");
        }
        this.owner.handler.post(new FailRunnable(this, object));
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) throws IOException {
        String data;
        boolean base64 = true;
        JSONObject object = new JSONObject();
        try {
            object.put("statusCode", response.code());
            // A response without Content-Type counts as binary, so it is Base64-encoded unless the
            // response type starts with text.
            String contentType = response.header("Content-Type", "application/octet-stream");
            // The arraybuffer response type outranks the header: a JSON body requested as
            // arraybuffer still arrives as Base64 with base64 true.
            if (this.responseType.startsWith("arraybuffer")) {
                data = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP);
            } else if (contentType.startsWith("application/json") || contentType.startsWith("text/") || this.responseType.startsWith("text")) {
                data = response.body().string();
                base64 = false;
            } else {
                data = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP);
            }
            object.put("data", data);
            object.put("base64", base64);
            JSONObject headersObject = new JSONObject();
            Headers headers = response.headers();
            int size = headers.size();
            for (int i = 0; i < size; i++) {
                // JSONObject.put replaces earlier values, so for a repeated header name such as
                // two Set-Cookie lines only the last value is kept.
                headersObject.put(headers.name(i), headers.value(i));
            }
            object.put("header", headersObject);
        } catch (JSONException e) {
            Logger.error("Page", "request success, assemble data to json error!");
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        this.owner.handler.post(new SuccessRunnable(this, object));
    }
}
