/*
 * Opens the phone dialer with a number taken from the JSON "phoneNumber" field. It replies code 0
 * once the dialer activity is started, and code 1 when no number was obtained.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.log.Logger;

import org.json.JSONObject;

@ApiMethods(names = "makePhoneCall")
public final class PhoneCallApi extends BaseApi {

    public PhoneCallApi(Context context) {
        super(context);
    }

    public final void makePhoneCall(String name, String params, IApiCallback jsCallback) {
        String phoneNumber = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A parse failure leaves phoneNumber empty, so bad JSON ends in the code 1 reply
            // instead of an exception reaching the caller.
            phoneNumber = jsonObject.optString("phoneNumber");
        } catch (Exception e) {
            Logger.error("JsApi", "makePhoneCall, parse json params error!");
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent();
            // ACTION_DIAL only pre-fills the dialer and the user still places the call, so this
            // path needs no call permission.
            intent.setAction(Intent.ACTION_DIAL);
            // The number is appended to the tel: URI exactly as received, with no encoding or
            // validation.
            intent.setData(Uri.parse("tel:" + phoneNumber));
            getContext().startActivity(intent);
            jsCallback.onResult(packageResultData(0, null));
        } else {
            jsCallback.onResult(packageResultData(1, null));
        }
    }
}
