/*
 * Creates and controls game club buttons for the page, keyed by the buttonId from params. Created
 * buttons are kept in a map and tagged with their id, so destroy, hide and show look them up by id
 * and a tap reports that id back as an onWXButtonTap event. Ids that are not in the map are
 * ignored, yet the call still reports code 0.
 */
package com.vallavan.lib.leto.api.social;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.AppUtil;
import com.vallavan.lib.leto.widget.WXButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(value = {"createGameClubButton", "GameClubButton_destroy", "GameClubButton_hide", "GameClubButton_show"})
public final class GameClubButtonApi extends BaseApi implements View.OnClickListener {
    private AppConfig appConfig;
    // Maps buttonId to its view; entries are added by create and removed only by destroy.
    private Map<Integer, WXButton> buttons = new HashMap<>();

    public GameClubButtonApi(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    public final void createGameClubButton(String name, String params, IApiCallback callback) {
        try {
            JSONObject object = new JSONObject(params);
            // A missing buttonId reads as 0.
            int buttonId = object.optInt("buttonId");
            // The cast requires this api's context to be an Activity.
            WXButton button = AppUtil.createGameClubButton((Activity) this.context, this.appConfig, object);
            // A repeated id replaces the map entry, after which the earlier button can no longer
            // be reached through destroy, hide or show.
            this.buttons.put(buttonId, button);
            // The tag carries the id back to onClick, so a tap needs no map lookup.
            button.setTag(buttonId);
            button.setOnClickListener(this);
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void destroy(String name, String params, IApiCallback callback) {
        try {
            int buttonId = new JSONObject(params).optInt("buttonId");
            if (this.buttons.containsKey(buttonId)) {
                WXButton button = this.buttons.get(buttonId);
                ((ViewGroup) button.getParent()).removeView(button);
                // Detaching the view and dropping the map entry together leave the id free for a
                // new create.
                this.buttons.remove(buttonId);
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void hide(String name, String params, IApiCallback callback) {
        try {
            int buttonId = new JSONObject(params).optInt("buttonId");
            if (this.buttons.containsKey(buttonId)) {
                WXButton button = this.buttons.get(buttonId);
                // The button is hidden but keeps its layout space.
                button.setVisibility(View.INVISIBLE);
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void show(String name, String params, IApiCallback callback) {
        try {
            int buttonId = new JSONObject(params).optInt("buttonId");
            if (this.buttons.containsKey(buttonId)) {
                WXButton button = this.buttons.get(buttonId);
                // Undoes hide; a button that was never hidden stays as it is.
                button.setVisibility(View.VISIBLE);
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            // The tag set at creation is an Integer, so the unboxing cast holds for buttons
            // created here.
            int buttonId = (Integer) view.getTag();
            JSONObject result = new JSONObject();
            result.put("buttonId", buttonId);
            sendEvent("onWXButtonTap", result);
        } catch (JSONException e) {
        }
    }
}
