// Part of the stand-in server (see StandInServer): the BBS server's routes, on bbs-data.json. Each post is
// answered with its author's details and the viewer's own state (vote, follow, reward), computed from the
// data, and each topic with its subscriber count and the viewer's subscription; follows, votes, rewards,
// subscriptions and points change that data. Statistics and tracking GETs (stat/...) are only recorded.
// Replies are {"code": 0, "message", "data"}; a code other than 0 is a refusal.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Each path given to register is bound to a handler that takes the request and the server and
 * works on the JSON object that data() fetches, changing it in place for follows, votes, rewards,
 * subscriptions and points. Write handlers first ask for a viewer with both guid and token
 * non-empty, answering 401 without one, and then check the ids, answering code 1. Answers about
 * posts and topics go through content() or topic(), which add the derived fields to deep copies,
 * so the stored post keeps only its own counts and raw reward entries. content() takes the viewer
 * from guid alone, without the token check. A vote moves the counts from the old state to the new
 * one: a post at supportNum 5 and opposeNum 2, voted 1 and then 2, ends at 4 and 3.
 */
final class BbsRoutes {
    private BbsRoutes() {
    }

    static void register(StandInServer server) {
        server.route("/bbs/feed", (request, s) -> {
            JsonArray feed = new JsonArray();
            for (JsonElement post : data(s).getAsJsonArray("posts")) {
                JsonObject item = new JsonObject();
                item.add("community", content(s, request, post.getAsJsonObject()));
                feed.add(item);
            }
            return ok(feed);
        });
        server.route("/bbs/label/contents", (request, s) -> {
            JsonArray list = new JsonArray();
            for (JsonElement post : data(s).getAsJsonArray("posts")) {
                if (post.getAsJsonObject().getAsJsonArray("labels").contains(new JsonPrimitive(request.param("labelId")))) {
                    list.add(content(s, request, post.getAsJsonObject()));
                }
            }
            return ok(list);
        });
        server.route("/bbs/user/follow", (request, s) -> follow(s, request, true));
        server.route("/bbs/user/unfollow", (request, s) -> follow(s, request, false));
        server.route("/bbs/content/vote", BbsRoutes::vote);
        server.route("/bbs/content/reward", BbsRoutes::reward);
        server.route("/bbs/topic/recommend", (request, s) -> {
            JsonArray list = new JsonArray();
            for (JsonElement topic : data(s).getAsJsonArray("topics")) {
                if (!topic.getAsJsonObject().get("labelId").getAsString().equals(request.param("labelId"))) {
                    list.add(topic(s, request, topic.getAsJsonObject()));
                }
            }
            return ok(list);
        });
        server.route("/bbs/topic/subscribe", (request, s) -> subscribe(s, request, true));
        server.route("/bbs/topic/unsubscribe", (request, s) -> subscribe(s, request, false));
        server.route("/bbs/user/point", BbsRoutes::point);
        server.route("/stat/", (request, s) -> ok(JsonNull.INSTANCE));
    }

    private static JsonObject data(StandInServer server) {
        return server.data("bbs-data");
    }

    /** The signed-in user that the request names (guid and token both given), or null. */
    private static String viewer(StandInServer.Request request) {
        String guid = request.param("guid");
        String token = request.param("token");
        return guid == null || guid.isEmpty() || token == null || token.isEmpty() ? null : guid;
    }

