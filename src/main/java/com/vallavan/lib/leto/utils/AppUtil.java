package com.vallavan.lib.leto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

public final class AppUtil {
    private AppUtil() {
    }

    /** The height of the system navigation bar in pixels, 0 where the device has none. */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Whether the app running the game is a game box: it opens the game box's own links. */
    public static boolean isInGameBox(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mgc.game.box://mgc.com/")).setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
