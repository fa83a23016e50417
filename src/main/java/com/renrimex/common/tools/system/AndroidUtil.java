/*
 * Gives the screen's width in pixels, read from the display metrics of the context's resources.
 */
package com.renrimex.common.tools.system;

import android.content.Context;

public class AndroidUtil {
    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
