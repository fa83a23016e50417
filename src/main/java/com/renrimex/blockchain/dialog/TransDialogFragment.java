package com.renrimex.blockchain.dialog;

import android.content.pm.ApplicationInfo;

import com.renrimex.blockchain.MyApplication;

public class TransDialogFragment {
    /** True in a debug build (the application is debuggable). */
    public static boolean isDebug() {
        return (MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
