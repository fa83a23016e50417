package com.pelnefen.game.base.util;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
