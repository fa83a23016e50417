package com.renrimex.blockchain.bbs.contentlist;

import com.renrimex.blockchain.model.bean.bbs.BbsTopic;
import com.renrimex.blockchain.model.bean.bbs.ContentInfo;

import java.util.List;

/**
 * One row of a topic's post list: a post, the recommended topics' strip when it carries labelInfos, or, with
 * neither, the empty-list hint.
 */
public class ContentInfoAdapterItem {
    public ContentInfo contentInfo;
    public List<BbsTopic> labelInfos;

    public ContentInfoAdapterItem(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }
}
