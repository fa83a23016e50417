/*
 * Sends the onRequestTaskDone event with the given JSON to the owner's activity. The check skips
 * the dispatch when the activity is null or destroyed, and the cast requires that activity to be a
 * LetoActivity.
 */
package com.vallavan.lib.leto.api.network;

import android.app.Activity;

import com.vallavan.lib.leto.main.LetoActivity;

import org.json.JSONObject;

final class RequestDoneRunnable implements Runnable {
    final JSONObject result;
    final RequestManager owner;

    RequestDoneRunnable(RequestManager requestManager, JSONObject result) {
        this.owner = requestManager;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.owner.activity != null && !((Activity) this.owner.activity).isDestroyed()) {
            ((LetoActivity) this.owner.activity).dispatchEvent("onRequestTaskDone", this.result.toString(), 0);
        }
    }
}
