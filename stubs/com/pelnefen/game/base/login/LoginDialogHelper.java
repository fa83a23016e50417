// Stand-in for the sign-in service's login screen, which can't be had here: in its plainest form it asks
// for a mobile number, has the game platform server (SdkConstant's base URL) send a code to it ("Get
// code"), and signs in with the number and that code. The signed-in user is kept (LoginManager) and
// handed back as a LoginResultBean; a refusal, a failed request or a cancel comes back as a LoginErrorMsg.
package com.pelnefen.game.base.login;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.pelnefen.game.base.bean.LoginErrorMsg;
import com.pelnefen.game.base.http.ApiClient;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public final class LoginDialogHelper {
    /** Shows the login dialog; the listener hears once, on the main thread. */
    public Dialog showLoginDialog(Activity activity, MgcLoginListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(MResource.getIdByName(activity, "R.string.leto_login_title"));
        dialog.setContentView(MResource.getIdByName(activity, "R.layout.leto_dialog_login"));
        TextView mobile = (TextView) dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_login_mobile"));
        TextView code = (TextView) dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_login_code"));
        dialog.setOnCancelListener(d -> listener.loginError(new LoginErrorMsg(activity.getString(MResource.getIdByName(activity, "R.string.leto_login_cancelled")))));
        dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_login_cancel")).setOnClickListener(v -> dialog.cancel());
        dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_login_get_code")).setOnClickListener(v ->
                ApiClient.post("user/sms", params(mobile, null), new ApiClient.Listener() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        ToastUtil.s(activity, activity.getString(MResource.getIdByName(activity, "R.string.leto_login_code_sent")));
                    }

                    @Override
                    public void onFail(String failCode, String msg) {
                        ToastUtil.s(activity, msg);
                    }
                }));
        dialog.findViewById(MResource.getIdByName(activity, "R.id.leto_login_submit")).setOnClickListener(v ->
                ApiClient.post("user/login", params(mobile, code), new ApiClient.Listener() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        dialog.dismiss();
                        listener.loginSuccess(LoginManager.saveUser(activity, data));
                    }

                    @Override
                    public void onFail(String failCode, String msg) {
                        dialog.dismiss();
                        listener.loginError(new LoginErrorMsg(msg));
                    }
                }));
        dialog.show();
        return dialog;
    }

    private static Map<String, String> params(TextView mobile, TextView code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile.getText().toString().trim());
        if (code != null) {
            params.put("code", code.getText().toString().trim());
        }
        return params;
    }
}
