package com.vallavan.lib.leto.api.filesystem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.vallavan.lib.leto.api.ApiMethods;
import com.vallavan.lib.leto.api.BaseApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.resolver.PathResolver;
import com.vallavan.lib.leto.utils.StringUtil;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.ZipUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares the API names this class answers. Many operations appear twice, once plain and once
 * with a Sync suffix, and the resolve entry is listed only as resolveUrlSync, while the handler
 * below is declared as resolveUrl.
 */
@ApiMethods(names = {"FileSystemManager_appendFile", "FileSystemManager_access", "FileSystemManager_accessSync", "FileSystemManager_appendFileSync", "FileSystemManager_copyFile","FileSystemManager_copyFileSync", "FileSystemManager_getSavedFileList","FileSystemManager_getFileInfo","FileSystemManager_mkdir",
        "FileSystemManager_mkdirSync","FileSystemManager_removeSavedFile","FileSystemManager_readFileSync","FileSystemManager_renameSync","FileSystemManager_rmdirSync","FileSystemManager_readdir","FileSystemManager_rename","FileSystemManager_readFile",
        "FileSystemManager_rmdir","FileSystemManager_readdirSync","FileSystemManager_saveFile","FileSystemManager_stat","FileSystemManager_saveFileSync","FileSystemManager_statSync","FileSystemManager_unlink",
        "FileSystemManager_unlinkSync","FileSystemManager_unzip","FileSystemManager_writeFile","FileSystemManager_writeFileSync","FileSystemManager_resolveUrlSync"})
public final class FileSystemManager extends BaseApi {
    private String basePath;
    // Shared by every handler to map caller paths to Files and, in resolveUrl, to a path string;
    // it must be set before basePath is derived from it.
    private PathResolver pathResolver;
    // The resolver must be non-null, because the constructor calls it right away to compute
    // basePath; the field is assigned first so that call can go through it.
    public FileSystemManager(Context context, PathResolver pathResolver) {
        super(context);
        this.pathResolver = pathResolver;
        this.basePath = this.pathResolver.getUserDataPath(context);
    }

