// Stand-in server (not part of the app): HTTP paths of teachers, follows, products, orders,
// likes, notices, notifications, pictures and blogs (the same contract as app.api.ZljApi).
package standin;

import app.api.ServerConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

final class ContentApi {
    private ContentApi() {
    }

    static void register(StandInServer server) {
        Accounts accounts = server.accounts;
        Content content = server.content;

        // ---- teachers and follows ----
        server.route("/teacher/list", r -> {
            long only = r.getLong("teacher_id", 0);
            Accounts.User user = accounts.byToken(r.get("token"));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> t : content.teachers) {
                long id = Long.parseLong(t.get("id"));
                if (only == 0 || only == id) {
                    list.add(teacher(content, t, user, server.rooms.lastMessageTime(id) / 1000));
                }
            }
            if (only != 0 && list.isEmpty()) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "老师不存在");
            }
            return Json.map("version", "1", "refresh", true, "data", Json.map("list", list));
        });
        server.route("/teacher/style/ids", r -> {
            List<Long> ids = new ArrayList<>();
            for (Map<String, String> t : content.teachers) {
                ids.add(Long.parseLong(t.get("id")));
            }
            return Json.map("ids", ids);
        });
        server.route("/follow/ids", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            return Json.map("ids", content.followed(r.require("type"), user.id));
        });
        server.route("/follow/update", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            String type = r.require("type");
            long id = r.getLong("id", 0);
            if ("teacher".equals(type) && content.teacher(id) == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "老师不存在");
            }
            String action = r.require("action");
            if (!"add".equals(action) && !"del".equals(action)) {
                throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "未知操作 " + action);
            }
            return Json.map("success", content.follow(type, id, user.id, "add".equals(action)));
        });
        server.route("/follow/count", r -> Json.map("count", content.followers(r.require("type"), r.getLong("id", 0))));

        // the teachers' intro videos (vr in teachers.csv): seed files under the same path
        for (Map<String, String> t : content.teachers) {
            if (!t.get("vr").isEmpty()) {
                server.route(t.get("vr"), r -> {
                    try {
                        return new StandInServer.Raw("video/mp4", java.nio.file.Files.readAllBytes(content.dataDir.resolve(t.get("vr").substring(1))));
                    } catch (IOException e) {
                        throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "没有视频 " + t.get("vr"));
                    }
                });
            }
        }

        // ---- products and orders ----
        server.route("/sku/list", r -> {
            long category = r.getLong("category", 0);
            List<Object> list = new ArrayList<>();
            for (Map<String, String> s : content.skus) {
                if (category == 0 || Long.parseLong(s.get("product_category")) == category) {
                    list.add(sku(s));
                }
            }
            return Json.map("version", "1", "refresh", true, "list", list);
        });
        // The discounts of each asked SKU for the user (discounts.csv, in their sort order; an order is priced with them).
        server.route("/sku/discounts", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            Map<String, Object> map = new HashMap<>();
            for (String id : r.get("sku_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    List<Object> list = new ArrayList<>();
                    for (Map<String, String> d : content.discounts(id.trim(), user.id)) {
                        list.add(Json.map("Sort", Integer.parseInt(d.get("sort")), "Type", Integer.parseInt(d.get("type")),
                                "Title", d.get("title"), "Value", Integer.parseInt(d.get("value"))));
                    }
                    map.put(id.trim(), list);
                }
            }
            return map;
        });
        server.route("/order/create", r -> {
            Content.Order order = newOrder(r, accounts, content);
            return Json.map("orderId", order.id, "totalPay", Math.round(order.total), "paymentStatus", order.paymentStatus,
                    "skuList", Json.map("productTitle", order.sku.get("product_title"), "skuTitle", order.sku.get("title"),
                            "price", Math.round(order.total)));
        });
        server.route("/order/create/pay", r -> {
            Content.Order order = newOrder(r, accounts, content);
            List<Object> skus = new ArrayList<>();
            skus.add(Json.map("sku_title", order.sku.get("title"), "product_title", order.sku.get("product_title"),
                    "price", Double.parseDouble(order.sku.get("current_price")), "quantity", order.count));
            return Json.map("order_info", Json.map("orderId", order.id, "totalPay", order.total, "sku_list", skus),
                    "pay_info", payInfo(order));
        });
        server.route("/order/info", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            Content.Order order = content.order(user.id, r.getLong("order_id", 0));
            if (order == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "订单不存在");
            }
            List<Object> skus = new ArrayList<>();
            skus.add(Json.map("id", 1, "skuId", Long.parseLong(order.sku.get("id")),
                    "productId", Long.parseLong(order.sku.get("product_id")),
                    "value", Integer.parseInt(order.sku.get("value")), "skuTitle", order.sku.get("title"),
                    "price", Double.parseDouble(order.sku.get("current_price")), "num", order.count,
                    "unit", order.sku.get("unit"), "productTitle", order.sku.get("product_title"),
                    "orderId", order.id, "createdAt", order.created, "productCategory",
                    Long.parseLong(order.sku.get("product_category"))));
            return Json.map("id", order.id, "uid", order.uid, "total", order.total, "Amount", order.total,
                    "paymentPlatform", order.payType, "paymentStatus", order.paymentStatus, "paymentTime", "",
                    "createdAt", order.created, "sku_list", skus);
        });
        server.route("/order/list", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            List<Object> list = new ArrayList<>();
            // The app's list holds paid orders (payment_type 0, 已完成) and refunded ones (none here): an
            // unpaid order (paymentStatus 0) is not listed.
            for (Content.Order o : content.orders(user.id)) {
                if (o.paymentStatus != 1) {
                    continue;
                }
                list.add(Json.map("title", o.sku.get("product_title") + " " + o.sku.get("title"), "price", o.total,
                        "platform", "wxpay".equals(o.payType) ? 2 : 1, "created_at", o.created,
                        "order_id", String.valueOf(o.id), "payment_type", 0));
            }
            return Json.map("list", list);
        });
        // success: the user has already taken the teacher's trial (both callers read it so).
        server.route("/order/trial/check", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            return Json.map("success", content.hasTrial(user.id, r.getLong("teacher_id", 0)));
        });
        server.route("/order/trial/used", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            return Json.map("success", content.hasTrial(user.id, r.getLong("teacher_id", 0)));
        });

        // ---- likes, dislikes, views ----
        server.route("/stats/action", r -> {
            Accounts.User user = accounts.byToken(r.get("token"));
            String action = r.require("action");
            if ((action.equals("ups") || action.equals("downs")) && user == null) {
                throw new StandInServer.ApiError(StandInServer.MUST_LOGIN, "请先登录");
            }
            List<Object> list = new ArrayList<>();
            list.add(content.count(r.require("res_name"), r.getLong("res_id", 0), user == null ? 0 : user.id, action));
            return Json.map("list", list);
        });
        server.route("/stats/list", r -> {
            Accounts.User user = accounts.byToken(r.get("token"));
            long uid = user == null ? 0 : user.id;
            List<Object> list = new ArrayList<>();
            if (!r.get("res").isEmpty()) {
                JsonElement parsed;
                try {
                    parsed = JsonParser.parseString(r.get("res"));
                } catch (RuntimeException e) {
                    throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "res 不是 JSON");
                }
                JsonArray items = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
                for (JsonElement item : items) {
                    if (!item.getAsJsonObject().has("res_name")) {
                        continue; // a row that counts nothing (the feed's room rows send only res_id 0)
                    }
                    String name = item.getAsJsonObject().get("res_name").getAsString();
                    long id = item.getAsJsonObject().get("res_id").getAsLong();
                    list.add(content.stats(name, id, uid));
                }
            } else {
                String name = r.require("res_name");
                for (String id : r.get("ids").split(",")) {
                    if (!id.trim().isEmpty()) {
                        list.add(content.stats(name, Long.parseLong(id.trim()), uid));
                    }
                }
            }
            return Json.map("list", list);
        });

        // ---- notices and notifications ----
        server.route("/notice/list", r -> {
            long after = r.getLong("after_id", 0);
            long before = r.getLong("before_id", 0);
            int limit = r.getInt("limit", 0);
            List<Object> list = new ArrayList<>();
            for (int i = content.notices.size() - 1; i >= 0; i--) {
                Map<String, String> n = content.notices.get(i);
                long id = Long.parseLong(n.get("id"));
                if ((after > 0 && id <= after) || (before > 0 && id >= before) || (limit > 0 && list.size() >= limit)) {
                    continue;
                }
                list.add(Json.map("id", id, "title", n.get("title"), "content", n.get("content"), "status", true,
                        "created", n.get("created"), "updated", n.get("created")));
            }
            return Json.map("version", "1", "refresh", true, "data", list);
        });
        server.route("/notification/list", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            List<Object> list = new ArrayList<>();
            for (Content.Notification n : content.notifications(user.id, r.getInt("mtype", -1),
                    r.getLong("after_id", 0), r.getLong("before_id", 0))) {
                list.add(Content.json(n));
            }
            // 止盈 notifications (mtype 5) are the user's take-profit messages
            if (r.getInt("mtype", -1) == 5) {
                for (Map<String, String> m : content.messages(user, "trade", r.getLong("after_id", 0), r.getLong("before_id", 0))) {
                    list.add(Json.map("id", Long.parseLong(m.get("id")), "uid", user.id, "mtype", 5, "title", m.get("title"),
                            "content", m.get("content"), "status", 0, "created", m.get("created"), "updated", m.get("created")));
                }
            }
            return Json.map("version", "1", "refresh", true, "data", list);
        });
        server.route("/notification/last", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            List<Content.Notification> system = content.notifications(user.id, 0, 0, 0);
            List<Map<String, String>> win = content.messages(user, "trade", 0, 0);
            return Json.map("system", system.isEmpty() ? 0 : system.get(0).id, "win", win.isEmpty() ? 0 : Long.parseLong(win.get(0).get("id")));
        });

        // ---- pictures ----
        server.route("/ad/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> a : content.ads) {
                Map<String, Object> ad = ad(a);
                // the old feeds open onclick as an address: a teacher or public ad opens the teacher's page
                if (a.get("onclick").matches("teacher|public")) {
                    ad.put("onclick", ServerConfig.BASE_URL + "/page/teacher?teacher_id=" + a.get("teacher_id"));
                }
                list.add(ad);
            }
            return Json.map("version", "1", "refresh", true, "list", list);
        });
        server.route("/ad/v2", r -> {
            Map<String, Object> openScreen = null;
            List<Object> banners = new ArrayList<>();
            List<Object> list = new ArrayList<>();
            for (Map<String, String> a : content.ads) {
                Map<String, Object> picture = Json.map("id", Long.parseLong(a.get("id")), "src", Content.image("ad_" + a.get("id")),
                        "click", java.util.Arrays.asList("", "url", "teacher", "replay", "public").indexOf(a.get("onclick")), "click_value",
                        "url".equals(a.get("onclick")) ? ServerConfig.BASE_URL + a.get("url") : a.get("onclick").matches("teacher|public") ? a.get("teacher_id") : "",
                        "width", Integer.parseInt(a.get("width")), "height", Integer.parseInt(a.get("height")));
                if ("open_screen".equals(a.get("res_name"))) {
                    openScreen = picture;
                } else if ("home_banner".equals(a.get("res_name"))) {
                    banners.add(picture);
                } else {
                    list.add(ad(a));
                }
            }
            return Json.map("version", "1", "refresh", true, "open_screen", openScreen, "home_banner", banners, "list", list);
        });

        // ---- blogs ----
        server.route("/blog/list", r -> {
            long teacherId = r.getLong("teacher_id", 0);
            long after = r.getLong("after_id", 0);
            long before = r.getLong("before_id", 0);
            int limit = r.getInt("limit", 30);
            List<Object> list = new ArrayList<>();
            for (int i = content.blogs.size() - 1; i >= 0 && list.size() < limit; i--) {
                Map<String, String> b = content.blogs.get(i);
                long id = Long.parseLong(b.get("id"));
                if ((teacherId != 0 && teacherId != Long.parseLong(b.get("teacher_id")))
                        || (after > 0 && id <= after) || (before > 0 && id >= before)) {
                    continue;
                }
                list.add(blog(b, content));
            }
            return Json.map("version", "1", "refresh", after > 0 && !list.isEmpty(), "data", list);
        });
        server.route("/blog/info", r -> {
            Accounts.User user = accounts.byToken(r.get("token"));
            long id = r.getLong("id", 0);
            for (Map<String, String> b : content.blogs) {
                if (Long.parseLong(b.get("id")) == id) {
                    Map<String, Object> stats = content.count("blog", id, user == null ? 0 : user.id, "views");
                    Map<String, String> t = content.teacher(Long.parseLong(b.get("teacher_id")));
                    Map<String, Object> data = blog(b, content);
                    data.put("mName", t == null ? "" : t.get("title"));
                    data.put("mAvatar", Content.image("teacher_" + b.get("teacher_id")));
                    data.put("viewCount", stats.get("views"));
                    data.put("likeCount", stats.get("ups"));
                    data.put("caiCount", stats.get("downs"));
                    data.put("likeStatus", stats.get("is_like"));
                    data.put("caiStatus", stats.get("is_tread"));
                    data.put("mResName", "blog");
                    data.put("mResId", id);
                    return Json.map("version", "1", "refresh", true, "data", data);
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "文章不存在");
        });
    }

    /** Pictures the server hands out: a plain PNG, coloured from the name. */
    static StandInServer.Route image(String name) {
        return r -> {
            BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color colour = new Color(0x404040 | (name.hashCode() & 0xBFBFBF));
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    picture.setRGB(x, y, colour.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new StandInServer.Raw("image/png", out.toByteArray());
        };
    }

    private static Content.Order newOrder(Request r, Accounts accounts, Content content) throws StandInServer.ApiError {
        Accounts.User user = accounts.requireUser(r.get("token"));
        Map<String, String> sku = content.sku(r.getLong("sku_id", 0));
        if (sku == null) {
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "商品不存在");
        }
        int count = Math.max(1, r.getInt("count", 1));
        String payType = r.get("pay_type").isEmpty() ? "alipay" : r.get("pay_type");
        if (!payType.equals("alipay") && !payType.equals("wxpay")) {
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "不支持的支付方式 " + payType);
        }
        return content.order(user.id, sku, count, payType);
    }

    /** What the payment SDK is handed; the SDK stand-ins answer that nothing was paid. */
    private static String payInfo(Content.Order order) {
        long now = System.currentTimeMillis() / 1000;
        if ("wxpay".equals(order.payType)) {
            String fields = "appid=standin&partnerid=standin&prepayid=" + order.id + "&package=Sign=WXPay&noncestr="
                    + Long.toHexString(order.id * 31 + now) + "&timestamp=" + now;
            return fields + "&sign=" + Integer.toHexString(fields.hashCode());
        }
        return "app_id=standin&method=alipay.trade.app.pay&out_trade_no=" + order.id + "&total_amount="
                + String.format("%.2f", order.total) + "&timestamp=" + now;
    }

    private static Map<String, Object> sku(Map<String, String> s) {
        return Json.map("id", Long.parseLong(s.get("id")), "product_id", Long.parseLong(s.get("product_id")),
                "product_category", Long.parseLong(s.get("product_category")),
                "teacher_id", Long.parseLong(s.get("teacher_id")), "title", s.get("title"),
                "value", Integer.parseInt(s.get("value")), "unit", Integer.parseInt(s.get("unit")), "status", 1,
                "origin_price", Double.parseDouble(s.get("origin_price")),
                "current_price", Double.parseDouble(s.get("current_price")),
                "product_title", s.get("product_title"), "product_cover", Content.image("product_" + s.get("product_id")),
                "attributes", new ArrayList<>());
    }

    private static Map<String, Object> ad(Map<String, String> a) {
        return Json.map("id", Long.parseLong(a.get("id")), "src", Content.image("ad_" + a.get("id")),
                "teacher_id", Long.parseLong(a.get("teacher_id")), "res_name", a.get("res_name"),
                "res_id", Long.parseLong(a.get("res_id")), "status", 1,
                "onclick", "url".equals(a.get("onclick")) ? ServerConfig.BASE_URL + a.get("url") : a.get("onclick"),
                "sort", Integer.parseInt(a.get("sort")), "width", Integer.parseInt(a.get("width")),
                "height", Integer.parseInt(a.get("height")));
    }

    private static Map<String, Object> blog(Map<String, String> b, Content content) {
        long id = Long.parseLong(b.get("id"));
        Map<String, Object> stats = content.stats("blog", id, 0);
        return Json.map("id", id, "uid", 0, "teacher_id", Long.parseLong(b.get("teacher_id")), "title", b.get("title"),
                "summary", b.get("summary"), "content", b.get("content"), "cover", Content.image("blog_" + id),
                "mViews", stats.get("views"), "status", 1, "created", b.get("created"), "updated", b.get("created"));
    }

    /** A teacher; mExpire (the old lesson home's 最近更新) is when it last published: a blog, or liveText (seconds). */
    private static Map<String, Object> teacher(Content content, Map<String, String> t, Accounts.User user, long liveText) {
        long id = Long.parseLong(t.get("id"));
        long updated = liveText;
        for (Map<String, String> b : content.blogs) {
            if (b.get("teacher_id").equals(t.get("id"))) {
                updated = Math.max(updated, FeedApi.millis(b.get("created")) / 1000);
            }
        }
        boolean followed = user != null && content.followed("teacher", user.id).contains(id);
        // The seed's 1/0 flags go out as the "on"/"off" the app compares with; the pages a
        // teacher's VIP videos, trial videos and system lessons are on are listed by /page/video.
        Map<String, Object> profile = Json.map("teacher_id", id, "tags", t.get("tags").replace('|', ','), "class_tags", t.get("tags").replace('|', ','),
                "hide_buy", "off", "app_vip_video_url", videoPage(id, "vip"), "app_test_video_url", videoPage(id, "free"),
                "app_system_class_url", videoPage(id, "system"));
        for (String flag : new String[]{"is_best", "is_blog", "is_live", "is_viproom", "is_video", "is_systemvideo",
                "is_vipvideo", "is_historyvideo", "is_xuangu", "is_software", "is_target"}) {
            profile.put(flag, "1".equals(t.get(flag)) ? "on" : "off");
        }
        return Json.map("mType", -1,
                "info", Json.map("id", id, "uid", Long.parseLong(t.get("uid")), "title", t.get("title"),
                        "realname", t.get("realname"), "cover", Content.image("teacher_" + id), "intro", t.get("intro"),
                        "status", 1, "isFollow", followed, "sort", Integer.parseInt(t.get("sort")), "show", 0,
                        "created_at", "2026-01-01 00:00:00", "updated_at", "2026-01-01 00:00:00", "mExpire", updated),
                "room", Json.map("id", Long.parseLong(t.get("room_id")), "teacher_id", id, "uid", Long.parseLong(t.get("uid")),
                        "status", 1, "is_block", false, "blockStart", "", "blockEnd", "", "tmp_status", 0),
                "profile", profile,
                // a teacher without an intro video has no desc: the app hides the video entry then
                "desc", t.get("vr").isEmpty() ? null : Json.map("id", id, "teacher_id", id, "notice", t.get("notice"),
                        "courseIntro", t.get("intro"), "pointsIntro", "", "certNo", t.get("cert_no"), "vr", ServerConfig.BASE_URL + t.get("vr")),
                "subroom", new ArrayList<>());
    }

    private static String videoPage(long teacherId, String kind) {
        return ServerConfig.BASE_URL + "/page/video?teacher_id=" + teacherId + "&kind=" + kind;
    }
}