    private static JsonObject post(StandInServer server, String id) {
        for (JsonElement post : data(server).getAsJsonArray("posts")) {
            if (post.getAsJsonObject().get("id").getAsString().equals(id)) {
                return post.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's list in the data's map of that name (follows: guids; subscriptions: label ids), made when missing. */
    private static JsonArray list(StandInServer server, String name, String guid) {
        JsonObject lists = data(server).getAsJsonObject(name);
        if (!lists.has(guid)) {
            lists.add(guid, new JsonArray());
        }
        return lists.getAsJsonArray(guid);
    }

    private static JsonObject votes(StandInServer server, String guid) {
        JsonObject votes = data(server).getAsJsonObject("votes");
        if (!votes.has(guid)) {
            votes.add(guid, new JsonObject());
        }
        return votes.getAsJsonObject(guid);
    }

    private static String userName(StandInServer server, String guid) {
        return data(server).getAsJsonObject("users").getAsJsonObject(guid).get("userName").getAsString();
    }

    private static String follow(StandInServer server, StandInServer.Request request, boolean follow) {
        String viewer = viewer(request);
        String target = request.param("targetGuid");
        if (viewer == null) {
            return fail(401, "请先登录");
        }
        if (target == null || !data(server).getAsJsonObject("users").has(target) || target.equals(viewer)) {
            return fail(1, "无法关注此用户");
        }
        JsonArray follows = list(server, "follows", viewer);
        follows.remove(new JsonPrimitive(target));
        if (follow) {
            follows.add(target);
        }
        return ok(JsonNull.INSTANCE);
    }

    /** Sets the viewer's vote (0 none, 1 praise, 2 tread) and moves the post's counts from the old vote. */
    private static String vote(StandInServer.Request request, StandInServer server) {
        String viewer = viewer(request);
        JsonObject post = post(server, request.param("id"));
        String state = request.param("state");
        if (viewer == null) {
            return fail(401, "请先登录");
        }
        if (post == null || state == null || !state.matches("[012]")) {
            return fail(1, "无法投票");
        }
        JsonObject votes = votes(server, viewer);
        String id = post.get("id").getAsString();
        int old = votes.has(id) ? votes.get(id).getAsInt() : 0;
        int now = Integer.parseInt(state);
        post.addProperty("supportNum", post.get("supportNum").getAsLong() - (old == 1 ? 1 : 0) + (now == 1 ? 1 : 0));
        post.addProperty("opposeNum", post.get("opposeNum").getAsLong() - (old == 2 ? 1 : 0) + (now == 2 ? 1 : 0));
        votes.addProperty(id, now);
        return ok(content(server, request, post));
    }

    /** The viewer rewards the post's author with the data's rewardCoin coins. */
    private static String reward(StandInServer.Request request, StandInServer server) {
        String viewer = viewer(request);
        JsonObject post = post(server, request.param("id"));
        if (viewer == null) {
            return fail(401, "请先登录");
        }
        if (post == null || post.get("guid").getAsString().equals(viewer)) {
            return fail(1, "不能打赏此帖");
        }
        JsonObject reward = new JsonObject();
        reward.addProperty("guid", viewer);
        reward.add("coin", data(server).get("rewardCoin"));
        post.getAsJsonArray("rewards").add(reward);
        return ok(content(server, request, post));
    }

    /** Subscribes the viewer to a topic's label or ends it; the topic's subscriber count follows. */
    private static String subscribe(StandInServer server, StandInServer.Request request, boolean subscribe) {
        String viewer = viewer(request);
        if (viewer == null) {
            return fail(401, "请先登录");
        }
        for (JsonElement element : data(server).getAsJsonArray("topics")) {
            JsonObject topic = element.getAsJsonObject();
            if (topic.get("labelId").getAsString().equals(request.param("labelId"))) {
                JsonArray subscribed = list(server, "subscriptions", viewer);
                boolean was = subscribed.remove(topic.get("labelId"));
                if (subscribe) {
                    subscribed.add(topic.get("labelId"));
                }
                long count = topic.get("attendCount").getAsLong() + (subscribe ? 1 : 0) - (was ? 1 : 0);
                topic.addProperty("attendCount", count);
                return ok(topic(server, request, topic));
            }
        }
        return fail(1, "没有这个话题");
    }

    /** Credits the viewer with the points that the data's pointTypes give for the action on a post. */
    private static String point(StandInServer.Request request, StandInServer server) {
        String viewer = viewer(request);
        JsonElement credit = data(server).getAsJsonObject("pointTypes").get(String.valueOf(request.param("pointType")));
        if (viewer == null) {
            return fail(401, "请先登录");
        }
        if (post(server, request.param("id")) == null || credit == null) {
            return fail(1, "无法积分");
        }
        JsonObject points = data(server).getAsJsonObject("points");
        long total = (points.has(viewer) ? points.get(viewer).getAsLong() : 0) + credit.getAsLong();
        points.addProperty(viewer, total);
        JsonObject answer = new JsonObject();
        answer.addProperty("point", total);
        return ok(answer);
    }

    /** The topic as the viewer sees it: its label's name and whether the viewer subscribes to it. */
    private static JsonObject topic(StandInServer server, StandInServer.Request request, JsonObject topic) {
        JsonObject shown = topic.deepCopy();
        shown.add("topicName", data(server).getAsJsonObject("labels").get(topic.get("labelId").getAsString()));
        String viewer = viewer(request);
        boolean subscribed = viewer != null && list(server, "subscriptions", viewer).contains(topic.get("labelId"));
        shown.addProperty("isSubscribed", subscribed ? 1 : 0);
        return shown;
    }

    /** The post as the viewer sees it. */
    private static JsonObject content(StandInServer server, StandInServer.Request request, JsonObject post) {
        String viewer = request.param("guid");
        String id = post.get("id").getAsString();
        String guid = post.get("guid").getAsString();
        JsonObject author = data(server).getAsJsonObject("users").getAsJsonObject(guid);
        JsonObject content = post.deepCopy();
        content.addProperty("userName", author.get("userName").getAsString());
        content.addProperty("icon", author.get("icon").getAsString());
        content.addProperty("gender", author.get("gender").getAsInt());
        content.addProperty("admin", author.has("adminLabelId") ? 1 : 0);
        int fans = 0;
        for (var follows : data(server).getAsJsonObject("follows").entrySet()) {
            fans += follows.getValue().getAsJsonArray().contains(new JsonPrimitive(guid)) ? 1 : 0;
        }
        content.addProperty("fansCount", fans);

        JsonArray labels = new JsonArray();
        for (JsonElement labelId : post.getAsJsonArray("labels")) {
            JsonObject label = new JsonObject();
            label.add("id", labelId);
            label.add("name", data(server).getAsJsonObject("labels").get(labelId.getAsString()));
            labels.add(label);
        }
        content.add("labels", labels);

        boolean signedIn = viewer != null && !viewer.isEmpty();
        JsonObject votes = signedIn ? votes(server, viewer) : new JsonObject();
        content.addProperty("state", votes.has(id) ? votes.get(id).getAsInt() : 0);
        content.addProperty("attention", signedIn && list(server, "follows", viewer).contains(new JsonPrimitive(guid)) ? 1 : 0);
        content.addProperty("showAttention", guid.equals(viewer) ? 0 : 1);
        content.add("inview", tracking(server, "stat/inview?id=" + id));
        content.add("clickDc", tracking(server, "stat/clickdc?id=" + id));

        JsonArray rewardList = new JsonArray();
        long coins = 0;
        boolean rewarded = false;
        for (JsonElement element : post.getAsJsonArray("rewards")) {
            JsonObject reward = element.getAsJsonObject();
            JsonObject shown = new JsonObject();
            shown.addProperty("userName", userName(server, reward.get("guid").getAsString()));
            shown.add("coin", reward.get("coin"));
            rewardList.add(shown);
            coins += reward.get("coin").getAsLong();
            rewarded |= reward.get("guid").getAsString().equals(viewer);
        }
        JsonObject rewards = new JsonObject();
        rewards.add("list", rewardList);
        content.add("rewards", rewards);
        content.addProperty("coinCount", coins);
        content.addProperty("hasReward", rewarded);

        JsonArray voiceComments = new JsonArray();
        for (JsonElement element : post.getAsJsonArray("voiceComments")) {
            JsonObject comment = element.getAsJsonObject().deepCopy();
            comment.addProperty("userName", userName(server, comment.remove("guid").getAsString()));
            voiceComments.add(comment);
        }
        content.add("voiceComments", voiceComments);
        if (post.has("video")) {
            content.getAsJsonObject("video").addProperty("videoUrl", server.baseUrl() + post.getAsJsonObject("video").get("videoUrl").getAsString());
        }
        return content;
    }

    private static JsonArray tracking(StandInServer server, String path) {
        JsonArray urls = new JsonArray();
        urls.add(server.baseUrl() + path);
        return urls;
    }

    private static String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("message", "ok");
        reply.add("data", data);
        return reply.toString();
    }

    private static String fail(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply.toString();
    }
}
