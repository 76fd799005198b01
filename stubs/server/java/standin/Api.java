// Stand-in server (not part of the app): the HTTP paths, the same contract as the app's client
// classes (app.api.ZljApi, MyStockApi, RoomMessageApi, StatisManager).
package standin;

import app.api.ServerConfig;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ZljApi paths answer the model itself, or HTTP 911 {code, message} when refused. MyStockApi and
 * RoomMessageApi paths answer the BaseObject envelope {code, info, data}: 200 when done, 10001 for
 * an unknown login, another code with the reason otherwise.
 */
final class Api {
    private Api() {
    }

    /** Avatars the users uploaded, by file name. */
    private static final Map<String, byte[]> avatars = new HashMap<>();

    interface EnvelopeRoute {
        Object serve(Request request, Accounts.User user) throws StandInServer.ApiError;
    }

    static void register(StandInServer server) {
        Accounts accounts = server.accounts;

        // ---- account (ZljApi) ----
        server.route("/user/sms/login", r -> {
            accounts.sendCode("login", r.require("phone"));
            return Json.map("success", true);
        });
        server.route("/user/login/code", r -> {
            String phone = r.require("phone");
            accounts.checkCode("login", phone, r.require("code"), true);
            Accounts.User user = accounts.byPhone(phone);
            if (user == null) {
                user = accounts.create(phone, null);
            }
            return Json.map("token", accounts.issueToken(user));
        });
        server.route("/user/login/password", r -> {
            Accounts.User user = accounts.byPhone(r.require("phone"));
            if (user == null) {
                throw new StandInServer.ApiError(StandInServer.PHONE_UNKNOWN, "账号不存在");
            }
            if (!accounts.passwordMatches(user, r.require("password"))) {
                throw new StandInServer.ApiError(StandInServer.WRONG_PASSWORD, "账号或密码错误");
            }
            return signin(user, accounts.issueToken(user));
        });
        server.route("/user/info", r -> Json.map("info", info(accounts.requireUser(r.get("token")))));
        server.route("/user/info/list", r -> {
            List<Long> ids = new ArrayList<>();
            for (String id : r.get("ids").split(",")) {
                try {
                    ids.add(Long.parseLong(id.trim()));
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
            List<Object> list = new ArrayList<>();
            for (Accounts.User user : accounts.byIds(ids)) {
                list.add(Json.map("id", user.id, "nickname", user.nickname, "avatar", user.avatar));
            }
            return list;
        });
        server.route("/user/nickname", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            String nickname = r.require("nickname");
            if (nickname.length() > 20) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "昵称太长");
            }
            synchronized (accounts) {
                user.nickname = nickname;
                user.updated = Accounts.now();
            }
            return Json.map("info", info(user));
        });
        server.route("/user/avatar", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            String uri = r.require("avatar");
            int comma = uri.indexOf(',');
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(uri.substring(comma + 1));
            } catch (IllegalArgumentException e) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "图片数据无效");
            }
            if (comma < 0 || image.length == 0) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "图片数据无效");
            }
            String name = user.id + "-" + System.currentTimeMillis() + ".jpg";
            synchronized (avatars) {
                avatars.put(name, image);
            }
            user.avatar = ServerConfig.BASE_URL + "/avatar/" + name;
            return Json.map("info", signinInfo(user));
        });
        server.route("/user/sms/register", r -> {
            String phone = r.require("phone");
            boolean forget = r.getInt("forget", 0) == 1;
            Accounts.checkPhone(phone);
            Accounts.User user = accounts.byPhone(phone);
            if (!forget && user != null) {
                throw new StandInServer.ApiError(StandInServer.PHONE_TAKEN, "该手机号已注册");
            }
            if (forget && user == null) {
                throw new StandInServer.ApiError(StandInServer.PHONE_UNKNOWN, "该手机号未注册");
            }
            accounts.sendCode(forget ? "forget" : "register", phone);
            return Json.map("success", true);
        });
        server.route("/user/register", r -> {
            String phone = r.require("phone");
            String password = r.require("password");
            Accounts.checkPhone(phone);
            if (password.length() < 6) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "密码至少6位");
            }
            if (accounts.byPhone(phone) != null) {
                throw new StandInServer.ApiError(StandInServer.PHONE_TAKEN, "该手机号已注册");
            }
            accounts.checkCode("register", phone, r.require("code"), true);
            Accounts.User user = accounts.create(phone, password);
            return signin(user, accounts.issueToken(user));
        });
        server.route("/user/sms/verify", r -> {
            accounts.checkCode("forget", r.require("phone"), r.require("code"), false);
            return Json.map("success", true);
        });
        server.route("/user/password/reset", r -> {
            String phone = r.require("phone");
            String password = r.require("password");
            if (password.length() < 6) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "密码至少6位");
            }
            Accounts.User user = accounts.byPhone(phone);
            if (user == null) {
                throw new StandInServer.ApiError(StandInServer.PHONE_UNKNOWN, "该手机号未注册");
            }
            accounts.checkCode("forget", phone, r.require("code"), true);
            accounts.setPassword(user, password);
            return signin(user, accounts.issueToken(user));
        });
        server.route("/user/password/edit", r -> {
            String token = r.get("token");
            Accounts.User user = accounts.requireUser(token);
            if (!accounts.passwordMatches(user, r.require("old_password"))) {
                throw new StandInServer.ApiError(StandInServer.WRONG_PASSWORD, "原密码错误");
            }
            String password = r.require("password");
            if (password.length() < 6) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "密码至少6位");
            }
            accounts.setPassword(user, password);
            accounts.revoke(token);
            return signin(user, accounts.issueToken(user));
        });
        server.route("/user/sms/bind", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            String phone = r.require("phone");
            Accounts.User other = accounts.byPhone(phone);
            if (other != null && other.id != user.id) {
                throw new StandInServer.ApiError(StandInServer.PHONE_TAKEN, "该手机号已被其他账号绑定");
            }
            accounts.sendCode("bind", phone);
            return Json.map("success", true);
        });
        server.route("/user/phone/bind", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            String phone = r.require("phone");
            Accounts.User other = accounts.byPhone(phone);
            if (other != null && other.id != user.id) {
                throw new StandInServer.ApiError(StandInServer.PHONE_TAKEN, "该手机号已被其他账号绑定");
            }
            accounts.checkCode("bind", phone, r.require("code"), true);
            synchronized (accounts) {
                user.phone = phone;
                user.updated = Accounts.now();
            }
            return Json.map("info", signinInfo(user));
        });
        server.route("/user/logout", r -> {
            accounts.revoke(r.get("token"));
            return Json.map("success", true);
        });
        server.route("/user/close", envelope(accounts, (r, user) -> {
            accounts.close(user);
            return Json.map("code", 200, "info", "true");
        }));
        // Entitlements come from paid orders (the stand-in leaves them unpaid; a test may mark one paid) and trials,
        // for their period: a teacher's product a role of the sku's category, a function product (functions.csv)
        // a mobile_app right on each of its functions; an ended one stays listed with its past expiry, as the app shows
        // it ended. A trial taken (the teacher's 试用 sku ordered) is listed with its period.
        server.route("/user/permission", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            List<Object> roles = new ArrayList<>();
            List<Object> trials = new ArrayList<>();
            for (Content.Order o : server.content.orders(user.id)) {
                long teacherId = Long.parseLong(o.sku.get("teacher_id"));
                long[] period = Content.period(o);
                long start = period[0];
                long end = period[1];
                if ("试用".equals(o.sku.get("title"))) {
                    String endTime = Accounts.format("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(end * 1000));
                    trials.add(Json.map("id", o.id, "uid", user.id, "teacher_id", teacherId, "sku_id", Long.parseLong(o.sku.get("id")),
                            "order_id", String.valueOf(o.id), "partner_id", "", "start_time", o.created, "end_time", endTime,
                            "start_unix", start, "end_unix", end, "in_trial", System.currentTimeMillis() / 1000 < end ? 1 : 0,
                            "created_at", o.created, "updated_at", o.created));
                }
                if (teacherId != 0 && Content.granted(o)) {
                    roles.add(Json.map("id", o.id, "teacher_id", teacherId, "category_id", Long.parseLong(o.sku.get("product_category")),
                            "role", 1, "expire", end, "name", server.content.teacher(teacherId).get("title"),
                            "avatar", Content.image("teacher_" + teacherId), "created_at", o.created, "updated_at", o.created));
                }
            }
            return Json.map("version", String.valueOf(System.currentTimeMillis()), "refresh", true,
                    "data", Json.map("black_list", false, "teacher_roles", roles,
                            "trial_order", trials, "user_permissions", userPermissions(server, user, true),
                            "software_roles", new ArrayList<>(), "UserSoftLevel", new ArrayList<>()));
        });
        // The same trials by teacher, as the rooms and course lists read them.
        server.route("/user/teacher/roles", r -> teacherRoles(server, accounts.requireUser(r.get("token")), true));
        server.route("/user/push/tags", r -> {
            accounts.requireUser(r.get("token"));
            return Json.map("tags", new ArrayList<>());
        });
        server.route("/user/setting", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            synchronized (accounts) {
                user.settings.put(r.require("name"), r.getInt("value", 0));
            }
            return Json.map("success", true);
        });
        server.route("/grpc/server/list", r -> {
            List<Object> list = new ArrayList<>();
            list.add(Json.map("title", "stand-in", "value", ServerConfig.GRPC_TARGET));
            return Json.map("version", "standin-" + ServerConfig.GRPC_TARGET,
                    "timestamp", System.currentTimeMillis() / 1000, "list", list);
        });

        registerWatchLists(server);
        registerRooms(server);
        registerAnalytics(server);
    }

    // ---- watch lists (MyStockApi) ----

    private static void registerWatchLists(StandInServer server) {
        Accounts accounts = server.accounts;
        WatchLists lists = server.watchLists;
        server.route("/mystock/group/list", envelope(accounts, (r, user) -> {
            WatchLists.Book book = lists.book(user.id);
            List<Object> groups = new ArrayList<>();
            synchronized (lists) {
                for (WatchLists.Group g : book.groups.values()) {
                    groups.add(Json.map("id", g.id, "sort", g.sort, "title", g.title, "uid", user.id));
                }
                return Json.ok(Json.map("data", groups, "refresh", r.getInt("version", -1) == book.version ? 0 : 1,
                        "version", book.version));
            }
        }));
        server.route("/mystock/list", envelope(accounts, (r, user) -> {
            WatchLists.Group g = lists.group(user.id, r.getLong("group_id", 0));
            synchronized (lists) {
                return Json.ok(Json.map("refresh", r.getInt("version", -1) == g.version ? 0 : 1,
                        "version", g.version, "data", new ArrayList<>(g.codes)));
            }
        }));
        server.route("/mystock/update", envelope(accounts, (r, user) ->
                groupAnswer(lists, lists.change(user.id, r.getLong("group_id", 0), r.require("action"),
                        WatchLists.codes(r.require("codes"))))));
        server.route("/mystock/full", envelope(accounts, (r, user) ->
                groupAnswer(lists, lists.replace(user.id, r.getLong("group_id", 0), WatchLists.codes(r.get("codes"))))));
        server.route("/mystock/group/create", envelope(accounts, (r, user) -> {
            WatchLists.Group g = lists.create(user.id, r.get("title"));
            return Json.ok(Json.map("info", Json.map("id", g.id, "title", g.title, "version", g.version),
                    "version", lists.book(user.id).version));
        }));
        server.route("/mystock/group/rename", envelope(accounts, (r, user) -> {
            lists.rename(user.id, r.getLong("group_id", -1), r.get("title"));
            return Json.ok(Json.map("version", lists.book(user.id).version, "refresh", 1));
        }));
        server.route("/mystock/group/delete", envelope(accounts, (r, user) -> {
            lists.delete(user.id, r.getLong("group_id", -1));
            return Json.ok(Json.map("version", lists.book(user.id).version, "refresh", 1));
        }));
    }

    private static Object groupAnswer(WatchLists lists, WatchLists.Group g) {
        synchronized (lists) {
            return Json.ok(Json.map("version", g.version, "refresh", 1, "data", new ArrayList<>(g.codes)));
        }
    }

    // ---- live rooms (RoomMessageApi) ----

    private static void registerRooms(StandInServer server) {
        Accounts accounts = server.accounts;
        Rooms rooms = server.rooms;
        server.route("/message/token", envelope(accounts, (r, user) -> {
            Rooms.Room room = rooms.room(0, r.getLong("teacher_id", 0));
            return Json.ok(rooms.issueMessageToken(user, room.teacherId));
        }));
        server.route("/v2/message/add", messageUser(rooms, (r, user) -> {
            Rooms.Room room = rooms.room(r.getLong("rid", 0), r.getLong("teacher_id", 0));
            if ("live".equals(r.get("rtype")) && taught(server, r, user) != room.teacherId) {
                return Json.refused(400008, "直播区只有老师可以发言");
            }
            checkVip(server, room, r.get("rtype"), user);
            return Json.ok(rooms.post(user, room, r.get("rtype"), r.get("content")).json());
        }));
        server.route("/v2/message/news", open(r -> {
            Rooms.Room room = rooms.room(r.getLong("rid", 0), r.getLong("teacher_id", 0));
            checkVip(server, room, r.get("rtype"), rooms.byMessageToken(r.get("message_token")));
            return messageList(rooms.list(room, r.get("rtype"), r.get("date"), 0, 0, 0), 0, r.getInt("limit", 20));
        }));
        server.route("/v2/load/json/message", open(r -> {
            Rooms.Room room = rooms.room(r.getLong("rid", 0), r.getLong("teacher_id", 0));
            checkVip(server, room, r.get("rtype"), rooms.byMessageToken(r.get("message_token")));
            long id = r.getLong("id", 0);
            boolean newer = !"lt".equals(r.get("action"));
            return messageList(rooms.list(room, r.get("rtype"), r.get("date"), 0, newer ? id : 0, newer ? 0 : id),
                    0, r.getInt("limit", 20));
        }));
        server.route("/v2/load/json/has/more", open(r -> {
            Rooms.Room room = rooms.room(r.getLong("rid", 0), 0);
            int older = rooms.list(room, r.get("rtype"), r.get("date"), 0, 0, r.getLong("id", 0)).size();
            return Json.map("code", 200, "info", "", "data", older);
        }));
        server.route("/message/history/only", envelope(accounts, (r, user) -> {
            Rooms.Room room = rooms.room(r.getLong("rid", 0), r.getLong("teacher_id", 0));
            checkVip(server, room, r.get("rtype"), user);
            int limit = r.getInt("limit", 20);
            int page = Math.max(1, r.getInt("page", 1));
            long uid = r.getInt("my_message", 0) == 1 ? user.id : 0;
            return messageList(rooms.list(room, r.get("rtype"), "", uid, 0, 0), (page - 1) * limit, limit);
        }));
        server.route("/v2/message/news/only", messageUser(rooms, (r, user) -> {
            Rooms.Room room = rooms.room(r.getLong("rid", 0), r.getLong("teacher_id", 0));
            checkVip(server, room, r.get("rtype"), user);
            long uid = r.getInt("my_message", 0) == 1 ? user.id : 0;
            return messageList(rooms.list(room, r.get("rtype"), r.get("date"), uid, 0, 0), 0, r.getInt("limit", 20));
        }));
        server.route("/v2/message/del", messageUser(rooms, (r, user) -> {
            Rooms.Message m = rooms.own(user, r.getLong("mid", 0), taught(server, r, user));
            m.deleted = true;
            return Json.map("code", 200, "info", "");
        }));
        server.route("/v2/message/edit", messageUser(rooms, (r, user) -> {
            Rooms.Message m = rooms.own(user, r.getLong("mid", 0), 0);
            String content = r.get("content");
            if (content.isEmpty()) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "内容不能为空");
            }
            synchronized (rooms) {
                m.content = content;
                m.updated = Accounts.now();
            }
            return Json.map("code", 200, "info", "");
        }));
        server.route("/search/message/list", messageUser(rooms, (r, user) -> {
            Rooms.Room room = rooms.room(r.getLong("room_id", 0), 0);
            String txt = r.require("txt");
            List<Object> found = new ArrayList<>();
            for (Rooms.Message m : readable(server, room, r.get("date"), user)) {
                if (m.content.contains(txt) && found.size() < r.getInt("limit", 999)) {
                    found.add(Json.map("id", m.id, "username", m.username, "content", m.content, "create_at", m.created));
                }
            }
            return Json.ok(Json.map("txt", txt, "list", found));
        }));
        // The page (from 1, page_size a page, newest first) that holds the message.
        server.route("/search/message/location", messageUser(rooms, (r, user) -> {
            Rooms.Room room = rooms.room(r.getLong("room_id", 0), 0);
            List<Rooms.Message> all = readable(server, room, r.get("date"), user);
            int pageSize = Math.max(1, r.getInt("page_size", 20));
            long id = r.getLong("message_id", 0);
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).id == id) {
                    return Json.ok(Json.map("page", i / pageSize + 1));
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "消息不存在");
        }));
        server.route("/im/teacher/count", open(r -> {
            rooms.room(0, r.getLong("teacher_id", 0));
            return Json.map("code", 200, "info", "", "data", String.valueOf(rooms.visitors(r.getLong("teacher_id", 0))));
        }));
        // A private question to the teacher, kept in the room as a message of type "personal".
        server.route("/v2/subroom/personal", messageUser(rooms, (r, user) -> {
            Rooms.Room room = rooms.room(0, r.getLong("teacher_id", 0));
            rooms.post(user, room, "personal", r.get("content"));
            return Json.map("code", 200, "info", "");
        }));
        // A room's teacher (signed in with the seeded login) mutes a user in their rooms.
        server.route("/v2/manage/banned/add", messageUser(rooms, (r, user) -> {
            long teacherId = taught(server, r, user);
            if (teacherId == 0) {
                return Json.refused(400008, "没有管理权限");
            }
            synchronized (rooms) {
                rooms.banned.add(teacherId + ":" + r.getLong("uid", 0));
            }
            return Json.map("code", 200, "info", "");
        }));
        // The room's teacher pushes a message of their rooms to the feed (which lists their live messages).
        server.route("/v2/message/share", messageUser(rooms, (r, user) -> {
            long teacherId = taught(server, r, user);
            if (teacherId == 0) {
                return Json.refused(400008, "没有管理权限");
            }
            rooms.own(user, r.getLong("mid", 0), teacherId);
            return Json.map("code", 200, "info", "");
        }));
        // Removing users is not served.
        server.route("/manage/kickout/add", messageUser(rooms, (r, user) -> Json.refused(400008, "没有管理权限")));
        // No TCP push here: the room screens poll the lists above.
        server.route("/im/server", open(r -> Json.ok("")));
        server.route("/v2/load/max/id", open(r -> Json.ok(rooms.maxIds())));
    }

    /** The request's teacher_id when the user is that teacher, else 0. */
    private static long taught(StandInServer server, Request r, Accounts.User user) {
        long teacherId = r.getLong("teacher_id", 0);
        return teaches(server, user, teacherId) ? teacherId : 0;
    }

    private static boolean teaches(StandInServer server, Accounts.User user, long teacherId) {
        Map<String, String> t = server.content.teacher(teacherId);
        return t != null && Long.parseLong(t.get("uid")) == user.id;
    }

    /**
     * The teachers the user holds a role or trial on, by id: the paid orders and trials of a teacher's product until they
     * end; with ended, also those that have ended (can_view and can_vip false) where none is in force.
     */
    private static Map<String, Object> teacherRoles(StandInServer server, Accounts.User user, boolean ended) {
        Map<String, Object> roles = new HashMap<>();
        for (Content.Order o : server.content.orders(user.id)) {
            boolean grants = Content.grants(o);
            if (!"0".equals(o.sku.get("teacher_id")) && (grants || ended && Content.granted(o) && !roles.containsKey(o.sku.get("teacher_id")))) {
                long teacherId = Long.parseLong(o.sku.get("teacher_id"));
                roles.put(String.valueOf(teacherId), Json.map("teacher_id", teacherId, "can_view", grants, "can_vip", grants,
                        "expire", Content.period(o)[1], "role_title", o.sku.get("product_title"), "role_type", 1,
                        "title", server.content.teacher(teacherId).get("title")));
            }
        }
        return roles;
    }

    /**
     * The user's function rights (user_permissions): a mobile_app right on each function of a paid function product, until
     * it ends; with ended, also those that have ended, with their past expiry.
     */
    static List<Object> userPermissions(StandInServer server, Accounts.User user, boolean ended) {
        List<Object> list = new ArrayList<>();
        for (Content.Order o : server.content.orders(user.id)) {
            for (Map<String, String> f : server.content.functions(o)) {
                if (ended ? Content.granted(o) : Content.grants(o)) {
                    list.add(Json.map("id", o.id, "uid", user.id, "res_name", "mobile_app", "res_id", Long.parseLong(f.get("app_id")),
                            "expire", Content.period(o)[1], "category_id", Long.parseLong(o.sku.get("product_category")), "role", 1,
                            "created_at", o.created, "updated_at", o.created));
                }
            }
        }
        return list;
    }

    /** A VIP room's messages (rtype vip) go only to its teacher and to a user who holds a role or trial on that teacher. */
    private static void checkVip(StandInServer server, Rooms.Room room, String rtype, Accounts.User user) throws StandInServer.ApiError {
        if ("vip".equals(rtype) && (user == null || !teaches(server, user, room.teacherId)
                && !teacherRoles(server, user, false).containsKey(String.valueOf(room.teacherId)))) {
            throw new StandInServer.ApiError(400007, "您暂无查看该会员直播间的权限");
        }
    }

    /**
     * The room's messages (newest first) the user may read: its posts, a VIP post only with a role or trial on
     * its teacher, and the private messages the user sent or, as the room's teacher, received.
     */
    private static List<Rooms.Message> readable(StandInServer server, Rooms.Room room, String date, Accounts.User user) {
        boolean teacher = teaches(server, user, room.teacherId);
        boolean vip = teacher || teacherRoles(server, user, false).containsKey(String.valueOf(room.teacherId));
        List<Rooms.Message> list = new ArrayList<>();
        for (Rooms.Message m : server.rooms.list(room, "", date, 0, 0, 0)) {
            if ("personal".equals(m.roomType) ? m.uid == user.id || teacher : vip || !"vip".equals(m.roomType)) {
                list.add(m);
            }
        }
        return list;
    }

    private static Object messageList(List<Rooms.Message> all, int from, int limit) {
        List<Object> page = new ArrayList<>();
        for (int i = from; i < all.size() && (limit <= 0 || page.size() < limit); i++) {
            page.add(all.get(i).json());
        }
        return Json.ok(Json.map("count", all.size(), "fresh", true, "list", page));
    }

    // ---- analytics (StatisManager) ----

    private static final Map<String, List<String>> events = new HashMap<>();

    private static void registerAnalytics(StandInServer server) {
        server.route("/v1/ctl/token", r -> {
            String auth = r.headers.getOrDefault("authorization", "");
            if (!auth.startsWith("Bearer ") || auth.split("#").length != 3) {
                return Json.refused(401403, "签名无效");
            }
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(
                    (System.nanoTime() + ":" + r.get("device_uuid")).getBytes(StandardCharsets.UTF_8));
            synchronized (events) {
                events.put(token, new ArrayList<>());
            }
            return Json.ok(Json.map("switch_on", true, "internal", 60, "trace_id", r.get("device_uuid"), "token", token));
        });
        server.route("/v1/ctl/event", r -> {
            String auth = r.headers.getOrDefault("authorization", "");
            String token = auth.startsWith("Bearer ") ? auth.substring(7) : "";
            synchronized (events) {
                List<String> stored = events.get(token);
                if (stored == null) {
                    return Json.refused(401403, "token 无效");
                }
                stored.add(r.body);
            }
            return Json.map("code", 200);
        });
    }

    // ---- helpers ----

    /** Paths under a prefix: uploaded avatars, pictures. */
    static StandInServer.Route prefixRoute(StandInServer server, String path) {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            return ContentApi.image(path.substring("/img/".length(), path.length() - 4));
        }
        if (path.startsWith("/avatar/")) {
            String name = path.substring("/avatar/".length());
            return r -> {
                byte[] image;
                synchronized (avatars) {
                    image = avatars.get(name);
                }
                if (image == null) {
                    throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "图片不存在");
                }
                return new StandInServer.Raw("image/jpeg", image);
            };
        }
        return null;
    }

    /** A BaseObject path that needs the login token. */
    private static StandInServer.Route envelope(Accounts accounts, EnvelopeRoute route) {
        return r -> {
            Accounts.User user = accounts.byToken(r.get("token"));
            if (user == null) {
                return Json.refused(StandInServer.SESSION_INVALID, "登录已失效,请重新登录");
            }
            try {
                return route.serve(r, user);
            } catch (StandInServer.ApiError e) {
                return Json.refused(e.code, e.getMessage());
            }
        };
    }

    /** A BaseObject path that needs a room's message token. */
    private static StandInServer.Route messageUser(Rooms rooms, EnvelopeRoute route) {
        return r -> {
            Accounts.User user = rooms.byMessageToken(r.get("message_token"));
            if (user == null) {
                return Json.refused(StandInServer.SESSION_INVALID, "登录已失效,请重新登录");
            }
            try {
                return route.serve(r, user);
            } catch (StandInServer.ApiError e) {
                return Json.refused(e.code, e.getMessage());
            }
        };
    }

    /** A BaseObject path open to everyone. */
    private static StandInServer.Route open(StandInServer.Route route) {
        return r -> {
            try {
                return route.serve(r);
            } catch (StandInServer.ApiError e) {
                return Json.refused(e.code, e.getMessage());
            }
        };
    }

    private static Map<String, Object> info(Accounts.User user) {
        return Json.map("id", user.id, "username", user.username, "status", "1", "flag", "",
                "created_at", user.created, "updated_at", user.updated, "phone", user.phone,
                "nickname", user.nickname, "avatar", user.avatar, "source", "mobile");
    }

    private static Map<String, Object> signinInfo(Accounts.User user) {
        return Json.map("id", user.id, "gid", 0, "username", user.username, "phone", user.phone,
                "avatar", user.avatar, "nickname", user.nickname, "status", "1",
                "created", user.created, "updated", user.updated);
    }

    /** UserSigninList: the user, the new token, and the user's roles (none: orders stay unpaid). */
    private static Map<String, Object> signin(Accounts.User user, String token) {
        return Json.map("info", signinInfo(user),
                "token", Json.map("token", token, "origin", "mobile"),
                "permission", Json.map("BlackList", false, "TeacherRoles", new ArrayList<>()));
    }
}
