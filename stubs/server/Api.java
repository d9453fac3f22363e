/*
 * Part of the stand-in for the app's backend server (see BackendServer): the endpoints, grouped as
 * the app's parts call them, each answered from the Store's data. The /mobile.php endpoints answer
 * in their envelope ({"result":"0","msg":...} beside the data, "1" on failure), the /founder ones in
 * theirs ({"code":"200","message":...,"data":...}). Payments and coin purchases answer unpaid.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import server.BackendServer.Request;

import static server.Store.str;

/**
 * register() installs every handler by route name through server.on, in an order that matters:
 * oldest() reuses handlers that works(), social() and old() have already put in server.routes.
 * Handlers ask Request.get for each value under several parameter names, most take the caller from
 * user_id, userId or uid, update rows they get back from the Store by setting properties on them,
 * and shape rows into answers with obj, which drops null values. Dates, stored as millisecond text
 * or as yyyy-MM-dd HH:mm:ss, become milliseconds through millis, which gives 0 for anything it
 * cannot parse.
 */
class Api {
    private final BackendServer server;
    private final Store store;
    private final Gson gson = new Gson();
    private final Random random = new Random();

    Api(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- envelopes -------------------------------------------------------------------------

    static JsonObject obj(Object... keysAndValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            String key = (String) keysAndValues[i];
            if (value == null) continue;
            if (value instanceof JsonElement) out.add(key, (JsonElement) value);
            else if (value instanceof Number) out.addProperty(key, (Number) value);
            else if (value instanceof Boolean) out.addProperty(key, (Boolean) value);
            else out.addProperty(key, value.toString());
        }
        return out;
    }

    /** A /mobile.php answer: its fields beside result "0". */
    static JsonObject php(Object... fields) {
        JsonObject out = obj(fields);
        out.addProperty("result", "0");
        if (!out.has("msg")) out.addProperty("msg", "ok");
        out.addProperty("stime", System.currentTimeMillis() / 1000);
        return out;
    }

    static JsonObject phpFail(String message) {
        return obj("result", "1", "msg", message, "stime", System.currentTimeMillis() / 1000);
    }

    /** A /founder answer: code "200" and the data. */
    static JsonObject java(JsonElement data) {
        return obj("code", "200", "message", "success", "data", data);
    }

    static JsonObject javaFail(String message) {
        return obj("code", "500", "message", message);
    }

