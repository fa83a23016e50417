package com.vallavan.lib.leto.listener;

/** The answer of the platform server's channel black list check. */
public interface IBlackListListener {
    void inBlackList(boolean inBlackList);

    void onFail(String code, String msg);
}
