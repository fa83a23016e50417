package com.pelnefen.game.base.statistic;

import com.google.gson.JsonElement;
import com.pelnefen.game.base.http.ApiClient;

import java.util.HashMap;
import java.util.Map;

/** Reports a game's start to the platform server, which answers with the visit's id. */
public final class GameStatisticManager {
    public interface StatisticCallBack {
        void onSuccess(String gameVisitId);

        void onFail(String code, String msg);
    }

    private GameStatisticManager() {
    }

    public static void statisticGameVisit(String srcAppId, String appId, String clientVisitId, StatisticCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("src_app_id", srcAppId);
        params.put("app_id", appId);
        params.put("client_visit_id", clientVisitId);
        ApiClient.post("game/visit", params, new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
                callBack.onSuccess(data.getAsJsonObject().get("game_visit_id").getAsString());
            }

            @Override
            public void onFail(String code, String msg) {
                callBack.onFail(code, msg);
            }
        });
    }
}
