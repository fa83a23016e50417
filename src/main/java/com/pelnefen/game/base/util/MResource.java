package com.pelnefen.game.base.util;

import android.content.Context;

/** Finds a resource id by its name as written in code, e.g. "R.string.loading_download". */
public final class MResource {
    private MResource() {
    }

    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
