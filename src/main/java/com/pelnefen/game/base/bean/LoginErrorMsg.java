package com.pelnefen.game.base.bean;

/** Why a sign-in did not end with a user (the server's message, or a cancel). */
public class LoginErrorMsg {
    public final String msg;

    public LoginErrorMsg(String msg) {
        this.msg = msg;
    }
}
