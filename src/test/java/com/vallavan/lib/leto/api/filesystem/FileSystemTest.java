package com.vallavan.lib.leto.api.filesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.util.Base64;

import com.vallavan.lib.leto.GameRun;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.service.AppService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import standin.StandInServer;

/** Saved files (FileApi) and the file system (FileSystemManager) as game 1001 calls them through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class FileSystemTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private AppService page;
    private int callbackId;

    @Before
    public void startGame() throws Exception {
        server = GameRun.startServer();
        page = GameRun.page(GameRun.launch("novel", "1001", LetoScene.GAME).get());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Calls the API as the game's JS does and reads the answer that its page was sent. */
    private JSONObject call(String name, String params) throws Exception {
        JSONObject answer = GameRun.call(page, name, params, ++callbackId);
        assertNotNull(shadowOf(page).getLastEvaluatedJavascript(), answer);
        return answer;
    }

    private JSONObject ok(String name, String params) throws Exception {
        JSONObject result = call(name, params);
        assertEquals(result.toString(), 0, result.getInt("status"));
        return result.optJSONObject("data");
    }

    private String error(String name, String params) throws Exception {
        JSONObject result = call(name, params);
        assertEquals(result.toString(), 1, result.getInt("status"));
        return result.getJSONObject("data").getString("errMsg");
    }

    private File userFile(String name) {
        return new File(app.getFilesDir(), "leto/usr/1001/" + name);
    }

    private File gameJs() {
        return new File(app.getFilesDir(), "leto/apps/1001/game.js");
    }

    private static String digest(String algorithm, File file) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(Files.readAllBytes(file.toPath()));
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    @Test
    public void aGameSavesAFileOfItsPackage() throws Exception {
        String saved = ok("saveFile", "{\"tempFilePath\":\"game.js\"}").getString("savedFilePath");

        assertEquals("wdfile://" + digest("MD5", gameJs()) + ".js", saved);
        assertArrayEquals(Files.readAllBytes(gameJs().toPath()),
                Files.readAllBytes(userFile(saved.substring("wdfile://".length())).toPath()));
    }

    @Test
    public void aGameWritesAndReadsItsUserFiles() throws Exception {
        ok("FileSystemManager_writeFileSync", "{\"filePath\":\"wdfile://note.txt\",\"data\":\"h\u00e9llo\",\"encoding\":\"utf8\"}");

        assertEquals("h\u00e9llo", ok("FileSystemManager_readFile", "{\"filePath\":\"wdfile://note.txt\",\"encoding\":\"utf8\"}").getString("data"));
        assertEquals("h\u00e9llo", new String(Files.readAllBytes(userFile("note.txt").toPath()), StandardCharsets.UTF_8));
        JSONArray files = ok("FileSystemManager_readdirSync", "{\"dirPath\":\"wdfile://\"}").getJSONArray("files");
        assertEquals(1, files.length());
        assertEquals("wdfile://note.txt", files.getString(0));
    }

    @Test
    public void fileSystemErrorsSayWhatWentWrong() throws Exception {
        ok("FileSystemManager_mkdirSync", "{\"dirPath\":\"wdfile://dir\"}");
        ok("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://dir/a.txt\",\"data\":\"a\"}");

        assertEquals("filePath is not set", error("FileSystemManager_readFile", "{}"));
        assertEquals("fail no such file or directory, open wdfile://none.txt",
                error("FileSystemManager_readFileSync", "{\"filePath\":\"wdfile://none.txt\"}"));
        assertEquals("fail no such file or directory, open wdfile://none.txt",
                error("FileSystemManager_appendFile", "{\"filePath\":\"wdfile://none.txt\",\"data\":\"a\"}"));
        assertEquals("fail no such file or directory, open wdfile://no/b.txt",
                error("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://no/b.txt\",\"data\":\"a\"}"));
        assertEquals("fail not a directory wdfile://dir/a.txt", error("FileSystemManager_readdir", "{\"dirPath\":\"wdfile://dir/a.txt\"}"));
        assertEquals("fail file already exists wdfile://dir", error("FileSystemManager_mkdir", "{\"dirPath\":\"wdfile://dir\"}"));
        assertEquals("fail no such file or directory x", error("FileSystemManager_mkdir", "{\"dirPath\":\"wdfile://x/y\"}"));
        assertEquals("fail operation not permitted, unlink wdfile://dir", error("FileSystemManager_unlink", "{\"filePath\":\"wdfile://dir\"}"));
        assertEquals("fail directory not empty wdfile://dir", error("FileSystemManager_rmdir", "{\"dirPath\":\"wdfile://dir\"}"));
        assertEquals("file encoding is not support gbk, open wdfile://dir/a.txt",
                error("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://dir/a.txt\",\"data\":\"a\",\"encoding\":\"gbk\"}"));
        assertEquals("fail no such file or directory, copyFile wdfile://none.txt -> wdfile://c.txt",
                error("FileSystemManager_copyFile", "{\"srcPath\":\"wdfile://none.txt\",\"destPath\":\"wdfile://c.txt\"}"));
        // A file can't take the name of a folder that holds files.
        assertEquals(1, call("FileSystemManager_rename", "{\"oldPath\":\"wdfile://dir/a.txt\",\"newPath\":\"wdfile://dir\"}").getInt("status"));

        ok("FileSystemManager_mkdir", "{\"dirPath\":\"wdfile://x/y\",\"recursive\":true}");
        ok("FileSystemManager_rmdirSync", "{\"dirPath\":\"wdfile://dir\",\"recursive\":true}");
        assertEquals("fail no such file or directory wdfile://dir", error("FileSystemManager_access", "{\"path\":\"wdfile://dir\"}"));
        assertTrue(userFile("x/y").isDirectory());
    }

    @Test
    public void dataIsWrittenAndReadInEachEncoding() throws Exception {
        ok("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://b\",\"data\":\"48690a00ff\",\"encoding\":\"hex\"}");
        byte[] bytes = {0x48, 0x69, 0x0a, 0x00, (byte) 0xff};
        assertArrayEquals(bytes, Files.readAllBytes(userFile("b").toPath()));
        String read = "{\"filePath\":\"wdfile://b\",\"encoding\":\"%s\"}";
        assertEquals("48690a00ff", ok("FileSystemManager_readFile", String.format(read, "hex")).getString("data"));
        assertEquals("SGkKAP8=", ok("FileSystemManager_readFile", String.format(read, "base64")).getString("data"));
        assertEquals("Hi\n\u0000\u00ff", ok("FileSystemManager_readFile", String.format(read, "latin1")).getString("data"));
        JSONObject plain = ok("FileSystemManager_readFile", "{\"filePath\":\"wdfile://b\"}");
        assertEquals("SGkKAP8=", plain.getString("data"));
        assertTrue(plain.getBoolean("base64"));

        ok("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://b\",\"data\":\"/wA=\",\"encoding\":\"base64\"}");
        ok("FileSystemManager_appendFileSync", "{\"filePath\":\"wdfile://b\",\"data\":\"\u00e9\",\"encoding\":\"utf-8\"}");
        ok("FileSystemManager_appendFile", "{\"filePath\":\"wdfile://b\",\"data\":\"hi\",\"encoding\":\"ucs2\"}");
        ok("FileSystemManager_appendFile", "{\"filePath\":\"wdfile://b\",\"data\":\"AZ\",\"encoding\":\"binary\"}");
        assertArrayEquals(new byte[]{(byte) 0xff, 0, (byte) 0xc3, (byte) 0xa9, 'h', 0, 'i', 0, 'A', 'Z'},
                Files.readAllBytes(userFile("b").toPath()));
        assertEquals(Base64.encodeToString(Files.readAllBytes(userFile("b").toPath()), Base64.NO_WRAP),
                ok("FileSystemManager_readFileSync", String.format(read, "base64")).getString("data"));
    }

    @Test
    public void wdfilePathsOutsideTheSaveFolderAreRefused() throws Exception {
        File secret = new File(app.getFilesDir(), "leto/usr/secret.txt");
        try (FileOutputStream out = new FileOutputStream(secret)) {
            out.write("secret".getBytes(StandardCharsets.UTF_8));
        }

        assertEquals(1, call("FileSystemManager_readFile", "{\"filePath\":\"wdfile://../secret.txt\",\"encoding\":\"utf8\"}").getInt("status"));
        assertTrue(error("FileSystemManager_access", "{\"path\":\"wdfile://d/../../secret.txt\"}").contains("outside the save folder"));
        error("FileSystemManager_resolveUrlSync", "{\"filePath\":\"wdfile://../secret.txt\"}");
        error("FileSystemManager_unlink", "{\"filePath\":\"wdfile://../secret.txt\"}");
        error("FileSystemManager_writeFile", "{\"filePath\":\"wdfile://../1002/x.txt\",\"data\":\"x\"}");
        assertEquals(1, call("saveFile", "{\"tempFilePath\":\"game.js\",\"filePath\":\"wdfile://../copy.js\"}").getInt("status"));
        assertEquals(1, call("getSavedFileInfo", "{\"filePath\":\"wdfile://../secret.txt\"}").getInt("status"));
        assertEquals(1, call("removeSavedFile", "{\"filePath\":\"wdfile://../secret.txt\"}").getInt("status"));

        assertTrue(secret.isFile());
        assertFalse(new File(app.getFilesDir(), "leto/usr/1002/x.txt").exists());
        assertFalse(new File(app.getFilesDir(), "leto/usr/copy.js").exists());
        // A path that only passes through a parent and stays in the folder is the game's own.
        String url = ok("FileSystemManager_resolveUrlSync", "{\"filePath\":\"wdfile://d/../note.txt\"}").getString("url");
        assertTrue(url, url.startsWith("file://"));
        assertEquals(userFile("note.txt").getCanonicalPath(), new File(url.substring("file://".length())).getCanonicalPath());
    }

    @Test
    public void savedFilesAreListedDescribedAndRemoved() throws Exception {
        String saved = ok("saveFile", "{\"tempFilePath\":\"game.js\"}").getString("savedFilePath");
        String path = "{\"filePath\":\"" + saved + "\"}";

        assertEquals(new JSONArray().put(saved).toString(), ok("getSavedFileList", "{}").getJSONArray("fileList").toString());
        JSONObject listed = ok("FileSystemManager_getSavedFileList", "{}").getJSONArray("fileList").getJSONObject(0);
        assertEquals(saved, listed.getString("filePath"));
        assertEquals(gameJs().length(), listed.getLong("size"));
        assertEquals(gameJs().length(), ok("getSavedFileInfo", path).getLong("size"));
        JSONObject info = ok("getFileInfo", path);
        assertEquals(gameJs().length(), info.getLong("size"));
        assertEquals(digest("MD5", gameJs()), info.getString("digest"));
        String sha1 = "{\"filePath\":\"" + saved + "\",\"digestAlgorithm\":\"sha1\"}";
        assertEquals(digest("SHA-1", gameJs()), ok("getFileInfo", sha1).getString("digest"));

        ok("removeSavedFile", path);
        assertEquals(0, ok("getSavedFileList", "{}").getJSONArray("fileList").length());
        assertEquals(0, ok("FileSystemManager_getSavedFileList", "{}").getJSONArray("fileList").length());
        // A file that is gone, or that can't be written, is a failure that the game hears of.
        assertEquals(1, call("removeSavedFile", path).getInt("status"));
        assertEquals(1, call("getFileInfo", path).getInt("status"));
        assertEquals(1, call("getSavedFileInfo", path).getInt("status"));
        assertEquals(1, call("saveFile", "{\"tempFilePath\":\"game.js\",\"filePath\":\"wdfile://no/copy.js\"}").getInt("status"));
    }
}
