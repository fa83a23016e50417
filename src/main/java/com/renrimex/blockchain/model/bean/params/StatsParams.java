/*
 * Serializable carrier of statistics values (news id, page id, ref, tag) that a row hands on to
 * the page it opens; only pageId and tag have getters here.
 */
package com.renrimex.blockchain.model.bean.params;

import java.io.Serializable;

/**
 * Statistics values handed on to the page that a row opens.
 */
public class StatsParams implements Serializable {
    private String newsId;
    private String pageId;
    private String ref;
    private String tag;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
