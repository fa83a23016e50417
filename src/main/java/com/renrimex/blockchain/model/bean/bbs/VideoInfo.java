package com.renrimex.blockchain.model.bean.bbs;

import java.io.Serializable;

/**
 * The video of a video post: its URL and cover, its size in pixels and its duration in milliseconds.
 */
public class VideoInfo implements Serializable {
    private String videoUrl;
    private String coverUrl;
    private int width;
    private int height;
    private long duration;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }
}
