package com.pelnefen.game.base.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls to the game platform server at SdkConstant's base URL. Answers are {"code": 200, "msg",
 * "data"}; the listener hears on the main thread.
 */
public final class ApiClient {
    public interface Listener {
        void onSuccess(JsonElement data);

        void onFail(String code, String msg);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ApiClient() {
    }

    public static void post(String path, Map<String, String> params, Listener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(SdkConstant.getBaseUrl() + path).post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, "-1", String.valueOf(e), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String code = String.valueOf(response.code());
                String msg = response.message();
                JsonElement data = null;
                try (Response answer = response) {
                    if (answer.isSuccessful()) {
                        JsonObject body = JsonParser.parseString(answer.body().string()).getAsJsonObject();
                        code = body.get("code").getAsString();
                        msg = body.has("msg") ? body.get("msg").getAsString() : "";
                        data = body.get("data");
                    }
                } catch (IOException | RuntimeException e) {
                    code = "-1";
                    msg = String.valueOf(e);
                }
                deliver(listener, code, msg, data);
            }
        });
    }

    private static void deliver(Listener listener, String code, String msg, JsonElement data) {
        MAIN.post(() -> {
            if ("200".equals(code)) {
                listener.onSuccess(data);
            } else {
                listener.onFail(code, msg);
            }
        });
    }

    /** Fetches {@code path} from the server as it is (a file such as a game package). */
    public static void get(String path, Callback callback) {
        CLIENT.newCall(new Request.Builder().url(SdkConstant.getBaseUrl() + path).build()).enqueue(callback);
    }
}
