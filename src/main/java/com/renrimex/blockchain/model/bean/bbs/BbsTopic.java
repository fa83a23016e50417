package com.renrimex.blockchain.model.bean.bbs;

/**
 * A topic as the BBS server recommends it: its label, name, icon, subscriber count and the viewer's
 * subscription (1 subscribed).
 */
public class BbsTopic {
    private String id;
    private String labelId;
    private String topicName;
    private String icon;
    private long attendCount;
    private int isSubscribed;

    public String getId() {
        return id;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getIcon() {
        return icon;
    }

    public long getAttendCount() {
        return attendCount;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }
}
