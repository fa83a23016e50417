// Part of the stand-in server (see StandInServer): the game platform server's routes, on game-data.json.
// Answers are {"code": 200, "msg", "data"} (another code on failure); paths in the data are made
// absolute against the server's own base URL. The game package is a zip made on request from the
// plain files in game/: the framework's service.html and the game's script.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every handler reads or changes the object that server.data("game-data") gives. A sign-in code is
 * six digits, padded with zeros, and is removed at its first login try whether it matches or not,
 * so each code allows one try. A number that has no user yet gets mem_id "m" plus the user count
 * plus one. The game package is built in memory on each request, and an unknown app_id throws
 * instead of giving a failure answer.
 */
final class GameRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    private GameRoutes() {
    }

    static void register(StandInServer server) {
        server.route("/game/blacklist", (request, s) -> {
            JsonObject data = new JsonObject();
            data.addProperty("inBlackList", contains(s.data("game-data").getAsJsonArray("blackList"), request.param("channel_id")));
            return ok(data);
        });
        server.route("/game/visit", (request, s) -> {
            JsonArray visits = s.data("game-data").getAsJsonArray("visits");
            JsonObject visit = new JsonObject();
            visit.addProperty("game_visit_id", "visit-" + (visits.size() + 1));
            visit.addProperty("app_id", request.param("app_id"));
            visit.addProperty("src_app_id", request.param("src_app_id"));
            visit.addProperty("client_visit_id", request.param("client_visit_id"));
            visits.add(visit);
            return ok(visit);
        });
        server.route("/game/detail", (request, s) -> {
            JsonObject game = game(s, request.param("app_id"));
            return game == null ? fail(404, "no game " + request.param("app_id")) : ok(absolute(s, game));
        });
        server.route("/game/center", (request, s) -> {
            JsonArray list = new JsonArray();
            for (JsonElement game : s.data("game-data").getAsJsonArray("games")) {
                list.add(absolute(s, game.getAsJsonObject()));
            }
            JsonObject section = new JsonObject();
            section.addProperty("id", 1);
            section.addProperty("name", "All games");
            section.addProperty("styleCode", "list");
            section.add("gameList", list);
            JsonArray sections = new JsonArray();
            sections.add(section);
            JsonObject center = new JsonObject();
            center.addProperty("gameCenterType", 1);
            center.addProperty("gameCenterVersion", "1.0.1");
            center.add("gameCenterData", sections);
            return ok(center);
        });
        server.route("/game/list", (request, s) -> {
            // The games that the asking game may send the player on to: all others.
            JsonArray list = new JsonArray();
            for (JsonElement game : s.data("game-data").getAsJsonArray("games")) {
                if (!game.getAsJsonObject().get("id").getAsString().equals(request.param("app_id"))) {
                    list.add(absolute(s, game.getAsJsonObject()));
                }
            }
            return ok(list);
        });
        server.route("/report/download", (request, s) -> {
            JsonObject report = new JsonObject();
            request.params.forEach(report::addProperty);
            s.data("game-data").getAsJsonArray("downloads").add(report);
            return ok(new JsonObject());
        });
        // Users: a sign-in code goes by text message to a mobile number (here it is kept, and printed,
        // instead); a sign-in with the number and that code gives back the number's user, a new one
        // where the number has none, as does a host app's sync of its own user.
        server.route("/user/sms", (request, s) -> {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.data("game-data").getAsJsonObject("sms").addProperty(request.param("mobile"), code);
            System.out.println("stand-in text message to " + request.param("mobile") + ": " + code);
            return ok(new JsonObject());
        });
        server.route("/user/login", (request, s) -> {
            JsonElement code = s.data("game-data").getAsJsonObject("sms").remove(request.param("mobile"));
            if (code == null || !code.getAsString().equals(request.param("code"))) {
                return fail(401, "wrong code");
            }
            return ok(userOf(s, request.param("mobile")));
        });
        server.route("/user/sync", (request, s) -> {
            JsonObject user = userOf(s, request.param("mobile"));
            user.addProperty("guid", request.param("guid"));
            return ok(user);
        });
        server.route("/user/verify", (request, s) -> {
            JsonObject user = find(s, "users", "mem_id", request.param("mem_id"));
            return user == null ? fail(401, "not signed in") : ok(user);
        });
        // A one-time code that stands for a user in one game, kept for the game's server to look up.
        server.route("/user/code", (request, s) -> {
            if (find(s, "users", "mem_id", request.param("mem_id")) == null) {
                return fail(401, "not signed in");
            }
            JsonObject code = new JsonObject();
            code.addProperty("code", Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
            code.addProperty("mem_id", request.param("mem_id"));
            code.addProperty("app_id", request.param("app_id"));
            s.data("game-data").getAsJsonArray("codes").add(code);
            return ok(code);
        });
        server.file("/game/icon", "image/png", (request, s) -> resource("icon.png"));
        server.file("/game/package", "application/zip", (request, s) -> {
            String appId = request.param("app_id");
            if (game(s, appId) == null) {
                throw new IllegalArgumentException("no package for game " + appId);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("framework/service.html"));
                zip.write(resource("service.html"));
                zip.putNextEntry(new ZipEntry("apps/" + appId + "/game.js"));
                zip.write(resource("game.js"));
            }
            return bytes.toByteArray();
        });
    }

    private static JsonObject game(StandInServer server, String appId) {
        for (JsonElement game : server.data("game-data").getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("id").getAsString().equals(appId)) {
                return game.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(StandInServer server, String list, String key, String value) {
        for (JsonElement item : server.data("game-data").getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject userOf(StandInServer server, String mobile) {
        JsonObject user = find(server, "users", "mobile", mobile);
        if (user == null) {
            JsonArray users = server.data("game-data").getAsJsonArray("users");
            user = new JsonObject();
            user.addProperty("mem_id", "m" + (users.size() + 1));
            user.addProperty("mobile", mobile);
            user.addProperty("nickname", "Player " + (users.size() + 1));
            users.add(user);
        }
        return user;
    }

    private static JsonObject absolute(StandInServer server, JsonObject game) {
        JsonObject copy = game.deepCopy();
        for (String key : new String[]{"icon", "apkurl", "share_img"}) {
            if (copy.has(key)) {
                copy.addProperty(key, server.baseUrl() + copy.get(key).getAsString());
            }
        }
        return copy;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = GameRoutes.class.getResourceAsStream("/standin/game/" + name)) {
            return in.readAllBytes();
        }
    }

    private static String ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer.toString();
    }

    private static String fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer.toString();
    }
}
