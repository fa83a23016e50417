package com.renrimex.blockchain.model.source;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.model.bean.GeneralServerResult;
import com.renrimex.blockchain.model.bean.bbs.BbsTopic;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;
import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The BBS server's client: posts, follows, votes, rewards, topics and points, over HTTP with OkHttp.
 */
public class BBSRepository {
    /** The BBS server's base URL, ending in "/": the one place it is set (system property bbs.base.url). */
    private static String baseUrl = System.getProperty("bbs.base.url", "http://localhost:8080/");
    private static final BBSRepository INSTANCE = new BBSRepository();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BBSRepository getInstance() {
        return INSTANCE;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The home feed; answers a List of FeedsListItemBean. */
    public void getFeeds(GeneralCallback callback) {
        post("bbs/feed", login(), new TypeToken<List<FeedsListItemBean>>() { }.getType(), callback);
    }

    /** The posts of one topic label; answers a List of ContentInfo. */
    public void getLabelContents(String labelId, GeneralCallback callback) {
        post("bbs/label/contents", login().add("labelId", labelId),
                new TypeToken<List<ContentInfo>>() { }.getType(), callback);
    }

    public void attentionUser(String guid, GeneralCallback callback) {
        post("bbs/user/follow", login().add("targetGuid", guid), null, callback);
    }

    public void cancelAttentionUser(String guid, GeneralCallback callback) {
        post("bbs/user/unfollow", login().add("targetGuid", guid), null, callback);
    }

    /** Sets the user's vote on a post: state 0 none, 1 praise, 2 tread. */
    public void praiseTreadContent(String guid, String id, String token, int state, GeneralCallback callback) {
        post("bbs/content/vote", new FormBody.Builder().add("guid", guid).add("token", token)
                .add("id", id).add("state", String.valueOf(state)), null, callback);
    }

    /** Rewards a post's author; answers the post with its new reward state. */
    public void rewardContent(String id, GeneralCallback callback) {
        post("bbs/content/reward", login().add("id", id), ContentInfo.class, callback);
    }

    /** The topics recommended beside a topic's posts; answers a List of BbsTopic. */
    public void getRecommendTopics(String labelId, GeneralCallback callback) {
        post("bbs/topic/recommend", login().add("labelId", labelId),
                new TypeToken<List<BbsTopic>>() { }.getType(), callback);
    }

    /** Subscribes the signed-in user to a topic label, or ends the subscription. */
    public void subscribeTopic(String labelId, boolean subscribe, GeneralCallback callback) {
        post(subscribe ? "bbs/topic/subscribe" : "bbs/topic/unsubscribe", login().add("labelId", labelId), null, callback);
    }

    /** Credits the signed-in user's points for an action (a PointType) on a post; the answer is not read. */
    public void updateUserPoint(ContentInfo contentInfo, String pointType) {
        post("bbs/user/point", login().add("id", contentInfo.getId()).add("pointType", pointType), null,
                new GeneralCallback() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                    }
                });
    }

    /** A form that carries the signed-in user's guid and token, when someone is signed in. */
    private FormBody.Builder login() {
        FormBody.Builder form = new FormBody.Builder();
        UserLoginInfo login = UserCenterViewModel.getInstance(MyApplication.getInstance()).getUserLoginInfo();
        if (login != null) {
            form.add("guid", login.getGuid()).add("token", login.getToken());
        }
        return form;
    }

    /**
     * Posts the form and answers on the main thread: onSuccess with
     * the reply's data as {@code dataType} (or the GeneralServerResult when that is null), onFail otherwise.
     */
    private void post(String path, FormBody.Builder form, final Type dataType, final GeneralCallback callback) {
        Request request = new Request.Builder().url(baseUrl + path).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(callback, -1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    String body = r.body().string();
                    if (!r.isSuccessful()) {
                        answer(callback, r.code(), body, null);
                        return;
                    }
                    JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
                    GeneralServerResult result = gson.fromJson(reply, GeneralServerResult.class);
                    Object data = dataType == null ? result : gson.fromJson(reply.get("data"), dataType);
                    answer(callback, result.getCode(), result.getMessage(), data);
                } catch (IOException | RuntimeException e) {
                    answer(callback, -1, String.valueOf(e.getMessage()), null);
                }
            }
        });
    }

    private void answer(final GeneralCallback callback, final int code, final String message, final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(data);
                } else {
                    callback.onFail(code, message);
                }
            }
        });
    }
}
