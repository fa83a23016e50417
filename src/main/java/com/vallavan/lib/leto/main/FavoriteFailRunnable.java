/*
 * Tells the page, on the main thread, that adding a favorite failed.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteFailRunnable implements Runnable
{
    final FavoriteCallback callback;
    
    FavoriteFailRunnable(final FavoriteCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        // The payload holds the app id, status 0 and the localized fail message; if a put throws,
        // the fields added so far are still sent.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", this.callback.appId);
            jsonObject.put("status", 0);
            jsonObject.put("msg", this.callback.context.getString(MResource.getIdByName(this.callback.context, "R.string.leto_message_favorite_fail")));
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The JSON is passed quoted to syncAddFavorites, and the call is skipped when the web view
        // is gone.
        if (this.callback.fragment.webView != null) {
            this.callback.fragment.webView.loadUrl("javascript:syncAddFavorites('" + jsonObject.toString() + "')");
        }
    }
}
