/*
 * Fire-and-forget sender of statistic GETs over one shared OkHttpClient. Requests run on OkHttp's
 * threads, and failures are dropped.
 */
package com.renrimex.blockchain.statistics;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends statistics and tracking URLs (exposure, click) as GETs in the background; their answers are not read.
 */
public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();
    private final OkHttpClient client = new OkHttpClient();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void sendAyncHttpGetRequest(String url) {
        // Request.Builder.url throws IllegalArgumentException on the caller's thread when the URL
        // is malformed.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the unread response frees its connection for reuse.
                response.close();
            }
        });
    }
}
