/*
 * Handles a click on the download button. It saves the game as a type 2 record for the current
 * user, then starts the apk download once per activity, shows a toast and reports the download.
 */
package com.vallavan.lib.leto.main;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.vallavan.lib.leto.report.DownloadReport;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import java.util.HashMap;

final class DownloadClickListener implements View.OnClickListener
{
    final LetoActivity activity;
    
    DownloadClickListener(final LetoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View view) {
        final String userId = LoginManager.getUserId(this.activity);
        GameUtil.saveGameRecord(this.activity, userId, 2, this.activity.gameModel);
        final String downloadUrl = this.activity.appConfig.getDownloadUrl();
        // With an empty download URL the click only saves the game record.
        if (!TextUtils.isEmpty(downloadUrl)) {
            // A download id of 0 means no download is running yet
            if (this.activity.downloadId == 0L) {
                this.activity.downloadId = BaseAppUtil.downloadApk(this.activity, downloadUrl, this.activity.appConfig.getAppName());
                // A returned id of 0 counts as a failed start, so the toast asks for file storage
                // permission; downloadId stays 0, so the next click tries again.
                if (this.activity.downloadId == 0L) {
                    ToastUtil.s(this.activity, this.activity.getResources().getString(MResource.getIdByName(this.activity, "R.string.leto_toast_open_file_storage_permission")));
                }
                else {
                    ToastUtil.s(this.activity, this.activity.getResources().getString(MResource.getIdByName(this.activity, "R.string.loading_download")));
                }
                // The report is sent whether or not the download started, with the source app id,
                // the app id and the host package name.
                final HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("SRC_APP_ID", this.activity.appConfig.getSrcAppId());
                hashMap.put("APP_ID", this.activity.appConfig.getAppId());
                hashMap.put("PACKAGE_NAME", this.activity.getPackageName());
                DownloadReport.reportDownload(this.activity, hashMap);
            }
            else {
                // A non-zero id means a download already started from this activity, so further
                // clicks only log.
                Log.d("LetoActivity", "downloading ...");
            }
        }
    }
}
