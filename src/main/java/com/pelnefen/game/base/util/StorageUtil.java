package com.pelnefen.game.base.util;

import android.content.Context;

import java.io.File;

/**
 * Where the container keeps games: below files/leto, the mini-game framework in framework/ and
 * each game's package in apps/&lt;app id&gt;/.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    public static File getLetoDir(Context context) {
        return new File(context.getFilesDir(), "leto");
    }

    public static File getFrameworkDir(Context context) {
        return new File(getLetoDir(context), "framework");
    }

    public static File getMiniAppDir(Context context, String appId) {
        return new File(getLetoDir(context), "apps/" + appId);
    }

    public static boolean isFrameworkExists(Context context) {
        return new File(getFrameworkDir(context), "service.html").isFile();
    }
}
