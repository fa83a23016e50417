/*
 * Returns Toast.makeText's toast without showing it, so callers must call show().
 */
package com.renrimex.blockchain.biz;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
