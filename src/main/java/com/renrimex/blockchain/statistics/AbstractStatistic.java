package com.renrimex.blockchain.statistics;

/**
 * A statistic that the app reports to the BBS server, with the names its values take.
 */
public abstract class AbstractStatistic {
    public enum PageId {
        bbs_list, bbs_pic_list, bbs_video_list, bbs_gif_list, bbs_audio_list
    }

    public enum Operator {
        user_avatar, add, delete, comment, list_item, praise, tread
    }

    /** Vote tags: t5 praise, t7 praise withdrawn, t8 tread, t9 tread withdrawn; t29 the topic square. */
    public enum Tag {
        t5, t7, t8, t9, t29
    }

    public abstract void sendStatistic();
}