    /** One page of the rows, each in the shape its reader wants, seen by the caller. */
    static JsonArray pageOf(List<JsonObject> rows, Request r, java.util.function.BiFunction<JsonObject, String, JsonObject> shape) {
        JsonArray out = new JsonArray();
        for (JsonElement row : Store.page(rows, r)) out.add(shape.apply(row.getAsJsonObject(), caller(r)));
        return out;
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) out.add(row);
        return out;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        Collections.reverse(out);
        return out;
    }

    /** The calling user's id, as the app sends it with every request. */
    static String caller(Request r) {
        return r.get("user_id", "userId", "uid");
    }

    static boolean contains(JsonObject row, String field, String text) {
        String value = str(row, field);
        return text == null || text.isEmpty() || (value != null && value.toLowerCase().contains(text.toLowerCase()));
    }

    int count(String table, String field, String value) {
        return store.where(table, row -> value != null && value.equals(str(row, field))).size();
    }

    int count(String table, String target, String targetId, String field, String value) {
        return store.where(table, row -> target.equals(str(row, "target")) && targetId.equals(str(row, "target_id"))
                && (field == null || (value != null && value.equals(str(row, field))))).size();
    }

    /** Adds or takes away the caller's favour (or collect) of a thing; true when it is now favoured. */
    boolean toggle(String table, String target, String targetId, String user) {
        boolean removed = store.remove(table, row -> target.equals(str(row, "target")) && targetId.equals(str(row, "target_id")) && user != null && user.equals(str(row, "user_id")));
        if (!removed) store.insert(table, obj("target", target, "target_id", targetId, "user_id", user));
        return !removed;
    }

    String userName(String id) {
        JsonObject user = store.user(id);
        return user == null ? "" : str(user, "name");
    }

    String userImg(String id) {
        JsonObject user = store.user(id);
        return user == null ? "{base}/img/user.png" : str(user, "img");
    }

    boolean follows(String user, String target) {
        return user != null && !store.where("follows", row -> user.equals(str(row, "user_id")) && target.equals(str(row, "target_id"))).isEmpty();
    }

    void register() {
        start();
        account();
        home();
        works();
        groups();
        fontBooks();
        commerce();
        social();
        game();
        steles();
        files();
        old();
        oldest();
        events();
        personalFonts();
    }

    // ---- start: config, client info, request key, one-tap and third-party login, update ----

    void start() {
        server.on("Index/verify", r -> {
            String key = store.aesKey(r.get("deviceID", "device_id"));
            return php("data", obj("key", key, "aes_key", key, "time", System.currentTimeMillis()), "key", key);
        });
        server.on("system/getConfigInfo", r -> {
            JsonObject config = store.settings.has("config") ? store.settings.getAsJsonObject("config").deepCopy() : new JsonObject();
            config.addProperty("currentTimeMillis", System.currentTimeMillis());
            return java(config);
        });
        server.on("Client/g_is_3dtouch", r -> php("is_support", 0));
        server.on("Statistics/custom", r -> {
            store.insert("client_info", obj("device", r.get("deviceID"), "sys", r.get("sys"), "type", r.get("type", "act"), "user_id", caller(r)));
            return php();
        });
        server.on("Client/gupdate", r -> {
            JsonObject update = store.settings.getAsJsonObject("update");
            return php("info", update, "data", update);
        });
        server.on("Index/ad", r -> {
            List<JsonObject> ads = store.table("ads");
            return php("info", ads.isEmpty() ? null : ads.get(0), "data", ads.isEmpty() ? null : ads.get(0));
        });
        server.on("Users/fast_login", r -> {
            // The one-tap login hands in the token that the carrier's stand-in gave: here, the phone number it vouched for.
            String phone = r.get("accessToken", "phone");
            JsonObject user = store.userByLogin(phone);
            if (user == null) return phpFail("一键登录失败");
            store.login(user);
            return php("info", loginInfo(user));
        });
        server.on("Users/thirdlogin_v2", r -> {
            String type = r.get("other_type"), openId = r.get("other_user_id", "unionid");
            if (openId == null) return phpFail("缺少第三方用户");
            JsonObject user = store.where("users", u -> openId.equals(str(u, "other_id")) && String.valueOf(type).equals(str(u, "other_type")))
                    .stream().findFirst().orElse(null);
            if (user == null) {
                user = newUser(null, null);
                user.addProperty("other_id", openId);
                user.addProperty("other_type", type);
                user.addProperty("type", "QQ".equals(type) || "1".equals(type) ? 4 : 5);
                if (r.get("user_name") != null) user.addProperty("name", r.get("user_name"));
            }
            store.login(user);
            return php("info", loginInfo(user));
        });
    }

    JsonObject newUser(String phone, String password) {
        String id = store.newId();
        return store.insert("users", obj("id", id, "login_name", phone, "phone", phone, "password", password,
                "name", "用户" + id, "img", "{base}/img/user" + id + ".png", "sign", "", "type", phone != null ? 2 : 0));
    }

    JsonObject loginInfo(JsonObject user) {
        return obj("user_id", str(user, "id"), "user_name", str(user, "name"), "user_img_url", str(user, "img"),
                "login_name", str(user, "login_name"), "phone", str(user, "phone"), "token", str(user, "token"),
                "is_new", store.table("works").stream().noneMatch(w -> str(user, "id").equals(str(w, "user_id"))) ? 1 : 0);
    }

    // ---- account: password and SMS login, registration, password reset, profile ------------

    void account() {
        server.on("Users/login_v2", r -> {
            JsonObject user = store.userByLogin(r.get("login_name"));
            if (user == null) return phpFail("该手机号未注册");
            if (!Store.passwordMatches(user, r.get("user_pwd"))) return phpFail("密码错误");
            store.login(user);
            return php("info", loginInfo(user));
        });
        server.on("Users/verifycode", r -> {
            String phone = r.get("phone", "mobile");
            if (phone == null || !phone.matches("1\\d{10}")) return phpFail("手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            store.smsCodes.put(phone, code);
            return php("info", obj("phone", phone));
        });
        server.on("Users/check_verifycode", r -> checkCode(r) ? php() : phpFail("验证码错误"));
        server.on("Users/sms_login", r -> {
            if (!checkCode(r)) return phpFail("验证码错误");
            String phone = r.get("phone", "mobile", "login_name");
            JsonObject user = store.userByLogin(phone);
            if (user == null) user = newUser(phone, null);
            store.login(user);
            return php("info", loginInfo(user));
        });
        server.on("Users/reg_v2", r -> {
            String phone = r.get("login_name");
            if (phone == null || r.get("user_pwd") == null) return phpFail("请输入手机号和密码");
            if (store.userByLogin(phone) != null) return phpFail("该手机号已注册");
            JsonObject user = newUser(phone, r.get("user_pwd"));
            store.login(user);
            return php("info", loginInfo(user));
        });
        server.on("Users/change_pwd_v2", r -> {
            if (!checkCode(r)) return phpFail("验证码错误");
            JsonObject user = store.userByLogin(r.get("phone"));
            if (user == null) return phpFail("该手机号未注册");
            if (r.get("pwd") == null) return phpFail("请输入新密码");
            user.addProperty("password", r.get("pwd"));
            return php();
        });
        server.on("Users/set_pwd_v2", r -> {
            JsonObject user = r.get("login_name") != null ? store.userByLogin(r.get("login_name")) : store.user(caller(r));
            if (user == null) return phpFail("用户不存在");
            if (str(user, "password") != null && !Store.passwordMatches(user, r.get("user_pwd_old"))) return phpFail("原密码错误");
            if (r.get("user_pwd") == null) return phpFail("请输入新密码");
            user.addProperty("password", r.get("user_pwd"));
            return php();
        });
        server.on("user/getUserInfo", r -> {
            JsonObject user = store.user(queried(r));
            return user == null ? javaFail("用户不存在") : java(userInfo(user, caller(r)));
        });
        server.on("Users/coins", r -> {
            JsonObject user = store.user(caller(r));
            return php("info", obj("num", user == null ? 0 : user.has("coins") ? user.get("coins").getAsInt() : 0));
        });
        server.on("Users/deduct_coin", r -> {
            JsonObject user = store.user(caller(r));
            int coins = user != null && user.has("coins") ? user.get("coins").getAsInt() : 0;
            int cost = r.getInt(0, "coin", "coins", "num");
            if (user == null || coins < cost) return phpFail("金币不足");
            user.addProperty("coins", coins - cost);
            return php("info", obj("curr_own", coins - cost));
        });
    }

    boolean checkCode(Request r) {
        String phone = r.get("phone", "mobile", "login_name");
        String code = r.get("code", "verifycode");
        return phone != null && code != null && code.equals(store.smsCodes.get(phone));
    }

    /** The thing a favour is of (a work, copy or moment) when the target is one of those, else null. */
    JsonObject favoured(JsonObject favour) {
        String target = str(favour, "target");
        if ("moment".equals(target)) return moment(str(favour, "target_id"));
        return store.find("book".equals(target) ? "works" : "copy".equals(target) ? "copies" : "none", "id", str(favour, "target_id"));
    }

    /** The favours the user's works, copies or moments got, of one of those targets or, with null, of all three. */
    List<JsonObject> favoursGot(String user, String target) {
        return store.where("favours", f -> (target == null || target.equals(str(f, "target"))) && favoured(f) != null && String.valueOf(user).equals(str(favoured(f), "user_id")));
    }

    JsonObject userInfo(JsonObject user, String viewer) {
        String id = str(user, "id");
        return obj("userId", id, "userName", str(user, "name"), "userImg", str(user, "img"), "phone", str(user, "phone"),
                "loginName", str(user, "login_name"), "registerDate", String.valueOf(millis(str(user, "date"))), "bgPic", str(user, "bg"),
                "userSign", str(user, "sign"), "userType", user.has("type") ? user.get("type").getAsInt() : 0, "validateDesc", str(user, "validate_desc"),
                "androidDiamondNum", String.valueOf(user.has("diamonds") ? user.get("diamonds").getAsInt() : 0),
                "androidDiamondLock", "0", "friends", count("follows", "user_id", id), "followers", count("follows", "target_id", id),
                "isFriend", follows(viewer, id), "setPwd", str(user, "password") != null,
                "isValidate", "1".equals(str(user, "validated")), "isValidating", !"1".equals(str(user, "validated")) && !store.where("validations", v -> id.equals(str(v, "user_id"))).isEmpty(),
                "fontsCollectedCount", favoursGot(id, "book").size(), "practiceCollectedCount", favoursGot(id, "copy").size(),
                "dynamicCollectedCount", favoursGot(id, "moment").size(),
                "emblems", new JsonArray(), "awaitReviewCount", 0);
    }

    // ---- home: banners, recommendations, notices, community feeds, courses tab -------------

    void home() {
        server.on("Banner/getBanner", r -> php("banners", array(store.table("banners"))));
        server.on("monument/getMonumentIndexData", r -> {
            String user = caller(r);
            List<JsonObject> collected = store.where("steles", s -> user != null && count("favours", "stele", str(s, "id"), "user_id", user) > 0);
            JsonArray types = new JsonArray();
            for (JsonObject subject : store.table("subjects")) types.add(obj("name", str(subject, "subjectName"), "type", subject.get("subjectType")));
            JsonArray banners = new JsonArray();
            int position = 0;
            for (JsonObject banner : store.table("banners")) {
                banners.add(obj("title", str(banner, "title"), "pic", str(banner, "pic_url"), "detailData", str(banner, "detail_id"),
                        "type", Integer.parseInt(str(banner, "type")), "position", position++));
            }
            JsonArray steles = new JsonArray();
            for (JsonObject stele : collected) steles.add(stele(stele, user, false));
            return java(obj("bannerResultList", banners, "userCollectList", steles, "subjectTypeResults", types,
                    "recommendList", array(store.where("subjects", s -> !"course".equals(str(s, "tab"))))));
        });
        server.on("monument/getMonumentByType", r -> {
            String type = r.get("type", "subjectType");
            return java(array(store.where("subjects", s -> type == null || type.equals(str(s, "subjectType")))));
        });
        server.on("Recommend/getRecommendList", r -> java(obj("menu", array(store.where("subjects", s -> "course".equals(str(s, "tab")))))));
        server.on("banner/getZanBanner", r -> java(obj("bannerList", array(store.table("links")))));
        server.on("dynamic/hotlist", r -> {
            List<JsonObject> works = new ArrayList<>(store.table("works"));
            works.sort((a, b) -> count("favours", "book", str(b, "id"), null, null) - count("favours", "book", str(a, "id"), null, null));
            JsonArray out = new JsonArray();
            for (JsonElement work : Store.page(works, r)) {
                JsonObject w = work.getAsJsonObject();
                String id = str(w, "id"), user = str(w, "user_id");
                out.add(obj("isRecommend", str(w, "recommend"), "infoId", id, "desc", str(w, "text"), "userId", user,
                        "hotType", w.has("type") ? w.get("type").getAsInt() : 1, "isValidata", 0,
                        "hotNum", count("favours", "book", id, null, null), "picture", str(w, "pic"), "date", str(w, "date"),
                        "username", userName(user), "userImg", userImg(user)));
            }
            return java(out);
        });
        server.on("Hotdata/g_guanzhulist", r -> {
            String user = caller(r);
            JsonArray out = new JsonArray();
            for (JsonElement w : Store.page(newestFirst(store.where("works", w -> follows(user, str(w, "user_id")))), r)) out.add(hotItem(w.getAsJsonObject()));
            return php("info", out);
        });
        server.on("News/g_message_count", r -> {
            int unread = store.where("messages", m -> String.valueOf(caller(r)).equals(str(m, "user_id")) && !"1".equals(str(m, "read"))).size();
            return php("info", obj("count", unread, "msg_count", unread, "notice_count", store.table("notices").size()));
        });
        server.on("News/g_msg_new", r -> {
            String user = caller(r);
            List<JsonObject> mine = newestFirst(store.where("messages", m -> String.valueOf(user).equals(str(m, "user_id"))));
            JsonArray out = new JsonArray();
            for (JsonElement m : Store.page(mine, r)) {
                JsonObject message = m.getAsJsonObject();
                message.addProperty("read", "1");
                out.add(message(message));
            }
            return older(r, out);
        });
        server.on("News/clear_msg", r -> {
            String user = String.valueOf(r.get("user_id"));
            store.remove("messages", m -> user.equals(str(m, "user_id")));
            return php();
        });
        server.on("News/get_allmsg", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement m : Store.page(newestFirst(store.table("notices")), r)) out.add(message(m.getAsJsonObject()));
            return older(r, out);
        });
    }

    /** The older message requester (it sends id_max) reads the list under msg, the newer screens under info. */
    static JsonObject older(Request r, JsonArray messages) {
        return r.get("id_max") != null ? php("info", messages, "msg", messages) : php("info", messages);
    }

    JsonObject hotItem(JsonObject w) {
        String id = str(w, "id"), user = str(w, "user_id");
        return obj("info_id", id, "desc", str(w, "text"), "user_id", user, "hot_type", w.has("type") ? w.get("type").getAsInt() : 1,
                "s_pic", str(w, "pic"), "date", String.valueOf(millis(str(w, "date"))), "user_name", userName(user), "user_img", userImg(user),
                "hot_num", count("favours", "book", id, null, null), "is_recommend", str(w, "recommend"), "is_validata", 0);
    }

    JsonObject message(JsonObject m) {
        String from = str(m, "from_user_id");
        return obj("type", str(m, "type"), "s_text", str(m, "text"), "detail", str(m, "detail"), "detail_id", str(m, "detail_id"),
                "book_id", str(m, "book_id"), "pic_url", str(m, "pic"), "date", String.valueOf(millis(str(m, "date"))), "user_id", from,
                "user_name", from == null ? "系统通知" : userName(from), "user_img_url", from == null ? "{base}/img/notice.png" : userImg(from));
    }

    // ---- copybook: works, their comments, favours, copies, music; creating a work ---------

    JsonObject work(JsonObject w, String viewer) {
        String id = str(w, "id"), user = str(w, "user_id");
        JsonObject out = obj("book_id", id, "font_id", id, "info_id", id, "book_text", str(w, "text"), "fontdesc", str(w, "text"),
                "user_id", user, "user_name", userName(user), "user_img_url", userImg(user), "pic_url", str(w, "pic"),
                "bg_url", str(w, "bg"), "date", String.valueOf(millis(str(w, "date"))), "copy_type", str(w, "copy_type"), "set_id", str(w, "set_id"),
                "set_name", str(store.find("groups", "id", str(w, "set_id")), "name"), "acty_id", str(w, "acty_id"),
                "acty_mark", str(store.find("events", "acty_id", str(w, "acty_id")), "acty_mark"),
                "collected_count", String.valueOf(count("favours", "book", id, null, null)),
                "comment_count", String.valueOf(count("comments", "book", id, null, null)),
                "copy_count", String.valueOf(count("copies", "book_id", id)), "share_count", "0",
                "music_id", w.has("music_id") ? str(w, "music_id") : "0", "music_name", str(w, "music_name"),
                "brush_color", Packages.brushColor(w), "brush_width", String.valueOf(Packages.brushWidth(w)),
                "brush_type", String.valueOf(Packages.brushType(w)), "layout_type", "0", "type", w.has("type") ? str(w, "type") : "1", "book_state", "1", "is_review", "1",
                "download_url", "{base}/files/work" + id + ".zip", "file_url", "{base}/files/work" + id + ".zip",
                "is_friend", follows(viewer, user), "is_collected", viewer != null && count("favours", "book", id, "user_id", viewer) > 0);
        out.add("books", new JsonArray());
        out.getAsJsonArray("books").add(str(w, "pic"));
        // the work's copiers, best score first, as its detail lists them
        List<JsonObject> copies = store.where("copies", c -> String.valueOf(id).equals(str(c, "book_id")));
        copies.sort((a, b) -> Double.compare(num(b, "score"), num(a, "score")));
        out.add("copy_users", new JsonArray());
        for (JsonObject c : copies) out.getAsJsonArray("copy_users").add(obj("copy_id", str(c, "id"), "id", str(c, "user_id"), "user_name", userName(str(c, "user_id")),
                "user_img_url", userImg(str(c, "user_id")), "score", (int) num(c, "score"), "combo", c.has("combo") ? c.get("combo").getAsInt() : 0));
        return out;
    }

    JsonObject comment(JsonObject c) {
        String user = str(c, "user_id"), to = str(c, "to_user_id");
        return obj("comment_id", str(c, "id"), "text", str(c, "text"), "comment_text", str(c, "text"), "date", String.valueOf(millis(str(c, "date"))),
                "user_id", user, "user_name", userName(user), "user_img_url", userImg(user), "to_user_name", to == null ? null : userName(to),
                "floor", String.valueOf(store.where("comments", o -> String.valueOf(str(c, "target")).equals(str(o, "target"))
                        && String.valueOf(str(c, "target_id")).equals(str(o, "target_id")) && num(o, "id") <= num(c, "id")).size()));
    }

    JsonObject favour(JsonObject f) {
        String user = str(f, "user_id");
        return obj("collect_id", str(f, "id"), "date", String.valueOf(millis(str(f, "date"))), "collect_date", String.valueOf(millis(str(f, "date"))),
                "user_id", user, "user_name", userName(user), "user_img_url", userImg(user));
    }

    JsonArray comments(String target, String id, Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement c : Store.page(newestFirst(store.where("comments", c -> target.equals(str(c, "target")) && String.valueOf(id).equals(str(c, "target_id")))), r)) {
            out.add(comment(c.getAsJsonObject()));
        }
        return out;
    }

    JsonArray favours(String target, String id, Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement f : Store.page(newestFirst(store.where("favours", f -> target.equals(str(f, "target")) && String.valueOf(id).equals(str(f, "target_id")))), r)) {
            out.add(favour(f.getAsJsonObject()));
        }
        return out;
    }

    JsonObject copy(JsonObject c, String viewer) {
        String id = str(c, "id"), user = str(c, "user_id");
        return obj("copy_id", id, "book_id", str(c, "book_id"), "user_id", user, "user_name", userName(user), "user_img_url", userImg(user),
                "pic_url", str(c, "pic"), "date", String.valueOf(millis(str(c, "date"))), "score", str(c, "score"), "combo", c.has("combo") ? c.get("combo").getAsInt() : 0,
                "star_num", c.has("stars") ? c.get("stars").getAsInt() : 0, "full_marks", "100", "brush_color", str(c, "brush_color"),
                "collected_count", String.valueOf(count("favours", "copy", id, null, null)),
                "comment_count", String.valueOf(count("comments", "copy", id, null, null)),
                "copy_count", String.valueOf(count("copies", "book_id", str(c, "book_id"))), "copy_version", "1",
                "user_rank", String.valueOf(1 + store.where("copies", o -> String.valueOf(str(c, "book_id")).equals(str(o, "book_id")) && num(o, "score") > num(c, "score")).size()),
                "is_collected", viewer != null && count("favours", "copy", id, "user_id", viewer) > 0, "is_friend", follows(viewer, user));
    }

    String bookId(Request r) {
        return r.get("book_id", "font_id", "bookId", "fontId", "id", "info_id", "show_id");
    }

    void works() {
        server.on("Copybook/g_copybook_detail", r -> {
            JsonObject w = store.find("works", "id", bookId(r));
            return w == null ? phpFail("字帖不存在") : merge(php(), work(w, caller(r)));
        });
        server.on("Comments/g_fontcomment", r -> php("comments", comments("book", bookId(r), r), "comment_count", count("comments", "book", String.valueOf(bookId(r)), null, null)));
        server.on("Collectes/g_book_collected", r -> php("collect", favours("book", bookId(r), r)));
        server.on("Copybook/update_review", r -> php());
        server.on("Collectes/collet", r -> {
            String copy = r.get("copy_id", "prac_id"), target = copy != null ? "copy" : "book", id = copy != null ? copy : bookId(r);
            if (id == null || caller(r) == null) return phpFail("请先登录");
            boolean on = toggle("favours", target, id, caller(r));
            return php("info", obj("is_collected", on, "collected_count", count("favours", target, id, null, null)));
        });
        server.on("Comments/comment", r -> {
            String copy = r.get("copy_id", "prac_id"), id = copy != null ? copy : bookId(r);
            // a copy's detail posts its comments with the copy's id as font_id
            String target = copy != null || (store.find("works", "id", id) == null && store.find("copies", "id", id) != null) ? "copy" : "book";
            String text = r.get("text", "content", "comment_text");
            if (caller(r) == null || id == null || text == null) return phpFail("评论失败");
            JsonObject c = store.insert("comments", obj("target", target, "target_id", id, "user_id", caller(r), "text", text, "to_user_id", r.get("to_user_id")));
            return php("comment", comment(c));
        });
        BackendServer.Handler deleteComment = r -> {
            String id = r.get("comment_id", "id");
            boolean removed = store.remove("comments", c -> String.valueOf(id).equals(str(c, "id")) && String.valueOf(caller(r)).equals(str(c, "user_id")));
            return removed ? php() : phpFail("删除失败");
        };
        server.on("Comments/delete_comment", deleteComment);
        server.on("comments/delete_comment", deleteComment);
        server.on("Index/add_pracrecord", r -> {
            String id = bookId(r), user = caller(r);
            store.remove("records", x -> String.valueOf(id).equals(str(x, "book_id")) && String.valueOf(user).equals(str(x, "user_id")));
            store.insert("records", obj("book_id", id, "user_id", user));
            return php();
        });
        server.on("Index/g_getpracrecords", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement x : Store.page(newestFirst(store.where("records", x -> String.valueOf(caller(r)).equals(str(x, "user_id")))), r)) {
                JsonObject w = store.find("works", "id", str(x.getAsJsonObject(), "book_id"));
                if (w != null) out.add(work(w, caller(r)));
            }
            return php("info", obj("fontlist", out));
        });
        server.on("Index/del_pracrecord", r -> {
            String id = bookId(r);
            // "-1" clears all of the caller's records
            store.remove("records", x -> ("-1".equals(id) || String.valueOf(id).equals(str(x, "book_id"))) && String.valueOf(caller(r)).equals(str(x, "user_id")));
            return php();
        });
        server.on("Copybook/g_musiclist", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> music = store.table("music");
            // a load more sends the last piece shown: the list goes on after it
            music = music.subList(music.indexOf(store.find("music", "id", r.get("last_id"))) + 1, music.size());
            for (JsonObject m : music) out.add(obj("music_id", str(m, "id"), "music_name", str(m, "name"), "date", str(m, "date")));
            return php("info", out);
        });
        server.on("Copybook/g_musicinfo", r -> {
            JsonObject m = store.find("music", "id", r.get("music_id", "id"));
            return m == null ? phpFail("音乐不存在") : php("info", obj("music_id", str(m, "id"), "music_name", str(m, "name"), "zip_url", "{base}/files/music" + str(m, "id") + ".zip"));
        });
        server.on("Gamelevel/music", r -> {
            JsonObject m = store.table("music").isEmpty() ? null : store.table("music").get(0);
            return m == null ? phpFail("音乐不存在") : php("info", obj("music_id", str(m, "id"), "music_name", str(m, "name"), "zip_url", "{base}/files/music" + str(m, "id") + ".zip"));
        });
        BackendServer.Handler create = r -> {
            JsonObject w = store.insert("works", obj("user_id", caller(r), "text", r.get("book_text", "fontdesc", "font_description", "text", "description", "content"),
                    "type", r.get("type", "copy_type"), "music_id", r.get("music_id", "musicId"), "set_id", r.get("set_id")));
            String id = str(w, "id");
            // the picture that the app uploads as <id_url>show.jpg
            w.addProperty("pic", "{base}/uploads/work" + id + "/show.jpg");
            return merge(php("info", obj("id", id, "book_id", id)), obj("id", id, "id_url", "{base}/uploads/work" + id + "/",
                    "zip_url", "{base}/uploads/work" + id + ".zip", "compose_url", "{base}/uploads/work" + id + ".png"));
        };
        server.on("Copybook/s_copybook_v3", create);
        server.on("production/saveCopyBookProduction", r -> {
            JsonObject answer = create.handle(r);
            String id = str(answer, "id");
            return java(obj("id", id, "idUrl", str(answer, "id_url"), "status", "1", "composeUrl", str(answer, "compose_url"), "zipUrl", str(answer, "zip_url")));
        });
        BackendServer.Handler update = r -> {
            JsonObject w = store.find("works", "id", r.get("id", "book_id", "font_id", "productionId"));
            if (w == null || !String.valueOf(caller(r)).equals(str(w, "user_id"))) return null;
            for (String field : new String[]{"text", "book_text", "description", "music_id", "set_id"}) {
                if (r.get(field) != null) w.addProperty(field.equals("book_text") || field.equals("description") ? "text" : field, r.get(field));
            }
            return php();
        };
        server.on("Copybook/update_copybook", r -> {
            JsonObject answer = update.handle(r);
            return answer == null ? phpFail("字帖不存在") : answer;
        });
        server.on("production/updateCopyBookProduction", r -> update.handle(r) == null ? javaFail("作品不存在") : java(null));
        server.on("standard/getTemplateListInfo", r -> java(array(store.table("templates"))));
        server.on("standard/getMidlayerListInfo", r -> java(array(store.table("midlayers"))));
        server.on("standard/getStandardListInfo", r -> java(array(store.table("backgrounds"))));
        server.on("Practices/g_prac_details", r -> {
            JsonObject c = store.find("copies", "id", r.get("copy_id", "prac_id", "id"));
            // the copy detail tells a follow as 0 or 1
            return c == null ? phpFail("临摹不存在") : merge(merge(php(), copy(c, caller(r))), obj("is_friend", follows(caller(r), str(c, "user_id")) ? 1 : 0));
        });
        server.on("Comments/g_newcopycomment", r -> php("comments", comments("copy", r.get("copy_id", "prac_id", "id"), r),
                "comment_count", count("comments", "copy", String.valueOf(r.get("copy_id", "prac_id", "id")), null, null)));
        server.on("Collectes/g_copycollect", r -> php("collect", favours("copy", r.get("copy_id", "prac_id", "id"), r)));
        server.on("Copybook/g_new_copylist", r -> {
            String id = bookId(r);
            List<JsonObject> copies = store.where("copies", c -> String.valueOf(id).equals(str(c, "book_id")));
            copies.sort((a, b) -> Double.compare(num(b, "score"), num(a, "score")));
            JsonArray out = new JsonArray();
            for (JsonElement c : Store.page(copies, r)) out.add(copy(c.getAsJsonObject(), caller(r)));
            JsonObject answer = php("copies", out, "full_marks", "100");
            for (int i = 0; i < copies.size(); i++) {
                JsonObject mine = copies.get(i);
                if (!String.valueOf(caller(r)).equals(str(mine, "user_id"))) continue;
                // the caller's own place in the ranking
                merge(answer, obj("user_order", i + 1, "user_score", str(mine, "score"), "user_combo", str(mine, "combo"), "user_copyid", str(mine, "id")));
                break;
            }
            return answer;
        });
        server.on("Practices/srecord_dir", r -> {
            String id = store.newId();
            // path is the OSS object that the app puts the picture to; file_name, sent back on saving, names it
            return php("info", obj("copy_id", id, "path", "uploads/copy" + id + ".png"), "copy_id", id, "path", "uploads/copy" + id + ".png",
                    "file_name", "copy" + id + ".png");
        });
        server.on("Practices/srecord_save", r -> {
            String book = bookId(r);
            String id = r.get("copy_id");
            JsonObject c = store.insert("copies", obj("id", id == null ? store.newId() : id, "book_id", book, "user_id", caller(r),
                    "score", r.get("score"), "combo", r.getInt(0, "combo"), "pic", "{base}/stand-in/uploads/" + r.get("file_name")));
            long better = store.where("copies", x -> String.valueOf(book).equals(str(x, "book_id")) && num(x, "score") > num(c, "score")).size();
            return php("copy_id", str(c, "id"), "score", str(c, "score"), "copy_count", count("copies", "book_id", book), "rowIndex", String.valueOf(better + 1),
                    "challenge_share_url", "{base}/copy/" + str(c, "id") + ".html",
                    "info", obj("copy_id", str(c, "id"), "score", str(c, "score")));
        });
    }

    static double num(JsonObject row, String field) {
        try {
            return Double.parseDouble(str(row, field));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        for (java.util.Map.Entry<String, JsonElement> entry : from.entrySet()) into.add(entry.getKey(), entry.getValue());
        return into;
    }

    // ---- book groups -----------------------------------------------------------------------

    JsonObject group(JsonObject g, String viewer) {
        String id = str(g, "id"), user = str(g, "user_id");
        return obj("set_id", id, "set_name", str(g, "name"), "set_pic_url", str(g, "pic"), "set_description", str(g, "desc"),
                "user_id", user, "user_name", userName(user), "type_id", str(g, "type_id"),
                "font_num", String.valueOf(count("works", "set_id", id)),
                "is_follow", viewer != null && count("favours", "group", id, "user_id", viewer) > 0 ? "1" : "0", "state", "0");
    }

    JsonArray groups(List<JsonObject> rows, Request r) {
        return pageOf(rows, r, this::group);
    }

    JsonArray works(List<JsonObject> rows, Request r) {
        return pageOf(rows, r, this::work);
    }

    void groups() {
        server.on("FontSet/g_typelist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject parent : store.where("group_types", t -> str(t, "parent") == null)) {
                JsonArray sons = new JsonArray();
                for (JsonObject son : store.where("group_types", t -> str(parent, "id").equals(str(t, "parent")))) {
                    sons.add(obj("son_id", str(son, "id"), "son_name", str(son, "name")));
                }
                out.add(obj("parentid", str(parent, "id"), "parentname", str(parent, "name"), "sonarray", sons));
            }
            return php("typearray", out);
        });
        server.on("FontSet/new_selectsets", r -> {
            String type = r.get("cid", "type_id", "son_id", "typeid");
            String key = r.get("keyword", "key", "search");
            List<JsonObject> rows = store.where("groups", g -> (type == null || "0".equals(type) || type.equals(str(g, "type_id"))) && contains(g, "name", key));
            // type 1 lists 最新 (newest first), else 最热 (most followed first)
            if ("1".equals(r.get("type"))) rows = newestFirst(rows);
            else rows.sort((a, b) -> count("favours", "group", str(b, "id"), null, null) - count("favours", "group", str(a, "id"), null, null));
            JsonArray page = groups(rows, r);
            return php("info", obj("fontset", page), "fontset", page); // the older list reads fontset at the top
        });
        server.on("FontSet/g_setdetail", r -> {
            JsonObject g = store.find("groups", "id", r.get("set_id", "id"));
            if (g == null) return phpFail("书单不存在");
            JsonObject type = store.find("group_types", "id", str(g, "type_id"));
            JsonArray types = new JsonArray();
            if (type != null) types.add(obj("type_id", str(type, "id"), "type_name", str(type, "name")));
            return merge(php("type", types), group(g, caller(r)));
        });
        server.on("FontSet/g_fontlist", r -> {
            String set = r.get("set_id", "id");
            List<JsonObject> rows = store.where("works", w -> String.valueOf(set).equals(str(w, "set_id")));
            if (!"1".equals(r.get("type"))) rows.sort((a, b) -> count("favours", "book", str(b, "id"), null, null) - count("favours", "book", str(a, "id"), null, null));
            else rows = newestFirst(rows);
            return php("fontlist", works(rows, r), "font_num", rows.size(), "nowdate", Store.now());
        });
        server.on("FontSet/s_followset", r -> {
            String set = r.get("set_id", "id");
            if (caller(r) == null || store.find("groups", "id", set) == null) return phpFail("关注失败");
            boolean on = count("favours", "group", set, "user_id", caller(r)) > 0;
            if (on != !"0".equals(r.get("concern"))) toggle("favours", "group", set, caller(r));
            return php("info", obj("is_follow", on ? "0" : "1"));
        });
        server.on("Copybook/g_copybook_hot", r -> {
            List<JsonObject> rows = new ArrayList<>(store.table("works"));
            rows.sort((a, b) -> count("favours", "book", str(b, "id"), null, null) - count("favours", "book", str(a, "id"), null, null));
            // the ranking's time_tag 0, 1, 2 (日榜, 周榜, 月榜) puts first the works most favoured in the last 1, 7 or 30 days
            long since = System.currentTimeMillis() - new long[]{1, 7, 30}[Math.min(2, Math.max(0, (int) Packages.number(r.get("time_tag"), 0)))] * 86400000L;
            java.util.function.ToIntFunction<JsonObject> recent = w -> store.where("favours", f -> "book".equals(str(f, "target"))
                    && String.valueOf(str(w, "id")).equals(str(f, "target_id")) && millis(str(f, "date")) >= since).size();
            if (r.get("time_tag") != null) rows.sort((a, b) -> recent.applyAsInt(b) - recent.applyAsInt(a));
            return php("books", works(rows, r));
        });
        server.on("FontSet/g_mysets", r -> {
            String user = r.get("get_user_id", "query_user_id", "user_id");
            if ("1".equals(r.get("follow"))) {
                return php("fontset", groups(store.where("groups", g -> count("favours", "group", str(g, "id"), "user_id", user) > 0), r));
            }
            return php("fontset", groups(store.where("groups", g -> String.valueOf(user).equals(str(g, "user_id"))), r));
        });
        server.on("FontSet/g_newnum", r -> {
            String[] ids = String.valueOf(r.get("set_ids")).split(",");
            String[] times = String.valueOf(r.get("times")).split(",", -1);
            JsonArray out = new JsonArray();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].trim().isEmpty()) continue;
                final String set = ids[i].trim();
                final long since = i < times.length ? millis(times[i].trim()) : 0L;
                int news = store.where("works", w -> set.equals(str(w, "set_id")) && millis(str(w, "date")) > since).size();
                out.add(obj("set_id", set, "newnum", String.valueOf(news)));
            }
            return php("numarr", out);
        });
        server.on("FontSet/g_joinfonts", r -> {
            String user = r.get("get_user_id", "query_user_id", "user_id");
            List<JsonObject> rows = store.where("works", w -> String.valueOf(user).equals(str(w, "user_id")) && str(w, "set_id") != null);
            return php("fontlist", works(rows, r), "font_num", rows.size());
        });
        server.on("FontSet/s_fontset", r -> {
            String name = r.get("set_name", "name");
            if (caller(r) == null || name == null) return phpFail("创建失败");
            JsonObject g = store.insert("groups", obj("name", name, "desc", r.get("set_description", "desc"), "user_id", caller(r),
                    "type_id", r.get("type_id", "son_id"), "pic", "{base}/img/group.png"));
            return php("info", group(g, caller(r)), "set_id", str(g, "id"));
        });
        server.on("FontSet/add_fonts", r -> {
            String set = r.get("set_id");
            String ids = r.get("font_ids", "book_ids", "font_id", "book_id");
            if (set == null || ids == null) return phpFail("添加失败");
            for (String id : ids.replaceAll("[\\[\\]\"]", "").split(",")) {
                JsonObject w = store.find("works", "id", id.trim());
                if (w != null) w.addProperty("set_id", set);
            }
            return php();
        });
    }

    // ---- practice: font books and typefaces --------------------------------------------------

    JsonObject fontBook(JsonObject b, String viewer) {
        String id = str(b, "id");
        JsonObject mine = practice(viewer, id);
        // pages done (complete_count of the practice row) and characters written (its total)
        int total = b.has("pages") ? b.get("pages").getAsInt() : 1, done = mine == null ? 0 : mine.get("complete_count").getAsInt();
        int words = str(b, "text") != null ? str(b, "text").length() : total, written = mine == null ? 0 : mine.get("total").getAsInt();
        JsonArray bigPics = new JsonArray();
        for (int i = 1; i <= total; i++) bigPics.add("{base}/img/fontbook" + id + "-" + i + ".png");
        JsonObject category = store.find("font_book_categories", "id", str(b, "category"));
        JsonArray marks = new JsonArray();
        if (category != null) marks.add(obj("mark_name", str(category, "name")));
        JsonArray users = new JsonArray();
        for (JsonObject x : store.where("font_book_practice", x -> id.equals(str(x, "book_id")))) users.add(obj("user_img", userImg(str(x, "user_id"))));
        return obj("book_id", id, "book_name", str(b, "name"), "s_pic", str(b, "pic"), "big_pic", bigPics, "design_pic", bigPics,
                "total_count", String.valueOf(words), "page_count", String.valueOf(total), "mark", marks, "ziku_name", str(b, "ziku"), "pract_user", users,
                "join_count", String.valueOf(count("font_book_practice", "book_id", id)), "complete_count", String.valueOf(written),
                "zxcomplete_count", mine != null && mine.has("camera_total") ? str(mine, "camera_total") : "0", "completePageCount", String.valueOf(done),
                "zXCompletePageCount", mine != null && mine.has("camera_complete_count") ? str(mine, "camera_complete_count") : "0", "write", mine != null,
                "percent", String.valueOf(done * 100 / Math.max(1, total)),
                "complete_state", done >= total ? "1" : "0", "shareInfo", str(b, "name"), "h5_pdfpath", "{base}/files/fontbook" + id + ".pdf",
                "average_score", mine == null ? null : str(mine, "average_score"), "date", mine == null ? null : str(mine, "date"));
    }

    JsonObject practice(String user, String book) {
        for (JsonObject x : store.where("font_book_practice", x -> String.valueOf(user).equals(str(x, "user_id")) && String.valueOf(book).equals(str(x, "book_id")))) return x;
        return null;
    }

    JsonArray fontBooks(List<JsonObject> rows, Request r) {
        return pageOf(rows, r, this::fontBook);
    }

    void fontBooks() {
        server.on("FontBook/g_my_list", r -> {
            List<JsonObject> mine = store.where("font_books", b -> practice(caller(r), str(b, "id")) != null);
            return php("info", fontBooks(mine, r), "book_count", mine.size());
        });
        server.on("FontBook/g_unpractice_list", r -> {
            List<JsonObject> rest = store.where("font_books", b -> practice(caller(r), str(b, "id")) == null);
            return php("info", fontBooks(rest, r), "book_count", rest.size());
        });
        server.on("FontBook/g_recommend_list", r -> {
            String category = r.get("category");
            List<JsonObject> rows = store.where("font_books", b -> category == null || "0".equals(category) || category.equals(str(b, "category")));
            return php("info", fontBooks(rows, r), "book_count", rows.size());
        });
        server.on("FontBook/g_recommend_data", r -> {
            JsonArray groups = new JsonArray();
            for (JsonObject c : store.table("font_book_categories")) {
                groups.add(obj("recommend_id", str(c, "id"), "s_name", str(c, "name"),
                        "recommends", fontBooks(store.where("font_books", b -> str(c, "id").equals(str(b, "category"))), r)));
            }
            return php("info", groups);
        });
        server.on("FontBook/g_detail", r -> {
            JsonObject b = store.find("font_books", "id", r.get("book_id"));
            return b == null ? phpFail("字帖不存在") : merge(php(), fontBook(b, caller(r)));
        });
        server.on("FontBook/g_review", r -> {
            JsonObject b = store.find("font_books", "id", r.get("book_id"));
            if (b == null) return phpFail("字帖不存在");
            // the pictures of the pages the user finished, on the screen (type 0) or on paper (type 1)
            JsonArray pages = new JsonArray();
            boolean camera = "1".equals(r.get("type"));
            for (JsonObject d : store.where("font_book_dynamics", d -> str(b, "id").equals(str(d, "book_id")) && String.valueOf(caller(r)).equals(str(d, "user_id"))
                    && camera == d.get("camera").getAsBoolean())) pages.add(str(d, "pic"));
            JsonObject data = fontBook(b, caller(r));
            data.add("big_pic", pages);
            if (camera) { // the progress on paper, which the screen's practice does not count
                JsonObject mine = practice(caller(r), str(b, "id"));
                data.add("complete_count", data.get("zxcomplete_count"));
                data.addProperty("complete_state", data.get("zXCompletePageCount").getAsString().equals(data.get("page_count").getAsString()) ? "1" : "0");
                data.addProperty("average_score", mine == null ? null : str(mine, "camera_average_score"));
            }
            return php("data", data);
        });
        server.on("FontBook/g_start_practice", r -> {
            String id = r.get("book_id");
            JsonObject book = store.find("font_books", "id", id);
            if (caller(r) == null || book == null) return phpFail("字帖不存在");
            JsonObject mine = practice(caller(r), id);
            if (mine == null) mine = store.insert("font_book_practice", obj("user_id", caller(r), "book_id", id, "complete_count", 0, "total", 0));
            // the practice record the app puts (OSS, bucket stand-in) beside its pictures; with none yet there is nothing to restore
            String record = "/stand-in/zitie/" + caller(r) + "/" + id + "/record.ini";
            return php("info", obj("date", str(mine, "date"), "is_write", "1", "zip_update", "0", "zip_path", "{base}/files/fontbook" + id + ".zip",
                    "ini_path", "{base}" + record, "oss_path", "zitie/" + caller(r) + "/" + id + "/",
                    "complete_count", server.blobs.containsKey(record) ? str(mine, "total") : "0",
                    "brush_type", str(book, "brush_type"), "brush_width", str(book, "brush_width")));
        });
        BackendServer.Handler update = r -> {
            JsonObject mine = practice(caller(r), r.get("book_id"));
            if (mine == null) return phpFail("请先开始练习");
            // complete_page lists the finished pages ("1,3"); complete_count counts the finished characters
            String pages = r.get("complete_page"), on = r.route.contains("camera") ? "camera_" : ""; // paper is counted apart
            mine.addProperty(on + "complete_count", pages == null || pages.isEmpty() ? 0 : pages.split(",").length);
            mine.addProperty(on + "total", (mine.has(on + "total") ? mine.get(on + "total").getAsInt() : 0) + Math.max(0, r.getInt(0, "new_count")));
            if (r.get("average_score") != null) mine.addProperty(on + "average_score", r.get("average_score"));
            mine.addProperty("date", Store.now());
            java.util.Set<String> days = new java.util.HashSet<>();
            int total = 0;
            for (JsonObject x : store.where("font_book_practice", x -> caller(r).equals(str(x, "user_id")))) {
                days.add(str(x, "date").substring(0, 10));
                total += x.get("total").getAsInt() + (x.has("camera_total") ? x.get("camera_total").getAsInt() : 0);
            }
            return php("date", str(mine, "date"), "day_count", String.valueOf(days.size()), "total_count", String.valueOf(total));
        };
        server.on("FontBook/update", update);
        server.on("FontBook/update_camera", update);
        BackendServer.Handler dynamic = r -> {
            if (caller(r) == null || r.get("book_id") == null) return phpFail("发布失败");
            // pic_url is the page picture's path after the "zitie" folder of the OSS bucket
            String pic = r.get("pic_url") == null || r.get("pic_url").startsWith("http") ? r.get("pic_url") : "{base}/stand-in/zitie" + r.get("pic_url");
            store.insert("font_book_dynamics", obj("user_id", caller(r), "book_id", r.get("book_id"), "page_num", r.getInt(0, "page_num"),
                    "score", r.get("score"), "pic", pic, "camera", r.route.contains("camera")));
            return php();
        };
        server.on("FontBook/update_dynamic", dynamic);
        server.on("FontBook/update_camera_dynamic", dynamic);
        BackendServer.Handler dynamics = r -> {
            boolean camera = r.route.contains("camera");
            String book = r.get("book_id"), user = r.get("get_user_id");
            List<JsonObject> rows = newestFirst(store.where("font_book_dynamics", d -> camera == d.get("camera").getAsBoolean()
                    && (book == null || book.equals(str(d, "book_id"))) && (user == null || user.equals(str(d, "user_id")))));
            JsonArray out = new JsonArray();
            for (JsonElement d : Store.page(rows, r)) {
                JsonObject row = d.getAsJsonObject();
                out.add(obj("dynamic_id", str(row, "id"), "score", str(row, "score"), "date", str(row, "date"), "b_pic", str(row, "pic"),
                        "page_num", row.get("page_num").getAsInt(), "user_id", str(row, "user_id"), "user_name", userName(str(row, "user_id")),
                        "user_img", userImg(str(row, "user_id"))));
            }
            return php("data", out, "totalcount", rows.size());
        };
        server.on("FontBook/g_dynamic_list", dynamics);
        server.on("FontBook/g_camera_dynamic_list", dynamics);
        server.on("FontBook/g_ranking", r -> {
            List<JsonObject> rows = new ArrayList<>(store.where("font_book_practice", x -> String.valueOf(r.get("book_id")).equals(str(x, "book_id"))));
            rows.sort((a, b) -> Double.compare(num(b, "average_score"), num(a, "average_score")));
            JsonArray out = new JsonArray();
            for (JsonObject x : rows) {
                out.add(obj("user_id", str(x, "user_id"), "user_name", userName(str(x, "user_id")), "user_img", userImg(str(x, "user_id")),
                        "average_score", str(x, "average_score"), "page_count", x.get("complete_count").getAsInt(), "rankingIndex", out.size() + 1));
            }
            return php("data", out);
        });
        server.on("FontBook/g_user_practice", r -> {
            List<JsonObject> mine = store.where("font_book_practice", x -> String.valueOf(caller(r)).equals(str(x, "user_id")));
            java.util.Set<String> days = new java.util.HashSet<>();
            int total = 0, finished = 0;
            for (JsonObject x : mine) {
                days.add(str(x, "date").substring(0, 10));
                total += x.get("total").getAsInt();
                // a book is finished when all its pages are done, as its row counts them
                JsonObject b = store.find("font_books", "id", str(x, "book_id"));
                if (b != null && x.get("complete_count").getAsInt() >= (b.has("pages") ? b.get("pages").getAsInt() : 1)) finished++;
            }
            return php("total_count", total, "day_count", days.size(), "book_count", finished);
        });
        server.on("FontBook/g_content_category", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : store.table("font_book_categories")) out.add(obj("category_id", str(c, "id"), "category_name", str(c, "name")));
            return php("book", out);
        });
        server.on("FontBook/g_content", r -> {
            String category = r.get("category");
            JsonArray texts = new JsonArray(), out = new JsonArray();
            for (JsonElement t : Store.page(store.where("practice_texts", t -> category == null || category.equals(str(t, "category"))), r)) {
                texts.add(obj("language_id", str(t.getAsJsonObject(), "id"), "text", str(t.getAsJsonObject(), "content")));
            }
            // the app lists the texts of the answer's first group: a category without texts answers it empty
            out.add(obj("language", texts));
            return php("book", out);
        });
        server.on("Typeface/g_list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : store.table("typefaces")) {
                out.add(typefaceDetail(t));
            }
            return php("zk", out);
        });
        server.on("Typeface/g_detail", r -> {
            JsonObject t = store.find("typefaces", "id", r.get("typeface_id"));
            if (t == null) return phpFail("字体不存在");
            JsonArray images = new JsonArray();
            images.add(str(t, "pic"));
            return php("info", merge(typefaceDetail(t), obj("style_name", str(t, "name"), "user_name", str(t, "author"), "late_data", str(t, "date"),
                    "download_count", t.has("downloads") ? str(t, "downloads") : "0", "complete_count", "0")), "images", images);
        });
        server.on("Typeface/download", r -> {
            JsonObject t = store.find("typefaces", "id", r.get("typeface_id"));
            if (t == null) return phpFail("字体不存在");
            t.addProperty("downloads", (int) num(t, "downloads") + 1);
            return php();
        });
        BackendServer.Handler share = r -> {
            store.insert("shares", obj("user_id", caller(r), "route", r.route, "id", r.get("book_id", "copy_id", "id")));
            return php();
        };
        server.on("Share/share_copy", share);
        server.on("Share/share_book", share);
    }

    // ---- commerce: courses and lessons, cart, orders, coupons, coins; payments stay unpaid --

    boolean bought(String user, String course) {
        return user != null && !store.where("orders", o -> user.equals(str(o, "user_id")) && "0".equals(str(o, "status"))
                && String.valueOf(o.get("course_ids")).contains("\"" + course + "\"")).isEmpty();
    }

    JsonObject course(JsonObject c, String viewer) {
        String id = str(c, "id");
        return obj("courseId", id, "courseName", str(c, "name"), "coursePic", str(c, "pic"), "courseState", "1",
                "courseType", c.has("type") ? c.get("type").getAsInt() : 1, "subPrice", str(c, "price"), "teacherName", str(c, "teacher"),
                "teacherPic", userImg(str(c, "teacher_id")), "channelId", id, "viewCount", store.where("orders", o -> String.valueOf(o.get("course_ids")).contains("\"" + id + "\"")).size(),
                "shareTitle", str(c, "name"), "shareContent", str(c, "sub"), "shareUrl", "{base}/course/" + id + ".html",
                "detailH5Url", "{base}/course/" + id + ".html", "haveFree", str(c, "have_free"), "isBuy", bought(viewer, id) ? "1" : "0",
                "couponList", coupons(store.where("coupons", k -> String.valueOf(k.get("course_ids")).contains("\"" + id + "\"")), viewer));
    }

    /** A course's row in a search or a teacher's list: its names, picture, label and how many have bought it. */
    JsonObject courseInfo(JsonObject course) {
        return obj("courseId", str(course, "id"), "courseName", str(course, "name"), "courseSubTitle", str(course, "sub"),
                "coursePic", str(course, "pic"), "label", str(course, "label"), "statisticsInfo", String.valueOf(store.where("orders", o -> String.valueOf(o.get("course_ids")).contains("\"" + str(course, "id") + "\"")).size()));
    }

    JsonObject coursePhp(JsonObject c, String viewer) {
        String id = str(c, "id");
        JsonArray lessons = new JsonArray();
        boolean finished = c.has("lessons") && c.getAsJsonArray("lessons").size() > 0; // all its lessons are over
        if (c.has("lessons")) {
            for (JsonElement l : c.getAsJsonArray("lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                finished &= millis(str(lesson, "time")) < System.currentTimeMillis();
                lessons.add(obj("lession_id", str(lesson, "id"), "lession_name", str(lesson, "name"), "lession_time", String.valueOf(millis(str(lesson, "time"))),
                        "lession_price", str(c, "price"), "lession_state", millis(str(lesson, "time")) < System.currentTimeMillis() ? "2" : "1", "is_begin", "1", "is_sign", bought(viewer, id) ? "1" : "0"));
            }
        }
        return obj("course_id", id, "courseId", id, "course_name", str(c, "name"), "courseName", str(c, "name"),
                "course_pic", str(c, "pic"), "coursePic", str(c, "pic"), "teacher_name", str(c, "teacher"), "teacherName", str(c, "teacher"),
                "teacher_pic", userImg(str(c, "teacher_id")), "course_type", str(c, "type"), "part_count", String.valueOf(lessons.size()),
                "is_free", "0".equals(str(c, "price")) ? "1" : "0", "course_state", "1", "is_finish", finished ? "1" : "0", "channel_id", id,
                "have_free", str(c, "have_free"), "is_buy", bought(viewer, id) ? "1" : "0", "lession_list", lessons,
                "firstlesson_price", str(c, "price"), "left_price", str(c, "price"), "save_price", "0",
                "viewCount", String.valueOf(store.where("orders", o -> String.valueOf(o.get("course_ids")).contains("\"" + id + "\"")).size()),
                "detail_h5_url", "{base}/course/" + id + ".html", "share_url", "{base}/course/" + id + ".html",
                "wechat_pic", "{base}/img/wechat" + id + ".png", "teacher_url", "{base}/img/teacher" + id + ".png",
                "summary_pic", "{base}/img/summary" + id + ".png", "lessons_pic", "{base}/img/lessons" + id + ".png", "last_lessiontime", lessons.size() == 0 ? 0L
                        : Long.parseLong(lessons.get(lessons.size() - 1).getAsJsonObject().get("lession_time").getAsString()));
    }

    JsonArray coupons(List<JsonObject> rows, String viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject k : rows) {
            String id = str(k, "id");
            JsonObject mine = viewer == null ? null : store.where("user_coupons", u -> id.equals(str(u, "coupon_id")) && viewer.equals(str(u, "user_id")))
                    .stream().findFirst().orElse(null);
            out.add(obj("couponId", id, "couponName", str(k, "name"), "couponPrice", str(k, "price"), "price", str(k, "price"),
                    "threshold", str(k, "threshold"), "couponContent", str(k, "content"), "couponRule", str(k, "rule"),
                    "couponType", str(k, "type"), "startDate", k.has("start") ? k.get("start").getAsLong() : 0L,
                    "endDate", k.has("end") ? k.get("end").getAsLong() : 0L, "couponStartTime", k.has("start") ? k.get("start").getAsLong() : 0L,
                    "couponEndTime", k.has("end") ? k.get("end").getAsLong() : 0L, "remainingCount", k.has("count") ? k.get("count").getAsInt() : 0,
                    "userIsHaveCoupon", mine != null ? "1" : "0", "userCouponId", mine == null ? null : str(mine, "id"),
                    "couponState", mine == null ? "0" : str(mine, "state"), "isCouponUsable", "0"));
        }
        return out;
    }

    JsonArray courses(List<JsonObject> rows, Request r) {
        return pageOf(rows, r, this::course);
    }

    List<JsonObject> cart(String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : store.where("cart", i -> String.valueOf(user).equals(str(i, "user_id")))) {
            JsonObject c = store.find("courses", "id", str(item, "course_id"));
            if (c != null) out.add(c);
        }
        return out;
    }

    /** A list of course ids as the cart sends it: "[401,402]" in Base64. */
    static List<String> courseList(String sent) {
        String text = new String(java.util.Base64.getDecoder().decode(String.valueOf(sent)), java.nio.charset.StandardCharsets.UTF_8);
        return java.util.Arrays.asList(text.replaceAll("[\\[\\]\" ]", "").split(","));
    }

    JsonObject cartAnswer(String user) {
        List<JsonObject> rows = cart(user);
        JsonArray ids = new JsonArray(), details = new JsonArray();
        for (JsonObject c : rows) {
            ids.add(str(c, "id"));
            // a course bought since it was put in the cart is no longer to buy there (shopCar/cleanExpireCourseFromShopCar clears it)
            details.add(merge(course(c, user), obj("courseState", bought(user, str(c, "id")) ? "0" : "1")));
        }
        return java(obj("courseAmount", rows.size(), "courseDetailList", details, "courseIdsList", ids));
    }

    /**
     * An order that the stand-in never sees paid: it stays waiting for payment (status 1). The user's coupon sent
     * with it (userCouponId) is taken off once the courses it serves reach its threshold.
     */
    JsonObject order(Request r, JsonArray courseIds) {
        JsonObject mine = store.find("user_coupons", "id", r.get("userCouponId"));
        JsonObject coupon = mine == null || !String.valueOf(caller(r)).equals(str(mine, "user_id")) ? null : store.find("coupons", "id", str(mine, "coupon_id"));
        double price = 0, served = 0;
        JsonArray servedNames = new JsonArray();
        for (JsonElement id : courseIds) {
            JsonObject c = store.find("courses", "id", id.getAsString());
            if (c != null) price += num(c, "price");
            if (c != null && coupon != null && String.valueOf(coupon.get("course_ids")).contains("\"" + id.getAsString() + "\"")) {
                served += num(c, "price");
                servedNames.add(str(c, "name"));
            }
        }
        double cut = served > 0 && served >= num(coupon, "threshold") ? num(coupon, "price") : 0;
        String number = "SO" + store.newId();
        store.insert("orders", obj("number", number, "user_id", caller(r), "course_ids", courseIds, "price", price - cut,
                "original", price, "status", "1", "time", System.currentTimeMillis(), "user_coupon_id", cut > 0 ? str(mine, "id") : null,
                "coupon_name", cut > 0 ? str(coupon, "name") : null, "coupon_off", cut, "coupon_courses", cut > 0 ? servedNames : null, "use_coupon", r.get("useCouponStatus")));
        return java(obj("orderNumber", number, "totalFee", String.valueOf(price - cut), "userId", caller(r), "body", "课程",
                "htmlPath", "{base}/pay/" + number + ".html", "checkBuyStateAuto", false));
    }

    JsonObject orderInfo(JsonObject o, String viewer) {
        JsonArray items = new JsonArray();
        for (JsonElement id : o.getAsJsonArray("course_ids")) {
            JsonObject c = store.find("courses", "id", id.getAsString());
            if (c != null) items.add(course(c, viewer));
        }
        long time = o.has("time") ? o.get("time").getAsLong() : System.currentTimeMillis();
        // the stand-in never sees a payment: an order marked paid was paid when it was made
        return obj("orderNum", str(o, "number"), "status", Integer.parseInt(str(o, "status")), "realPrice", num(o, "price"),
                "originalPrice", o.has("original") ? num(o, "original") : num(o, "price"), "items", items, "saleTime", time, "timestamp", System.currentTimeMillis(),
                "orderPayDeadlineTime", time + 30 * 60 * 1000L, "couponOffsetAmount", num(o, "coupon_off"), "couponId", str(o, "user_coupon_id"),
                "couponName", str(o, "coupon_name"), "couponCourseNameList", o.get("coupon_courses"), "orderSuccessDate", time, "useCouponStatus", (int) num(o, "use_coupon"),
                "orderCancelTime", o.has("cancel_time") ? o.get("cancel_time").getAsLong() : time);
    }

    void commerce() {
        server.on("Course/get_coursedetail", r -> {
            JsonObject c = store.find("courses", "id", r.get("course_id"));
            return c == null ? phpFail("课程不存在") : php("info", coursePhp(c, caller(r)));
        });
        server.on("Course/get_lession", r -> {
            JsonObject c = store.find("courses", "id", r.get("course_id"));
            return c == null ? phpFail("课程不存在") : php("info", coursePhp(c, caller(r)));
        });
        server.on("Course/get_banner", r -> php("info", array(store.table("banners"))));
        server.on("Course/get_mycourse", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : store.table("courses")) if (bought(caller(r), str(c, "id"))) out.add(coursePhp(c, caller(r)));
            return php("info", obj("courselist", out));
        });
        server.on("course/getCourseDetail", r -> {
            JsonObject c = store.find("courses", "id", r.get("courseId"));
            return c == null ? javaFail("课程不存在") : java(course(c, caller(r)));
        });
        server.on("course/searchCourse", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : Store.page(store.where("courses", c -> contains(c, "name", r.get("keyword"))), r)) out.add(courseInfo(c.getAsJsonObject()));
            return java(out);
        });
        server.on("course/getMyCourseList", r -> java(courses(store.where("courses", c -> bought(caller(r), str(c, "id"))), r)));
        server.on("shopCar/addCourseToShopCar", r -> {
            for (String course : courseList(r.get("courseId"))) {
                if (store.find("courses", "id", course) == null) return javaFail("课程不存在");
                if (cart(caller(r)).stream().noneMatch(c -> course.equals(str(c, "id")))) store.insert("cart", obj("user_id", caller(r), "course_id", course));
            }
            return cartAnswer(caller(r));
        });
        server.on("shopCar/getCourseListFromShopCar", r -> cartAnswer(caller(r)));
        server.on("shopCar/getCourseIdListFromShopCar", r -> cartAnswer(caller(r)));
        server.on("shopCar/deleteCourseFromShopCar", r -> {
            List<String> ids = courseList(r.get("courseId"));
            store.remove("cart", i -> String.valueOf(caller(r)).equals(str(i, "user_id")) && ids.contains(str(i, "course_id")));
            return cartAnswer(caller(r));
        });
        server.on("shopCar/cleanExpireCourseFromShopCar", r -> {
            store.remove("cart", i -> String.valueOf(caller(r)).equals(str(i, "user_id")) && bought(caller(r), str(i, "course_id")));
            return cartAnswer(caller(r));
        });
        // a coupon of the user's that takes more off these courses than the one in use, once enough is bought to reach its threshold
        server.on("coupon/getMoreFavorableCoupon", r -> {
            JsonObject using = store.find("coupons", "id", r.get("couponId")), best = null;
            List<String> courses = courseList(r.get("courseIdList"));
            for (JsonObject k : store.where("coupons", k -> !store.where("user_coupons", u -> str(k, "id").equals(str(u, "coupon_id"))
                    && String.valueOf(caller(r)).equals(str(u, "user_id")) && "1".equals(str(u, "state"))).isEmpty())) {
                double total = 0;
                for (String id : courses) {
                    JsonObject c = store.find("courses", "id", id);
                    if (c != null && String.valueOf(k.get("course_ids")).contains("\"" + id + "\"")) total += num(c, "price");
                }
                if (total > 0 && total < num(k, "threshold") && num(k, "price") > (using == null ? 0 : num(using, "price"))
                        && (best == null || num(k, "price") > num(best, "price"))) best = k;
            }
            return best == null ? java(null) : java(obj("couponId", str(best, "id"), "threshold", str(best, "threshold"), "price", str(best, "price"), "content", str(best, "content")));
        });
        server.on("course/getCouponCourseAndUserNotBuy", r -> {
            JsonObject k = store.find("coupons", "id", r.get("couponId"));
            String courses = k == null ? "" : String.valueOf(k.get("course_ids"));
            List<String> chosen = r.get("courseId") == null ? Collections.emptyList() : courseList(r.get("courseId"));
            return java(courses(store.where("courses", c -> courses.contains("\"" + str(c, "id") + "\"") && !bought(caller(r), str(c, "id"))
                    && !chosen.contains(str(c, "id"))), r));
        });
        server.on("coupon/getCouponList", r -> {
            String course = r.get("courseId");
            return java(coupons(store.where("coupons", k -> course == null || String.valueOf(k.get("course_ids")).contains("\"" + course + "\"")), caller(r)));
        });
        // each with the course's price (subPrice), which the pay sheet holds against the coupon's threshold
        server.on("coupon/getUsableCouponByCourseId", r -> {
            String course = r.get("courseId");
            JsonArray out = coupons(store.where("coupons", k -> String.valueOf(k.get("course_ids")).contains("\"" + course + "\"")
                    && count("user_coupons", "coupon_id", str(k, "id")) > 0
                    && !store.where("user_coupons", u -> str(k, "id").equals(str(u, "coupon_id")) && String.valueOf(caller(r)).equals(str(u, "user_id"))).isEmpty()), caller(r));
            for (JsonElement k : out) k.getAsJsonObject().addProperty("subPrice", str(store.find("courses", "id", course), "price"));
            return java(out);
        });
        // couponType 0: the coupons the user got and may still use; 1: the used and expired ones
        server.on("coupon/getDrawCouponByUid", r -> java(coupons(store.where("coupons", k -> !store.where("user_coupons",
                u -> str(k, "id").equals(str(u, "coupon_id")) && String.valueOf(caller(r)).equals(str(u, "user_id"))
                        && ("1".equals(str(u, "state")) && k.get("end").getAsLong() > System.currentTimeMillis()) != "1".equals(r.get("couponType"))).isEmpty()), caller(r))));
        server.on("coupon/h5/getH5CouponDetailParam", r -> {
            JsonObject k = store.find("coupons", "id", r.get("couponId"));
            return k == null ? javaFail("优惠券不存在") : java(coupons(Collections.singletonList(k), caller(r)).get(0));
        });
        server.on("coupon/drawCoupon", r -> {
            JsonObject k = store.find("coupons", "id", r.get("couponId"));
            if (k == null || caller(r) == null) return javaFail("领取失败");
            JsonObject mine = store.where("user_coupons", u -> str(k, "id").equals(str(u, "coupon_id")) && caller(r).equals(str(u, "user_id")))
                    .stream().findFirst().orElse(null);
            if (mine == null) {
                int left = k.has("count") ? k.get("count").getAsInt() : 0;
                if (left <= 0) return javaFail("优惠券已领完");
                k.addProperty("count", left - 1);
                mine = store.insert("user_coupons", obj("coupon_id", str(k, "id"), "user_id", caller(r), "state", "1"));
            }
            return java(obj("drawState", "1", "userCouponId", str(mine, "id"), "couponDetail", coupons(Collections.singletonList(k), caller(r)).get(0)));
        });
        server.on("course/getCourseListByCouponId", r -> {
            JsonObject k = store.find("coupons", "id", r.get("couponId"));
            String courses = k == null ? "" : String.valueOf(k.get("course_ids"));
            JsonArray out = new JsonArray();
            for (JsonElement c : Store.page(store.where("courses", c -> courses.contains("\"" + str(c, "id") + "\"")), r)) out.add(coursePhp(c.getAsJsonObject(), caller(r)));
            return java(obj("courseList", out));
        });
        server.on("order/android/wxpay/createdProductOrderByDiamond", r -> {
            // an order already made (paid again from its detail) is paid as it stands, not made a second time
            JsonObject made = store.find("orders", "number", r.get("orderNum"));
            if (made != null && String.valueOf(caller(r)).equals(str(made, "user_id"))) return !"1".equals(str(made, "status")) ? javaFail("订单无法支付")
                    : java(obj("orderNumber", str(made, "number"), "totalFee", String.valueOf(num(made, "price")), "userId", caller(r), "body", "课程",
                    "htmlPath", "{base}/pay/" + str(made, "number") + ".html", "checkBuyStateAuto", false));
            JsonArray ids = new JsonArray();
            String list = r.get("courseIds", "courseId");
            if (list != null) for (String id : list.replaceAll("[\\[\\]\" ]", "").split(",")) ids.add(id);
            return order(r, ids);
        });
        server.on("education/createOrder", r -> {
            JsonArray ids = new JsonArray();
            ids.add(String.valueOf(r.get("courseInfoId")));
            return order(r, ids);
        });
        BackendServer.Handler unpaid = r -> {
            JsonObject o = store.find("orders", "number", r.get("orderNumber", "orderNum"));
            return o == null ? javaFail("订单不存在") : "0".equals(str(o, "status")) ? java(null) : obj("code", "510", "message", "订单未支付", "result", "1", "msg", "订单未支付");
        };
        server.on("pay/android/wxpay/verifyOrder", unpaid);
        server.on("education/orderQuery", unpaid);
        server.on("pay/android/wxpay/verifyDiamondReceipt", unpaid);
        server.on("order/android/wxpay/createDiamondOrder", r -> {
            JsonObject goods = store.find("recharge_goods", "productId", r.get("productId"));
            if (goods == null) return javaFail("商品不存在");
            String number = "DO" + store.newId();
            store.insert("orders", obj("number", number, "user_id", caller(r), "course_ids", new JsonArray(), "price", num(goods, "price"),
                    "status", "1", "diamond", str(goods, "diamond"), "time", System.currentTimeMillis()));
            return java(obj("orderNumber", number, "totalFee", str(goods, "price"), "userId", caller(r), "body", "钻石",
                    "htmlPath", "{base}/pay/" + number + ".html"));
        });
        server.on("order/android/diamond/history", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject o : store.where("orders", o -> String.valueOf(caller(r)).equals(str(o, "user_id")) && "0".equals(str(o, "status")) && o.has("diamond"))) {
                out.add(obj("diamond", str(o, "diamond"), "payTime", str(o, "time")));
            }
            return java(obj("content", out));
        });
        server.on("pay/product/list", r -> java(array(store.table("recharge_goods"))));
        server.on("order/orderList", r -> {
            String status = r.get("status");
            JsonArray out = new JsonArray();
            for (JsonElement o : Store.page(newestFirst(store.where("orders", o -> String.valueOf(caller(r)).equals(str(o, "user_id"))
                    && !o.has("diamond") && (status == null || "-1".equals(status) || status.equals(str(o, "status"))))), r)) {
                out.add(orderInfo(o.getAsJsonObject(), caller(r)));
            }
            return java(obj("content", out));
        });
        server.on("order/getOrderDetail", r -> {
            JsonObject o = store.find("orders", "number", r.get("orderNumber"));
            return o == null ? javaFail("订单不存在") : java(orderInfo(o, caller(r)));
        });
        server.on("order/cancelOrderNotPay", r -> {
            JsonObject o = store.find("orders", "number", r.get("orderNumber"));
            if (o == null || !"1".equals(str(o, "status"))) return javaFail("订单无法取消");
            o.addProperty("status", "2");
            o.addProperty("cancel_time", System.currentTimeMillis());
            return java(null);
        });
        server.on("Lesson/playback", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : store.where("playbacks", m -> String.valueOf(r.get("lesson_id")).equals(str(m, "lesson_id")))) out.add(m);
            return php("info", obj("msg", out));
        });
        // a homework is kept with its lesson, text and pictures when its paths are asked for, and listed once it is saved
        server.on("Works/upload_path", r -> {
            JsonObject h = store.insert("homework", obj("user_id", caller(r), "lesson_id", r.get("lesson_id"), "text", r.get("s_desc"), "pics", new JsonArray()));
            JsonArray paths = new JsonArray();
            String names = r.get("pic_name");
            for (int i = 0; names != null && i < names.split(",").length; i++) paths.add("uploads/homework" + str(h, "id") + "_" + names.split(",")[i]);
            for (JsonElement path : paths) h.getAsJsonArray("pics").add("{base}/" + path.getAsString());
            return php("info", obj("dynamic_id", str(h, "id"), "up_path", paths));
        });
        server.on("Works/save", r -> {
            JsonObject h = store.find("homework", "id", r.get("dynamic_id"));
            if (h == null || store.find("moments", "id", str(h, "id")) != null) return phpFail("作业不存在");
            store.insert("moments", h.deepCopy());
            return php();
        });
        server.on("Works/all", r -> php("info", obj("data", moments(store.where("moments", m -> String.valueOf(r.get("lesson_id")).equals(str(m, "lesson_id"))), r))));
        server.on("Question/all", r -> {
            String lesson = r.get("lesson_id");
            JsonArray out = new JsonArray();
            boolean asked = false, after = r.get("last_id") == null;
            for (JsonObject q : newestFirst(store.where("questions", q -> String.valueOf(lesson).equals(str(q, "lesson_id"))))) {
                String id = str(q, "id"), user = str(q, "user_id");
                asked |= String.valueOf(caller(r)).equals(user);
                // a next page starts after the last question shown
                if (!after) {
                    after = id.equals(r.get("last_id"));
                    continue;
                }
                out.add(obj("question_id", id, "content", str(q, "content"), "user_id", user, "user_name", userName(user), "user_img_url", userImg(user),
                        "like_count", count("favours", "question", id, null, null), "is_liked", count("favours", "question", id, "user_id", caller(r)) > 0));
            }
            return php("info", obj("questions", out, "is_asked", asked));
        });
        server.on("Question/ask", r -> {
            if (caller(r) == null || r.get("content") == null) return phpFail("提问失败");
            store.insert("questions", obj("lesson_id", r.get("lesson_id"), "user_id", caller(r), "content", r.get("content")));
            return php();
        });
        server.on("Question/like", r -> {
            toggle("favours", "question", String.valueOf(r.get("question_id")), caller(r));
            return php();
        });
    }

    // ---- social: users, follows, searches, moments, feedback, achievements ------------------

    /** The moment of that id; a work written on paper is a moment under its own id (the app opens its card with moment_id = the work's id). */
    JsonObject moment(String id) {
        JsonObject m = store.find("moments", "id", id), w = m == null ? store.find("works", "id", id) : null;
        if (w == null || !"2".equals(str(w, "type"))) return m;
        JsonArray pics = new JsonArray();
        pics.add(str(w, "pic"));
        return obj("id", id, "user_id", str(w, "user_id"), "text", str(w, "text"), "pics", pics, "date", str(w, "date"));
    }

    /** What a moment's favours are stored for: a paper work's moment shares the work's ("book"), which the rankings count. */
    String momentTarget(String id) {
        return store.find("moments", "id", id) == null && moment(id) != null ? "book" : "moment";
    }

    JsonArray moments(List<JsonObject> rows, Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement m : Store.page(newestFirst(rows), r)) {
            JsonObject moment = m.getAsJsonObject();
            String user = str(moment, "user_id");
            out.add(obj("dynamic_id", str(moment, "id"), "s_desc", str(moment, "text"), "s_pic", first(moment, "pics"), "date", String.valueOf(millis(str(moment, "date"))),
                    "user_id", user, "user_name", userName(user), "user_img", userImg(user), "data_type", "2",
                    "collect_count", count("favours", "moment", str(moment, "id"), null, null),
                    "comment_count", count("comments", "moment", str(moment, "id"), null, null)));
        }
        return out;
    }

    List<String> teacherLessons(String teacher) {
        List<String> out = new ArrayList<>();
        for (JsonObject c : store.where("courses", c -> String.valueOf(teacher).equals(str(c, "teacher_id")) && c.has("lessons")))
            for (JsonElement l : c.getAsJsonArray("lessons")) out.add(str(l.getAsJsonObject(), "id"));
        return out;
    }

    /** A picture's size as "width_height", read off what the stand-in serves at its address (an upload, else its placeholder). */
    String pictureSize(String url) throws java.io.IOException {
        String path = url == null ? null : url.replace("{base}", "");
        byte[] bytes = path == null ? null : server.blobs.containsKey(path) ? server.blobs.get(path) : BackendServer.placeholder(path);
        java.awt.image.BufferedImage image = bytes == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        return image == null ? null : image.getWidth() + "_" + image.getHeight();
    }

    static String first(JsonObject row, String field) {
        return row.has(field) && row.get(field).isJsonArray() && row.getAsJsonArray(field).size() > 0 ? row.getAsJsonArray(field).get(0).getAsString() : null;
    }

    JsonObject friend(JsonObject u, String viewer) {
        String id = str(u, "id");
        JsonArray fonts = new JsonArray();
        for (JsonObject w : newestFirst(store.where("works", w -> id.equals(str(w, "user_id"))))) {
            if (fonts.size() < 3) fonts.add(obj("book_id", str(w, "id"), "pic_url", str(w, "pic")));
        }
        return obj("user_id", id, "user_name", str(u, "name"), "user_img_url", str(u, "img"), "date", millis(str(u, "date")), "fonts", fonts,
                "copied_count", store.where("copies", c -> id.equals(str(store.find("works", "id", str(c, "book_id")), "user_id"))).size(),
                "collected_count", favoursGot(id, null).size(),
                "is_friend", follows(viewer, id));
    }

    JsonArray friends(List<JsonObject> users, Request r) {
        return pageOf(users, r, this::friend);
    }

    /** A user to invite into a book group, marked when they were invited to it already. */
    JsonObject invitee(JsonObject u, String set) {
        String id = str(u, "id");
        return obj("user_id", id, "user_name", str(u, "name"), "user_img_url", str(u, "img"),
                "isInvited", !store.where("invites", i -> String.valueOf(set).equals(str(i, "set_id")) && id.equals(str(i, "user_id"))).isEmpty());
    }

    /** A list that pages by the date of the last row it shows (load more) goes on after that row. */
    static List<JsonObject> afterDate(List<JsonObject> users, Request r) {
        String date = r.get("date");
        if (date == null || date.isEmpty()) return users;
        for (int i = 0; i < users.size(); i++) {
            if (date.equals(String.valueOf(millis(str(users.get(i), "date"))))) return users.subList(i + 1, users.size());
        }
        return users;
    }

    String queried(Request r) {
        return r.get("targetUserId", "get_user_id", "target_id", "user_id", "userId");
    }

    void social() {
        server.on("Friendships/g_friendstj_new", r -> php("friends", friends(store.where("users", u -> !str(u, "id").equals(caller(r)) && !follows(caller(r), str(u, "id"))), r)));
        server.on("Friendships/g_search", r -> {
            String key = r.get("keyword", "key", "user_name", "search");
            return php("friends", friends(store.where("users", u -> key != null && contains(u, "name", key)), r));
        });
        server.on("Friendships/addfriends", r -> {
            String target = r.get("friends_id", "friend_id", "to_user_id");
            if (caller(r) == null || store.user(target) == null || target.equals(caller(r))) return phpFail("关注失败");
            boolean removed = store.remove("follows", f -> caller(r).equals(str(f, "user_id")) && target.equals(str(f, "target_id")));
            if (!"1".equals(r.get("delete_tag"))) {
                store.insert("follows", obj("user_id", caller(r), "target_id", target));
                store.insert("messages", obj("user_id", target, "from_user_id", caller(r), "type", "4", "text", "关注了你"));
            }
            return php();
        });
        server.on("Friendships/get_friendlist", r -> {
            String user = queried(r);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject f : store.where("follows", f -> String.valueOf(user).equals(str(f, "user_id")))) users.add(store.user(str(f, "target_id")));
            users.removeIf(u -> u == null);
            return php("info", friends(afterDate(users, r), r));
        });
        server.on("Friendships/get_fensilist", r -> {
            String user = queried(r);
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject f : store.where("follows", f -> String.valueOf(user).equals(str(f, "target_id")))) users.add(store.user(str(f, "user_id")));
            users.removeIf(u -> u == null);
            return php("info", friends(afterDate(users, r), r));
        });
        server.on("FontSet/g_friendlist", r -> php("friends", pageOf(store.where("users", u -> !str(u, "id").equals(caller(r))
                && (follows(caller(r), str(u, "id")) || follows(str(u, "id"), caller(r)))), r, (u, viewer) -> invitee(u, r.get("set_id")))));
        server.on("FontSet/g_searchfriend", r -> {
            String key = r.get("keyword");
            return php("users", pageOf(store.where("users", u -> !str(u, "id").equals(caller(r)) && key != null && contains(u, "name", key)), r,
                    (u, viewer) -> invitee(u, r.get("set_id"))));
        });
        server.on("FontSet/g_partinset", r -> {
            String set = r.get("set_id"), user = r.get("send_user_id");
            if (caller(r) == null || store.find("groups", "id", set) == null || store.user(user) == null) return phpFail("邀请失败");
            if (store.where("invites", i -> set.equals(str(i, "set_id")) && user.equals(str(i, "user_id"))).isEmpty()) {
                store.insert("invites", obj("set_id", set, "user_id", user, "from_user_id", caller(r)));
            }
            return php();
        });
        server.on("production/searchProduction", r -> {
            String key = r.get("keyword", "key");
            JsonArray sets = new JsonArray(), fonts = new JsonArray();
            for (JsonObject g : store.where("groups", g -> contains(g, "name", key))) {
                sets.add(obj("name", str(g, "name"), "userName", userName(str(g, "user_id")), "picUrl", str(g, "pic"), "workId", str(g, "id"),
                        "fontNum", count("works", "set_id", str(g, "id"))));
            }
            for (JsonElement w : Store.page(store.where("works", w -> contains(w, "text", key)), r)) fonts.add(production(w.getAsJsonObject()));
            return java(obj("fontset", sets, "fontlist", fonts));
        });
        server.on("production/getProductionList", r -> {
            String user = queried(r);
            List<JsonObject> rows = newestFirst(store.where("works", w -> String.valueOf(user).equals(str(w, "user_id"))));
            JsonArray content = new JsonArray();
            for (JsonElement w : Store.page(rows, r)) content.add(production(w.getAsJsonObject()));
            int size = r.getInt(10, "pageSize");
            return java(obj("content", content, "totalElements", rows.size(), "totalPages", (rows.size() + size - 1) / size, "size", size,
                    "numberOfElements", content.size(), "last", content.size() < size, "first", r.getInt(1, "page", "pageIndex") <= 1, "empty", rows.isEmpty()));
        });
        server.on("Users/g_userdyanmic", r -> {
            List<JsonObject> rows = store.where("moments", m -> String.valueOf(queried(r)).equals(str(m, "user_id")));
            // a next page goes on after the date of the last moment shown (last_date)
            long before = millis(r.get("last_date"));
            List<JsonObject> after = new ArrayList<>();
            for (JsonObject m : rows) if (before == 0 || millis(str(m, "date")) < before) after.add(m);
            return php("info", obj("data", moments(after, r), "totalcount", rows.size()));
        });
        server.on("Users/g_my_opts", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement f : Store.page(newestFirst(store.where("favours", f -> String.valueOf(caller(r)).equals(str(f, "user_id")))), r)) {
                JsonObject favour = f.getAsJsonObject();
                JsonObject work = "book".equals(str(favour, "target")) ? store.find("works", "id", str(favour, "target_id")) : null;
                out.add(obj("type", str(favour, "target"), "item_type", "3", "info_id", str(favour, "target_id"), "date", millis(str(favour, "date")),
                        "book_id", work == null ? null : str(work, "id"), "book_text", work == null ? null : str(work, "text"),
                        "user_id", caller(r), "user_name", userName(caller(r)), "user_img_url", userImg(caller(r))));
            }
            return php("info", out);
        });
        server.on("Collectes/g_my_collected_all", r -> {
            // The app asks for the next page with the info_id of its last row (info_id_min): rows go by info_id, highest first,
            // a page goes on below that id, and it holds every row of its last info_id, so the next one repeats and skips none.
            String user = r.get("userId", "user_id"), min = r.get("info_id_min");
            List<JsonObject> rows = newestFirst(favoursGot(user, null));
            rows.sort((a, b) -> Long.compare(Long.parseLong(str(favoured(b), "id")), Long.parseLong(str(favoured(a), "id"))));
            JsonArray out = new JsonArray();
            String last = null;
            for (JsonObject favour : rows) {
                // info_id is what the row opens: the work, the copy (with its work) or the moment
                JsonObject thing = favoured(favour);
                if (min != null && !"0".equals(min) && Long.parseLong(str(thing, "id")) >= Long.parseLong(min)) continue;
                if (out.size() >= 10 && !str(thing, "id").equals(last)) break;
                last = str(thing, "id");
                String from = str(favour, "user_id"), target = str(favour, "target");
                JsonObject w = "copy".equals(target) ? store.find("works", "id", str(thing, "book_id")) : thing;
                out.add(obj("info_id", str(thing, "id"), "book_id", str(w, "id"), "desc", str(w, "text"), "date", String.valueOf(millis(str(favour, "date"))),
                        "user_id", from, "user_name", userName(from), "user_img", userImg(from), "collect_type", "book".equals(target) ? "1" : "copy".equals(target) ? "2" : "3",
                        "book_state", "1", "copy_state", "0", "moment_state", str(thing, "state") == null ? "1" : str(thing, "state")));
            }
            return php("info", out);
        });
        server.on("Copybook/g_be_copied", r -> {
            String user = caller(r);
            JsonArray out = new JsonArray();
            for (JsonElement c : Store.page(newestFirst(store.where("copies", c -> {
                JsonObject w = store.find("works", "id", str(c, "book_id"));
                return w != null && String.valueOf(user).equals(str(w, "user_id"));
            })), r)) out.add(merge(copy(c.getAsJsonObject(), user), obj("book_text", str(store.find("works", "id", str(c.getAsJsonObject(), "book_id")), "text"))));
            return php("info", out);
        });
        server.on("Users/achievement_v2", r -> php("info", achievement(queried(r))));
        server.on("Users/all_emblems", r -> php("info", achievement(queried(r))));
        server.on("Users/change_show_emblem", r -> php());
        server.on("Validate/g_validatestate", r -> {
            // Code "2": certified, "1": an application under review, "0": none.
            JsonObject user = store.user(caller(r));
            String code = user == null ? "0" : "1".equals(str(user, "validated")) ? "2"
                    : store.where("validations", v -> caller(r).equals(str(v, "user_id"))).isEmpty() ? "0" : "1";
            return php("info", obj("code", code));
        });
        server.on("Validate/g_validateinfo", r -> php("info", obj("user_id", caller(r), "user_name", userName(caller(r)))));
        // State 0: the user may apply; 1: no phone number; 3: certified already.
        server.on("userRecords/checkUserValidate", r -> {
            JsonObject user = store.user(r.get("targetUserId", "user_id"));
            int state = user == null || str(user, "phone") == null ? 1 : "1".equals(str(user, "validated")) ? 3 : 0;
            return java(obj("state", state, "stateInfo", state == 0 ? "可以认证" : state == 3 ? "已完成认证" : "没有手机号"));
        });
        server.on("userRecords/addUserValidate", r -> {
            store.insert("validations", obj("user_id", caller(r), "name", r.get("trueName", "realName", "name"), "organization", r.get("organizationName", "organization")));
            return java(null);
        });
        BackendServer.Handler organization = r -> {
            String name = r.get("organizationName", "name");
            JsonObject org = name != null ? store.find("organizations", "organizationName", name) : store.find("organizations", "organizationId", r.get("organizationId", "id"));
            if (org == null) return java(null);
            // each member with the number of courses they teach
            JsonObject answer = org.deepCopy();
            for (JsonElement member : answer.has("userValidateList") ? answer.getAsJsonArray("userValidateList") : new JsonArray()) {
                String teacher = str(member.getAsJsonObject(), "userId");
                member.getAsJsonObject().addProperty("courseCount", store.where("courses", c -> teacher.equals(str(c, "teacher_id"))).size());
            }
            return java(answer);
        };
        server.on("userRecords/getOrganizationInfoByName", organization);
        server.on("userRecords/getOrganizationInfo", organization);
        server.on("userRecords/getValidateInfo", r -> {
            // The organization the user is certified in, its member count and the user's courses, page by page.
            String user = r.get("targetUserId");
            JsonObject org = store.table("organizations").stream().filter(o -> String.valueOf(o.get("userValidateList")).contains("\"userId\":\"" + user + "\"")).findFirst().orElse(null);
            if (org == null) return java(null);
            JsonArray courses = new JsonArray();
            for (JsonElement c : Store.page(store.where("courses", c -> user.equals(str(c, "teacher_id"))), r)) courses.add(courseInfo(c.getAsJsonObject()));
            return java(merge(org.deepCopy(), obj("vipCount", org.getAsJsonArray("userValidateList").size(), "courseInfoList", courses)));
        });
        // A teacher's workplace: the teacher's courses, the users who handed in homework to their lessons, those who bought
        // one of them; and that homework (all, or "all" 0: not yet reviewed).
        server.on("course/work/roomInfo", r -> {
            List<String> lessons = teacherLessons(caller(r));
            List<String> tried = new ArrayList<>(), paid = new ArrayList<>();
            for (JsonObject m : store.where("moments", m -> lessons.contains(str(m, "lesson_id")))) if (!tried.contains(str(m, "user_id"))) tried.add(str(m, "user_id"));
            List<JsonObject> courses = store.where("courses", c -> String.valueOf(caller(r)).equals(str(c, "teacher_id")));
            for (JsonObject c : courses) for (JsonObject u : store.table("users")) if (bought(str(u, "id"), str(c, "id")) && !paid.contains(str(u, "id"))) paid.add(str(u, "id"));
            return java(obj("courseCount", String.valueOf(courses.size()), "tryUserCount", String.valueOf(tried.size()), "vipUserCount", String.valueOf(paid.size())));
        });
        server.on("course/work/roomWorkList", r -> {
            List<String> lessons = teacherLessons(caller(r));
            boolean all = !"0".equals(r.get("all"));
            JsonArray content = new JsonArray();
            for (JsonElement e : Store.page(newestFirst(store.where("moments", m -> lessons.contains(str(m, "lesson_id")) && (all || str(m, "remark") == null))), r)) {
                JsonObject m = e.getAsJsonObject();
                String user = str(m, "user_id");
                content.add(obj("workId", str(m, "id"), "dynamicId", str(m, "id"), "workPicture", first(m, "pics"), "workPictureSize", pictureSize(first(m, "pics")), "dynamicDesc", str(m, "text"),
                        "status", str(m, "remark") == null ? "0" : "1", "userId", user, "userName", userName(user), "userImg", userImg(user)));
            }
            return java(obj("content", content));
        });
        server.on("Dynamic/add_dynamic", r -> {
            JsonObject m = store.insert("moments", obj("user_id", caller(r), "text", r.get("s_desc", "desc", "content")));
            JsonArray paths = new JsonArray();
            String names = r.get("pic_name");
            for (int i = 0; names != null && !names.isEmpty() && i < names.split(",").length; i++) paths.add("uploads/moment" + str(m, "id") + "_" + i + ".png");
            m.add("pics", new JsonArray());
            for (JsonElement path : paths) m.getAsJsonArray("pics").add("{base}/stand-in/" + path.getAsString());
            return php("info", obj("dynamic_id", str(m, "id"), "up_path", paths));
        });
        server.on("Dynamic/update_dynamic", r -> {
            JsonObject m = store.find("moments", "id", r.get("dynamic_id"));
            if (m == null) return phpFail("动态不存在");
            if (r.get("s_desc", "desc") != null) m.addProperty("text", r.get("s_desc", "desc"));
            return php();
        });
        server.on("Dynamic/collect_dynamic", r -> {
            toggle("favours", momentTarget(r.get("dynamic_id")), String.valueOf(r.get("dynamic_id")), caller(r));
            return php();
        });
        server.on("Dynamic/comment_dynamic", r -> {
            String text = r.get("comment_text", "text", "content");
            if (caller(r) == null || text == null) return phpFail("评论失败");
            store.insert("comments", obj("target", "moment", "target_id", r.get("dynamic_id"), "user_id", caller(r), "text", text, "to_user_id", r.get("to_user_id")));
            return php();
        });
        server.on("Dynamic/g_commentlist", r -> {
            String id = r.get("dynamic_id");
            return php("info", obj("comment_list", inMillis(comments("moment", id, r)), "comment_count", count("comments", "moment", String.valueOf(id), null, null)));
        });
        server.on("Dynamic/g_collectlist", r -> {
            String id = r.get("dynamic_id");
            return php("info", obj("collect_list", inMillis(favours(momentTarget(id), id, r)), "collect_count", count("favours", momentTarget(id), String.valueOf(id), null, null)));
        });
        server.on("Dynamic/report_dynamic", r -> {
            store.insert("reports", obj("dynamic_id", r.get("dynamic_id"), "user_id", caller(r), "reason", r.get("reason", "content")));
            return php();
        });
        server.on("dynamic/deleteDynamic", r -> {
            String id = r.get("dynamicId", "dynamic_id");
            return store.remove("moments", m -> String.valueOf(id).equals(str(m, "id")) && String.valueOf(caller(r)).equals(str(m, "user_id"))) ? java(null) : javaFail("删除失败");
        });
        server.on("dynamic/getDynamicDetail", r -> {
            JsonObject m = moment(r.get("dynamicId", "dynamic_id"));
            if (m == null) return javaFail("动态不存在");
            String user = str(m, "user_id");
            JsonArray images = m.has("pics") ? m.getAsJsonArray("pics") : new JsonArray();
            JsonObject detail = obj("dynamicId", str(m, "id"), "desc", str(m, "text"), "date", String.valueOf(millis(str(m, "date"))), "imageList", images, "userId", user,
                    "userName", userName(user), "userImg", userImg(user), "remarkContent", str(m, "remark"), "isFriend", follows(caller(r), user) ? 1 : 0,
                    "isCollected", count("favours", momentTarget(str(m, "id")), str(m, "id"), "user_id", caller(r)) > 0 ? 1 : 0);
            // Homework handed in to a lesson carries its course and the teacher who reviews it ("status" 1: reviewed).
            for (JsonObject c : store.where("courses", c -> c.has("lessons")))
                for (int i = 0; i < c.getAsJsonArray("lessons").size(); i++) {
                    JsonObject lesson = c.getAsJsonArray("lessons").get(i).getAsJsonObject();
                    if (!str(lesson, "id").equals(str(m, "lesson_id"))) continue;
                    String teacher = str(c, "teacher_id");
                    obj("courseId", str(c, "id"), "courseName", str(c, "name"), "courseTye", str(c, "type"), "lessonName", str(lesson, "name"), "lessonOrder", String.valueOf(i + 1),
                            "courseWorkId", str(m, "id"), "teacherUserId", teacher, "teacherName", userName(teacher), "teacherHeadImage", userImg(teacher),
                            "status", str(m, "remark") == null ? "0" : "1").entrySet().forEach(e -> detail.add(e.getKey(), e.getValue()));
                }
            return java(detail);
        });
        server.on("course/work/addCourseWorkRemark", r -> {
            JsonObject m = store.find("moments", "id", r.get("dynamicId", "courseWorkId"));
            if (m == null) return javaFail("作业不存在");
            m.addProperty("remark", r.get("remarkContent", "content"));
            return java(null);
        });
        server.on("course/work/deleteCourseWorkRemark", r -> {
            JsonObject m = store.find("moments", "id", r.get("dynamicId", "courseWorkId"));
            if (m != null) m.remove("remark");
            return java(null);
        });
        server.on("course/work/saveCourseWork", r -> {
            JsonObject m = store.find("moments", "id", r.get("dynamicId"));
            if (m == null) return javaFail("动态不存在");
            m.addProperty("lesson_id", r.get("lessonId", "lesson_id"));
            return java(null);
        });
        server.on("Client/feedback_img_path", r -> {
            String id = store.newId();
            String names = r.get("pic_name");
            JsonArray paths = new JsonArray();
            for (int i = 0; names != null && i < names.split(",").length; i++) paths.add("uploads/feedback" + id + "_" + names.split(",")[i]);
            store.insert("feedback", obj("id", id, "user_id", caller(r), "type", r.get("ques_type"), "text", r.get("content"), "pics", paths, "sent", "0"));
            return php("info", obj("feedback_id", id, "up_path", paths));
        });
        server.on("Client/feedback_v2", r -> {
            JsonObject feedback = store.find("feedback", "id", r.get("feedback_id"));
            if (feedback == null) return phpFail("反馈不存在");
            feedback.addProperty("sent", "1");
            return php();
        });
    }

    JsonObject production(JsonObject w) {
        JsonArray images = new JsonArray();
        images.add(str(w, "pic"));
        return obj("productionId", str(w, "id"), "picUrl", str(w, "pic"), "imageList", images, "type", w.has("type") ? w.get("type").getAsInt() : 1,
                "description", str(w, "text"), "collectedCount", count("favours", "book", str(w, "id"), null, null),
                "userId", str(w, "user_id"), "userName", userName(str(w, "user_id")), "date", str(w, "date"));
    }

    JsonObject achievement(String user) {
        int works = count("works", "user_id", user), copies = count("copies", "user_id", user);
        int points = works * 10 + copies * 5;
        JsonArray emblems = new JsonArray();
        for (JsonObject e : store.table("emblems")) {
            JsonArray levels = new JsonArray();
            JsonObject level = obj("emblem_type", str(e, "type"), "emblem_level", 1, "emblem_name", str(e, "name"), "emblem_desc", str(e, "desc"),
                    "emblem_state", points >= num(e, "points") ? 1 : 0, "is_owned", points >= num(e, "points") ? 1 : 0, "owned_time", ownedAt(user, num(e, "points")));
            levels.add(level);
            emblems.add(obj("emblem_type", str(e, "type"), "emblem_levels", levels));
        }
        return obj("emblems", emblems, "best_show", new JsonArray(), "need_pop", new JsonArray(),
                "level", obj("curr_val", 1 + points / 100, "curr_exp_points", points % 100, "max_limit_exp_points", 100, "emblem_rate", 0));
    }

    /** When the user's works (10 points each) and copies (5) first reached these points, in milliseconds; null before. */
    String ownedAt(String user, double points) {
        List<long[]> done = new ArrayList<>();
        for (JsonObject w : store.where("works", w -> String.valueOf(user).equals(str(w, "user_id")))) done.add(new long[]{millis(str(w, "date")), 10});
        for (JsonObject c : store.where("copies", c -> String.valueOf(user).equals(str(c, "user_id")))) done.add(new long[]{millis(str(c, "date")), 5});
        done.sort((a, b) -> Long.compare(a[0], b[0]));
        long sum = 0;
        for (long[] d : done) if ((sum += d[1]) >= points) return String.valueOf(d[0]);
        return null;
    }

    // ---- game: tasks, levels, challenges, rankings, treasure --------------------------------

    JsonObject task(JsonObject t, String user) {
        JsonObject out = t.deepCopy();
        int stars = 0, won = 0;
        if (out.has("levelList")) {
            for (JsonElement level : out.getAsJsonArray("levelList")) {
                for (JsonElement child : level.getAsJsonObject().getAsJsonArray("children")) {
                    JsonObject c = child.getAsJsonObject();
                    int best = bestStars(user, str(c, "levelId"));
                    c.addProperty("starNum", best);
                    c.addProperty("isUnlock", 1);
                    stars += best;
                    if (best > 0) won++;
                }
            }
        }
        List<JsonObject> tasks = store.table("game_tasks");
        int at = tasks.indexOf(t);
        out.addProperty("isUnlock", at <= 0 || taskStars(tasks.get(at - 1), user) >= num(tasks.get(at - 1), "jumpUnlockStarNum"));
        out.addProperty("isCurrent", str(t, "taskId").equals(currentTask(user)) ? 1 : 0);
        out.addProperty("currOrder", won);
        out.addProperty("startNum", stars);
        out.addProperty("isReceivedCoin", !store.where("rewards", x -> String.valueOf(user).equals(str(x, "user_id")) && str(t, "taskId").equals(str(x, "task_id"))).isEmpty());
        return out;
    }

    int bestStars(String user, String level) {
        int best = 0;
        for (JsonObject s : store.where("game_scores", s -> String.valueOf(user).equals(str(s, "user_id")) && String.valueOf(level).equals(str(s, "level_id")))) {
            best = Math.max(best, s.get("stars").getAsInt());
        }
        return best;
    }

    /** The stars of the user's best scores on each level of the task. */
    int taskStars(JsonObject t, String user) {
        int stars = 0;
        for (JsonElement level : t.getAsJsonArray("levelList")) {
            for (JsonElement child : level.getAsJsonObject().getAsJsonArray("children")) stars += bestStars(user, str(child.getAsJsonObject(), "levelId"));
        }
        return stars;
    }

    /** The task that holds the level, or null. */
    JsonObject taskOf(String levelId) {
        for (JsonObject t : store.table("game_tasks")) if (t.toString().contains("\"levelId\":\"" + levelId + "\"")) return t;
        return null;
    }

    /** The task after the level's task, once the user's stars on that task have just reached its jumpUnlockStarNum, else null. */
    JsonObject unlockedNext(String levelId, String user, int starsBefore) {
        List<JsonObject> tasks = store.table("game_tasks");
        int at = tasks.indexOf(taskOf(levelId));
        if (at < 0 || at + 1 >= tasks.size()) return null;
        int need = (int) num(tasks.get(at), "jumpUnlockStarNum");
        return starsBefore < need && taskStars(tasks.get(at), user) >= need ? task(tasks.get(at + 1), user) : null;
    }

    String currentTask(String user) {
        JsonObject u = store.user(user);
        if (u != null && u.has("current_task")) return str(u, "current_task");
        return store.table("game_tasks").isEmpty() ? "" : str(store.table("game_tasks").get(0), "taskId");
    }

    JsonObject level(String id) {
        for (JsonObject t : store.table("game_tasks")) {
            for (JsonElement level : t.getAsJsonArray("levelList")) {
                for (JsonElement child : level.getAsJsonObject().getAsJsonArray("children")) {
                    if (String.valueOf(id).equals(str(child.getAsJsonObject(), "levelId"))) return child.getAsJsonObject();
                }
            }
        }
        return null;
    }

    int coins(JsonObject user) {
        return user != null && user.has("coins") ? user.get("coins").getAsInt() : 0;
    }

    void game() {
        server.on("game/user/getIndexUserGameInfo", r -> {
            JsonObject user = store.user(caller(r));
            JsonObject task = store.find("game_tasks", "taskId", currentTask(caller(r)));
            return java(obj("game", task == null ? null : task(task, caller(r)), "user", obj("coinNum", coins(user), "userLv", 1,
                    "androidDiamondNum", user == null ? "0" : String.valueOf(num(user, "diamonds")),
                    "shouldNoviceGuide", user != null && !user.has("guided") ? 1 : 0, "disableNoviceGuide", 0, "userNewEmblems", 0)));
        });
        server.on("game/user/skipNoviceGuid", r -> {
            JsonObject user = store.user(caller(r));
            if (user != null) user.addProperty("guided", true);
            return java(null);
        });
        server.on("game/user/updateCurrentGame", r -> {
            JsonObject user = store.user(caller(r));
            if (user == null || store.find("game_tasks", "taskId", r.get("taskId")) == null) return javaFail("任务不存在");
            user.addProperty("current_task", r.get("taskId"));
            return java(null);
        });
        server.on("game/getGameListByCateId", r -> {
            String cate = r.get("cateId");
            List<JsonObject> tasks = store.where("game_tasks", t -> cate == null || cate.equals(str(t, "cateId")));
            JsonArray content = new JsonArray();
            for (JsonElement t : Store.page(tasks, r)) content.add(task(t.getAsJsonObject(), caller(r)));
            return java(obj("content", content, "totalElements", tasks.size(), "totalPage", (tasks.size() + 9) / 10));
        });
        server.on("game/child/getDetail", r -> {
            JsonObject level = level(r.get("levelId"));
            if (level == null) return javaFail("关卡不存在");
            JsonObject out = level.deepCopy();
            out.addProperty("starNum", bestStars(caller(r), r.get("levelId")));
            return java(out);
        });
        server.on("game/update/userGameChild", r -> {
            JsonObject user = store.user(caller(r));
            String levelId = r.get("levelId", "level_id");
            if (user == null || level(levelId) == null) return javaFail("关卡不存在");
            int score = r.getInt(0, "score");
            int stars = score >= 90 ? 3 : score >= 75 ? 2 : score >= 60 ? 1 : 0;
            int starsBefore = taskStars(taskOf(levelId), caller(r));
            store.insert("game_scores", obj("user_id", caller(r), "level_id", levelId, "score", score, "stars", stars, "combo", r.getInt(0, "combo")));
            // the stars' coins, and one coin for each key point the level's strokes were written through
            int coins = coins(user) + stars * 10 + r.getInt(0, "coinNum");
            user.addProperty("coins", coins);
            // the treasure chest fills as a copybook challenge fills it, by a third for each star
            int chest = Math.min(100, (user.has("chest") ? user.get("chest").getAsInt() : 0) + 34 * stars);
            user.addProperty("chest", chest);
            return java(obj("coinNum", coins, "chestRate", chest, "emblems", new JsonArray(),
                    "level", obj("userLv", 1, "isUp", 0, "coinNum", coins, "expNum", score, "currTaskId", currentTask(caller(r))),
                    "next", unlockedNext(levelId, caller(r), starsBefore)));
        });
        server.on("game/user/getFriendRank", r -> {
            String levelId = r.get("levelId");
            List<JsonObject> scores = new ArrayList<>(store.where("game_scores", s -> String.valueOf(levelId).equals(str(s, "level_id"))));
            scores.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
            JsonArray copies = new JsonArray();
            JsonObject mine = null;
            java.util.Set<String> seen = new java.util.HashSet<>();
            for (JsonObject s : scores) {
                String user = str(s, "user_id");
                if (!seen.add(user)) continue;
                if ("1".equals(r.get("rankType")) && !user.equals(caller(r)) && !follows(caller(r), user)) continue;
                JsonObject row = obj("order", copies.size() + 1, "userId", user, "userName", userName(user), "userImgUrl", userImg(user),
                        "score", s.get("score").getAsInt(), "combo", s.get("combo").getAsInt(), "starNum", s.get("stars").getAsInt());
                if (user.equals(caller(r))) mine = row;
                copies.add(row);
            }
            return java(obj("copies", copies, "currUser", mine));
        });
        server.on("game/user/drawGameReward", r -> {
            JsonObject user = store.user(caller(r));
            JsonObject task = store.find("game_tasks", "taskId", r.get("taskId"));
            if (user == null || task == null) return javaFail("任务不存在");
            if (!store.where("rewards", x -> caller(r).equals(str(x, "user_id")) && r.get("taskId").equals(str(x, "task_id"))).isEmpty()) return javaFail("奖励已领取");
            store.insert("rewards", obj("user_id", caller(r), "task_id", r.get("taskId")));
            int award = task.has("awardCoinNum") ? task.get("awardCoinNum").getAsInt() : 0;
            user.addProperty("coins", coins(user) + award);
            return java(obj("coinNum", coins(user), "awardCoinNum", award));
        });
        server.on("Challenge/cates", r -> {
            JsonArray cates = new JsonArray();
            for (JsonObject c : store.table("game_categories")) cates.add(obj("cate_id", str(c, "id"), "cate_name", str(c, "name")));
            return php("info", obj("cates", cates));
        });
        server.on("Challenge/level_v2", r -> {
            JsonObject level = level(r.get("level_id"));
            if (level == null) return phpFail("关卡不存在");
            JsonObject w = store.find("works", "id", str(level, "bookId"));
            JsonObject info = w == null ? new JsonObject() : work(w, caller(r));
            info.addProperty("level_zip_url", "{base}/files/level" + r.get("level_id") + ".zip");
            return php("info", info);
        });
        server.on("Challenge/upload_path", r -> {
            String id = store.newId();
            return php("info", obj("copy_id", id, "img_path", "uploads/challenge" + id + ".png"));
        });
        server.on("Challenge/save_v2", r -> {
            JsonObject user = store.user(caller(r));
            if (user == null) return phpFail("请先登录");
            int score = r.getInt(0, "score");
            JsonObject copy = store.insert("copies", obj("id", r.get("copy_id"), "user_id", caller(r), "level_id", r.get("level_id"),
                    "score", score, "combo", r.getInt(0, "combo"), "star_num", r.get("star_num"), "pic", "{base}/stand-in/" + r.get("img_path")));
            int coins = coins(user) + score / 10;
            user.addProperty("coins", coins);
            // the treasure chest fills by a third for each star a challenge wins, until it is opened or given up
            int chest = Math.min(100, (user.has("chest") ? user.get("chest").getAsInt() : 0) + 34 * r.getInt(0, "star_num"));
            user.addProperty("chest", chest);
            return php("info", obj("copy_id", str(copy, "id"), "score", String.valueOf(score), "coin_num", coins, "chest_rate", chest,
                    "emblems", new JsonArray(), "level", obj("curr_val", 1, "isLevelUp", false), "img_path", str(copy, "pic"),
                    "challenge_share_url", "{base}/copy/" + str(copy, "id") + ".html"));
        });
        server.on("Chest/reward", r -> {
            JsonObject user = store.user(caller(r));
            if (user == null) return phpFail("请先登录");
            boolean full = user.has("chest") && user.get("chest").getAsInt() >= 100;
            user.addProperty("chest", 0);
            int award = "1".equals(r.get("act_flag")) && full ? 5 : 0;
            user.addProperty("coins", coins(user) + award);
            return php("info", obj("award_coin_num", award, "coin_num", coins(user), "curr_own", coins(user)));
        });
        server.on("Challenge/rank_v2", r -> {
            String level = r.get("level_id");
            List<JsonObject> copies = store.where("copies", c -> String.valueOf(level).equals(str(c, "level_id")));
            // rank_type 2: the caller's friends (the users the caller follows) and the caller
            if ("2".equals(r.get("rank_type"))) copies.removeIf(c -> !str(c, "user_id").equals(caller(r)) && !follows(caller(r), str(c, "user_id")));
            copies.sort((a, b) -> Double.compare(num(b, "score"), num(a, "score")));
            JsonArray out = new JsonArray();
            for (JsonElement c : Store.page(copies, r)) out.add(copy(c.getAsJsonObject(), caller(r)));
            JsonObject info = obj("copies", out);
            for (int i = 0; i < copies.size(); i++) {
                JsonObject mine = copies.get(i);
                if (!str(mine, "user_id").equals(caller(r))) continue;
                int score = (int) num(mine, "score");
                info = obj("copies", out, "user_order", i + 1, "user_score", score, "user_combo", str(mine, "combo"), "user_copyid", str(mine, "id"),
                        "star_num", str(mine, "star_num"));
                break;
            }
            return php("info", info);
        });
    }

    // ---- steles (inscriptions) --------------------------------------------------------------

    JsonObject stele(JsonObject s, String viewer, boolean withPages) {
        String id = str(s, "id");
        JsonObject out = obj("monumentId", id, "name", str(s, "name"), "coverImage", str(s, "cover"),
                "filePath", "{base}/steles/" + id + ".json", "collectStatus", viewer != null && count("favours", "stele", id, "user_id", viewer) > 0 ? 1 : 0);
        if (withPages) out.add("jsonFileInfo", steleJson(s));
        return out;
    }

    JsonObject steleJson(JsonObject s) {
        JsonArray pages = new JsonArray();
        int page = 0;
        for (JsonElement p : s.getAsJsonArray("pages")) {
            JsonObject source = p.getAsJsonObject();
            JsonArray words = new JsonArray();
            int position = 0;
            for (JsonElement word : source.getAsJsonArray("words")) {
                String w = word.getAsString(), wordId = str(s, "id") + "-" + page + "-" + position;
                JsonObject point = obj("x", String.valueOf(position % 4 * 100), "y", String.valueOf(position / 4 * 100), "w", "100", "h", "100", "word", w);
                words.add(obj("pagePosition", page, "wordPosition", position++, "monumentFontId", wordId, "monumentFontName", w,
                        "monumentFontPic", "{base}/img/stele-word-" + wordId + ".png", "monumentFontCoordinate", point.toString(),
                        "monumentFontCoordinateModel", point));
            }
            pages.add(obj("pageId", str(s, "id") + "-" + page, "name", str(source, "name"), "imagePath", "{base}/img/stele-" + str(s, "id") + "-" + page + ".png",
                    "thumbnail", "{base}/img/stele-" + str(s, "id") + "-" + page + "-thumb.png", "imageWidth", 400, "imageHigh", 400, "fontPageList", words));
            page++;
        }
        return obj("monumentId", str(s, "id"), "status", 1, "name", str(s, "name"), "coverImage", str(s, "cover"), "describe", str(s, "desc"),
                "fontType", str(s, "font_type"), "authorId", str(s, "author_id"), "authorName", str(s, "author"), "pageList", pages);
    }

    JsonArray steles(List<JsonObject> rows, Request r) {
        return pageOf(rows, r, (s, viewer) -> stele(s, viewer, false));
    }

    void steles() {
        server.on("monument/collectMonument", r -> {
            String id = r.get("monumentId");
            if (caller(r) == null || store.find("steles", "id", id) == null) return javaFail("收藏失败");
            boolean on = count("favours", "stele", id, "user_id", caller(r)) > 0;
            if (on == "1".equals(r.get("collectOperate"))) toggle("favours", "stele", id, caller(r));
            return java(null);
        });
        server.on("monument/getMonumentDetail", r -> {
            JsonObject s = store.find("steles", "id", r.get("monumentId"));
            return s == null ? javaFail("碑帖不存在") : java(stele(s, caller(r), true));
        });
        server.on("monument/getMonumentCollectListByUid", r -> java(steles(store.where("steles", s -> count("favours", "stele", str(s, "id"), "user_id", caller(r)) > 0), r)));
        server.on("monument/getMonumentByGroupId", r -> java(steles(store.where("steles", s -> String.valueOf(r.get("groupId")).equals(str(s, "group_id"))), r)));
        server.on("monument/searchMonument", r -> {
            String key = r.get("keyWord", "keyword");
            List<JsonObject> rows = store.where("steles", s -> contains(s, "name", key) || contains(s, "author", key));
            return java(obj("content", steles(rows, r), "totalNumber", rows.size()));
        });
        server.on("steles/*", r -> {
            JsonObject s = store.find("steles", "id", r.route.substring("steles/".length()));
            return s == null ? javaFail("碑帖不存在") : steleJson(s);
        });
    }

    // ---- files: the OSS token and uploads ---------------------------------------------------

    void files() {
        server.on("oss/getAliSts", r -> java(obj("endPoint", r.base, "bucket", "stand-in", "accessKeyId", "stand-in", "accessKeySecret", "stand-in",
                "securityToken", "stand-in", "expiration", "2099-01-01T00:00:00Z", "lastTime", System.currentTimeMillis())));
        server.on("oss/setObjectAcl", r -> java(null));
    }

    // ---- the older requests: account screens, phone binding, book groups, events ----------

    /** A request signed the older way: token is a hash of the user id, the system, the client version and t,
     * in one of the three orders the app uses. A request with no token is not checked. */
    static boolean tokenValid(Request r) {
        String token = r.get("token");
        if (token == null) return true;
        String user = String.valueOf(caller(r)), sys = String.valueOf(r.get("sys")), client = String.valueOf(r.get("clientSW")), t = String.valueOf(r.get("t"));
        return token.equals(md5(user + md5(sys + client) + t)) || token.equals(md5(client + md5(sys + user + t)))
                || token.equals(md5(t + md5(user + client) + sys));
    }

    static String md5(String text) {
        return Store.hex("MD5", text);
    }

    /** A change of one field of the caller's profile. */
    void profile(String route, String param, String field) {
        server.on(route, r -> {
            JsonObject user = store.user(caller(r));
            if (user == null) return phpFail("用户不存在");
            if (!tokenValid(r)) return phpFail("token无效");
            String value = r.get(param);
            if (value == null) return phpFail("参数错误");
            if ("name".equals(field) && !store.where("users", u -> value.equals(str(u, "name")) && u != user).isEmpty()) return phpFail("昵称已被使用");
            user.addProperty(field, value);
            return php("info", value);
        });
    }

    /** A work, copy, favour or comment as the older lists show it. */
    JsonObject oldItem(JsonObject w, JsonObject c, JsonObject f) {
        JsonObject who = c != null ? c : f != null ? f : w;
        String user = str(who, "user_id");
        return obj("book_id", str(w, "id"), "book_text", str(w, "text"), "pic_url", c != null ? str(c, "pic") : str(w, "pic"),
                "copy_id", c == null ? null : str(c, "id"), "score", c == null ? null : str(c, "score"), "copy_state", "2",
                "collect_id", f == null ? null : str(f, "id"), "comment_id", f == null ? null : str(f, "id"),
                "comment_text", f == null ? null : str(f, "text"), "date", str(who, "date"),
                "user_id", user, "user_name", userName(user), "user_img_url", userImg(user));
    }

    JsonArray oldWorks(List<JsonObject> works, Request r) {
        JsonArray out = new JsonArray();
        for (JsonElement w : Store.page(newestFirst(works), r)) out.add(oldItem(w.getAsJsonObject(), null, null));
        return out;
    }

    /** The rows with their "date" in milliseconds, for lists whose items the app parses as a number. */
    static JsonArray inMillis(JsonArray rows) {
        for (JsonElement row : rows) row.getAsJsonObject().addProperty("date", millis(str(row.getAsJsonObject(), "date")));
        return rows;
    }

    /** A time as milliseconds: a number of them, or a "yyyy-MM-dd HH:mm:ss" date; 0 when none. */
    static long millis(String time) {
        if (time == null || time.isEmpty()) return 0L;
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            try {
                return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            } catch (java.text.ParseException e2) {
                return 0L;
            }
        }
    }

    /** A list that pages by the last user shown (last_user_id, "" for the first page) goes on after that user, 20 at a time. */
    List<JsonObject> afterLastUser(List<JsonObject> users, Request r) {
        String last = r.get("last_user_id");
        if (last == null) return users;
        int from = 0;
        for (int i = 0; i < users.size(); i++) if (users.get(i) != null && last.equals(str(users.get(i), "id"))) from = i + 1;
        return users.subList(Math.min(from, users.size()), Math.min(from + 20, users.size()));
    }

    JsonArray oldUsers(List<JsonObject> users, String viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject u : users) {
            if (u != null) out.add(obj("user_id", str(u, "id"), "user_name", str(u, "name"), "user_img_url", str(u, "img"), "is_friend", follows(viewer, str(u, "id")),
                    "date", String.valueOf(millis(str(u, "date")))));
        }
        return out;
    }

    /** The /MrWrite2/json/... requests of the oldest screens: result "0" is success. */
    void oldest() {
        server.on("account/login", r -> {
            JsonObject user = store.userByLogin(r.get("login_name"));
            if (user == null || !Store.passwordMatches(user, r.get("user_pwd"))) return phpFail("用户名或密码错误");
            return php("user_id", str(user, "id"), "login_name", str(user, "login_name"));
        });
        server.on("account/c_login_name", r -> store.userByLogin(r.get("login_name")) == null ? php() : phpFail("用户名已存在"));
        server.on("account/c_user_name", r -> store.find("users", "name", r.get("user_name")) == null ? php() : phpFail("昵称已存在"));
        server.on("account/register", r -> {
            String login = r.get("login_name");
            if (login == null || store.userByLogin(login) != null) return phpFail("用户名已存在");
            JsonObject user = newUser(login, r.get("user_pwd"));
            if (r.get("user_name") != null) user.addProperty("name", r.get("user_name"));
            return php("user_id", str(user, "id"));
        });
        // Finding a lost password: the phone bound to a login name ("result" "0" when the account exists), then
        // the new password of that account.
        server.on("account/g_mobile", r -> {
            JsonObject user = store.userByLogin(r.get("login_name"));
            return user == null ? phpFail("账号不存在") : php("mobile", str(user, "phone"));
        });
        server.on("account/resetpwd", r -> {
            JsonObject user = store.userByLogin(r.get("login_name"));
            if (user == null || r.get("user_pwd") == null) return phpFail("重置失败");
            user.addProperty("password", r.get("user_pwd"));
            return php();
        });
        server.on("account/otherlogin", r -> {
            String openId = r.get("other_user_id", "unionid", "uid");
            if (openId == null) return phpFail("缺少第三方用户");
            JsonObject user = store.find("users", "other_id", openId);
            if (user == null) {
                user = newUser(null, null);
                user.addProperty("other_id", openId);
                if (r.get("user_name") != null) user.addProperty("name", r.get("user_name"));
            }
            return php("user_id", str(user, "id"), "login_name", str(user, "login_name"));
        });
        server.on("users/guserdetail", r -> {
            String id = r.get("get_user_id", "user_id");
            JsonObject user = store.user(id);
            if (user == null) return phpFail("用户不存在");
            return php("user_id", id, "user_name", str(user, "name"), "login_name", str(user, "login_name"), "user_img_url", str(user, "img"),
                    "user_sign", str(user, "sign"), "register_date", millis(str(user, "date")), "is_friend", follows(r.get("user_id"), id),
                    "friends_count", count("follows", "user_id", id), "followers_count", count("follows", "target_id", id),
                    "books_count", count("works", "user_id", id), "copies_count", count("copies", "user_id", id), "collect_count", store.where("favours", f -> "book".equals(str(f, "target")) && id.equals(str(f, "user_id"))).size(),
                    "be_collected_count", store.where("favours", f -> "book".equals(str(f, "target")) && id.equals(str(store.find("works", "id", str(f, "target_id")), "user_id"))).size(),
                    "be_copied_count", store.where("copies", c -> id.equals(str(store.find("works", "id", str(c, "book_id")), "user_id"))).size());
        });
        server.on("account/updateimg", r -> {
            JsonObject user = store.user(caller(r));
            if (user == null || r.get("user_img") == null) return phpFail("修改失败");
            user.addProperty("img", r.get("user_img"));
            return php();
        });
        server.on("account/updatename", r -> {
            JsonObject user = store.user(caller(r));
            if (user == null || r.get("user_name") == null) return phpFail("修改失败");
            if (store.find("users", "name", r.get("user_name")) != null) return phpFail("昵称已存在");
            user.addProperty("name", r.get("user_name"));
            return php();
        });
        server.on("account/updatepwd", server.routes.get("Account/updatepwd"));
        server.on("statistics/feedback", r -> {
            store.insert("feedback", obj("user_id", caller(r), "text", r.get("message"), "phone", r.get("phonenum"), "email", r.get("email")));
            return php();
        });
        server.on("client/gupdate", r -> {
            JsonObject update = store.settings.getAsJsonObject("update");
            return php("hasNewVersion", "1".equals(str(update, "has_update")), "mustUpdateToNewVersion", "1".equals(str(update, "is_force")), "url", str(update, "url"));
        });
        server.on("friendships/gfriends", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject f : store.where("follows", f -> String.valueOf(r.get("get_user_id")).equals(str(f, "user_id")))) users.add(store.user(str(f, "target_id")));
            return php("users", oldUsers(afterLastUser(users, r), caller(r)), "friend_count", users.size());
        });
        server.on("friendships/gfollowers", r -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject f : store.where("follows", f -> String.valueOf(r.get("get_user_id")).equals(str(f, "target_id")))) users.add(store.user(str(f, "user_id")));
            return php("users", oldUsers(afterLastUser(users, r), caller(r)), "friend_count", users.size());
        });
        server.on("friendships/friends_tj", r -> php("users", oldUsers(store.where("users", u -> !str(u, "id").equals(caller(r)) && !follows(caller(r), str(u, "id"))), caller(r))));
        server.on("friendships/addfriends", server.routes.get("Friendships/addfriends"));
        // A user's works, older than book_id_min when it is above 0 (the user page's load more).
        server.on("copybook/g_user_copybook", r -> php("books", inMillis(oldWorks(store.where("works", w -> String.valueOf(r.get("get_user_id")).equals(str(w, "user_id"))
                && (r.getInt(0, "book_id_min") <= 0 || Integer.parseInt(str(w, "id")) < r.getInt(0, "book_id_min"))), r))));
        server.on("copybook/g_copybook", r -> php("books", oldWorks(store.table("works"), r)));
        server.on("copybook/g_copybook_hot", r -> php("books", oldWorks(store.where("works", w -> "1".equals(str(w, "recommend")) || count("favours", "book", str(w, "id"), null, null) > 0), r)));
        // The index screen's favour feed: the works of the users followed, older than info_id_min when it is above 0.
        server.on("news/g_interested", r -> {
            String user = caller(r);
            String min = r.get("info_id_min");
            JsonArray items = new JsonArray();
            for (JsonElement e : oldWorks(store.where("works", w -> follows(user, str(w, "user_id"))
                    && (min == null || Integer.parseInt(min) <= 0 || Integer.parseInt(str(w, "id")) < Integer.parseInt(min))), r)) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("info_id", Integer.parseInt(str(item, "book_id")));
                item.addProperty("item_type", "0");
                item.addProperty("date", String.valueOf(millis(str(item, "date"))));
                item.add("users", new JsonArray());
                items.add(item);
            }
            return php("interested", items, "hasfriend", user != null && !store.where("follows", f -> user.equals(str(f, "user_id"))).isEmpty());
        });
        server.on("copybook/g_user_copy", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : Store.page(newestFirst(store.where("copies", c -> String.valueOf(r.get("get_user_id")).equals(str(c, "user_id")))), r)) {
                JsonObject copy = c.getAsJsonObject();
                out.add(oldItem(store.find("works", "id", str(copy, "book_id")), copy, null));
            }
            return php("copies", inMillis(out));
        });
        server.on("copybook/g_be_copied", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : newestFirst(store.where("copies", c -> String.valueOf(caller(r)).equals(str(store.find("works", "id", str(c, "book_id")), "user_id"))))) {
                out.add(oldItem(store.find("works", "id", str(c, "book_id")), c, null));
            }
            return php("copies", inMillis(out));
        });
        server.on("collectes/g_user_collect", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : newestFirst(store.where("favours", f -> "book".equals(str(f, "target")) && String.valueOf(r.get("get_user_id")).equals(str(f, "user_id"))))) {
                JsonObject w = store.find("works", "id", str(f, "target_id"));
                if (w != null) out.add(oldItem(w, null, f));
            }
            return php("collect", inMillis(out));
        });
        server.on("collectes/g_be_collected", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : newestFirst(store.where("favours", f -> "book".equals(str(f, "target")) && String.valueOf(caller(r)).equals(str(store.find("works", "id", str(f, "target_id")), "user_id"))))) {
                out.add(oldItem(store.find("works", "id", str(f, "target_id")), null, f));
            }
            return php("collect", inMillis(out));
        });
        server.on("comments/g_be_commented", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : newestFirst(store.where("comments", c -> "book".equals(str(c, "target")) && String.valueOf(caller(r)).equals(str(store.find("works", "id", str(c, "target_id")), "user_id"))))) {
                out.add(oldItem(store.find("works", "id", str(c, "target_id")), null, c));
            }
            return php("commented", inMillis(out));
        });
        server.on("news/g_my_message", r -> {
            String user = caller(r);
            int messages = store.where("messages", m -> String.valueOf(user).equals(str(m, "user_id")) && !"1".equals(str(m, "read"))).size();
            return php("message_new", messages, "copy_news", 0, "collect_news", 0, "fans_news", 0, "copycollect_news", 0, "copycomment_news", 0);
        });
        server.on("copybook/g_copybook_detail", r -> {
            JsonObject w = store.find("works", "id", r.get("book_id"));
            return w == null ? phpFail("字帖不存在") : merge(php(), work(w, caller(r)));
        });
        server.on("copybook/g_book_copies", r -> {
            String book = r.get("book_id");
            JsonArray out = new JsonArray();
            List<JsonObject> copies = newestFirst(store.where("copies", c -> String.valueOf(book).equals(str(c, "book_id"))));
            for (JsonObject c : copies) {
                JsonObject item = oldItem(store.find("works", "id", book), c, null);
                item.addProperty("date", String.valueOf(millis(str(c, "date"))));
                out.add(item);
            }
            return php("copies", out, "copy_count", copies.size());
        });
        server.on("collectes/collet", r -> {
            String show = r.get("show_id", "book_id");
            if (caller(r) == null || show == null) return phpFail("收藏失败");
            boolean on = count("favours", "book", show, "user_id", caller(r)) > 0;
            if (on == "1".equals(r.get("delete_tag"))) toggle("favours", "book", show, caller(r));
            return php();
        });
        server.on("copybook/s_copybook", r -> {
            JsonObject w = store.insert("works", obj("user_id", caller(r), "text", r.get("book_text", "text"), "type", "1"));
            w.addProperty("pic", "{base}/uploads/work" + str(w, "id") + ".png");
            return php("book_id", str(w, "id"));
        });
        server.on("practices/srecord", r -> {
            JsonObject c = store.insert("copies", obj("book_id", r.get("font_id"), "user_id", caller(r), "score", r.get("score")));
            c.addProperty("pic", "{base}/uploads/copy" + str(c, "id") + ".png");
            // the writing canvas's picture comes as base64 and is served back at that address
            if (r.get("pic_data") != null) server.blobs.put("/uploads/copy" + str(c, "id") + ".png", java.util.Base64.getMimeDecoder().decode(r.get("pic_data")));
            return php("copy_id", str(c, "id"));
        });
        server.on("copybook/g_score_total_result", r -> {
            String book = r.get("font_id");
            double score = r.getInt(0, "score");
            List<JsonObject> copies = store.where("copies", c -> String.valueOf(book).equals(str(c, "book_id")));
            long lower = copies.stream().filter(c -> num(c, "score") < score).count();
            return php("percent", copies.isEmpty() ? 100 : (int) (lower * 100 / copies.size()));
        });
        server.on("fonts/fontdownload", r -> {
            JsonObject t = store.find("typefaces", "id", r.get("font_id"));
            JsonObject w = t == null ? store.find("works", "id", r.get("font_id")) : null;
            if (t == null && w == null) return phpFail("字体不存在");
            String id = r.get("font_id");
            // the older writing screen places a work's characters by its layout, where its package draws them
            return php("url", "{base}/files/" + (t != null ? "font" : "work") + id + ".zip", "brush_color", w == null ? null : Packages.brushColor(w),
                    "brush_type", w == null ? null : Packages.brushType(w), "brush_width", w == null ? null : Packages.brushWidth(w),
                    "layout_type", w == null ? "0" : String.valueOf(Packages.layout(w)));
        });
        server.on("copybook/delete_copybook", r -> {
            String id = r.get("book_id");
            return store.remove("works", w -> String.valueOf(id).equals(str(w, "id")) && String.valueOf(caller(r)).equals(str(w, "user_id"))) ? php() : phpFail("删除失败");
        });
        server.on("copybook/delete_fontcopy", server.routes.get("Copybook/delete_fontcopy"));
        server.on("comments/delete_comment", server.routes.get("Comments/delete_comment"));
        server.on("comments/gcomments", r -> {
            String show = r.get("show_id");
            JsonArray list = comments("book", show, r);
            return php("list", list, "comment_count", count("comments", "book", String.valueOf(show), null, null));
        });
        server.on("comments/comment", r -> {
            String show = r.get("show_id");
            if (caller(r) == null || show == null || r.get("text") == null) return phpFail("评论失败");
            store.insert("comments", obj("target", "book", "target_id", show, "user_id", caller(r), "text", r.get("text"), "to_user_id", r.get("to_user_id")));
            return php();
        });
    }

    /** Events (activities): state 0 before, 1 running, 2 over, from their dates, which the app reads as milliseconds. */
    JsonObject event(JsonObject e) {
        long now = millis(Store.now()), start = millis(str(e, "startdate")), end = millis(str(e, "enddate"));
        int state = now < start ? 0 : now > end ? 2 : 1;
        JsonObject out = e.deepCopy();
        out.addProperty("state", state);
        out.addProperty("startdate", String.valueOf(start));
        out.addProperty("enddate", String.valueOf(end));
        out.addProperty("acty_count", count("works", "acty_id", str(e, "acty_id")));
        return out;
    }

    /** A typeface as the app reads it (ModelTypefaceInfo.TypefaceDetail). */
    JsonObject typefaceDetail(JsonObject t) {
        return obj("ziku_id", str(t, "id"), "ziku_name", str(t, "name"), "ziku_pic", str(t, "pic"),
                "zip_url", "{base}/files/font" + str(t, "id") + ".zip", "mode", t.has("mode") ? str(t, "mode") : "0",
                "brush_type", t.has("brush_type") ? str(t, "brush_type") : "0", "brush_width", t.has("brush_width") ? str(t, "brush_width") : "10");
    }

    void events() {
        server.on("Activity/g_activity", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> events = newestFirst(store.table("events"));
            // a load more sends the last event shown: the list goes on after it
            events = events.subList(events.indexOf(store.find("events", "acty_id", r.get("activity_id_min"))) + 1, events.size());
            for (JsonElement e : Store.page(events, r)) out.add(event(e.getAsJsonObject()));
            return php("actys", out);
        });
        server.on("Activity/g_activitydetail", r -> {
            JsonObject e = store.find("events", "acty_id", r.get("activity_id"));
            return e == null ? phpFail("活动不存在") : merge(php(), event(e));
        });
        server.on("Activity/g_activitybook", r -> php("books", oldWorks(store.where("works", w -> String.valueOf(r.get("activity_id")).equals(str(w, "acty_id"))), r)));
        server.on("Activity/g_activityvalidate", r -> {
            JsonObject e = store.find("events", "acty_id", r.get("activity_id"));
            if (e == null || caller(r) == null) return phpFail("活动不存在");
            return event(e).get("state").getAsInt() == 1 ? php() : phpFail("活动不在进行中");
        });
        server.on("Standard/g_standard", r -> php("standard", array(store.table("standards")), "mp3", array(store.table("music"))));
        server.on("Standard/g_standarddetail", r -> {
            JsonObject b = store.find("standards", "stand_id", r.get("stand_id"));
            return b == null ? phpFail("背景不存在") : merge(php(), b);
        });
        server.on("Template/g_template", r -> php("template", array(store.table("template_lib"))));
        server.on("Template/g_templatedetail", r -> {
            JsonObject t = store.find("template_lib", "template_id", r.get("template_id"));
            return t == null ? phpFail("模板不存在") : merge(php(), t);
        });
        server.on("Standard/g_checkupdate", r -> php("tmp_update", "0", "std_update", "0", "last_uptime_tmp", r.get("last_uptime_tmp"), "last_uptime_std", r.get("last_uptime_std")));
    }

    static JsonObject phoneAnswer(int code, String message) {
        return obj("code", code, "message", message);
    }

    void old() {
        profile("Account/updatephone", "user_phone", "phone");
        profile("Account/new_modifysign", "user_sign", "sign");
        profile("Account/updategender", "user_gender", "gender");
        profile("Account/modifyname", "user_name", "name");
        profile("Account/new_updatename", "user_name", "name");
        profile("Account/updateemail", "user_email", "email");
        profile("Account/updateaddress", "user_address", "address");
        profile("Account/new_updateimg", "user_img", "img");
        profile("Account/updata_bgpic", "bgpic", "bg");
        server.on("Account/updatepwd", r -> {
            JsonObject user = store.userByLogin(r.get("login_name"));
            if (user == null) return phpFail("用户不存在");
            if (!Store.passwordMatches(user, r.get("user_pwd_old"))) return obj("result", "2", "msg", "原密码错误");
            user.addProperty("password", r.get("user_pwd"));
            return php();
        });
        server.on("Users/g_persondetail", r -> {
            JsonObject user = store.user(caller(r));
            if (user == null) return phpFail("用户不存在");
            JsonObject info = obj("user_id", str(user, "id"), "login_name", str(user, "login_name"), "user_name", str(user, "name"),
                    "user_img_url", str(user, "img"), "user_phone", str(user, "phone"), "user_sign", str(user, "sign"),
                    "user_gender", str(user, "gender"), "user_email", str(user, "email"), "user_address", str(user, "address"),
                    "bg_pic", str(user, "bg"), "is_bind", str(user, "phone") == null ? "1" : "0", "utype", str(user, "type"));
            return merge(php("info", info), info);
        });
        server.on("Users/g_userbind", r -> {
            JsonObject user = store.user(caller(r));
            if (user == null) return phpFail("用户不存在");
            return php("is_bind", str(user, "phone") == null ? "1" : "0", "phone", str(user, "phone"));
        });
        server.on("Users/phone_check", r -> {
            String phone = r.get("login_name", "phone");
            if (phone == null || !phone.matches("1\\d{10}")) return phoneAnswer(1, "手机号格式不正确");
            return store.userByLogin(phone) == null ? phoneAnswer(0, "可以注册") : phoneAnswer(-1, "该手机号已注册");
        });
        server.on("Users/pwd_new", r -> {
            JsonObject user = store.userByLogin(r.get("phone"));
            if (user == null) return phoneAnswer(-1, "该手机号未注册");
            if (r.get("pwd") == null) return phoneAnswer(1, "请输入新密码");
            user.addProperty("password", r.get("pwd"));
            return phoneAnswer(0, "密码已重置");
        });
        // The older login screens: log in and register by phone, answered as the phone requests are.
        server.on("Users/phone_login", r -> {
            JsonObject user = store.userByLogin(r.get("phone", "login_name"));
            if (user == null) return phoneAnswer(-2, "该手机号未注册");
            if (!Store.passwordMatches(user, r.get("pwd"))) return phoneAnswer(-1, "密码错误");
            JsonObject out = phoneAnswer(0, "登录成功");
            out.add("data", obj("user_id", str(user, "id")));
            return out;
        });
        server.on("Users/phone_reg", r -> {
            String phone = r.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return phoneAnswer(1, "手机号格式不正确");
            if (store.userByLogin(phone) != null) return phoneAnswer(-1, "该手机号已注册");
            if (r.get("pwd") == null) return phoneAnswer(1, "请输入密码");
            JsonObject out = phoneAnswer(0, "注册成功");
            out.add("data", obj("user_id", str(newUser(phone, r.get("pwd")), "id")));
            return out;
        });
        server.on("Users/s_binding_new", r -> {
            JsonObject user = store.user(caller(r));
            String phone = r.get("user_phone");
            if (user == null || phone == null) return phoneAnswer(1, "参数错误");
            JsonObject owner = store.userByLogin(phone);
            if (owner != null && owner != user) return phoneAnswer(-1, "该手机号已绑定其他账号");
            user.addProperty("phone", phone);
            user.addProperty("login_name", phone);
            if (r.get("pwd") != null) user.addProperty("password", r.get("pwd"));
            return phoneAnswer(0, "绑定成功");
        });
        server.on("Copybook/delete_fontcopy", r -> {
            String id = r.get("copy_id");
            return store.remove("copies", c -> String.valueOf(id).equals(str(c, "id")) && String.valueOf(caller(r)).equals(str(c, "user_id"))) ? php() : phpFail("删除失败");
        });
        server.on("Collectes/copycollect", r -> {
            String id = r.get("copy_id");
            if (caller(r) == null || id == null) return phpFail("收藏失败");
            boolean on = count("favours", "copy", id, "user_id", caller(r)) > 0;
            if (on == "1".equals(r.get("delete_tag"))) toggle("favours", "copy", id, caller(r));
            return php();
        });
        server.on("FontSet/s_addfontset", r -> {
            String name = r.get("setname", "set_name");
            if (caller(r) == null || name == null) return phpFail("创建失败");
            JsonObject g = r.get("set_id") == null ? null : store.find("groups", "id", r.get("set_id"));
            if (g == null) g = store.insert("groups", obj("user_id", caller(r), "pic", "{base}/img/group.png"));
            g.addProperty("name", name);
            if (r.get("desc") != null) g.addProperty("desc", r.get("desc"));
            if (r.get("cid") != null) g.addProperty("type_id", r.get("cid"));
            // a new cover comes as base64 JPEG and is served back as a picture; an edit sends the cover's address back, and the cover stays
            if (r.get("imgpic") != null && !r.get("imgpic").contains("://")) {
                server.blobs.put("/img/group" + str(g, "id") + ".jpg", java.util.Base64.getMimeDecoder().decode(r.get("imgpic")));
                g.addProperty("pic", "{base}/img/group" + str(g, "id") + ".jpg");
            }
            return php("set_id", str(g, "id"), "info", obj("set_id", str(g, "id")));
        });
        server.on("FontSet/s_removefont", r -> {
            JsonObject w = store.find("works", "id", r.get("font_id"));
            if (w == null || !String.valueOf(r.get("set_id")).equals(str(w, "set_id"))) return phpFail("删除失败");
            w.remove("set_id");
            return php();
        });
        // reports of a copybook or of a copy: result 3 when this user reported it before
        for (String[] report : new String[][]{{"Copybook/report_font", "font_id"}, {"Copybook/report_fontcopy", "copy_id"}}) {
            server.on(report[0], r -> {
                String id = r.get(report[1]);
                String user = caller(r);
                if (!store.where("reports", x -> String.valueOf(id).equals(str(x, report[1])) && String.valueOf(user).equals(str(x, "user_id"))).isEmpty()) {
                    return obj("result", "3", "msg", "已举报");
                }
                store.insert("reports", obj(report[1], id, "user_id", user));
                return php();
            });
        }
        // a question asked about a scored copy
        server.on("Copybook/copy_ask", r -> {
            store.insert("copy_asks", obj("copy_id", r.get("copy_id"), "user_id", caller(r), "text", r.get("text"), "date", Store.now()));
            return php();
        });
        server.on("FontSet/s_reportset", r -> {
            String set = r.get("set_id");
            String user = caller(r);
            if (!store.where("reports", x -> String.valueOf(set).equals(str(x, "set_id")) && String.valueOf(user).equals(str(x, "user_id"))).isEmpty()) {
                return obj("result", "3", "msg", "已举报");
            }
            store.insert("reports", obj("set_id", set, "user_id", user));
            return php();
        });
    }
    // ---- personal fonts: the font library, created fonts, font creation, recommended articles ----

    String styleName(String styleId) {
        JsonObject style = store.find("ziku_styles", "style_id", styleId);
        return style == null ? "" : str(style, "style_name");
    }

    JsonObject ziku(JsonObject z, String viewer) {
        String id = str(z, "id");
        boolean wanted = viewer != null && !store.where("ziku_wants", w -> id.equals(str(w, "ziku_id")) && viewer.equals(str(w, "user_id"))).isEmpty();
        return obj("ziku_id", id, "ziku_name", str(z, "ziku_name"), "style_id", str(z, "style_id"), "style_name", styleName(str(z, "style_id")),
                "user_id", str(z, "user_id"), "user_name", userName(str(z, "user_id")), "zip_url", str(z, "zip_url"),
                "contour_url", str(z, "contour_url"), "ttf_url", str(z, "zip_url"), "data_url", str(z, "contour_url"),
                "ziku_pic", str(z, "ziku_pic"), "brush_type", str(z, "brush_type"), "brush_width", str(z, "brush_width"), "mode", str(z, "mode"),
                "complete_count", str(z, "complete_count"), "date", str(z, "date"), "late_data", str(z, "late_data"),
                "want_count", String.valueOf(count("ziku_wants", "ziku_id", id)), "download_count", str(z, "download_count"),
                "is_want", wanted ? "1" : "0", "is_deleted", "0", "images", z.has("images") ? z.get("images") : new JsonArray());
    }

    /** One page (page_index from 1, ten rows) of the rows, in the shape the font screens read. */
    JsonArray zikuPage(List<JsonObject> rows, Request r) {
        int page = Math.max(1, r.getInt(1, "page_index"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * 10; i < rows.size() && i < page * 10; i++) out.add(ziku(rows.get(i), caller(r)));
        return out;
    }

    static String base64(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    void personalFonts() {
        server.on("ziku/g_style_list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject style : store.table("ziku_styles")) {
                String id = str(style, "style_id");
                out.add(obj("style_id", id, "style_name", str(style, "style_name"), "ziku_count", String.valueOf(count("ziku", "style_id", id))));
            }
            return php("style", out);
        });
        server.on("ziku/g_create_styles", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject style : store.table("ziku_styles")) out.add(obj("style_id", str(style, "style_id"), "style_name", str(style, "style_name")));
            return php("styleList", out);
        });
        // Hot (tag 1) by downloads, new (tag 2) by date; style 0 is every style.
        server.on("ziku/g_ziku_list", r -> {
            String style = r.get("style_id");
            List<JsonObject> rows = store.where("ziku", z -> style == null || "0".equals(style) || style.equals(str(z, "style_id")));
            rows.sort((a, b) -> "2".equals(r.get("tag_type"))
                    ? Long.compare(Long.parseLong(str(b, "date")), Long.parseLong(str(a, "date")))
                    : Integer.compare(Integer.parseInt(str(b, "download_count")), Integer.parseInt(str(a, "download_count"))));
            return php("zk", zikuPage(rows, r));
        });
        server.on("ziku/g_ziku_detail", r -> {
            JsonObject z = store.find("ziku", "id", r.get("ziku_id"));
            if (z == null) return phpFail("字库不存在");
            return php("info", ziku(z, caller(r)), "images", z.has("images") ? z.get("images") : new JsonArray());
        });
        server.on("ziku/s_download", r -> {
            JsonObject z = store.find("ziku", "id", r.get("ziku_id"));
            if (z == null) return phpFail("字库不存在");
            z.addProperty("download_count", String.valueOf(Integer.parseInt(str(z, "download_count")) + 1));
            return php();
        });
        server.on("ziku/s_want_ziku", r -> {
            String id = r.get("ziku_id");
            if (caller(r) == null || store.find("ziku", "id", id) == null) return phpFail("字库不存在");
            if (store.where("ziku_wants", w -> id.equals(str(w, "ziku_id")) && caller(r).equals(str(w, "user_id"))).isEmpty()) {
                store.insert("ziku_wants", obj("ziku_id", id, "user_id", caller(r)));
            }
            return php();
        });
        // Whether a font file of that name is served: its font's id.
        server.on("ziku/c_ziku_online", r -> {
            String name = r.get("font_name");
            for (JsonObject z : store.table("ziku")) {
                String url = str(z, "zip_url");
                if (name != null && url != null && url.toLowerCase().replace(".zip", ".ttf").endsWith("/" + name)) return php("fontID", str(z, "id"));
            }
            return phpFail("字库已下线");
        });
        server.on("ziku/g_my_ziku", r -> php("zk", zikuPage(newestFirst(store.where("ziku",
                z -> caller(r) != null && caller(r).equals(str(z, "user_id")))), r)));
        server.on("ziku/delete_ziku", r -> {
            String id = r.get("ziku_id");
            boolean removed = store.remove("ziku", z -> id != null && id.equals(str(z, "id")) && caller(r) != null && caller(r).equals(str(z, "user_id")));
            return removed ? php() : phpFail("删除失败");
        });
        // Result "3": the user has a font of that name already.
        server.on("ziku/s_create_ziku", r -> {
            String name = r.get("ziku_name");
            if (caller(r) == null || name == null || name.isEmpty()) return phpFail("请输入字库名称");
            if (!store.where("ziku", z -> name.equals(str(z, "ziku_name"))).isEmpty()) return obj("result", "3", "msg", "字库名称已存在");
            JsonObject z = store.insert("ziku", obj("ziku_name", name, "user_id", caller(r), "style_id", r.get("style_id"),
                    "brush_type", r.get("brush_type"), "brush_width", r.get("brush_width"), "mode", r.get("mode"),
                    "complete_count", "0", "download_count", "0", "late_data", "", "date", String.valueOf(System.currentTimeMillis())));
            String id = str(z, "id");
            z.addProperty("zip_url", "{base}/ziku/" + caller(r) + "/" + id + "/data.zip");
            z.addProperty("contour_url", "{base}/ziku/" + caller(r) + "/" + id + "/photo.zip");
            z.addProperty("ziku_pic", "{base}/img/ziku" + id + ".png");
            return php("ziku_id", id, "upload_time", str(z, "date"));
        });
        // The token of this machine's object store (uploads go to the stand-in itself).
        // Each value padded as the app cuts it (3 and 6, 5 and 5, 7 and 4 characters), then Base64.
        server.on("ziku/g_oss_token", r -> php("AccessKeyId", base64("abclocaldefghi"), "AccessKeySecret", base64("abcdelocalfghij"),
                "SecurityToken", base64("abcdefglocalhijk"),
                "Expiration", "2099-12-31T00:00:00Z", "EndPoint", "{base}", "Bucket", "ziku"));
        server.on("ziku/g_upload_path", r -> {
            String base = "ziku/" + caller(r) + "/" + r.get("ziku_id") + "/";
            return php("datapath", base + "data.zip", "drawpath", base + "draw/", "photo", base + "photo.zip", "fontpath", base + "font.ttf");
        });
        server.on("ziku/s_ziku_info", r -> {
            JsonObject z = store.find("ziku", "id", r.get("ziku_id"));
            if (z == null || caller(r) == null || !caller(r).equals(str(z, "user_id"))) return phpFail("字库不存在");
            if (r.get("complete_count") != null) z.addProperty("complete_count", r.get("complete_count"));
            if (r.get("chars") != null) z.addProperty("late_data", r.get("chars"));
            // the pictures of the characters that the app put before (drawpath n.png in the bucket "ziku", n from 1)
            JsonArray images = new JsonArray();
            for (int n = 1; server.blobs.containsKey("/ziku/ziku/" + caller(r) + "/" + str(z, "id") + "/draw/" + n + ".png"); n++) {
                images.add("{base}/ziku/ziku/" + caller(r) + "/" + str(z, "id") + "/draw/" + n + ".png");
            }
            z.add("images", images);
            z.addProperty("date", String.valueOf(System.currentTimeMillis()));
            return php("date", str(z, "date"));
        });
        server.on("ziku/g_article_category", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : store.table("article_categories")) out.add(obj("category_id", str(c, "category_id"), "category_name", str(c, "category_name")));
            return php("book", out);
        });
        // One book of the category: its article count and this page (ten) of its texts.
        server.on("ziku/g_article_list", r -> {
            String category = r.get("category_id");
            List<JsonObject> rows = store.where("articles", a -> category != null && category.equals(str(a, "category_id")));
            int page = Math.max(1, r.getInt(1, "page_index"));
            JsonArray texts = new JsonArray();
            for (int i = (page - 1) * 10; i < rows.size() && i < page * 10; i++) texts.add(obj("text", str(rows.get(i), "text")));
            JsonArray book = new JsonArray();
            book.add(obj("count", String.valueOf(rows.size()), "language", texts));
            return php("book", book);
        });
    }
}
