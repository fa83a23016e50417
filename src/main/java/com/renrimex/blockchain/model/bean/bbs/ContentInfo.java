/*
 * Holds one post as decoded from the server, plus three public flags that lists set for display.
 * The vote counts, vote state, follow and reward fields have setters. Callers such as
 * RewardManager change these in place after a server reply, so every view holding the same object
 * sees the change. Integer flags are read through show predicates that compare against 1 or 2.
 */
package com.renrimex.blockchain.model.bean.bbs;

import com.renrimex.blockchain.model.bean.comment.CommentItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * A community post as the BBS server sends it, with the viewer's own state (vote, follow, reward).
 * Type 4 is a link post, 5 pictures, 6 a video, 7 a gif, 8 audio.
 */
public class ContentInfo implements Serializable {
    /** Display flags that the list sets: the author row shown, the body as shown, the last item read. */
    public boolean showUserInfos;
    /**
     * Because it is transient, this styled text is dropped when the post is serialized, for
     * example into an Intent extra. The receiver gets null and must rebuild it from text.
     */
    public transient CharSequence displayText;
    public boolean lastReadItem;

    private String id;
    private int type;
    private String guid;
    private String userName;
    private String icon;
    /**
     * 1 shows the male icon and 2 the female icon; any other value, such as 0, shows neither.
     */
    private int gender;
    /**
     * Like hot and showAttention, only the value 1 turns the matching icon or button on.
     */
    private int admin;
    private int fansCount;
    private String createTime;
    private String location;
    private String userPhoneModel;
    private String text;
    private List<LabelInfo> labels;
    private int hot;
    private long viewCount;
    private long commentNum;
    private long forwardNum;
    /**
     * supportNum and opposeNum have setters so that a vote can be shown locally without reloading
     * the post.
     */
    private long supportNum;
    private long opposeNum;
    /** The viewer's vote: 0 none, 1 praised, 2 treaded. */
    private int state;
    /** 1 when the viewer follows the author. */
    private int attention;
    private int showAttention;
    /**
     * inview and clickDc hold the exposure and click tracking URLs. Gson leaves them null when the
     * server omits them.
     */
    private List<String> inview;
    private List<String> clickDc;
    /**
     * RewardManager overwrites hasReward and coinCount from the reward reply.
     */
    private boolean hasReward;
    private long coinCount;
    /**
     * Who rewarded the post and how many coins each gave; null when the server sends none.
     */
    private Rewards rewards;
    private List<CommentItemBean> voiceComments;
    private VideoInfo video;

    /** The rewards that a post got. */
    public static class Rewards implements Serializable {
        private List<Reward> list;

        public List<Reward> getList() {
            return list;
        }
    }

    public static class Reward implements Serializable {
        private String userName;
        private long coin;

        public String getUserName() {
            return userName;
        }

        public long getCoin() {
            return coin;
        }
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getGuid() {
        return guid;
    }

    public String getUserName() {
        return userName;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Uses the same gender codes as showFemaleIcon, so at most one of the two is true.
     */
    public boolean showMaleIcon() {
        return gender == 1;
    }

    public boolean showFemaleIcon() {
        return gender == 2;
    }

    public boolean showAdminIcon() {
        return admin == 1;
    }

    public int getFansCount() {
        return fansCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLocation() {
        return location;
    }

    public String getUserPhoneModel() {
        return userPhoneModel;
    }

    public String getText() {
        return text;
    }

    public List<LabelInfo> getLabels() {
        return labels;
    }

    public boolean showHotIcon() {
        return hot == 1;
    }

    public long getViewCount() {
        return viewCount;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public long getForwardNum() {
        return forwardNum;
    }

    public long getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(long supportNum) {
        this.supportNum = supportNum;
    }

    public long getOpposeNum() {
        return opposeNum;
    }

    public void setOpposeNum(long opposeNum) {
        this.opposeNum = opposeNum;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public boolean showAttentionButton() {
        return showAttention == 1;
    }

    public List<String> getInview() {
        return inview;
    }

    public List<String> getClickDc() {
        return clickDc;
    }

    public boolean isHasReward() {
        return hasReward;
    }

    public void setHasReward(boolean hasReward) {
        this.hasReward = hasReward;
    }

    public long getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(long coinCount) {
        this.coinCount = coinCount;
    }

    public Rewards getRewards() {
        return rewards;
    }

    public List<CommentItemBean> getVoiceComments() {
        return voiceComments;
    }

    /** The video of a video post, or null. */
    public VideoInfo getVideo() {
        return video;
    }
}
