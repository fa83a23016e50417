/*
 * Lets script code create native WXButton views, keyed by the integer buttonId in each request's
 * JSON, then destroy, hide or show them by that id, with taps reported back as onWXButtonTap
 * events. The buttons map is the shared state: createFeedbackButton fills it, and the other
 * request methods look ids up in it. An id that is not in the map is skipped but still answered
 * with code 0. Each request answers its callback with 0 on success and 1 when svrData is not valid
 * JSON.
 */
package com.vallavan.lib.leto.api.feedback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.utils.ViewUtil;
import com.vallavan.lib.leto.widget.WXButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(names = {
        "createFeedbackButton", "FeedbackButton_destroy",
        "FeedbackButton_hide", "FeedbackButton_show"})
public final class FeedbackButtonApi extends BaseApi implements View.OnClickListener {
    // Handed to ViewUtil.createWXButton for every button this instance creates.
    private AppConfig appConfig;
    // Keyed by buttonId. optInt yields 0 when the field is absent, so all requests without an id
    // share key 0.
    private Map<Integer, WXButton> buttons = new HashMap<>();

    public FeedbackButtonApi(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    // The view is built by ViewUtil.createWXButton from the whole request object. The id is stored
    // both as the map key and as the view tag, so onClick can recover it without searching the
    // map. A second create with an id already in the map replaces the entry, and from then on
    // destroy, hide and show reach only the newest button.
    public final void createFeedbackButton(String service, String svrData,
                                           IApiCallback callback) {
        try {
            final JSONObject svrObj = new JSONObject(svrData);
            final int buttonId = svrObj.optInt("buttonId");
            final WXButton wxButton = ViewUtil.createWXButton((Activity) mContext, appConfig, svrObj);
            buttons.put(buttonId, wxButton);
            wxButton.setTag(buttonId);
            wxButton.setOnClickListener(this);
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void destroy(String service, String svrData,
                              IApiCallback callback) {
        try {
            int buttonId = new JSONObject(svrData).optInt("buttonId");
            // Detaches the view from its parent before dropping the map entry, so a repeated
            // destroy with the same id falls through and still reports 0.
            if (buttons.containsKey(buttonId)) {
                final WXButton wxButton = buttons.get(buttonId);
                ((ViewGroup) wxButton.getParent()).removeView(wxButton);
                buttons.remove(buttonId);
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void hide(String service, String svrData, IApiCallback callback) {
        try {
            final int buttonId = new JSONObject(svrData).optInt("buttonId");
            if (buttons.containsKey(buttonId)) {
                // INVISIBLE keeps the button's layout space, so show later restores it in place
                // without shifting neighbouring views.
                buttons.get(buttonId).setVisibility(View.INVISIBLE);
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void show(String service, String svrData, IApiCallback callback) {
        try {
            final int buttonId = new JSONObject(svrData).optInt("buttonId");
            if (buttons.containsKey(buttonId)) {
                buttons.get(buttonId).setVisibility(View.VISIBLE);
            }
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            // Reads the Integer tag set in createFeedbackButton. For example, a button made with
            // buttonId 3 publishes {"buttonId":3}.
            final int buttonId = (Integer) v.getTag();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("buttonId", buttonId);
            publishEvent("onWXButtonTap", jsonObject);
        } catch (JSONException ignored) {
        }
    }
}
