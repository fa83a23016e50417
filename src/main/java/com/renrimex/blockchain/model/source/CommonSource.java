package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.MyApplication;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;
import com.renrimex.blockchain.usercenter.UserCenterViewModel;

public class CommonSource {
    /** The signed-in user's guid, or "" when no one is signed in. */
    public static String getGuid() {
        UserLoginInfo info = UserCenterViewModel.getInstance(MyApplication.getInstance()).getUserLoginInfo();
        return info == null ? "" : info.getGuid();
    }
}
