/*
 * Answers the page's cloud storage calls locally without any network or storage access: each
 * method parses params as a JSON object and reports code 1 if that fails, else code 0. Only
 * getUserCloudStorage builds data from the request; the others return an empty object or no data.
 */
package com.vallavan.lib.leto.api.social;

import android.content.Context;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(value = {"getUserCloudStorage", "getGroupCloudStorage", "getFriendCloudStorage", "removeUserCloudStorage", "setUserCloudStorage"})
public final class CloudStorageApi extends BaseApi {
    private AppConfig appConfig;

    public CloudStorageApi(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    // Builds KVDataList with one entry per requested key in request order; a missing keyList
    // yields an empty list, so params of {} give a result whose KVDataList is [].
    public final void getUserCloudStorage(String name, String params, IApiCallback callback) {
        try {
            JSONArray keyList = new JSONObject(params).optJSONArray("keyList");
            JSONObject result = new JSONObject();
            JSONArray kvDataList = new JSONArray();
            result.put("KVDataList", kvDataList);
            int size = keyList != null ? keyList.length() : 0;
            for (int i = 0; i < size; i++) {
                // optString turns a non-string entry into its text form, so a numeric key 5
                // becomes "5".
                String key = keyList.optString(i);
                JSONObject data = new JSONObject();
                data.put("key", key);
                data.put("value", "todo");
                kvDataList.put(data);
            }
            callback.onResult(buildResult(0, result));
        } catch (JSONException ex) {
            callback.onResult(buildResult(1, null));
            ex.printStackTrace();
        }
    }

    // Succeeds with an empty object whenever params parse as a JSON object.
    public final void getGroupCloudStorage(String name, String params, IApiCallback callback) {
        try {
            JSONObject object = new JSONObject(params);
            object.optJSONArray("keyList");
            object.optString("shareTicket");
            callback.onResult(buildResult(0, new JSONObject()));
        } catch (JSONException ex) {
            callback.onResult(buildResult(1, null));
            ex.printStackTrace();
        }
    }

    // Same contract as getGroupCloudStorage: an empty object on success, code 1 on malformed
    // params.
    public final void getFriendCloudStorage(String name, String params, IApiCallback callback) {
        try {
            JSONObject object = new JSONObject(params);
            object.optJSONArray("keyList");
            object.optString("shareTicket");
            callback.onResult(buildResult(0, new JSONObject()));
        } catch (JSONException ex) {
            callback.onResult(buildResult(1, null));
            ex.printStackTrace();
        }
    }

    // Reports code 0 with no data for any params that parse as a JSON object.
    public final void removeUserCloudStorage(String name, String params, IApiCallback callback) {
        try {
            new JSONObject(params).optJSONArray("keyList");
            callback.onResult(buildResult(0, null));
        } catch (JSONException ex) {
            callback.onResult(buildResult(1, null));
            ex.printStackTrace();
        }
    }

    // Reports code 0 with no data for any params that parse as a JSON object.
    public final void setUserCloudStorage(String name, String params, IApiCallback callback) {
        try {
            new JSONObject(params).optJSONArray("KVDataList");
            callback.onResult(buildResult(0, null));
        } catch (JSONException ex) {
            callback.onResult(buildResult(1, null));
            ex.printStackTrace();
        }
    }
}
