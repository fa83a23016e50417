/*
 * Holds one upload's settings; UploadManager starts it only when url, filePath and name are
 * non-empty, and sets call once started.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public final class UploadTask {
    public String url;
    public int taskId;
    public JSONObject header;
    public String filePath;
    public JSONObject formData;
    public Call call;
    public String name;
    public IApiCallback callback;
}
