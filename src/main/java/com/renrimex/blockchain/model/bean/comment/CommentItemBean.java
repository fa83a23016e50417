package com.renrimex.blockchain.model.bean.comment;

import java.io.Serializable;

/**
 * A comment on a post; voice comments carry the length of their recording in seconds.
 */
public class CommentItemBean implements Serializable {
    private String userName;
    private int duration;

    public String getUserName() {
        return userName;
    }

    public int getDuration() {
        return duration;
    }
}
