/*
 * Forwards upload progress from UploadUtil to the page as onUploadProgressUpdate events on the
 * manager's context, which must be a LetoActivity for the cast to succeed.
 */
package com.vallavan.lib.leto.api.network;

import com.vallavan.lib.leto.log.Logger;
import com.vallavan.lib.leto.main.LetoActivity;
import com.pelnefen.game.base.listener.IProgressListener;

import org.json.JSONObject;

final class UploadProgressListener implements IProgressListener {
    final UploadManager manager;

    UploadProgressListener(UploadManager uploadManager) {
        this.manager = uploadManager;
    }

    @Override
    public final void onProgressUpdate(long progress, long totalBytesSent, long totalBytesExpectedToSend) {
        // Each update carries the three figures as given; a JSON error is only logged and the
        // event still goes out with whatever was set.
        JSONObject result = new JSONObject();
        try {
            result.put("progress", progress);
            result.put("totalBytesSent", totalBytesSent);
            result.put("totalBytesExpectedToSend", totalBytesExpectedToSend);
        } catch (Exception e) {
            Logger.error("Page", "upload failed, assemble exception message to json error!");
        }
        ((LetoActivity) this.manager.context).dispatchEvent("onUploadProgressUpdate", result.toString(), 0);
    }

    @Override
    public final void abort() {
    }
}
