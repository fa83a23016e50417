/*
 * Holds one request's state; RequestCallback uses its callback to report the result and its taskId
 * to remove the task from the owner.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public final class RequestTask {
    public Object extra;
    public JSONObject data;
    public IApiCallback callback;
    public String method;
    public String name;
    public String url;
    public int taskId;
    public Call call;
}
