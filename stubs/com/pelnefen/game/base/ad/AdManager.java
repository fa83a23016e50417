// Stand-in for the ad service, which can't be had here: no ad is ever to be had, and every request
// tells its listener so (onFailed), after which the screen goes on as it does when an ad ends.
package com.pelnefen.game.base.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdManager {
    private AdManager() {
    }

    /** Asks for the ad shown when a game starts. */
    public static void showStartAd(Activity activity, IAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailed("no ad to be had: ads are a stand-in here"));
    }
}
