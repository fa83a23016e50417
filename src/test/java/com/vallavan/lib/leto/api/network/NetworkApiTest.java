/*
 * Tests a game's upload and request tasks through the bridge, against an HTTP server that each
 * test starts on a free loopback port. Each test calls an API with a callback id, then polls the
 * scripts that ScriptLog records until one carries the answer for that id. The server's handler
 * adds every request to `got`. For /slow it blocks on the `release` latch, so a test can hold
 * tasks in flight, see how many run at once and abort one. `stop` counts the latch down so no
 * handler stays blocked. `cutShort` gives a one-shot socket server whose reply ends early.
 */
package com.vallavan.lib.leto.api.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.vallavan.lib.leto.GameRun.await;

import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vallavan.lib.leto.GameRun;
import com.vallavan.lib.leto.LetoScene;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.service.AppService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Uploads and requests of a game, against a local HTTP server; the game's page sees every script. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkApiTest.ScriptLog.class)
public class NetworkApiTest {
    /** Keeps every script the game's WebView is asked to run, not only the last. */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * Static, so it is shared by every shadow instance and must be cleared in `start`. It is
         * copy-on-write because scripts may be added while the test thread streams over it in
         * `answer` and `sent`.
         */
        static final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The script is recorded before delegating, so the default shadow still keeps the last
            // evaluated script as plain Robolectric does.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /** What the local server got: method, path, headers, body. */
    static final class Got {
        final String method;
        final String path;
        final Headers headers;
        final String body;

        Got(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            // ISO-8859-1 maps each byte to exactly one char, so `body.length()` equals the number
            // of bytes received, even for a binary multipart body.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Requests in arrival order. Server executor threads add to it while the test thread reads it.
     */
    private final List<Got> got = new CopyOnWriteArrayList<>();
    /**
     * With a count of 1, a single countDown releases every /slow handler already waiting and lets
     * later ones pass straight through.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private StandInServer standIn;
    private HttpServer http;
    private String url;
    private AppService page;

    @Before
    public void start() throws Exception {
        ScriptLog.scripts.clear();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets several /slow handlers block at once without holding up each other;
        // the upload test needs three blocked together.
        http.setExecutor(Executors.newCachedThreadPool());
        // /echo answers with the method and body it got, as JSON; /bytes with its body's bytes and no
        // type; /slow answers the number of bytes it got once the test releases it.
        http.createContext("/", exchange -> {
            Got request = new Got(exchange);
            got.add(request);
            // The default reply is "METHOD body", e.g. "GET " for an empty GET. /bytes and other
            // paths send it as is, with no Content-Type set.
            String answer = request.method + " " + request.body;
            if (request.path.equals("/echo")) {
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // quote escapes the answer, so "POST {"score":3}" becomes "POST {\"score\":3}"
                // inside the JSON, which is the string the request test expects.
                answer = "{\"echo\":" + JSONObject.quote(answer) + "}";
            } else if (request.path.equals("/slow")) {
                awaitRelease();
                // The length is counted in ISO-8859-1 chars, which is the byte count of the whole
                // body the server got, multipart framing included.
                answer = "got " + request.body.length();
            }
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The exact length is declared, so the client gets a fixed Content-Length rather than
            // a chunked reply.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        standIn = GameRun.startServer();
        page = GameRun.page(GameRun.launch("novel", "1001", LetoScene.GAME).get());
    }

    private void awaitRelease() {
        try {
            // Waits at most 20 seconds, so a test that never releases still ends. An interrupt
            // restores the thread's flag instead of being lost.
            release.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @After
    public void stop() {
        // Released before stopping, so /slow handlers still waiting return at once instead of
        // sitting out their 20 seconds.
        release.countDown();
        http.stop(0);
        standIn.stop();
    }

    private void call(String name, int callbackId, String params) {
        GameRun.call(page, name, params, callbackId);
    }

    /** The answer the game got for a callback id, once it arrives. */
    private JSONObject answer(int callbackId) {
        // Polls until some recorded script yields an answer for this id, then returns the first
        // one; GameRun.answer gives null for scripts that don't answer it.
        await(() -> ScriptLog.scripts.stream().anyMatch(s -> GameRun.answer(s, callbackId) != null));
        return ScriptLog.scripts.stream().map(s -> GameRun.answer(s, callbackId)).filter(Objects::nonNull).findFirst().get();
    }

    private static boolean sent(String event, String params) {
        // An exact string match: the event's params, their key order and spacing, and the trailing
        // 0 must match character for character.
        return ScriptLog.scripts.contains("ServiceJSBridge.subscribeHandler(\"" + event + "\", " + params + ", 0)");
    }

    private static File userFile(String name, String content) throws IOException {
        File file = new AppConfig("1001", "novel", null, null, false)
                .resolveFile(RuntimeEnvironment.getApplication(), "wdfile://" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A server that promises a longer reply than it sends, once the request is in, and closes the connection. */
    private static String cutShort() throws IOException {
        // Port 0 picks a free port; a backlog of 1 on loopback is enough for the single client it
        // serves.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (ServerSocket server = socket; Socket client = server.accept()) {
                // The loop reads until the client goes quiet for 300 ms and takes the timeout as
                // "request is in", since the client keeps the connection open while it waits.
                client.setSoTimeout(300);
                try {
                    while (client.getInputStream().read(new byte[8192]) > 0) {
                    }
                } catch (SocketTimeoutException requestIsIn) {
                }
                // Declares 100 bytes but sends 3, then try-with-resources closes both sockets, so
                // the client sees the body end early.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\ncut".getBytes(StandardCharsets.US_ASCII));
            } catch (IOException ignored) {
            }
        }).start();
        // The socket is already bound and listening, so a client may connect before the thread
        // reaches accept; the connection waits in the backlog.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/cut";
    }

