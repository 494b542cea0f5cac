/*
 * Stands in for the app's backend (the "meida" API at http://app.example/meida/), which is not available.
 * A small HTTP server (the JDK's com.sun.net.httpserver and Gson) on a free loopback port: it serves every
 * path the app calls, keeps users, questions, answers, comments, orders and the rest in memory, and answers
 * in the envelope HttpCommonUtils reads: {"code":0,"msg":"","data":{...}}, or a non-zero code with a message.
 * Requests are the app's parameter beans as JSON; "_t" is the token from user/logined or user/wlogined.
 * Starting data no call can create comes from seed.json beside this file.
 */
package meidaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class StubServer {

    /** The setting HttpCommonUtils reads the server address from. */
    private static final String SERVER_PROPERTY = "meida.server";
    private static final String SEED = "stubs/meidaserver/seed.json";
    private static final List<String> PUBLIC = Arrays.asList("phone/code", "user/logined", "user/wlogined", "home/v");
    private static final String[] USER_TEXT = {"id", "tel", "name", "realname", "gender", "create_ip", "create_time", "short_desc", "brief", "num_of_verified"};
    private static final String[] USER_NUMBERS = {"is_verified", "status", "role", "source", "is_bind_weixin", "income"};
    private static final int RN = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static HttpServer server;
    private static String base;
    private static JsonObject seed;
    private static Map<String, Map<String, JsonObject>> db;
    private static Map<String, Set<String>> marks;
    private static Map<String, String> tokens;
    private static Map<String, byte[]> files;
    private static int seq;

    private StubServer() {
    }

    /** Starts the server with a fresh store on 127.0.0.1 (free port), points the app at it and returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server != null) {
            return base;
        }
        db = new HashMap<>();
        marks = new HashMap<>();
        tokens = new HashMap<>();
        files = new HashMap<>();
        seq = 1000;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/meida/";
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(SEED), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        loadSeed();
        server.createContext("/meida/", StubServer::serve);
        server.start();
        System.setProperty(SERVER_PROPERTY, base);
        return base;
    }

    /** Stops the server and points the app back at its default address. */
    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    /**
     * A copy of one stored record, or null. Tables: users, codes (by phone number), questions, answers,
     * comments, replies, orders, notices, reviews (by user id), incomes.
     */
    public static synchronized JsonObject find(String table, String id) {
        JsonObject record = db == null ? null : table(table).get(id);
        return record == null ? null : record.deepCopy();
    }

    /** Stores a copy of a record under the key find reads: test data no call can create (answers, many of a kind). */
    public static synchronized void put(String table, String id, JsonObject record) {
        table(table).put(id, record.deepCopy());
    }

    public static void main(String[] args) throws IOException {
        System.out.println("meida stub server at " + start());
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/meida/".length());
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        synchronized (StubServer.class) {
            if (files.containsKey(path)) {
                out = files.get(path);
                type = path.startsWith("img/") ? "image/png" : path.startsWith("audio/") ? "audio/wav" : "application/octet-stream";
            } else if (path.startsWith("h5/")) {
                out = page(path, exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.matches("(img|audio|download)/.*")) {
                status = 404;
                out = new byte[0];
            } else {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
                JsonObject params = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                out = GSON.toJson(api(path, params)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            exchange.getResponseBody().write(out);
        }
        exchange.close();
    }

    private static JsonObject api(String path, JsonObject p) {
        try {
            String me = tokens.get(s(p, "_t"));
            failIf(me == null && !PUBLIC.contains(path), 401, "请先登录");
            return o("code", 0, "msg", "", "data", call(path, p, me));
        } catch (Fail f) {
            return o("code", f.code, "msg", f.getMessage());
        }
    }

    // ---------------------------------------------------------------- the API

    private static JsonObject call(String path, JsonObject p, String me) {
        JsonObject u = me == null ? null : table("users").get(me);
        switch (path) {
            case "phone/code": {
                String tel = s(p, "tel");
                failIf(tel.isEmpty(), 1, "请输入手机号");
                String code = String.format("%04d", RANDOM.nextInt(10000));
                table("codes").put(tel, o("tel", tel, "code", code));
                // The code is only printed to this server's console and no SMS is sent, so signing
                // in with a phone number needs the code read from that output.
                System.out.println("[meida stub] SMS code for " + tel + ": " + code);
                return o();
            }
            case "user/logined": {
                String tel = s(p, "tel");
                JsonObject sent = table("codes").get(tel);
                failIf(sent == null || !s(sent, "code").equals(s(p, "code")), 1001, "验证码错误");
                table("codes").remove(tel);
                JsonObject user = first("users", "tel", tel);
                return login(user != null ? user : newUser(tel, "", "美答用户" + tel.substring(Math.max(0, tel.length() - 4))));
            }
            case "user/wlogined": {
                String openid = openid(p);
                failIf(openid.isEmpty(), 1002, "微信授权失败");
                JsonObject user = first("users", "openid", openid);
                return login(user != null ? user : newUser("", openid, "微信用户" + openid.substring(0, Math.min(4, openid.length()))));
            }
            case "user/wbind":
                failIf(s(p, "code").isEmpty(), 1002, "微信授权失败");
                u.addProperty("openid", openid(p));
                u.addProperty("is_bind_weixin", 1);
                return o();
            case "home/v": {
                JsonObject version = seed.getAsJsonObject("version");
                JsonObject and = version.getAsJsonObject("and");
                JsonObject ios = version.getAsJsonObject("ios");
                return o("and", o("version", s(and, "version"), "url", base + "download/" + s(and, "file"), "code", n(and, "code")),
                        "ios", o("version", s(ios, "version"), "url", base + "download/" + s(ios, "file"), "code", n(ios, "code")),
                        "weixin", o("appid", setting("weixin_appid")));
            }
            case "user/get": {
                JsonObject user = get("users", s(p, "id").isEmpty() ? me : s(p, "id"), "用户不存在");
                JsonObject out = userOut(user);
                out.addProperty("is_follow", who("follow", s(user, "id")).contains(me) ? "1" : "0");
                return o("user", out);
            }
            case "user/useredit":
                failIf(s(p, "name").isEmpty(), 1, "请填写需要修改的姓名");
                for (String key : new String[]{"name", "short_desc", "brief", "num_of_verified"}) {
                    if (p.has(key)) {
                        u.addProperty(key, s(p, key));
                    }
                }
                return o("user", userOut(u));
            case "user/uploadimage":
                u.add("avatar", saveImage(p));
                return o("user", userOut(u));
            case "notice/all": {
                JsonArray list = new JsonArray();
                for (JsonObject notice : newestFirst("notices")) {
                    if (s(notice, "to").equals(me)) {
                        JsonObject out = notice.deepCopy();
                        out.remove("to");
                        list.add(out);
                    }
                }
                return o("count", list.size(), "list", list);
            }
            case "notice/clear":
                table("notices").values().removeIf(notice -> s(notice, "to").equals(me));
                return o();
            case "category/index":
                return o("list", seed.get("categories").deepCopy());
            case "category/question":
                return paged(items(questions(q -> tagged(q, s(p, "tags"))), me), p);
            case "published/pubques": {
                List<JsonObject> list = questions(q -> tagged(q, s(p, "tags")));
                list.sort(Comparator.comparingInt(StubServer::heat).reversed());
                return paged(items(list, me), p);
            }
            case "published/savant": {
                List<JsonObject> experts = new ArrayList<>();
                for (JsonObject user : table("users").values()) {
                    if (n(user, "is_verified") == 1 && tagged(user, s(p, "tags"))) {
                        experts.add(user);
                    }
                }
                experts.sort(Comparator.comparingInt((JsonObject e) -> answersOf(s(e, "id"))).reversed());
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject expert : experts) {
                    JsonObject out = userOut(expert);
                    out.addProperty("is_follow", who("follow", s(expert, "id")).contains(me) ? "1" : "0");
                    if (!out.has("avatar")) {
                        out.add("avatar", o("s", "", "m", "", "b", ""));
                    }
                    list.add(out);
                }
                return paged(list, p);
            }
            case "user/follow": {
                String uid = get("users", s(p, "uid"), "用户不存在").get("id").getAsString();
                failIf(uid.equals(me), 1, "不能关注自己");
                mark("follow", uid, me, n(p, "follow") == 1);
                return o("num_of_flw", String.valueOf(who("follow", uid).size()));
            }
            case "user/follows": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject user : table("users").values()) {
                    if (who("follow", s(user, "id")).contains(me)) {
                        list.add(userOut(user));
                    }
                }
                return paged(list, p);
            }
            case "user/answer": {
                String uid = s(p, "uid").isEmpty() ? me : s(p, "uid");
                return paged(items(questions(q -> answerOf(q) != null && s(answerOf(q), "user_id").equals(uid)), me), p);
            }
            case "user/question":
                return paged(items(questions(q -> s(q, "user_id").equals(me)), me), p);
            case "user/buy":
                return paged(items(questions(q -> who("buy", s(q, "id")).contains(me)), me), p);
            case "user/fav":
                return paged(items(questions(q -> who("fav", s(q, "id")).contains(me)), me), p);
            case "search/search": {
                boolean answered = n(p, "status") == 1;
                String text = s(p, "q");
                return paged(items(questions(q -> (answerOf(q) != null) == answered
                        && (s(q, "content").contains(text) || q.get("tags").toString().contains(text))), me), p);
            }
            case "question/noanswer":
                return paged(items(questions(q -> answerOf(q) == null), me), p);
            case "question/uploadimage":
            case "reviewed/uploadimage":
                return o("image", saveImage(p));
            case "question/coincreate": {
                int cost = n(p, "num_of_reward") * 100;
                failIf(n(u, "coin") < cost, 1003, "哒币不足，请充值");
                JsonObject q = newQuestion(p, me, true);
                u.addProperty("coin", n(u, "coin") - cost);
                return o("question", o("id", n(q, "id")));
            }
            case "question/createques": {
                JsonObject q = newQuestion(p, me, false);
                JsonObject reply = payment(newOrder(me, "question", s(q, "id"), n(p, "num_of_reward") * 100));
                reply.add("question", o("id", n(q, "id")));
                return reply;
            }
            // In WeChat pay, the paid status reaches the merchant from WeChat's servers as a
            // signed notification; here the app itself reports the status, the only check is that
            // the order belongs to the caller, and nothing changes but the order's stored status.
            case "pay/notify": {
                JsonObject order = get("orders", s(p, "id"), "订单不存在");
                failIf(!s(order, "user_id").equals(me), 403, "订单不存在");
                order.addProperty("status", n(p, "status"));
                return o();
            }
            case "user/coin":
                return o("coin", s(u, "coin"));
            case "user/usercoin":
                failIf(n(u, "bonus") == 0, 1, "没有可领取的红包");
                u.addProperty("coin", n(u, "coin") + n(u, "bonus"));
                u.addProperty("bonus", 0);
                return o("coin", s(u, "coin"));
            case "coin/coins":
                return seed.getAsJsonObject("coins").deepCopy();
            case "coin/buycoins":
                for (JsonElement product : seed.getAsJsonObject("coins").getAsJsonArray("list")) {
                    if (s(product.getAsJsonObject(), "id").equals(s(p, "id"))) {
                        return payment(newOrder(me, "coin", s(p, "id"), n(product.getAsJsonObject(), "price")));
                    }
                }
                throw new Fail(404, "哒币产品不存在");
            case "user/income": {
                List<JsonElement> list = new ArrayList<>();
                for (JsonObject income : newestFirst("incomes")) {
                    if (s(income, "user_id").equals(me)) {
                        list.add(o("income", s(income, "income"), "remark", s(income, "remark")));
                    }
                }
                JsonObject reply = paged(list, p);
                reply.addProperty("cur_income", s(u, "income"));
                return reply;
            }
            case "reviewed/reviewed": {
                JsonObject review = table("reviews").get(me);
                return o("list", review == null ? new JsonArray() : review.deepCopy());
            }
            case "reviewed/create": {
                JsonObject review = table("reviews").get(me);
                if (review == null) {
                    review = o("id", id(), "user_id", me, "create_ip", "127.0.0.1", "create_time", now(), "images", "");
                    table("reviews").put(me, review);
                }
                for (String key : new String[]{"realname", "tel", "carded", "weixin", "address", "company"}) {
                    review.addProperty(key, s(p, key));
                }
                review.addProperty("status", "0");
                review.addProperty("updata_time", now());
                return o("list", review.deepCopy());
            }
            case "reviewed/add": {
                JsonObject review = get("reviews", me, "请先填写认证信息");
                review.addProperty("images", p.has("images") ? p.get("images").toString() : "[]");
                review.addProperty("status", "1");
                review.addProperty("updata_time", now());
                return o("list", review.deepCopy());
            }
            case "comments/morecomments": {
                String qid = get("questions", s(p, "qst_id"), "问题不存在").get("id").getAsString();
                JsonObject reply = paged(commentsOf(qid, me), p);
                return o("comments", reply.get("list"), "page", reply.get("page"));
            }
            case "comments/morereply": {
                JsonObject comment = get("comments", s(p, "com_id"), "评论不存在");
                JsonObject out = commentOut(comment, me);
                List<JsonElement> replies = new ArrayList<>();
                out.getAsJsonArray("reply").forEach(replies::add);
                out.add("reply", paged(replies, p).get("list"));
                return o("comments", out, "com_num", String.valueOf(replies.size()));
            }
            case "comments/create": {
                JsonObject q = get("questions", s(p, "qst_id"), "问题不存在");
                failIf(s(p, "content").isEmpty(), 1, "请输入评论内容");
                String id = id();
                String answerId = answerOf(q) != null ? s(answerOf(q), "id") : s(p, "asw_id");
                table("comments").put(id, o("id", id, "qst_id", s(q, "id"), "asw_id", answerId, "user_id", me,
                        "content", s(p, "content"), "create_time", now()));
                notice(s(q, "user_id"), me, s(q, "id"), s(u, "name") + "评论了你的问题：" + s(p, "content"));
                if (answerOf(q) != null && !s(answerOf(q), "user_id").equals(s(q, "user_id"))) {
                    notice(s(answerOf(q), "user_id"), me, s(q, "id"), s(u, "name") + "评论了你回答的问题：" + s(p, "content"));
                }
                return o("id", id);
            }
            case "comments/reply": {
                JsonObject comment = get("comments", s(p, "id"), "评论不存在");
                failIf(s(p, "content").isEmpty(), 1, "请输入回复内容");
                String to = s(p, "user_id").isEmpty() ? s(comment, "user_id") : s(p, "user_id");
                String id = id();
                JsonObject reply = o("id", id, "com_id", s(comment, "id"), "qst_id", s(comment, "qst_id"), "user_id", me,
                        "to_user_id", to, "content", s(p, "content"), "create_time", now());
                table("replies").put(id, reply);
                notice(to, me, s(comment, "qst_id"), s(u, "name") + "回复了你：" + s(p, "content"));
                return o("list", replyOut(reply, me));
            }
            case "comments/delete": {
                JsonObject comment = get("comments", s(p, "id"), "评论不存在");
                failIf(!s(comment, "user_id").equals(me), 403, "您没权限删除别人的评论");
                table("comments").remove(s(comment, "id"));
                table("replies").values().removeIf(reply -> s(reply, "com_id").equals(s(comment, "id")));
                return o();
            }
            case "comments/support": {
                String id = get("comments", s(p, "id"), "评论不存在").get("id").getAsString();
                mark("comment_support", id, me, n(p, "support") == 1);
                return o("num_of_support", String.valueOf(who("comment_support", id).size()));
            }
            case "comments/replysupport": {
                String id = get("replies", s(p, "id"), "回复不存在").get("id").getAsString();
                mark("reply_support", id, me, n(p, "support") == 1);
                return o("num_of_support", String.valueOf(who("reply_support", id).size()));
            }
            case "home/index": {
                // answered questions: sort "2" newest first, otherwise ("1") most heard first
                List<JsonObject> list = questions(q -> answerOf(q) != null);
                if (!s(p, "sort").equals("2")) {
                    list.sort(Comparator.comparingInt(StubServer::heat).reversed());
                }
                JsonObject reply = paged(items(list, me), p);
                JsonArray banners = new JsonArray();
                for (JsonObject banner : table("banners").values()) {
                    banners.add(banner.deepCopy());
                }
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                boolean daily = !today.equals(s(u, "daily"));
                if (daily) {
                    u.addProperty("daily", today);
                    u.addProperty("coin", n(u, "coin") + setting("everyday_coin").getAsInt());
                }
                reply.addProperty("banner", banners.size() > 0 ? "1" : "");
                reply.add("banners", banners);
                reply.addProperty("everyday_popup", daily ? "1" : "0");
                reply.addProperty("everyday_coin", daily ? setting("everyday_coin").getAsInt() : 0);
                reply.add("friend", setting("friend"));
                return reply;
            }
            case "question/getques": {
                JsonObject q = get("questions", s(p, "id"), "问题不存在");
                List<JsonElement> comments = commentsOf(s(q, "id"), me);
                JsonObject question = items(Collections.singletonList(q), me).get(0).getAsJsonObject();
                JsonElement answer = question.remove("answer");
                JsonObject reply = o("question", question, "comments", paged(comments, o()).get("list"),
                        "commentsNum", String.valueOf(comments.size()));
                if (answer != null) {
                    reply.add("answer", answer);
                }
                return reply;
            }
            case "question/listen": {
                String id = get("questions", s(p, "qst_id"), "问题不存在").get("id").getAsString();
                mark("listen", id, me, true);
                return o("num_of_listen", listeners(id));
            }
            case "question/support":
            case "question/unlikes":
            case "question/fav": {
                String id = get("questions", s(p, "qst_id"), "问题不存在").get("id").getAsString();
                String kind = path.substring("question/".length());
                String flag = kind.equals("support") ? "support" : kind.equals("fav") ? "fav" : "unlike";
                mark(flag, id, me, n(p, flag) == 1);
                return o("num_of_" + flag, who(flag, id).size());
            }
            case "question/buy": {
                JsonObject q = get("questions", s(p, "qst_id"), "问题不存在");
                failIf(answerOf(q) == null, 1, "问题还没有回答");
                JsonObject reply = payment(newOrder(me, "listen", s(q, "id"), setting("listen_price").getAsInt()));
                reply.add("question", o("id", n(q, "id")));
                return reply;
            }
            case "question/coinbuy": {
                JsonObject q = get("questions", s(p, "qst_id"), "问题不存在");
                JsonObject answer = answerOf(q);
                failIf(answer == null, 1, "问题还没有回答");
                String id = s(q, "id");
                int price = setting("listen_price").getAsInt();
                if (n(q, "is_free") == 0 && !who("buy", id).contains(me) && !s(q, "user_id").equals(me) && !s(answer, "user_id").equals(me)) {
                    failIf(n(u, "coin") < price, 1003, "哒币不足，请充值");
                    u.addProperty("coin", n(u, "coin") - price);
                    mark("buy", id, me, true);
                    income(s(answer, "user_id"), price / 2, "回答被收听");
                    income(s(q, "user_id"), price - price / 2, "提问被收听");
                }
                return o("coin", s(u, "coin"));
            }
            default:
                throw new Fail(404, "没有这个接口：" + path);
        }
    }

    // ---------------------------------------------------------------- users, questions, comments

    private static JsonObject newUser(String tel, String openid, String name) {
        String id = id();
        JsonObject user = o("id", id, "tel", tel, "name", name, "create_ip", "127.0.0.1", "create_time", now(),
                "num_of_verified", "0", "is_verified", 0, "status", 1, "role", 0, "source", openid.isEmpty() ? 0 : 1,
                "is_bind_weixin", openid.isEmpty() ? 0 : 1, "openid", openid, "income", 0, "coin", 0,
                "bonus", setting("new_user_coin"), "tags", new JsonArray());
        table("users").put(id, user);
        return user;
    }

    /** The openid a WeChat sign-in code is exchanged for: the code's part before its dot (see the WeChat stand-in). */
    private static String openid(JsonObject p) {
        // WeChat's own sign-in gets the openid for an authorization code by calling WeChat's
        // servers; no such call is made here, and the openid is taken straight from the code's
        // text, so two codes with the same part before their first dot (for example "abc.1" and
        // "abc.2") sign in the same user.
        return s(p, "code").split("\\.")[0];
    }

    private static JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(user, "id"));
        return o("token", token, "coin_num", s(user, "bonus"), "alread_exist", n(user, "bonus") > 0 ? "1" : "0");
    }

    /** A user as the app's parsers read it: text fields quoted, counters as numbers, avatar {s,m,b} when set. */
    private static JsonObject userOut(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : USER_TEXT) {
            out.addProperty(key, s(user, key));
        }
        for (String key : USER_NUMBERS) {
            out.addProperty(key, n(user, key));
        }
        String id = s(user, "id");
        out.addProperty("num_of_qst", questions(q -> s(q, "user_id").equals(id)).size());
        out.addProperty("num_of_ans", answersOf(id));
        out.addProperty("num_of_flw", who("follow", id).size());
        out.add("tags", user.get("tags").deepCopy());
        if (user.has("avatar")) {
            out.add("avatar", user.get("avatar").deepCopy());
        }
        return out;
    }

    /** The short user form comments and replies carry: avatar {s,m,b} or "". */
    private static JsonObject author(String id) {
        JsonObject user = table("users").get(id);
        return o("id", id, "name", s(user, "name"), "avatar", user.has("avatar") ? user.get("avatar").deepCopy() : new JsonPrimitive(""),
                "is_verified", String.valueOf(n(user, "is_verified")));
    }

    private static JsonObject newQuestion(JsonObject p, String me, boolean paid) {
        failIf(s(p, "content").isEmpty(), 1, "请输入提问内容");
        String id = id();
        String to = s(p, "to_user_id").isEmpty() ? "0" : s(p, "to_user_id");
        JsonObject q = o("id", id, "user_id", me, "content", s(p, "content"),
                "images", p.has("images") ? p.get("images").deepCopy() : new JsonArray(), "tags", new JsonArray(),
                "is_anonymous", n(p, "is_anonymous"), "num_of_reward", String.valueOf(n(p, "num_of_reward")),
                "to_user_id", to, "is_free", 0, "create_time", now(), "paid", paid);
        table("questions").put(id, q);
        if (paid) {
            notice(to, me, id, "有人向你提问：" + s(p, "content"));
        }
        return q;
    }

    /** Paid (published) questions that pass the filter, newest first. */
    private static List<JsonObject> questions(Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : newestFirst("questions")) {
            if (q.get("paid").getAsBoolean() && filter.test(q)) {
                list.add(q);
            }
        }
        return list;
    }

    /** Questions as the lists and the details page carry them, with the answer when there is one. */
    private static List<JsonElement> items(List<JsonObject> questions, String me) {
        List<JsonElement> list = new ArrayList<>();
        JsonObject viewer = table("users").get(me);
        for (JsonObject q : questions) {
            String id = s(q, "id");
            String asker = s(q, "user_id");
            String to = s(q, "to_user_id");
            JsonObject answer = answerOf(q);
            boolean own = asker.equals(me) || answer != null && s(answer, "user_id").equals(me);
            boolean canAnswer = answer == null && !asker.equals(me) && viewer != null && n(viewer, "is_verified") == 1
                    && (to.equals("0") || to.equals(me));
            JsonObject item = o("id", id, "user_id", asker, "content", s(q, "content"), "tags", q.get("tags").deepCopy(),
                    "images", q.get("images").deepCopy(), "is_anonymous", n(q, "is_anonymous"),
                    "num_of_reward", s(q, "num_of_reward"), "to_user_id", to, "to_me", to.equals(me) ? 1 : 0,
                    "status", answer == null ? 0 : 1, "is_free", n(q, "is_free"), "price", setting("listen_price"),
                    "create_time", s(q, "create_time"), "num_of_fav", who("fav", id).size(), "num_of_pay", who("buy", id).size(),
                    "num_of_listen", listeners(id), "num_of_support", who("support", id).size(),
                    "num_of_unlike", who("unlike", id).size(), "is_fav", flag("fav", id, me),
                    "is_support", flag("support", id, me), "is_unlike", flag("unlike", id, me),
                    "is_buy", own || who("buy", id).contains(me) ? 1 : 0, "can_answer", canAnswer ? 1 : 0,
                    "user", n(q, "is_anonymous") == 1 ? o("id", asker, "name", "匿名用户") : userOut(table("users").get(asker)));
            if (answer != null) {
                JsonObject content = o("audio", base + s(answer, "audio"), "duration", n(answer, "duration"));
                item.add("answer", o("id", s(answer, "id"), "user_id", s(answer, "user_id"), "qst_id", id,
                        "create_time", s(answer, "create_time"), "update_time", s(answer, "create_time"), "content", content,
                        "status", 1, "type", 1, "user", userOut(table("users").get(s(answer, "user_id")))));
            }
            list.add(item);
        }
        return list;
    }

    private static JsonObject answerOf(JsonObject q) {
        return table("answers").get(s(q, "answer_id"));
    }

    private static int answersOf(String userId) {
        return questions(q -> answerOf(q) != null && s(answerOf(q), "user_id").equals(userId)).size();
    }

    /** Listeners of a free answer, buyers not counted twice. */
    private static int listeners(String questionId) {
        int count = 0;
        for (String user : who("listen", questionId)) {
            count += who("buy", questionId).contains(user) ? 0 : 1;
        }
        return count;
    }

    private static int heat(JsonObject q) {
        String id = s(q, "id");
        return who("buy", id).size() + listeners(id) + who("fav", id).size() + who("support", id).size();
    }

    /** A tag filter ("/" or empty: all) matches the tag itself and, for a category, its sub-categories. */
    private static boolean tagged(JsonObject record, String tag) {
        if (tag.isEmpty() || tag.equals("/")) {
            return true;
        }
        Set<String> names = new HashSet<>(Collections.singleton(tag));
        for (JsonElement category : seed.getAsJsonArray("categories")) {
            if (s(category.getAsJsonObject(), "name").equals(tag)) {
                category.getAsJsonObject().getAsJsonArray("two").forEach(two -> names.add(s(two.getAsJsonObject(), "name")));
            }
        }
        for (JsonElement t : record.getAsJsonArray("tags")) {
            if (names.contains(t.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Comments of a question, newest first, each with all its replies, oldest first. */
    private static List<JsonElement> commentsOf(String questionId, String me) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject comment : newestFirst("comments")) {
            if (s(comment, "qst_id").equals(questionId)) {
                list.add(commentOut(comment, me));
            }
        }
        return list;
    }

    private static JsonObject commentOut(JsonObject comment, String me) {
        String id = s(comment, "id");
        JsonArray replies = new JsonArray();
        for (JsonObject reply : table("replies").values()) {
            if (s(reply, "com_id").equals(id)) {
                replies.add(replyOut(reply, me));
            }
        }
        return o("id", id, "qst_id", s(comment, "qst_id"), "asw_id", s(comment, "asw_id"), "content", s(comment, "content"),
                "create_time", s(comment, "create_time"), "num_of_support", String.valueOf(who("comment_support", id).size()),
                "status", "1", "user_id", s(comment, "user_id"),
                "is_support", who("comment_support", id).contains(me) ? "1" : "0", "user", author(s(comment, "user_id")), "reply", replies);
    }

    private static JsonObject replyOut(JsonObject reply, String me) {
        String id = s(reply, "id");
        return o("id", id, "com_id", s(reply, "com_id"), "content", s(reply, "content"), "qst_id", s(reply, "qst_id"),
                "user_id", s(reply, "user_id"), "create_time", s(reply, "create_time"), "status", "1",
                "num_of_support", String.valueOf(who("reply_support", id).size()),
                "is_support", who("reply_support", id).contains(me) ? "1" : "0", "to_user_id", s(reply, "to_user_id"),
                "user", author(s(reply, "user_id")), "to_user", author(s(reply, "to_user_id")));
    }

    private static void notice(String to, String from, String questionId, String text) {
        if (!to.equals(from) && table("users").containsKey(to)) {
            String id = id();
            table("notices").put(id, o("id", id, "to", to, "status", "0", "create_time", now(), "user_id", from, "type", 1,
                    "content", o("qst_id", questionId, "user_id", from, "text", text)));
        }
    }

    private static void income(String userId, int amount, String remark) {
        JsonObject user = table("users").get(userId);
        user.addProperty("income", n(user, "income") + amount);
        String id = id();
        table("incomes").put(id, o("id", id, "user_id", userId, "income", String.valueOf(amount),
                "remark", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + remark, "create_time", now()));
    }

    // ---------------------------------------------------------------- orders and files

    private static JsonObject newOrder(String userId, String type, String target, int amount) {
        String id = id();
        JsonObject order = o("id", id, "user_id", userId, "type", type, "target", target, "amount", amount, "status", 0,
                "create_time", now());
        table("orders").put(id, order);
        return order;
    }

    /** The WeChat pay request for an order, signed over its fields as WeChat pay signs them. */
    private static JsonObject payment(JsonObject order) {
        // In WeChat pay the prepayid is returned by WeChat's order API; here it is built locally
        // from the current time and the order id, and no call to WeChat is made.
        JsonObject weixin = o("appid", setting("weixin_appid"), "partnerid", setting("partner_id"),
                "prepayid", "wx" + now() + s(order, "id"), "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", Long.parseLong(now()));
        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            signed.append(key).append('=').append(s(weixin, key)).append('&');
        }
        weixin.addProperty("sign", md5(signed.append("key=").append(setting("pay_key").getAsString()).toString()));
        return o("weixin", weixin, "order", o("id", s(order, "id")));
    }

    private static JsonObject saveImage(JsonObject p) {
        byte[] bytes = GSON.fromJson(p.get("image"), byte[].class);
        failIf(bytes == null || bytes.length == 0, 1, "请选择上传的图片");
        String name = "img/" + id();
        files.put(name, bytes);
        return o("s", base + name, "m", base + name, "b", base + name);
    }

    private static String page(String path, String query) {
        StringBuilder body = new StringBuilder();
        if (path.equals("h5/banner")) {
            for (JsonObject banner : table("banners").values()) {
                if (query == null || query.equals("id=" + s(banner, "id"))) {
                    body.append("<h3>").append(s(banner, "desc")).append("</h3><img src=\"")
                            .append(s(banner.getAsJsonObject("images"), "b")).append("\" width=\"100%\"/>");
                }
            }
        } else {
            body.append(s(seed.getAsJsonObject("pages"), path.substring("h5/".length())));
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>美答</title></head><body>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- seed

    private static void loadSeed() throws IOException {
        Map<String, String> keys = new HashMap<>();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject user = newUser(s(entry, "tel"), "", s(entry, "name"));
            for (String key : new String[]{"realname", "gender", "short_desc", "brief", "num_of_verified", "is_verified", "tags"}) {
                if (entry.has(key)) {
                    user.add(key, entry.get(key).deepCopy());
                }
            }
            user.addProperty("bonus", 0);
            user.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000 - 30 * 86400L));
            if (entry.has("avatar")) {
                user.add("avatar", image(s(entry, "avatar")));
            }
            keys.put(s(entry, "key"), s(user, "id"));
        }
        long time = System.currentTimeMillis() / 1000 - 3600L * seed.getAsJsonArray("questions").size();
        for (JsonElement element : seed.getAsJsonArray("questions")) {
            JsonObject entry = element.getAsJsonObject();
            String id = id();
            time += 3600;
            JsonObject q = o("id", id, "user_id", keys.get(s(entry, "user")), "content", s(entry, "content"),
                    "images", new JsonArray(), "tags", entry.get("tags").deepCopy(), "is_anonymous", 0,
                    "num_of_reward", s(entry, "num_of_reward"), "to_user_id", entry.has("to") ? keys.get(s(entry, "to")) : "0",
                    "is_free", n(entry, "is_free"), "create_time", String.valueOf(time), "paid", true);
            for (JsonElement colour : entry.has("images") ? entry.getAsJsonArray("images") : new JsonArray()) {
                q.getAsJsonArray("images").add(image(colour.getAsString()));
            }
            if (entry.has("answer")) {
                JsonObject answer = entry.getAsJsonObject("answer");
                String answerId = id();
                table("answers").put(answerId, o("id", answerId, "qst_id", id, "user_id", keys.get(s(answer, "user")),
                        "audio", "audio/answer.wav", "duration", n(answer, "duration"), "create_time", String.valueOf(time + 600)));
                q.addProperty("answer_id", answerId);
            }
            table("questions").put(id, q);
        }
        for (JsonElement element : seed.getAsJsonArray("banners")) {
            JsonObject entry = element.getAsJsonObject();
            String id = id();
            table("banners").put(id, o("id", id, "images", image(s(entry, "color")), "link", base + "h5/banner?id=" + id,
                    "type", s(entry, "type"), "input_id", id, "desc", s(entry, "desc"), "create_time", now()));
        }
        files.put("audio/answer.wav", wav(1));
        for (String system : new String[]{"and", "ios"}) {
            JsonObject version = seed.getAsJsonObject("version").getAsJsonObject(system);
            files.put("download/" + s(version, "file"), ("meida " + s(version, "version") + " (" + system + ")\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A one-colour square PNG kept as a served image, in the {s,m,b} form. */
    private static JsonObject image(String colour) throws IOException {
        BufferedImage picture = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(colour.substring(1), 16);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                picture.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        String name = "img/" + id();
        files.put(name, png.toByteArray());
        return o("s", base + name, "m", base + name, "b", base + name);
    }

    /** A quiet 8 kHz, 8-bit mono WAV of the given length. */
    private static byte[] wav(int seconds) {
        int size = 8000 * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
        for (int i = 0; i < size; i++) {
            wav.put((byte) 128);
        }
        return wav.array();
    }

    // ---------------------------------------------------------------- small helpers

    private static Map<String, JsonObject> table(String name) {
        return db.computeIfAbsent(name, key -> new LinkedHashMap<>());
    }

    private static void failIf(boolean failed, int code, String message) {
        if (failed) {
            throw new Fail(code, message);
        }
    }

    private static int flag(String kind, String id, String userId) {
        return who(kind, id).contains(userId) ? 1 : 0;
    }

    private static JsonObject get(String table, String id, String missing) {
        JsonObject record = table(table).get(id);
        failIf(record == null, 404, missing);
        return record;
    }

    private static JsonObject first(String table, String key, String value) {
        for (JsonObject record : table(table).values()) {
            if (!value.isEmpty() && s(record, key).equals(value)) {
                return record;
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(String table) {
        List<JsonObject> list = new ArrayList<>(table(table).values());
        Collections.reverse(list);
        return list;
    }

    private static Set<String> who(String kind, String id) {
        return marks.computeIfAbsent(kind + ":" + id, key -> new LinkedHashSet<>());
    }

    private static void mark(String kind, String id, String userId, boolean on) {
        if (on) {
            who(kind, id).add(userId);
        } else {
            who(kind, id).remove(userId);
        }
    }

    /** One page (pn from the request, from 1) as {"list":[...],"page":{total,total_page,pn,rn}}. */
    private static JsonObject paged(List<JsonElement> all, JsonObject p) {
        int pn = Math.max(1, n(p, "pn"));
        JsonArray list = new JsonArray();
        for (int i = (pn - 1) * RN; i < Math.min(all.size(), pn * RN); i++) {
            list.add(all.get(i));
        }
        return o("list", list, "page", o("total", all.size(), "total_page", (all.size() + RN - 1) / RN, "pn", pn, "rn", RN));
    }

    private static JsonElement setting(String key) {
        return seed.getAsJsonObject("app").get(key);
    }

    private static String id() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Text of a field ("" when missing or null; nested values as JSON text). */
    private static String s(JsonObject record, String key) {
        JsonElement value = record == null ? null : record.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** A whole-number field (0 when missing or not a number). */
    private static int n(JsonObject record, String key) {
        String value = s(record, key);
        return value.matches("-?\\d{1,9}") ? Integer.parseInt(value) : 0;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject o(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) pairs[i], (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty((String) pairs[i], (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) pairs[i], (Boolean) value);
            } else if (value != null) {
                object.addProperty((String) pairs[i], value.toString());
            }
        }
        return object;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An error reply: its code and the message the app shows. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
