/*
 * Acts on the exit dialog shown by ExitClickListener. Confirming saves a type 2 game record, then
 * either installs the apk already in the app's download folder or starts its download and reports
 * it, and then finishes the activity. Cancelling only logs and finishes, so both choices close the
 * game.
 */
package com.vallavan.lib.leto.main;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.vallavan.lib.leto.report.DownloadReport;
import com.vallavan.lib.leto.widget.ExitDialog;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MD5;

import java.io.File;
import java.util.HashMap;

final class ExitDialogCallback implements ExitDialog.Callback
{
    final ExitClickListener clickListener;
    
    ExitDialogCallback(final ExitClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public final void onConfirm() {
        final String userId = LoginManager.getUserId(this.clickListener.activity);
        GameUtil.saveGameRecord(this.clickListener.activity, userId, 2, this.clickListener.activity.gameModel);
        final String downloadUrl = this.clickListener.activity.appConfig.getDownloadUrl();
        // Install the already downloaded apk, otherwise start its download
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(this.clickListener.activity.appConfig.getApkPackageName()) && !BaseAppUtil.isInstallApp(this.clickListener.activity, this.clickListener.activity.appConfig.getApkPackageName())) {
            // The file name is the MD5 of the download URL inside the app's external downloads
            // folder, so each URL maps to one file there.
            final File file = new File(this.clickListener.activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(downloadUrl));
            if (!file.exists()) {
                // A non-zero downloadId means a download has already started, so nothing is
                // started or reported again, and the activity still finishes.
                if (this.clickListener.activity.downloadId == 0L) {
                    this.clickListener.activity.downloadId = BaseAppUtil.downloadApk(this.clickListener.activity, downloadUrl, this.clickListener.activity.appConfig.getAppName());
                    // Unlike the download button, this path reports only when downloadApk was
                    // called, and it shows no toast.
                    final HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("SRC_APP_ID", this.clickListener.activity.appConfig.getSrcAppId());
                    hashMap.put("APP_ID", this.clickListener.activity.appConfig.getAppId());
                    hashMap.put("PACKAGE_NAME", this.clickListener.activity.getPackageName());
                    DownloadReport.reportDownload(this.clickListener.activity, hashMap);
                }
            }
            else {
                BaseAppUtil.installApk(this.clickListener.activity, file);
            }
        }
        Log.d("LetoActivity", "back exit game：" + this.clickListener.activity.appConfig.getAppId() + " " + this.clickListener.activity.appConfig.getAppName());
        this.clickListener.activity.finish();
    }
    
    @Override
    public final void onCancel() {
        Log.d("LetoActivity", "back exit game：" + this.clickListener.activity.appConfig.getAppId() + " " + this.clickListener.activity.appConfig.getAppName());
        this.clickListener.activity.finish();
    }
}
