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
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class GameRoutes {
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

    private static JsonObject absolute(StandInServer server, JsonObject game) {
        JsonObject copy = game.deepCopy();
        for (String key : new String[]{"icon", "apkurl"}) {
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
