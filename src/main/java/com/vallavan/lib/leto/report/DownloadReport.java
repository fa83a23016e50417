/*
 * The caller's params are sent with the visit id and the signed-in user id added; the answer is
 * not passed back.
 */
package com.vallavan.lib.leto.report;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.pelnefen.game.base.http.ApiClient;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.VisitTracker;

import java.util.HashMap;

/** Tells the platform server that a game's apk download was started. */
public final class DownloadReport {
    private DownloadReport() {
    }

    public static void reportDownload(Context context, HashMap<String, String> params) {
        // Copying leaves the caller's map unchanged; VISIT_ID and USER_ID overwrite any values the
        // caller gave under those keys.
        HashMap<String, String> report = new HashMap<>(params);
        report.put("VISIT_ID", VisitTracker.getInstance().getVisitId());
        report.put("USER_ID", LoginManager.getUserId(context));
        ApiClient.post("report/download", report, new ApiClient.Listener() {
            @Override
            public void onSuccess(JsonElement data) {
            }

            @Override
            public void onFail(String code, String msg) {
                Log.w("DownloadReport", "report failed: " + code + " " + msg);
            }
        });
    }
}
