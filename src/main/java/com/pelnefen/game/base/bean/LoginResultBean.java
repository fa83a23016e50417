package com.pelnefen.game.base.bean;

import android.support.annotation.Keep;

/** A platform user as the server hands it back on sign-in, sync or verification (Gson reads and writes it). */
@Keep
public class LoginResultBean {
    private String mem_id;
    private String mobile;
    private String nickname;

    public String getMem_id() {
        return mem_id;
    }
}
