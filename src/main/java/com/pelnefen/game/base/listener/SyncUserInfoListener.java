package com.pelnefen.game.base.listener;

import com.pelnefen.game.base.bean.LoginResultBean;

/** The platform's user for a host app's user (UserInfoApi.syncUserInfo). */
public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean loginResultBean);

    void onFail(String code, String msg);
}
