package com.renrimex.blockchain.model.bean.feeds;

import com.renrimex.blockchain.model.bean.bbs.ContentInfo;

/**
 * One item of the home feed; a community post is carried in {@code community}.
 */
public class FeedsListItemBean {
    private ContentInfo community;

    public ContentInfo getCommunity() {
        return community;
    }
}
