/*
 * Tells the page, on the main thread, that the favorite was added.
 */
package com.vallavan.lib.leto.main;

import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

final class FavoriteSuccessRunnable implements Runnable
{
    final FavoriteCallback callback;
    
    FavoriteSuccessRunnable(final FavoriteCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        // The payload holds the app id, status 1 and the localized success message; a put that
        // throws leaves the earlier fields in place.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", this.callback.appId);
            jsonObject.put("status", 1);
            jsonObject.put("msg", this.callback.context.getString(MResource.getIdByName(this.callback.context, "R.string.leto_message_favorite_success")));
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The page's syncAddFavorites gets the JSON as a quoted string; nothing is sent once the
        // web view is null.
        if (this.callback.fragment.webView != null) {
            this.callback.fragment.webView.loadUrl("javascript:syncAddFavorites('" + jsonObject.toString() + "')");
        }
    }
}
