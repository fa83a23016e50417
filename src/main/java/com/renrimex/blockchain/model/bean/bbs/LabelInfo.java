package com.renrimex.blockchain.model.bean.bbs;

import java.io.Serializable;

/**
 * A topic label of a post.
 */
public class LabelInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
