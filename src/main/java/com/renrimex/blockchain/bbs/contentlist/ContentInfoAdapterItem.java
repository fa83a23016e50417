package com.renrimex.blockchain.bbs.contentlist;

import com.renrimex.blockchain.model.bean.bbs.ContentInfo;

/**
 * One row of a topic's post list: a post, or, with no post, the empty-list hint.
 */
public class ContentInfoAdapterItem {
    public ContentInfo contentInfo;

    public ContentInfoAdapterItem(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
}
