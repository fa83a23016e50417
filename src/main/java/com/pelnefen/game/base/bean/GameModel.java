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
}
