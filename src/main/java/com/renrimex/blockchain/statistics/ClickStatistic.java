/*
 * Builds and sends click statistics. The Builder starts from the BBS base URL plus stat/click and
 * adds one query parameter per setter call, so call order sets parameter order. build() freezes
 * the URL, and sendStatistic passes it to StatisticsManager as a background GET.
 */
package com.renrimex.blockchain.statistics;

import com.renrimex.blockchain.model.source.BBSRepository;

import okhttp3.HttpUrl;

/**
 * A click: sent as a GET of the BBS server's stat/click with the values that the builder got.
 */
public class ClickStatistic extends AbstractStatistic {
    private final HttpUrl url;

    private ClickStatistic(HttpUrl url) {
        this.url = url;
    }

    @Override
    public void sendStatistic() {
        StatisticsManager.getInstance().sendAyncHttpGetRequest(url.toString());
    }

    public static class Builder {
        /**
         * The base URL is read when the builder is created, so a later setBaseUrl has no effect on
         * it. HttpUrl.get throws IllegalArgumentException when the result is not an http or https
         * URL.
         */
        private final HttpUrl.Builder url = HttpUrl.get(BBSRepository.getBaseUrl() + "stat/click").newBuilder();

        private Builder set(String name, String value) {
            // Appends the parameter with its value encoded, so a setter called twice adds the name
            // twice. For example, setCType("reward").setNum("3") yields ?c_type=reward&num=3.
            url.addQueryParameter(name, value);
            return this;
        }

        public Builder setCType(String cType) {
            return set("c_type", cType);
        }

        public Builder setPageId(String pageId) {
            return set("page_id", pageId);
        }

        public Builder setOp(String op) {
            return set("op", op);
        }

        public Builder setNum(String num) {
            return set("num", num);
        }

        public Builder setNewsId(String newsId) {
            return set("news_id", newsId);
        }

        public Builder setContent(String content) {
            return set("content", content);
        }

        public Builder setTag(String tag) {
            return set("tag", tag);
        }

        public ClickStatistic build() {
            return new ClickStatistic(url.build());
        }
    }
}
