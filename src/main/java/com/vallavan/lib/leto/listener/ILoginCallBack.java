package com.vallavan.lib.leto.listener;

import android.content.Context;

import com.pelnefen.game.base.listener.ILoginListener;

/** A host app's own sign-in (Leto.setLoginCallBack): web pages of games then sign users in through it. */
public interface ILoginCallBack {
    void show(Context context, ILoginListener listener);
}
