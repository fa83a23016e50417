package com.pelnefen.game.base.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/** One section of the game centre (a carousel, a list, a ranking, ...) with its games. */
@Keep
public class GameCenterData implements Serializable {
    private int id;
    private String name;
    private int compact;
    private int showmore;
    private String styleCode;
    private List<GameCenterData_Game> gameList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCompact() {
        return compact;
    }

    public void setCompact(int compact) {
        this.compact = compact;
    }

    public int getShowmore() {
        return showmore;
    }

    public void setShowmore(int showmore) {
        this.showmore = showmore;
    }

    public String getStyleCode() {
        return styleCode;
    }

    public void setStyleCode(String styleCode) {
        this.styleCode = styleCode;
    }

    public List<GameCenterData_Game> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameCenterData_Game> gameList) {
        this.gameList = gameList;
    }
}
