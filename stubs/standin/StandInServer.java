// Stand-in for the servers that the app talks to and that can't be had here: the game platform server and the
// BBS server. It listens on loopback only, on the port given on start, and answers their routes by computing
// from the data that it keeps (the JSON files beside it, loaded into memory at start; state such as follows or
// votes changes only that copy). It records every request that reaches it, so tests and runs can read them.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String path, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    /** A route's work: reads the request and the server's data, returns the reply's body (JSON text). */
    public interface Route {
        String answer(Request request, StandInServer server) throws Exception;
    }

    /** A route that answers with bytes. */
    public interface FileRoute {
        byte[] answer(Request request, StandInServer server) throws Exception;
    }

    private final HttpServer http;
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> data = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        GameRoutes.register(this);
        BbsRoutes.register(this);
    }

    /** Starts the server on the loopback port given (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every request so far, oldest first. */
    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The requests so far to the given path. */
    public List<Request> received(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : received()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The data file {@code standin/<name>.json}, loaded once and kept (and changed) in memory. */
    public synchronized JsonObject data(String name) {
        return data.computeIfAbsent(name, key -> {
            InputStream in = StandInServer.class.getResourceAsStream("/standin/" + key + ".json");
            if (in == null) {
                throw new IllegalStateException("no data file standin/" + key + ".json");
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        });
    }

    /** Answers {@code path} with the route's JSON. */
    public void route(String path, Route route) {
        file(path, "application/json; charset=utf-8",
                (request, server) -> route.answer(request, server).getBytes(StandardCharsets.UTF_8));
    }

    /** Answers {@code path} with the bytes that the route computes (a file such as a game package). */
    public void file(String path, String contentType, FileRoute route) {
        http.createContext(path, exchange -> {
            try {
                Request request = read(exchange);
                byte[] reply;
                synchronized (this) {
                    reply = route.answer(request, this);
                }
                send(exchange, 200, contentType, reply);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String text = body.toString(StandardCharsets.UTF_8);
        if (type != null && type.startsWith("application/json") && text.trim().startsWith("{")) {
            JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e ->
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, params);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params, body.toByteArray());
        received.add(request);
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