    // Adds data to the end of an existing, writable, non-directory file and never creates one.
    // Text encodings are normalised to a name FileUtil.writeString receives. Base64 and hex
    // payloads are decoded to raw bytes first, so the file gets the decoded bytes rather than the
    // encoded text. The only difference from writeFile's final write call is the last flag, true
    // here.
    public final void appendFile(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String filePath = object.optString("filePath");
            String data = object.optString("data");
            // Missing "encoding" defaults to "utf8", unlike writeFile and readFile. An "encoding"
            // key sent as an empty string stays empty, skips the whitelist below and reaches
            // writeString as "".
            String encoding = object.optString("encoding", "utf8");
            // Both required keys are checked before any path is resolved. An empty data string is
            // rejected, so a zero-length append is an error, not a no-op.
            if (TextUtils.isEmpty(filePath)) {
                json.put("errMsg", "filePath is not set");
                resultCallback.onResult(makeResult(1, json));
            } else if (TextUtils.isEmpty(data)) {
                json.put("errMsg", "data is not set");
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                // Checks run in order: missing, then directory, then not writable. Each stops with
                // its own errMsg before the encoding is even examined.
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (file.isDirectory()) {
                    json.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!file.canWrite()) {
                    json.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    if (!TextUtils.isEmpty(encoding)) {                              // 统一为utf-16le
                        // Case-insensitive whitelist; any other encoding name fails here and the
                        // file is left unchanged.
                        if (!encoding.equalsIgnoreCase("ascii") && !encoding.equalsIgnoreCase("base64") && !encoding.equalsIgnoreCase("binary") && !encoding.equalsIgnoreCase("hex") && !encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") && !encoding.equalsIgnoreCase("utf16le") && !encoding.equalsIgnoreCase("utf-16le") && !encoding.equalsIgnoreCase("utf-8") && !encoding.equalsIgnoreCase("utf8") && !encoding.equalsIgnoreCase("latin1")) {
                            json.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                            resultCallback.onResult(makeResult(1,json));
                            return;
                        } else {
                            // After this step "binary" is sent on as "ascii"; "utf8", "utf-8",
                            // "latin1", "ascii", "base64" and "hex" pass through as given.
                            if (!encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") && !encoding.equalsIgnoreCase("utf16le")) {
                                if (encoding.equalsIgnoreCase("binary")) {
                                    encoding = "ascii";
                                }
                            } else {
                                encoding = "utf-16le";
                            }
                        }
                    }

                    // bytes stays null for every text encoding, so only "base64" and "hex" reach
                    // the decoding below.
                    byte[] bytes = null;
                    if ("base64".equalsIgnoreCase(encoding)) {
                        bytes = Base64.decode(data, Base64.NO_WRAP);
                    } else if ("hex".equalsIgnoreCase(encoding)) {
                        bytes = StringUtil.fromHex(data);
                    }

                    if (bytes != null) {
                        try {
                            data = new String(bytes, "iso-8859-1");
                            encoding = "iso-8859-1";
                        } catch (UnsupportedEncodingException e) {
                            json.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                            resultCallback.onResult(makeResult(1,json));
                            return;
                        }
                    }
                    // A false result from writeString is reported as code 1 with no errMsg.
                    if (FileUtil.writeString(file.getAbsolutePath(), data, encoding, true)) {
                        resultCallback.onResult(makeResult(0,null));
                    } else {
                        resultCallback.onResult(makeResult(1,null));
                    }
                }
            }

        } catch (JSONException e) {
            // Reached for malformed param JSON and for a failing json.put; the result carries no
            // body.
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }

    }

    // Reports only whether the resolved path exists, whether it is a file or a directory. It reads
    // the key "path", not "filePath", and makes no permission check.
    public final void access(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            String filePath = new JSONObject(param).optString("path");
            if (TextUtils.isEmpty(filePath)) {
                json.put("errMsg", "path is not set");
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    resultCallback.onResult(makeResult(0,null));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            resultCallback.onResult(makeResult(1,null));
        }
    }

    // Copies one file to a new path. The source must exist, the destination's parent directory
    // must exist and be writable, and an existing destination must itself be writable.
    public final void copyFile(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String srcPath = object.optString("srcPath");
            String destPath = object.optString("destPath");
            if (TextUtils.isEmpty(srcPath)) {
                json.put("errMsg", "srcPath is not set");
                resultCallback.onResult(makeResult(1,json));
            } else if (TextUtils.isEmpty(destPath)) {
                json.put("errMsg", "destPath is not set");
                resultCallback.onResult(makeResult(1,json));
            } else {
                File srcFile = pathResolver.resolveFile(context,srcPath);
                // A missing source and a missing destination directory produce the same message,
                // which names both paths.
                if (!srcFile.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    File destFile = pathResolver.resolveFile(context,destPath);
                    File parent = destFile.getParentFile();
                    if (!parent.exists()) {
                        json.put("errMsg", String.format("fail no such file or directory, copyFile %s -> %s", srcPath, destPath));
                        resultCallback.onResult(makeResult(1,json));
                    } else if (parent.canWrite() && (!destFile.exists() || destFile.canWrite())) {
                        if (FileUtil.copyFile(srcFile.getAbsolutePath(), destFile.getAbsolutePath())) {
                            resultCallback.onResult(makeResult(0,null));
                        } else {
                            resultCallback.onResult(makeResult(1,null));
                        }
                    } else {
                        json.put("errMsg", String.format("fail permission denied, copyFile %s -> %s", srcPath, destPath));
                        resultCallback.onResult(makeResult(1,json));
                    }
                }
            }
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    public final void getSavedFileList(String apiName, String param, IApiCallback resultCallback){
        ArrayList<FileUtil.FileItem> list = FileUtil.getFileItems(new File(this.basePath), this.basePath);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // The Gson round-trip relies on FileItem having a field serialised as
                    // "filePath"; without it getString throws JSONException and the whole list is
                    // reported as code 1.
                    String json = new Gson().toJson(list.get(i));
                    JSONObject item = new JSONObject(json);
                    item.put("filePath", String.format("%s%s", "wdfile://", item.getString("filePath")));
                    jsonArray.put(item);
                }
            }
            jsonObject.put("fileList", jsonArray);
            resultCallback.onResult(makeResult(0, jsonObject));
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1, null));
            e.printStackTrace();
        }
    }

    // Returns only the size from FileUtil.getFileSize for an existing path; no digest or other
    // fields are computed.
    public final void getFileInfo(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String filePath = object.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                json.put("errMsg", String.format("filePath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail file not exit %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    // Existence is the only check, so a directory also reaches getFileSize.
                    json.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                    resultCallback.onResult(makeResult(0,json));
                }
            }
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    // Creates a directory at a path that must not yet exist. A path that exists already fails,
    // even if it is a directory. With recursive false the parent must exist; with recursive true a
    // missing parent is left to FileUtil.makeDirs.
    public final void mkdir(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String dirPath = object.optString("dirPath");
            boolean recursive = object.optBoolean("recursive", false);
            if (TextUtils.isEmpty(dirPath)) {
                json.put("errMsg", String.format("dirPath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,dirPath);
                if (file.exists()) {
                    json.put("errMsg", String.format("fail file already exists %s", dirPath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    File parent = file.getParentFile();
                    // Example: dirPath a/b/c with a/b missing. Non-recursive, the error names only
                    // "b", because parent.getName() is the last path segment. Recursive, the call
                    // goes on to makeDirs.
                    if (!recursive && !parent.exists()) {
                        json.put("errMsg", String.format("fail no such file or directory %s", parent.getName()));
                        resultCallback.onResult(makeResult(1,json));
                    } else if (parent.exists() && !parent.canWrite()) {
                        json.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                        resultCallback.onResult(makeResult(1,json));
                    } else if (FileUtil.makeDirs(file)) {
                        resultCallback.onResult(makeResult(0,null));
                    } else {
                        resultCallback.onResult(makeResult(1,null));
                    }
                }
            }
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1, null));
            e.printStackTrace();
        }
    }

    // Deletes an existing path through FileUtil.deleteFile with no directory or permission check.
    // Success is reported once the path existed; nothing returned by deleteFile feeds the result.
    public final void removeSavedFile(String apiName, String param, IApiCallback callback) {
        JSONObject object = new JSONObject();
        try {
            JSONObject json = new JSONObject(param);
            String filePath = json.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                object.put("errMsg", String.format("filePath is not set"));
                callback.onResult(makeResult(1,object));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                if (!file.exists()) {
                    object.put("errMsg", String.format("fail no such file %s", filePath));
                    callback.onResult(makeResult(1,object));
                } else {
                    FileUtil.deleteFile(file.getAbsolutePath());
                    callback.onResult(makeResult(0,null));
                }
            }

        } catch (JSONException e) {
            callback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }



    // Reads a whole file into one string. With no encoding the bytes come back Base64-encoded
    // along with "base64": true. Otherwise they come back as Base64, hex, or text decoded with the
    // normalised charset name. The catch is Exception, not JSONException, because the charset
    // lookup in new String can throw UnsupportedEncodingException, which then ends as code 1.
    public final void readFile(String apiName, String param, IApiCallback resultCallback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String content = null;
            String filePath = object.optString("filePath");
            // No default here: a missing "encoding" yields "", which selects the Base64-with-flag
            // branch below.
            String encoding = object.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
                json.put("errMsg", String.format("filePath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!file.canRead()) {
                    json.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    // Same whitelist and normalisation as the writers: ucs2 forms become
                    // "utf-16le" and "binary" becomes "ascii".
                    if (!TextUtils.isEmpty(encoding)) {
                        if (!encoding.equalsIgnoreCase("ascii") && !encoding.equalsIgnoreCase("base64") && !encoding.equalsIgnoreCase("binary") && !encoding.equalsIgnoreCase("hex") && !encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") && !encoding.equalsIgnoreCase("utf16le") && !encoding.equalsIgnoreCase("utf-16le") && !encoding.equalsIgnoreCase("utf-8") && !encoding.equalsIgnoreCase("utf8") && !encoding.equalsIgnoreCase("latin1")) {
                            json.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                            resultCallback.onResult(makeResult(1,json));
                            return;
                        }
                        if (!encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") && !encoding.equalsIgnoreCase("utf16le")) {
                            if (encoding.equalsIgnoreCase("binary")) {
                                encoding = "ascii";
                            }
                        } else {
                            encoding = "utf-16le";
                        }
                    }
                    // The only checks before this read are existence and readability, so a
                    // directory reaches readBytes. A null return leaves content null and yields
                    // code 1 with no errMsg.
                    byte[] bytes = FileUtil.readBytes(file);
                    if (bytes != null) {
                        // Example: bytes 0x48 0x69 read with "base64" give "SGk=". With "hex",
                        // StringUtil.toHex turns them into hex text instead.
                        if ("base64".equalsIgnoreCase(encoding)) {
                            content = Base64.encodeToString(bytes, Base64.NO_WRAP);
                        } else if ("hex".equalsIgnoreCase(encoding)) {
                            content = StringUtil.toHex(bytes);
                        } else if (!TextUtils.isEmpty(encoding)) {
                            content = new String(bytes,encoding);
                        } else {
                            // The "base64" flag lets the caller tell raw binary returned by
                            // default apart from data read with an explicit encoding.
                            content = Base64.encodeToString(bytes,Base64.NO_WRAP);
                            json.put("base64",true);
                        }
                    }
                    if (content == null) {
                        resultCallback.onResult(makeResult(1,null));
                    } else {
                        json.put("data", content);
                        resultCallback.onResult(makeResult(0,json));
                    }
                }
            }
        } catch (Exception e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    public final void readdir(String apiName, String param, IApiCallback resultCallback) {
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String dirPath = object.optString("dirPath");
            if (TextUtils.isEmpty(dirPath)) {
                json.put("errMsg", String.format("dirPath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,dirPath);
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory %s", dirPath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!file.isDirectory()) {
                    json.put("errMsg", String.format("fail not a directory %s", dirPath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!file.canRead()) {
                    json.put("errMsg", String.format("fail permission denied, open %s", dirPath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    // basePath, not the listed directory, is passed as the second argument, so
                    // names are produced with respect to the user-data root, in the same way
                    // getSavedFileList produces its paths.
                    List<String> fileList = FileUtil.listFileNames(file, this.basePath);
                    List<String> list = new ArrayList<>();
                    for (String fileName : fileList) {
                        list.add(String.format("%s%s", "wdfile://", fileName));
                    }
                    json.put("files", new JSONArray(list));
                    resultCallback.onResult(makeResult(0,json));
                }
            }
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    // Moves oldPath to newPath through FileUtil.moveFile. Both the source and the new path's
    // parent directory must exist and be writable.
    public final void rename(String apiName, String param, IApiCallback resultCallback){
        JSONObject object = new JSONObject();
        try {
            JSONObject json = new JSONObject(param);
            String oldPath = json.optString("oldPath");
            String newPath = json.optString("newPath");
            if (TextUtils.isEmpty(oldPath)) {
                object.put("errMsg", String.format("oldPath is not set"));
                resultCallback.onResult(makeResult(1,object));
            } else if (TextUtils.isEmpty(newPath)) {
                object.put("errMsg", String.format("newPath is not set"));
                resultCallback.onResult(makeResult(1,object));
            } else {
                File file = pathResolver.resolveFile(context,oldPath);
                File newFile =pathResolver.resolveFile(context,newPath);
                File parent = newFile.getParentFile();
                // A missing source and a missing target directory produce the same message, which
                // names both paths.
                if (file.exists() && parent.exists()) {
                    // The source file's own write permission is checked, along with the target
                    // directory's; the return statements end the method right after each callback.
                    if (file.canWrite() && parent.canWrite()) {
                        if (FileUtil.moveFile(file.getAbsolutePath(), newFile.getAbsolutePath())) {
                            resultCallback.onResult(makeResult(0,null));
                        } else {
                            resultCallback.onResult(makeResult(1,null));
                        }
                        return;
                    } else {
                        object.put("errMsg", String.format("fail permission denied, rename %s -> %s", oldPath, newPath));
                        resultCallback.onResult(makeResult(1,object));
                        return;
                    }
                } else {
                   object.put("errMsg", String.format("fail no such file or directory, rename %s -> %s", oldPath, newPath));
                    resultCallback.onResult(makeResult(1,object));
                }
            }
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    // Removes a directory. Without recursive the directory must be empty. Success is reported
    // after FileUtil.deleteDir whether or not that call removed anything.
    public final void rmdir(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String filePath = object.optString("dirPath");
            boolean recursive = object.optBoolean("recursive", false);
            if (TextUtils.isEmpty(filePath)) {
                json.put("errMsg", String.format("dirPath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                // A regular file at dirPath gets the same "no such file or directory" message as a
                // missing path.
                if (!file.exists() || file.isFile()) {
                    json.put("errMsg", String.format("fail no such file or directory %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!file.canWrite()) {
                    json.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!recursive && file.list() != null && file.list().length > 0) {
                    // only a recursive removal may delete a non-empty directory
                    json.put("errMsg", String.format("fail directory not empty %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    // If file.list() returned null, the emptiness check above was skipped and the
                    // call falls through to this deletion.
                    FileUtil.deleteDir(file, recursive);
                    resultCallback.onResult(makeResult(0,null));
                }
            }
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    // Moves a temporary file into a target path, checking that the target's parent directory
    // exists and is writable. The errMsg for a missing tempFilePath uses the "filePath" wording.
    public final void saveFile(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String tempFilePath = object.optString("tempFilePath");
            String targetPath = object.optString("filePath");
            if (TextUtils.isEmpty(tempFilePath)) {
                json.put("errMsg", String.format("filePath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,tempFilePath);
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail tempFilePath file not exist"));
                    resultCallback.onResult(makeResult(1, json));
                    return;
                }
                // With no target given, the temp file's own name is used; for example, a temp file
                // named tmp_1.png becomes the relative path "tmp_1.png" for the resolver.
                if (TextUtils.isEmpty(targetPath)) {
                    targetPath = file.getName();
                }
                File toFile =pathResolver.resolveFile(context,targetPath);
                File parent = toFile.getParentFile();
                // Errors here report the parent's absolute path, not the caller's path string.
                if (!parent.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory %s", parent.getAbsolutePath()));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!parent.canWrite()) {
                    json.put("errMsg", String.format("fail permission denied, open %s", parent.getAbsolutePath()));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    if (FileUtil.moveFile(file.getAbsolutePath(), toFile.getAbsolutePath())) {
                        resultCallback.onResult(makeResult(0,null));
                    } else {
                        resultCallback.onResult(makeResult(1,null));
                    }
                }
            }
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }

    }

    // Returns file metadata in a stats object. Directories use mode 262144 (256*1024) with size 0,
    // and files use mode 1048576 (256*1024*4) with their byte size. With recursive on a directory,
    // the stats object is replaced by one keyed by entry name.
    public final void stat(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            // Zeroed stats are prepared before parsing so that error responses, including the
            // JSONException path, still carry a stats object.
            JSONObject stats = new JSONObject();
            stats.put("mode",0);
            stats.put("size",0);
            stats.put("dev",0);
            stats.put("lastAccessedTime",0);
            stats.put("lastModifiedTime",0);
            json.put("stats",stats);
            JSONObject object = new JSONObject(param);
            String filePath = object.optString("path");
            boolean recursive = object.optBoolean("recursive", false);
            if (TextUtils.isEmpty(filePath)) {
                json.put("errMsg", String.format("path is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!file.canRead()) {
                    json.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    // mode 256 * 1024 marks a directory, 256 * 1024 * 4 a regular file
                    if (file.isDirectory()) {
                        // recursive matters only for a directory; for a regular file it is ignored
                        // and a single stats object is returned.
                        if (recursive) {
                            JSONObject filesObj = new JSONObject();
                            json.put("stats",filesObj);
                            Iterator<String> it = FileUtil.listFileNames(file, file.getAbsolutePath()).iterator();
                            while (it.hasNext()) {
                                String name = it.next();
                                JSONObject fileObj = new JSONObject();
                                File subFile = new File(file, name);
                                if (subFile.isDirectory()) {
                                    // Each name from listFileNames, computed against this
                                    // directory, is joined back onto it with new File(file, name)
                                    // to be examined.
                                    fileObj.put("mode", 256 * 1024);
                                    fileObj.put("size", 0);
                                } else {
                                    fileObj.put("mode", 256 * 1024 * 4);
                                    fileObj.put("size", FileUtil.getFileSize(subFile.getAbsolutePath()));
                                }
                                fileObj.put("dev",0);
                                // Both times use lastModified, since java.io.File gives no access
                                // time. Milliseconds are divided down to whole seconds:
                                // 1700000000123 becomes 1700000000.
                                fileObj.put("lastAccessedTime",subFile.lastModified() / 1000);
                                fileObj.put("lastModifiedTime", subFile.lastModified() / 1000);
                                filesObj.put(name,fileObj);
                            }
                        } else {
                            stats.put("mode", 256 * 1024);
                            stats.put("size", 0);
                            stats.put("dev", 0);
                            stats.put("lastAccessedTime", file.lastModified() / 1000);
                            stats.put("lastModifiedTime", file.lastModified() / 1000);
                        }
                    } else {
                        // A file's size comes from FileUtil.getFileSize; a directory's size is
                        // always reported as 0.
                        stats.put("mode", 256 * 1024 * 4);
                        stats.put("size", FileUtil.getFileSize(file.getAbsolutePath()));
                        stats.put("dev", 0);
                        stats.put("lastAccessedTime", file.lastModified() / 1000);
                        stats.put("lastModifiedTime", file.lastModified() / 1000);
                    }
                    resultCallback.onResult(makeResult(0,json));
                }
            }
        } catch (JSONException e) {
            // Unlike the other handlers, the catch returns the partly built json, with its zeroed
            // stats, rather than null.
            resultCallback.onResult(makeResult(1,json));
            e.printStackTrace();
        }

    }

    // Deletes a single file. Directories are refused with "operation not permitted", and the
    // result follows the boolean returned by File.delete.
    public final void unlink(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String filePath = object.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                json.put("errMsg", String.format("filePath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (file.isDirectory()) {
                    json.put("errMsg", String.format("fail operation not permitted, unlink %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!file.canWrite()) {
                    json.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (file.delete()) {
                    resultCallback.onResult(makeResult(0,null));
                } else {
                    resultCallback.onResult(makeResult(1,null));
                }
            }

        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    // Extracts an existing archive into targetPath through ZipUtil.unzip. ZipUtil's boolean return
    // decides the result.
    public final void unzip(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String zipFilePath = object.optString("zipFilePath");
            String targetPath = object.optString("targetPath");
            if (TextUtils.isEmpty(zipFilePath)) {
                json.put("errMsg", String.format("zipFilePath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else if (TextUtils.isEmpty(targetPath)) {
                json.put("errMsg", String.format("targetPath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,zipFilePath);
                if (!file.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory, unzip %s", zipFilePath));
                    resultCallback.onResult(makeResult(1,json));
                } else {
                    File targetDir = pathResolver.resolveFile(context,targetPath);
                    // File.canWrite returns false for a path that does not exist, so a missing
                    // target directory is reported as permission denied and no extraction is
                    // attempted.
                    if (!targetDir.canWrite()) {
                        json.put("errMsg", String.format("fail permission denied, unzip %s", targetPath));
                        resultCallback.onResult(makeResult(1,json));
                    } else if (ZipUtil.unzip(file.getAbsolutePath(), targetDir.getAbsolutePath())) {
                        resultCallback.onResult(makeResult(0,null));
                    } else {
                        resultCallback.onResult(makeResult(1,null));
                    }
                }
            }
        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    // Creates or replaces a file with data. The parent directory must exist, and the parent must
    // be writable, as must an existing file. Encoding is normalised and Base64 or hex data is
    // decoded to bytes exactly as in appendFile, but with no default encoding.
    public final void writeFile(String apiName, String param, IApiCallback resultCallback){
        JSONObject json = new JSONObject();
        try {
            JSONObject object = new JSONObject(param);
            String filePath = object.optString("filePath");
            String data = object.optString("data");
            // No default: an absent key yields "", which skips the whitelist and reaches
            // writeString as "".
            String encoding = object.optString("encoding");
            if (TextUtils.isEmpty(filePath)) {
                json.put("errMsg", String.format("filePath is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else if (TextUtils.isEmpty(data)) {
                json.put("errMsg", String.format("data is not set"));
                resultCallback.onResult(makeResult(1,json));
            } else {
                File file = pathResolver.resolveFile(context,filePath);
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    json.put("errMsg", String.format("fail no such file or directory, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (!parent.isDirectory()) {
                    json.put("errMsg", String.format("fail illegal operation on a directory, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                } else if (parent.canWrite() && (!file.exists() || file.canWrite())) {
                    if (!TextUtils.isEmpty(encoding)) {
                        if (!encoding.equalsIgnoreCase("ascii") && !encoding.equalsIgnoreCase("base64") && !encoding.equalsIgnoreCase("binary") && !encoding.equalsIgnoreCase("hex") && !encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") && !encoding.equalsIgnoreCase("utf16le") && !encoding.equalsIgnoreCase("utf-16le") && !encoding.equalsIgnoreCase("utf-8") && !encoding.equalsIgnoreCase("utf8") && !encoding.equalsIgnoreCase("latin1")) {
                            json.put("errMsg", String.format("file encoding is not support %s, open %s", encoding, filePath));
                            resultCallback.onResult(makeResult(1,json));
                            return;
                        } else {
                            if (!encoding.equalsIgnoreCase("ucs2") && !encoding.equalsIgnoreCase("ucs-2") && !encoding.equalsIgnoreCase("utf16le")) {
                                if (encoding.equalsIgnoreCase("binary")) {
                                    encoding = "ascii";
                                }
                            } else {
                                encoding = "utf-16le";
                            }
                        }
                    }

                    // Only "base64" and "hex" are decoded; other encodings write data as text.
                    byte[] bytes = null;
                    if ("base64".equalsIgnoreCase(encoding)) {
                        bytes = Base64.decode(data, Base64.NO_WRAP);
                    } else if ("hex".equalsIgnoreCase(encoding)) {
                        bytes = StringUtil.fromHex(data);
                    }

                    if (bytes != null) {
                        try {
                            data = new String(bytes, "iso-8859-1");
                            encoding = "iso-8859-1";
                        } catch (UnsupportedEncodingException e) {
                            json.put("errMsg", String.format("fail to decode data with encoding %s", encoding));
                            resultCallback.onResult(makeResult(1,json));
                            return;
                        }
                    }

                    // The final flag is false here, where appendFile passes true; any other
                    // failure in writeString returns code 1 without an errMsg.
                    if (FileUtil.writeString(file.getAbsolutePath(), data, encoding, false)) {
                        resultCallback.onResult(makeResult(0,null));
                    } else {
                        resultCallback.onResult(makeResult(1,null));
                    }
                } else {
                    json.put("errMsg", String.format("fail permission denied, open %s", filePath));
                    resultCallback.onResult(makeResult(1,json));
                }
            }

        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }

    // Turns a caller path into a URL string through PathResolver.resolvePath. It makes no
    // existence check, so it succeeds for any non-empty filePath that the resolver handles.
    public final void resolveUrl(String apiName, String param, IApiCallback resultCallback) {
        JSONObject object = new JSONObject();
        try {
            String filePath = new JSONObject(param).optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                object.put("errMsg", String.format("filePath is not set"));
                resultCallback.onResult(makeResult(1,object));
            } else {
                String url = this.pathResolver.resolvePath(context,filePath);
                if (url.indexOf("://") == -1){
                    url = "file://" + url;
                }
                object.put("url", url);
                resultCallback.onResult(makeResult(0,object));
            }

        } catch (JSONException e) {
            resultCallback.onResult(makeResult(1,null));
            e.printStackTrace();
        }
    }
}
