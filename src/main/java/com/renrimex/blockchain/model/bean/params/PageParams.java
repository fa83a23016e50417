/*
 * Serializable bundle a page is opened with: the post id, whether to open the comment dialog at
 * once, and a title. It uses plain setters and getters.
 */
package com.renrimex.blockchain.model.bean.params;

import java.io.Serializable;

/**
 * What a page is opened with.
 */
public class PageParams implements Serializable {
    private String contentId;
    /**
     * false unless set, so by default the page opens without the dialog.
     */
    private boolean showCommentDialog;
    private String title;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public boolean isShowCommentDialog() {
        return showCommentDialog;
    }

    public void setShowCommentDialog(boolean showCommentDialog) {
        this.showCommentDialog = showCommentDialog;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
