package com.vallavan.lib.leto.api.filesystem;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.log.Logger;
import com.pelnefen.game.base.util.FileUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ApiMethods(names = {
        "saveFile", "getFileInfo", "getSavedFileList", "getSavedFileInfo",
        "removeSavedFile"})
public final class FileApi extends BaseApi {

    // Resolved once from AppConfig at construction and read only through getSaveDirectory.
    private String savePath;
    private AppConfig storage;

    public FileApi(Context context, AppConfig storage) {
        super(context);
        this.storage = storage;
        savePath = storage.getSavedFileDir(context);
    }

    public final void saveFile(String service, String svrData,
                               IApiCallback callback) {

        final String tempFilePath;
        final String filePath;
        try {
            JSONObject svrObj = new JSONObject(svrData);
            tempFilePath = svrObj.optString("tempFilePath");
            filePath = svrObj.optString("filePath");
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
            return;
        }

        // A missing or empty tempFilePath fails with 1 before any disk access.
        if(TextUtils.isEmpty(tempFilePath)){
            callback.onResult(buildResult(1, null));
            return;
        }

        File file = storage.getTempFile(mContext,tempFilePath);
        String fromPath = file.getAbsolutePath();
        if (!file.exists() && !file.isFile()) {
            callback.onResult(buildResult(1, null));
            return;
        }

        final String saveDirectory = getSaveDirectory();
        // The name is derived from content, so saving identical content twice maps to the same
        // name and the same destination in the save directory.
        String name = FileUtil.getFileMd5(file) + FileUtil.getExtension(fromPath);
        final String toPath = saveDirectory + File.separator + name;
        boolean hasFilePath = !TextUtils.isEmpty(filePath);
        final String destPath = hasFilePath ?
                storage.getUserFilePath(mContext,filePath) : toPath;
        if (FileUtil.copyFile(fromPath, destPath)) {
            File resultFile = new File(destPath);
            if (resultFile.exists()) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("savedFilePath", hasFilePath ? filePath : "wdfile://" + name);
                    callback.onResult(buildResult(0, data));
                } catch (Exception e) {
                    callback.onResult(buildResult(1, null));
                    e.printStackTrace();
                }
                return;
            }
        }
        callback.onResult(buildResult(1, null));
    }

    public final void removeSavedFile(String service, String svrData,
                                      IApiCallback callback) {
        final String filePath;
        try {
            JSONObject svrObj = new JSONObject(svrData);
            filePath = svrObj.optString("filePath");
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
            return;
        }

        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("wdfile://")) {
            String localPath = toLocalPath(filePath);
            if (!isInSaveDirectory(localPath)) {
                callback.onResult(buildResult(1, null));
                return;
            }
            File file = new File(localPath);
            if (file.exists()) {
                file.delete();
                callback.onResult(buildResult(0, null));
                return;
            }
        }
        callback.onResult(buildResult(1, null));
    }

    @NonNull
    private String toLocalPath(String filePath) {
        int startIndex = filePath.indexOf("//");
        final String name = filePath.substring(startIndex + 2);
        Logger.debug(this.getClass().getSimpleName(), "name = " + name);
        return getSaveDirectory() + File.separator + name;
    }

    // Both paths are canonicalised, so ".." segments and symbolic links are resolved before the
    // comparison. Appending the separator to base makes a sibling such as "saved2" fail against
    // base "saved". The directory itself also fails, because it lacks the trailing separator. An
    // IOException counts as outside.
    private boolean isInSaveDirectory(String path) {
        try {
            String base = new File(getSaveDirectory()).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final void getFileInfo(String service, String svrData,
                                  IApiCallback callback) {
        final String filePath;
        final String digestAlgorithm;
        try {
            JSONObject svrObj = new JSONObject(svrData);
            filePath = svrObj.optString("filePath");
            digestAlgorithm = svrObj.optString("digestAlgorithm");
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
            return;
        }
        // md5 unless the game asks for another algorithm (sha1)
        final String algorithm = TextUtils.isEmpty(digestAlgorithm) ? "md5" : digestAlgorithm;

        if (TextUtils.isEmpty(filePath)) {
            callback.onResult(buildResult(1, null));
            return;
        }

        String localPath = toLocalPath(filePath);
        if (!isInSaveDirectory(localPath)) {
            callback.onResult(buildResult(1, null));
            return;
        }
        File file = new File(localPath);
        if (file.exists()) {
            try {
                JSONObject data = new JSONObject();
                data.put("size", file.length());
                // Only the exact string "md5", including the default chosen above, takes the MD5
                // branch. Any other non-empty value hands the local path to FileUtil.digest
                // instead.
                if ("md5".equals(algorithm)) {
                    data.put("digest", FileUtil.getFileMd5(file));
                } else {
                    data.put("digest", FileUtil.digest(localPath));
                }
                callback.onResult(buildResult(0, data));
            } catch (Exception e) {
                callback.onResult(buildResult(1, null));
                e.printStackTrace();
            }
        } else {
            callback.onResult(buildResult(1, null));
        }
    }

    public final void getSavedFileList(String service, String svrData,
                                       IApiCallback callback) {
        final String saveDirectory = getSaveDirectory();
        File dir = new File(saveDirectory);
        JSONObject result = new JSONObject();
        JSONArray array = new JSONArray();
        for (File f : dir.listFiles()) {
            array.put("wdfile://"+f.getName());
        }

        try {
            result.put("fileList", array);
            callback.onResult(buildResult(0, result));
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
        }
    }

    public final void getSavedFileInfo(String service, String svrData,
                                       IApiCallback callback) {
        final String filePath;
        try {
            JSONObject svrObj = new JSONObject(svrData);
            filePath = svrObj.optString("filePath");
        } catch (JSONException e) {
            callback.onResult(buildResult(1, null));
            e.printStackTrace();
            return;
        }

        // An empty filePath fails with 1. Otherwise the path is resolved and confined exactly as
        // in getFileInfo.
        if (!TextUtils.isEmpty(filePath)) {
            String localPath = toLocalPath(filePath);
            if (!isInSaveDirectory(localPath)) {
                callback.onResult(buildResult(1, null));
                return;
            }
            File file = new File(localPath);
            if (!file.exists()) {
                callback.onResult(buildResult(1, null));
                return;
            }
            try {
                JSONObject data = new JSONObject();
                data.put("size", file.length());
                // lastModified is in milliseconds, so dividing by 1000 gives whole seconds. For
                // example, 1500 ms reports createTime 1.
                data.put("createTime", file.lastModified()/ 1000);
                callback.onResult(buildResult(0, data));
            } catch (Exception e) {
                callback.onResult(buildResult(1, null));
            }
        } else {
            callback.onResult(buildResult(1, null));
        }
    }

    // Creates the directory tree on first use and returns its absolute path, which toLocalPath,
    // isInSaveDirectory and saveFile all build on.
    private String getSaveDirectory() {
        File directory = new File(savePath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }
}
