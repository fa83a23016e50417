package com.renrimex.blockchain.model.bean.params;

import java.io.Serializable;

/**
 * Statistics values handed on to the page that a row opens.
 */
public class StatsParams implements Serializable {
    private String newsId;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
