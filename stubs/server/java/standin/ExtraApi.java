// Stand-in server (not part of the app): live status, app version, token refresh, feedback, notes,
// customer service, agreement, guides, video key and the tool catalogue (app.api.ZljApi).
package standin;

import app.api.ServerConfig;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class ExtraApi {
    private ExtraApi() {
    }

    private static final List<Map<String, Object>> feedback = new ArrayList<>();

    private static double number(String text) throws StandInServer.ApiError {
        try {
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "不是数字: " + text);
        }
    }
    /** "teacher:type:roomType" -> likes or shares. */
    private static final Map<String, Long> roomCounts = new HashMap<>();
    /** Tips: {teacherId, roomType, amount, seconds}. */
    private static final List<Object[]> tips = new ArrayList<>();

    static void register(StandInServer server, Path dataDir) throws IOException {
        Accounts accounts = server.accounts;
        Content content = server.content;
        Properties app = new Properties();
        try (Reader in = Files.newBufferedReader(dataDir.resolve("app.properties"), StandardCharsets.UTF_8)) {
            app.load(in);
        }
        List<Map<String, String>> functions = Market.csv(dataDir.resolve("functions.csv"));
        List<Map<String, String>> guides = Market.csv(dataDir.resolve("guides.csv"));
        List<Map<String, String>> partners = Market.csv(dataDir.resolve("partners.csv"));

        // A teacher is live while its webcast (casts.csv) is on air; a teacher without a webcast is not listed.
        List<Map<String, String>> casts = Market.csv(dataDir.resolve("casts.csv"));
        server.route("/live/status", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.get("teacher_ids").split(",")) {
                for (Map<String, String> cast : casts) {
                    if (cast.get("teacher_id").equals(id.trim())) {
                        list.add(Json.map("vod_id", "", "teacher_id", Long.parseLong(id.trim()), "live_status", VideoApi.castStatus(cast)));
                    }
                }
            }
            return Json.map("list", list);
        });
        // Type 3 asks about the VIP rooms.
        server.route("/room/status", r -> {
            Map<String, Boolean> map = new HashMap<>();
            for (Map<String, String> t : content.teachers) {
                String flag = r.getInt("type", 3) == 3 ? t.get("is_viproom") : t.get("is_live");
                map.put(t.get("id"), "1".equals(flag));
            }
            return map;
        });
        // Trading calendar: weekends, and the weekdays up to today on which the market has no bars.
        server.route("/serverlist/getcloseday.php", r -> {
            Market.Security index = server.market.get("sh000001");
            java.util.Set<Long> traded = new java.util.HashSet<>();
            for (Market.Bar bar : index.days) {
                traded.add(bar.time);
            }
            StringBuilder other = new StringBuilder();
            java.time.LocalDate day = java.time.LocalDate.parse(String.valueOf(index.days.get(0).time),
                    java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            for (; !day.isAfter(java.time.LocalDate.now(Accounts.ZONE.toZoneId())); day = day.plusDays(1)) {
                if (day.getDayOfWeek().getValue() <= 5
                        && !traded.contains(Long.parseLong(day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)))) {
                    other.append(other.length() == 0 ? "" : ",")
                            .append(day.getYear()).append('-').append(day.getMonthValue()).append('-').append(day.getDayOfMonth());
                }
            }
            String xml = "<?xml version=\"1.0\" encoding=\"GB2312\"?><root><closeday mkt=\"sh,sz\" week=\"6,7\" other=\""
                    + other + "\"/></root>";
            return new StandInServer.Raw("text/xml; charset=GB2312", xml.getBytes(java.nio.charset.Charset.forName("GB2312")));
        });
        server.route("/room/count", r -> {
            synchronized (roomCounts) {
                return Json.map("count", roomCounts.getOrDefault(r.require("teacher_id") + ":" + r.require("type") + ":"
                        + r.get("room_type"), 0L));
            }
        });
        server.route("/room/count/add", r -> {
            String teacherId = r.require("teacher_id");
            if (content.teacher(Long.parseLong(teacherId)) == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "老师不存在");
            }
            String type = r.require("type");
            if ("dashang".equals(type)) {
                double amount = Double.parseDouble(r.require("amount"));
                Accounts.User user = accounts.requireUser(r.get("token"));
                synchronized (tips) {
                    tips.add(new Object[]{Long.parseLong(teacherId), r.get("room_type"), amount, System.currentTimeMillis() / 1000,
                            user.nickname});
                }
                return Json.map("count", tips.size());
            }
            int count = Math.max(0, r.getInt("count", 1));
            synchronized (roomCounts) {
                return Json.map("count", roomCounts.merge(teacherId + ":" + type + ":" + r.get("room_type"), (long) count, Long::sum));
            }
        });
        server.route("/room/tips", r -> {
            long teacherId = r.getLong("teacher_id", 0);
            long since = r.getLong("since", 0);
            List<Object> list = new ArrayList<>();
            synchronized (tips) {
                for (Object[] tip : tips) {
                    if ((Long) tip[0] == teacherId && tip[1].equals(r.get("room_type")) && (Long) tip[3] >= since) {
                        list.add(Json.map("nickname", tip[4], "amount", tip[2], "created_at",
                                Accounts.format("yyyy-MM-dd HH:mm:ss").format(new java.util.Date((Long) tip[3] * 1000))));
                    }
                }
            }
            return Json.map("list", list);
        });
        // The partner a user's purchase from the teacher is credited to (seed: partners.csv, by phone).
        server.route("/order/partner", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            for (Map<String, String> p : partners) {
                if (p.get("phone").equals(user.phone) && p.get("teacher_id").equals(r.get("teacher_id"))) {
                    return Json.map("info", Json.map("uid", user.id, "teacher_id", Long.parseLong(p.get("teacher_id")),
                            "partner_id", Long.parseLong(p.get("partner_id")), "sku_id", Long.parseLong(p.get("sku_id")),
                            "number", 1, "start_time", p.get("start_time"), "end_time", p.get("end_time")));
                }
            }
            return Json.map("info", null);
        });
        server.route("/service/match", r -> {
            accounts.requireUser(r.get("token"));
            return Json.map("code", 200, "info", "", "data", Json.map("url", ServerConfig.BASE_URL
                    + "/page/service?teacher_id=" + r.getLong("teacher_id", 0) + "&title="
                    + java.net.URLEncoder.encode(r.get("title"), java.nio.charset.StandardCharsets.UTF_8)));
        });
        server.route("/live/url", r -> Json.map("info", ServerConfig.BASE_URL + "/page/live"));
        // Answered once the user has taken the questionnaire of /page/text/information or testcontract.
        server.route("/user/ceping", r -> Json.map("has_riskrate", accounts.requireUser(r.get("token")).riskRate != null));
        server.route("/function/product", r -> {
            for (Map<String, String> f : functions) {
                if (f.get("app_id").equals(r.get("app_id"))) {
                    return Json.map("product_id", Long.parseLong(f.get("product_id")));
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "功能不存在");
        });
        // ---- message lists (LegacyMessageApi): the user's system notifications, seeded stock-picker and take-profit messages ----
        for (String kind : new String[]{"system", "stock", "trade"}) {
            for (String page : new String[]{"", "/load/more", "/pull/down"}) {
                server.route("/1/message/" + kind + "/list" + page, r -> {
                    Accounts.User user = accounts.byToken(r.get("token"));
                    if (user == null) {
                        return Json.refused(StandInServer.SESSION_INVALID, "登录已失效,请重新登录");
                    }
                    long id = r.getLong("id", 0);
                    int limit = r.getInt("limit", 20);
                    List<Object> list = new ArrayList<>();
                    if ("system".equals(kind)) {
                        for (Content.Notification n : content.notifications(user.id, 0, page.equals("/pull/down") ? id : 0,
                                page.equals("/load/more") ? id : 0)) {
                            if (list.size() < limit) {
                                list.add(Json.map("id", n.id, "UID", n.uid, "title", n.title, "content", n.content,
                                        "created_at", n.created));
                            }
                        }
                    } else {
                        for (Map<String, String> m : content.messages(user, kind, page.equals("/pull/down") ? id : 0,
                                page.equals("/load/more") ? id : 0)) {
                            if (list.size() < limit) {
                                list.add(Json.map("id", Long.parseLong(m.get("id")), "uid", user.id, "title", m.get("title"),
                                        "content", m.get("content"), "created_at", m.get("created")));
                            }
                        }
                    }
                    return Json.map("code", 200, "info", "", "refresh", !page.equals("/load/more"), "list", list);
                });
            }
        }
        // The seed data has no sub-rooms.
        server.route("/subroom/add", r -> Json.refused(StandInServer.NOT_FOUND, "子房间不存在"));
        server.route("/subroom/list", r -> Json.ok(new ArrayList<>()));
        server.route("/app/version", r -> Json.ok(Json.map("versionName", app.getProperty("version_name"),
                "features", app.getProperty("features"),
                "link", ServerConfig.BASE_URL + "/download/app-" + app.getProperty("version_name") + ".apk",
                "forceUpdate", Integer.parseInt(app.getProperty("force_update", "0")))));
        server.route("/user/token/refresh", r -> {
            String token = r.get("token");
            Accounts.User user = accounts.requireUser(token);
            String fresh = accounts.issueToken(user);
            accounts.revoke(token);
            return Json.map("token", Json.map("token", fresh, "origin", "mobile"));
        });
        server.route("/feedback/create", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            String text = r.require("content");
            Map<String, Object> item;
            synchronized (feedback) {
                item = Json.map("id", feedback.size() + 1, "uid", user.id, "cate", 0, "content", text,
                        "phone", r.get("phone"), "plat", r.get("plat"), "plat_info", r.get("plat_info"),
                        "version", r.get("version"), "teacher_id", 0, "created_at", Accounts.now(), "update_at", Accounts.now());
                feedback.add(item);
            }
            StandInServer.log("feedback from " + user.id + ": " + text);
            return item;
        });
        server.route("/note/list", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            return Json.map("version", "1", "refresh", true, "list", content.notes(user.id));
        });
        server.route("/note/save", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            String code = r.require("code");
            if (server.market.get(code) == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "代码不存在");
            }
            Map<String, Object> fields = Json.map("code", code.toLowerCase(), "title", r.get("name"), "content", r.get("total"),
                    "buy_price", number(r.get("buy_price")), "number", (int) number(r.get("buy_number")),
                    "buy_time", r.get("buy_time"), "buy_note", r.get("buy_note"), "sale_price", number(r.get("sale_price")),
                    "sale_time", r.get("sale_time"), "sale_note", r.get("sale_note"), "pizhu", "");
            return content.saveNote(user.id, r.getLong("id", 0), fields);
        });
        server.route("/note/delete", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            Map<String, Object> note = content.note(user.id, r.getLong("id", 0));
            synchronized (content) {
                content.notes.remove(note);
            }
            return Json.map("success", true);
        });
        server.route("/service/qq", r -> Json.map("version", "1", "refresh", true, "info", app.getProperty("service_qq")));
        // Unread while the user has messages from customer service (service.csv) and has not opened 在线客服 since.
        server.route("/service/unread", r -> {
            Accounts.User user = accounts.byId(r.getLong("uid", 0));
            return Json.map("success", user != null && !user.serviceRead && !content.serviceMessages(user).isEmpty());
        });
        server.route("/agreement", r -> Json.map("version", "1", "refresh", true, "info", app.getProperty("agreement")));
        server.route("/guide/list", r -> {
            List<Object> list = new ArrayList<>();
            int index = 0;
            for (Map<String, String> g : guides) {
                if (r.get("type").isEmpty() || r.get("type").equals(g.get("res_name"))) {
                    list.add(Json.map("id", Long.parseLong(g.get("id")), "title", g.get("title"), "status", 1,
                            "index", index++, "content", g.get("content"), "res_name", g.get("res_name"), "res_id", 0,
                            "created", g.get("created"), "updated", g.get("created")));
                }
            }
            return Json.map("version", "1", "refresh", true, "list", list);
        });
        // The key handed to the video SDK; its stand-in plays nothing.
        server.route("/video/token", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            return Json.map("uid", user.id, "token_key", "uid", "token_value", String.valueOf(user.id),
                    "expires", System.currentTimeMillis() / 1000 + 86400);
        });
        server.route("/function/list", r -> {
            List<Object> free = new ArrayList<>();
            List<Object> charged = new ArrayList<>();
            for (Map<String, String> f : functions) {
                if (!f.get("res_id").isEmpty()) {
                    continue; // an indicator: its rights come from /user/permission/index
                }
                long appId = Long.parseLong(f.get("app_id"));
                Map<String, Object> item = Json.map("info", Json.map("id", appId, "app_id", appId, "title", f.get("title"),
                        "alias", f.get("alias"), "intro", f.get("intro"), "is_free", Integer.parseInt(f.get("is_free")),
                        "category", Integer.parseInt(f.get("category")), "version", f.get("version"),
                        "icon", Content.image("function_" + appId)), "attributes",
                        List.of(Json.map("app_id", appId, "attribute_name", "permission:mobile_app", "attribute_value", "")), "mExpire", 0);
                ("1".equals(f.get("is_free")) ? free : charged).add(item);
            }
            return Json.map("version", "1", "refresh", true, "free_list", free, "charge_list", charged);
        });
        // Indicator rights: the catalogue's free indicators for everyone, in every market (mask: one bit per
        // StockUtils.getMarketType, 0 to 5); paid ones through a paid order of their product, until its period ends.
        server.route("/user/permission/index", r -> {
            Accounts.User user = r.get("token").isEmpty() ? null : accounts.requireUser(r.get("token"));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> f : functions) {
                if (!f.get("res_id").isEmpty() && "1".equals(f.get("is_free"))) {
                    list.add(Json.map("id", Long.parseLong(f.get("app_id")), "uid", user == null ? 0 : user.id,
                            "res_name", f.get("title"), "res_id", Integer.parseInt(f.get("res_id")), "mask", 63,
                            "default", 1, "expire", 0, "category_id", Integer.parseInt(f.get("category"))));
                }
            }
            for (Content.Order o : user == null ? List.<Content.Order>of() : content.orders(user.id)) {
                for (Map<String, String> f : functions) {
                    if (Content.grants(o) && !f.get("res_id").isEmpty() && f.get("product_id").equals(o.sku.get("product_id"))) {
                        list.add(Json.map("id", Long.parseLong(f.get("app_id")), "uid", user.id,
                                "res_name", f.get("title"), "res_id", Integer.parseInt(f.get("res_id")), "mask", 63,
                                "default", 0, "expire", Content.period(o)[1], "category_id", Integer.parseInt(f.get("category"))));
                    }
                }
            }
            return Json.map("data", list);
        });
    }
}
