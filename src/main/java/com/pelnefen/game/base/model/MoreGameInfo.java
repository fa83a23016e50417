package com.pelnefen.game.base.model;

/** The game that the player leaves for more games, to come back to. */
public class MoreGameInfo {
    private final String appId;
    private final String appPath;
    private String extra;

    public MoreGameInfo(String appId, String appPath) {
        this.appId = appId;
        this.appPath = appPath;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppPath() {
        return appPath;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
