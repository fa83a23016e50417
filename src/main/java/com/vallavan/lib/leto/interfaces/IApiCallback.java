package com.vallavan.lib.leto.interfaces;

import org.json.JSONObject;

/**
 * Takes an API's answer back to the game's page.
 */
public interface IApiCallback {
    void onResult(String result);

    default void onResult(JSONObject result) {
        onResult(String.valueOf(result));
    }
}
