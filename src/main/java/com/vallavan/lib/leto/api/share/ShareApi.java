/*
 * Answers script share calls through an IApiCallback, with status 0 on success paths and 1 on
 * failure paths. The menu calls answer at once. shareAppMessage merges the request JSON with
 * AppConfig overrides, then either opens a share web page or shows a chooser dialog. On the
 * chooser path the result arrives later, when ShareMediaCallback and ShareResultListener call
 * sendShareResult.
 */
package com.vallavan.lib.leto.api.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MResource;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发（分享）
 */
@ApiMethods(names = {"updateShareMenu", "showShareMenu", "hideShareMenu", "getShareInfo", "shareAppMessage"})
public final class ShareApi extends BaseApi {

    // Supplies the share type, the app identity, and any title, description, URL or image that
    // override request values; updateShareMenu writes to it.
    private AppConfig shareConfig;

    private String shareH5Url = "http://search.games-portal.example:8711/agent.php/Front/Reg/gameSharePage";

    public ShareApi(Context context, AppConfig shareConfig) {
        super(context);
        this.shareConfig = shareConfig;
    }

    public void updateShareMenu(String name, String params, IApiCallback callback) {
        try {
            // A missing withShareTicket key reads as false; malformed JSON goes to the catch and
            // reports status 1.
            shareConfig.setWithShareTicket(new JSONObject(params).optBoolean("withShareTicket"));
            callback.onResult(buildResult(0, null));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    // Always reports status 0 with no data, whatever params hold; hideShareMenu and getShareInfo
    // behave the same.
    public void showShareMenu(String name, String params, IApiCallback callback) {
        callback.onResult(buildResult(0, null));
    }

    public void hideShareMenu(String name, String params, IApiCallback callback) {
        callback.onResult(buildResult(0, null));
    }

    public void getShareInfo(String name, String params, IApiCallback callback) {
        callback.onResult(buildResult(0, null));
    }

    // The last chooser shown, kept so that a new share call can dismiss one still on screen.
    Dialog shareDialog;


    // Non-empty AppConfig values always win over the defaults and the request title; for example,
    // request title "A" with config title "B" shares "B".
    public void shareAppMessage(String name, final String params, final IApiCallback callback) {
        String title = "", imgUrl, shareUrl = "http://mini.games-portal.example";
        String description = BaseAppUtil.getAppName(context, context.getPackageName());
        try {
            JSONObject o = new JSONObject(params);
            title = o.has("title") ? o.optString("title") : "";
            if (o.has("imageUrl")) {
                imgUrl = o.optString("imageUrl");
                if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                    File file = shareConfig.getLocalFile(context, imgUrl);
                    if (file.exists()) {
                        file.getPath();
                    } else {
                        TextUtils.isEmpty(shareConfig.getShareImageUrl());
                    }
                }
            } else {
                TextUtils.isEmpty(shareConfig.getShareImageUrl());
            }
            if (!TextUtils.isEmpty(shareConfig.getShareTitle())) {
                title = shareConfig.getShareTitle();
            }
            if (!TextUtils.isEmpty(shareConfig.getShareDescription())) {
                description = shareConfig.getShareDescription();
            }
            if (!TextUtils.isEmpty(shareConfig.getShareUrl())) {
                shareUrl = shareConfig.getShareUrl();
            }
        } catch (Exception e) {
            // A parse failure keeps the defaults and still shares; the config overrides sit after
            // the parse in this try, so they are skipped too.
            Log.w("JsApi", "downloadFile parse params exception", e);
        }

        // Any type other than 1 opens the share URL in a portrait page and reports status 0 as
        // soon as the page starts, not when anything is shared.
        if (shareConfig.getShareType() != 1) {
            WebViewActivity.start(context, context.getString(MResource.getIdByName(context, "R.string.share")),
                    shareUrl,
                    "portrait", shareConfig.getAppId(), shareConfig.getAppPath());

            sendResult(callback, name, 0, null);
        } else {
            final String WECHAT_APPID = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPID");
            final String WECHAT_APPSECRET = BaseAppUtil.getMetaStringValue(context, "MGC_WECHAT_APPSECRET");

            // Type 1 needs both values; if either is empty the call fails with status 1 and an
            // errMsg taken from string resources.
            if (TextUtils.isEmpty(WECHAT_APPID) || TextUtils.isEmpty(WECHAT_APPSECRET)) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("errMsg", context.getString(MResource.getIdByName(context, "R.string.leto_error_wx_share_key_null")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendResult(callback, name, 1, jsonObject);
            } else {
                // The chooser path takes its image only from AppConfig, not from the request's
                // imageUrl.
                final String imageUrl = shareConfig.getShareImageUrl();
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                // No result is sent here; ShareMediaCallback reports one later, under the same API
                // name, once the user picks a target or cancels.
                shareDialog = new ShareChooserDialog().show(context,
                        new ShareMediaCallback(
                                this, callback, name, shareUrl, title, description, imageUrl));
            }
        }
    }

    // Lets the share callbacks report a result through the base class
    void sendShareResult(IApiCallback callback, String name, int status) {
        sendResult(callback, name, status, null);
    }


}