    private String upload(int taskId, String filePath) {
        return "{\"taskId\":" + taskId + ",\"url\":\"" + url + "/slow\",\"name\":\"photo\",\"filePath\":\"" + filePath + "\"}";
    }

    @Test
    public void uploadSendsTheFileWithFormDataAndHeadersAndReportsProgressAndDone() throws Exception {
        String content = "pixel-row;".repeat(2000);
        userFile("photo.bin", content);
        // Released up front, so the /slow upload below is answered as soon as it arrives.
        release.countDown();
        // A file that isn't there fails before anything is sent, and the next upload arrives whole.
        call("UploadTask_create", 2, upload(10, "wdfile://nothing-here.png"));
        assertEquals(1, answer(2).getInt("status"));

        call("UploadTask_create", 1, "{\"taskId\":11,\"url\":\"" + url + "/slow\",\"name\":\"photo\",\"filePath\":\"wdfile://photo.bin\","
                + "\"header\":{\"X-Game\":\"1001\"},\"formData\":{\"user\":\"u9\"}}");

        JSONObject answer = answer(1);
        assertEquals(0, answer.getInt("status"));
        assertEquals(200, answer.getJSONObject("data").getInt("statusCode"));
        // Exactly one request reached the server, which shows the missing-file task sent nothing.
        assertEquals(1, got.size());
        Got upload = got.get(0);
        // The reply "got N" counts the whole multipart body on the server side, so this equality
        // shows the reply was passed back to the game unchanged.
        assertEquals("got " + upload.body.length(), answer.getJSONObject("data").getString("data"));
        assertEquals("POST", upload.method);
        assertEquals("1001", upload.headers.getFirst("X-Game"));
        assertTrue(upload.headers.getFirst("Content-Type").startsWith("multipart/form-data; boundary="));
        assertTrue(upload.body.contains("Content-Disposition: form-data; name=\"user\"\r\nContent-Length: 2\r\n\r\nu9\r\n"));
        assertTrue(upload.body.contains("Content-Disposition: form-data; name=\"photo\"; filename=\"photo.bin\"\r\n"
                + "Content-Type: application/octet-stream\r\nContent-Length: 20000\r\n\r\n" + content + "\r\n"));
        await(() -> sent("onUploadTaskDone", "{\"taskId\":11}"));
        // After one 8192-byte chunk, 8192 * 100 / 20000 = 40.96, reported as 40. The last event
        // reports 100 at all 20000 bytes.
        assertTrue(sent("onUploadProgressUpdate", "{\"progress\":40,\"totalBytesSent\":8192,\"totalBytesExpectedToSend\":20000}"));
        assertTrue(sent("onUploadProgressUpdate", "{\"progress\":100,\"totalBytesSent\":20000,\"totalBytesExpectedToSend\":20000}"));
    }

