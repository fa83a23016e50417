package com.pelnefen.game.base.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/** A game as the platform server details it. Its app id is its numeric id as text. */
@Keep
public class GameModel implements Serializable {
    private int id;
    private String name;
    private String icon;
    /** 1: a game with an apk of its own to download (apkurl, packagename). */
    private int game_type;
    private String apkurl;
    private String packagename;
    /** How a share from the game goes out: 1 through WeChat, else the share link in a web page. */
    private int share_type;
    private String share_title;
    private String share_desc;
    private String share_url;
    private String share_img;

    public int getId() {
        return id;
    }

    public String getAppId() {
        return String.valueOf(id);
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getApkurl() {
        return apkurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public int getShare_type() {
        return share_type;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_img() {
        return share_img;
    }
}
