package com.pelnefen.game.base.listener;

/** The end of a host app's own sign-in: its user's mobile number and the host's id for that user. */
public interface ILoginListener {
    void onCancel();

    void onLoginSuccess(String mobile, String guid);
}