    @Test
    public void uploadsRunThreeAtOnceAndAnAbortedOneMakesRoom() throws Exception {
        userFile("a.txt", "a");
        // A task without a file fails at once and takes no place in the queue.
        call("UploadTask_create", 1, "{\"taskId\":20,\"url\":\"" + url + "/slow\",\"name\":\"photo\"}");
        assertEquals(1, answer(1).getInt("status"));
        // Nor does one whose reply is cut short.
        call("UploadTask_create", 3, "{\"taskId\":19,\"url\":\"" + cutShort() + "\",\"name\":\"photo\",\"filePath\":\"wdfile://a.txt\"}");
        assertEquals(1, answer(3).getInt("status"));
        await(() -> sent("onUploadTaskDone", "{\"taskId\":19}"));
        // None of these is released, so each /slow upload holds its slot. Only three of the four
        // may reach the server, and the 300 ms sleep gives a fourth time to show up if the limit
        // did not hold.
        for (int task = 21; task <= 24; task++) {
            call("UploadTask_create", task, upload(task, "wdfile://a.txt"));
        }
        await(() -> got.size() == 3);
        Thread.sleep(300);
        assertEquals(3, got.size());

        call("UploadTask_abort", 2, "{\"taskId\":21}");
        assertEquals(0, answer(2).getInt("status"));
        // Aborting 21 frees a slot, so the queued task then reaches the server and `got` grows to
        // 4. The aborted task's own callback is a failure.
        await(() -> sent("onUploadTaskDone", "{\"taskId\":21}") && got.size() == 4);
        assertEquals(1, answer(21).getInt("status"));

        // Released now, so the three remaining uploads each answer with success and a done event.
        release.countDown();
        for (int task = 22; task <= 24; task++) {
            assertEquals(0, answer(task).getInt("status"));
            int id = task;
            await(() -> sent("onUploadTaskDone", "{\"taskId\":" + id + "}"));
        }
    }

    @Test
    public void requestSendsMethodHeaderAndDataAndAnswersWithTheReply() throws Exception {
        call("RequestTask_create", 1, "{\"taskId\":31,\"url\":\"" + url + "/echo\",\"method\":\"post\","
                + "\"header\":{\"X-Game\":\"1001\"},\"data\":{\"score\":3}}");

        JSONObject answer = answer(1);
        assertEquals(0, answer.getInt("status"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals(200, data.getInt("statusCode"));
        // The reply body comes back as the raw string the server sent, not parsed, with base64
        // false.
        assertEquals("{\"echo\":\"POST {\\\"score\\\":3}\"}", data.getString("data"));
        assertFalse(data.getBoolean("base64"));
        // The JDK server normalizes header names to one leading capital, so the game sees
        // "Content-type".
        assertEquals("application/json", data.getJSONObject("header").getString("Content-type"));
        Got request = got.get(0);
        assertEquals("1001", request.headers.getFirst("X-Game"));
        // An object given as data is sent as a JSON body.
        assertTrue(request.headers.getFirst("Content-Type").startsWith("application/json"));
        await(() -> sent("onRequestTaskDone", "{\"taskId\":31}"));
    }

    @Test
    public void arraybufferTakesBytesEvenOfJsonAndTextTakesAStringEvenOfBytes() throws Exception {
        // arraybuffer yields base64 bytes even for the JSON reply of /echo, and text yields a
        // string even for the untyped reply of /bytes.
        call("RequestTask_create", 1, "{\"taskId\":41,\"url\":\"" + url + "/echo\",\"responseType\":\"arraybuffer\"}");
        call("RequestTask_create", 2, "{\"taskId\":42,\"url\":\"" + url + "/bytes\",\"responseType\":\"text\"}");

        JSONObject bytes = answer(1).getJSONObject("data");
        assertTrue(bytes.getBoolean("base64"));
        assertEquals("{\"echo\":\"GET \"}", new String(Base64.decode(bytes.getString("data"), 0), StandardCharsets.UTF_8));
        JSONObject text = answer(2).getJSONObject("data");
        assertFalse(text.getBoolean("base64"));
        assertEquals("GET ", text.getString("data"));
    }

    @Test
    public void aRefusedCutOrAbortedRequestFailsAndIsDone() throws Exception {
        int closedPort;
        // The port is taken and released at once, so nothing listens on it and the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        call("RequestTask_create", 1, "{\"taskId\":51,\"url\":\"http://127.0.0.1:" + closedPort + "/echo\"}");
        JSONObject refused = answer(1);
        assertEquals(1, refused.getInt("status"));
        // The failure's exception text names the host it could not reach.
        assertTrue(refused.getJSONObject("data").getString("exception").contains("127.0.0.1"));
        await(() -> sent("onRequestTaskDone", "{\"taskId\":51}"));

        call("RequestTask_create", 4, "{\"taskId\":53,\"url\":\"" + cutShort() + "\",\"responseType\":\"text\"}");
        assertEquals(1, answer(4).getInt("status"));
        await(() -> sent("onRequestTaskDone", "{\"taskId\":53}"));

        call("RequestTask_create", 2, "{\"taskId\":52,\"url\":\"" + url + "/slow\"}");
        // Waits until the server holds the request, so the abort hits a task in flight.
        await(() -> got.size() == 1);
        call("RequestTask_abort", 3, "{\"taskId\":52}");
        assertEquals(0, answer(3).getInt("status"));
        // The abort call itself succeeds while the aborted task's own callback fails, and the done
        // event still follows.
        assertEquals(1, answer(2).getInt("status"));
        await(() -> sent("onRequestTaskDone", "{\"taskId\":52}"));
    }
}
