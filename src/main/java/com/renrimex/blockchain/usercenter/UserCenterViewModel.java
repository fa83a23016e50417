package com.renrimex.blockchain.usercenter;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.renrimex.blockchain.model.bean.usercenter.UserLoginInfo;

/**
 * The signed-in user, kept in SharedPreferences so that a sign-in outlives the process.
 */
public class UserCenterViewModel {
    private static final String PREFS = "user_center";
    private static final String KEY_LOGIN = "login_info";
    private static UserCenterViewModel instance;

    private final Application application;
    private UserLoginInfo userLoginInfo;
    /** The topic label that the signed-in user manages, or null. */
    public String myAdminLabelId;

    private UserCenterViewModel(Application application) {
        this.application = application;
        String saved = prefs().getString(KEY_LOGIN, null);
        if (saved != null) {
            apply(new Gson().fromJson(saved, UserLoginInfo.class));
        }
    }

    /** The one view model of the running application. */
    public static synchronized UserCenterViewModel getInstance(Application application) {
        if (instance == null || instance.application != application) {
            instance = new UserCenterViewModel(application);
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public UserLoginInfo getUserLoginInfo() {
        return userLoginInfo;
    }

    public void setUserLoginInfo(UserLoginInfo info) {
        prefs().edit().putString(KEY_LOGIN, new Gson().toJson(info)).apply();
        apply(info);
    }

    private void apply(UserLoginInfo info) {
        userLoginInfo = info;
        myAdminLabelId = info.getAdminLabelId();
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
