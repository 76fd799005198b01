// Stand-in server (not part of the app): teachers, products, notices, blogs and pictures from the
// seed files, and what users do with them (follows, likes, orders, notifications).
package standin;

import app.api.ServerConfig;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Content {
    final List<Map<String, String>> teachers;
    final List<Map<String, String>> skus;
    final List<Map<String, String>> notices;
    final List<Map<String, String>> blogs;
    final List<Map<String, String>> ads;
    final List<Map<String, String>> discounts;
    final List<Map<String, String>> service;
    final List<Map<String, String>> functions;
    final List<Map<String, String>> messages;
    final Path dataDir;

    /** "type:id" -> uids following it. */
    private final Map<String, Set<Long>> follows = new HashMap<>();
    /** "res_name:res_id" -> counts; and who liked or disliked it. */
    private final Map<String, long[]> counts = new HashMap<>();
    private final Map<String, Set<Long>> likedBy = new HashMap<>();
    private final Map<String, Set<Long>> dislikedBy = new HashMap<>();

    public static final class Order {
        long id;
        long uid;
        Map<String, String> sku;
        int count;
        double total;
        String payType;
        /** 1 paid: nothing here sets it (a test may). */
        public int paymentStatus;
        public String created;
    }

    static final class Notification {
        long id;
        long uid;
        int mtype;
        String title;
        String content;
        String resource;
        long resourceId;
        String created;
    }

    /** Investment notes: each a map of the NoteObject fields. */
    final List<Map<String, Object>> notes = new ArrayList<>();
    private long nextNoteId = 1;

    synchronized Map<String, Object> saveNote(long uid, long id, Map<String, Object> fields) throws StandInServer.ApiError {
        Map<String, Object> note = null;
        if (id > 0) {
            note = note(uid, id);
        } else {
            note = new LinkedHashMap<>();
            note.put("id", nextNoteId++);
            note.put("uid", uid);
            note.put("status", 1);
            note.put("created", Accounts.now());
            notes.add(note);
        }
        note.putAll(fields);
        note.put("updated", Accounts.now());
        return note;
    }

    synchronized Map<String, Object> note(long uid, long id) throws StandInServer.ApiError {
        for (Map<String, Object> note : notes) {
            if ((Long) note.get("id") == id && (Long) note.get("uid") == uid) {
                return note;
            }
        }
        throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "笔记不存在");
    }

    synchronized List<Map<String, Object>> notes(long uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            if ((Long) notes.get(i).get("uid") == uid) {
                list.add(notes.get(i));
            }
        }
        return list;
    }

    public final List<Order> orders = new ArrayList<>();
    final List<Notification> notifications = new ArrayList<>();
    private long nextOrderId = 100001;
    private long nextNotificationId = 1;

    Content(Path dataDir) throws IOException {
        teachers = Market.csv(dataDir.resolve("teachers.csv"));
        skus = Market.csv(dataDir.resolve("skus.csv"));
        notices = Market.csv(dataDir.resolve("notices.csv"));
        blogs = Market.csv(dataDir.resolve("blogs.csv"));
        ads = Market.csv(dataDir.resolve("ads.csv"));
        discounts = Market.csv(dataDir.resolve("discounts.csv"));
        service = Market.csv(dataDir.resolve("service.csv"));
        functions = Market.csv(dataDir.resolve("functions.csv"));
        messages = Market.csv(dataDir.resolve("messages.csv"));
        this.dataDir = dataDir;
    }

    /** A renewal discount is the user's only if the user held the sku's product before (a paid order of it). */
    List<Map<String, String>> discounts(String skuId, long uid) {
        List<Map<String, String>> list = new ArrayList<>(discounts);
        list.removeIf(d -> !d.get("sku_id").equals(skuId) || "1".equals(d.get("renewal")) && !held(uid, sku(Long.parseLong(skuId))));
        list.sort(java.util.Comparator.comparingInt(d -> Integer.parseInt(d.get("sort"))));
        return list;
    }

    /** What customer service wrote to the user (service.csv, by phone). */
    List<Map<String, String>> serviceMessages(Accounts.User user) {
        List<Map<String, String>> list = new ArrayList<>(service);
        list.removeIf(m -> !m.get("phone").equals(user.phone));
        return list;
    }

    /** The user's stock-picker (stock) or take-profit (trade) messages (messages.csv, by phone), newest first, after or before an id. */
    List<Map<String, String>> messages(Accounts.User user, String kind, long afterId, long beforeId) {
        List<Map<String, String>> list = new ArrayList<>(messages);
        list.removeIf(m -> !m.get("phone").equals(user.phone) || !m.get("kind").equals(kind)
                || afterId > 0 && Long.parseLong(m.get("id")) <= afterId || beforeId > 0 && Long.parseLong(m.get("id")) >= beforeId);
        java.util.Collections.reverse(list);
        return list;
    }

    static String image(String name) {
        return ServerConfig.BASE_URL + "/img/" + name + ".png";
    }

    Map<String, String> teacher(long id) {
        for (Map<String, String> t : teachers) {
            if (Long.parseLong(t.get("id")) == id) {
                return t;
            }
        }
        return null;
    }

    Map<String, String> sku(long id) {
        for (Map<String, String> s : skus) {
            if (Long.parseLong(s.get("id")) == id) {
                return s;
            }
        }
        return null;
    }

    // ---- follows ----

    synchronized boolean follow(String type, long id, long uid, boolean on) {
        Set<Long> users = follows.computeIfAbsent(type + ":" + id, k -> new HashSet<>());
        if (on) {
            users.add(uid);
        } else {
            users.remove(uid);
        }
        return true;
    }

    synchronized List<Long> followed(String type, long uid) {
        List<Long> ids = new ArrayList<>();
        for (Map.Entry<String, Set<Long>> e : follows.entrySet()) {
            if (e.getKey().startsWith(type + ":") && e.getValue().contains(uid)) {
                ids.add(Long.parseLong(e.getKey().substring(type.length() + 1)));
            }
        }
        return ids;
    }

    synchronized int followers(String type, long id) {
        Set<Long> users = follows.get(type + ":" + id);
        return users == null ? 0 : users.size();
    }

    // ---- likes, dislikes, views ----

    /** ups and downs count once per user; views every time. uid 0 is a guest. */
    synchronized Map<String, Object> count(String resName, long resId, long uid, String action) {
        String key = resName + ":" + resId;
        long[] c = counts.computeIfAbsent(key, k -> new long[3]);
        Set<Long> liked = likedBy.computeIfAbsent(key, k -> new HashSet<>());
        Set<Long> disliked = dislikedBy.computeIfAbsent(key, k -> new HashSet<>());
        if ("ups".equals(action) && uid != 0 && liked.add(uid)) {
            c[0]++;
        } else if ("downs".equals(action) && uid != 0 && disliked.add(uid)) {
            c[1]++;
        } else if ("views".equals(action)) {
            c[2]++;
        }
        return stats(resName, resId, uid);
    }

    synchronized Map<String, Object> stats(String resName, long resId, long uid) {
        String key = resName + ":" + resId;
        long[] c = counts.getOrDefault(key, new long[3]);
        return Json.map("id", resId, "res_name", resName, "res_id", resId, "ups", c[0], "downs", c[1], "views", c[2],
                "is_like", likedBy.getOrDefault(key, Set.of()).contains(uid),
                "is_tread", dislikedBy.getOrDefault(key, Set.of()).contains(uid));
    }

    // ---- orders ----

    /** A new order waits for payment; nothing here ever marks it paid. */
    synchronized Order order(long uid, Map<String, String> sku, int count, String payType) {
        Order order = new Order();
        order.id = nextOrderId++;
        order.uid = uid;
        order.sku = sku;
        order.count = count;
        // the sku's discounts in their order: type 1 (折扣) pays value percent of the price, others (立减) take value yuan off
        double price = Double.parseDouble(sku.get("current_price"));
        for (Map<String, String> d : discounts(sku.get("id"), uid)) {
            price = "1".equals(d.get("type")) ? price * Integer.parseInt(d.get("value")) / 100 : price - Integer.parseInt(d.get("value"));
        }
        order.total = Math.round(Math.max(0, price) * count * 100) / 100.0;
        order.payType = payType;
        order.created = Accounts.now();
        orders.add(order);
        notify(uid, 0, "订单已创建", "订单 " + order.id + "（" + sku.get("product_title") + " " + sku.get("title")
                + "）等待支付", "order", order.id);
        return order;
    }

    synchronized Order order(long uid, long orderId) {
        for (Order o : orders) {
            if (o.id == orderId && o.uid == uid) {
                return o;
            }
        }
        return null;
    }

    synchronized List<Order> orders(long uid) {
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).uid == uid) {
                list.add(orders.get(i));
            }
        }
        return list;
    }

    synchronized boolean held(long uid, Map<String, String> sku) {
        for (Order o : orders) {
            if (o.uid == uid && o.paymentStatus == 1 && o.sku.get("product_id").equals(sku.get("product_id"))) {
                return true;
            }
        }
        return false;
    }

    /** An order's start and end (seconds): from its creation for the sku's value times its unit. */
    static long[] period(Order o) {
        long start = FeedApi.millis(o.created) / 1000;
        return new long[]{start, start + Long.parseLong(o.sku.get("value")) * Long.parseLong(o.sku.get("unit"))};
    }

    /** A trial or a paid order grants its right until its period ends. */
    static boolean grants(Order o) {
        return granted(o) && System.currentTimeMillis() / 1000 < period(o)[1];
    }

    /** A trial or a paid order: a right for its period, listed (as ended) once the period is over. */
    static boolean granted(Order o) {
        return o.paymentStatus == 1 || "试用".equals(o.sku.get("title"));
    }

    /** The functions (not indicators) of the order's product, as functions.csv lists them. */
    List<Map<String, String>> functions(Order o) {
        List<Map<String, String>> list = new ArrayList<>(functions);
        list.removeIf(f -> !f.get("product_id").equals(o.sku.get("product_id")) || !f.get("res_id").isEmpty());
        return list;
    }

    synchronized boolean hasTrial(long uid, long teacherId) {
        for (Order o : orders) {
            if (o.uid == uid && "试用".equals(o.sku.get("title")) && Long.parseLong(o.sku.get("teacher_id")) == teacherId) {
                return true;
            }
        }
        return false;
    }

    // ---- notifications ----

    synchronized void notify(long uid, int mtype, String title, String content, String resource, long resourceId) {
        Notification n = new Notification();
        n.id = nextNotificationId++;
        n.uid = uid;
        n.mtype = mtype;
        n.title = title;
        n.content = content;
        n.resource = resource;
        n.resourceId = resourceId;
        n.created = Accounts.now();
        notifications.add(n);
    }

    /** Newest first; mtype -1 any kind. */
    synchronized List<Notification> notifications(long uid, int mtype, long afterId, long beforeId) {
        List<Notification> list = new ArrayList<>();
        for (int i = notifications.size() - 1; i >= 0; i--) {
            Notification n = notifications.get(i);
            if (n.uid == uid && (mtype < 0 || n.mtype == mtype)
                    && (afterId <= 0 || n.id > afterId) && (beforeId <= 0 || n.id < beforeId)) {
                list.add(n);
            }
        }
        return list;
    }

    static Map<String, Object> json(Notification n) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", n.id);
        map.put("uid", n.uid);
        map.put("mtype", n.mtype);
        map.put("title", n.title);
        map.put("content", n.content);
        map.put("resource", n.resource);
        map.put("resource_id", n.resourceId);
        map.put("status", 0);
        map.put("created", n.created);
        map.put("updated", n.created);
        return map;
    }
}
