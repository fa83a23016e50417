package com.renrimex.common.tools.system;

import android.app.Activity;
import android.content.Context;

public class ActivityUtil {
    /** True when the context can show nothing more: none, or an activity that is finishing or destroyed. */
    public static boolean inValidContext(Context context) {
        if (context == null) {
            return true;
        }
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
