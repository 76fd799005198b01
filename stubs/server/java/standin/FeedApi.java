// Stand-in server (not part of the app): the home feed (the rooms' live messages and blogs, newest first),
// research reports and teachers' posts (the same contract as app.api.ZljApi).
package standin;

import app.api.ServerConfig;

import java.io.IOException;
import java.nio.file.Path;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class FeedApi {
    private FeedApi() {
    }

    static void register(StandInServer server, Path dataDir) throws IOException {
        Accounts accounts = server.accounts;
        Content content = server.content;
        Rooms rooms = server.rooms;
        List<Map<String, String>> reports = Market.csv(dataDir.resolve("sjyb.csv"));

        // Rows carry their time in milliseconds as id: cursor 0 the newest page (it replaces the list the
        // app shows: refresh), older=1 the rows before cursor, otherwise the rows after it (added to it).
        // version is the newest row's id.
        server.route("/home/feed", r -> {
            Accounts.User user = accounts.byToken(r.get("token"));
            boolean followOnly = r.getInt("follow", 0) == 1;
            if (followOnly && user == null) {
                throw new StandInServer.ApiError(StandInServer.MUST_LOGIN, "请先登录");
            }
            List<Long> followed = user == null ? new ArrayList<>() : content.followed("teacher", user.id);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Rooms.Room room : rooms.rooms.values()) {
                if (followOnly && !followed.contains(room.teacherId)) {
                    continue;
                }
                for (Rooms.Message m : rooms.list(room, "live", "", 0, 0, 0)) {
                    rows.add(Json.map("type", 0, "id", millis(m.created), "teacherId", room.teacherId, "data", m.json()));
                }
            }
            for (Map<String, String> b : content.blogs) {
                long teacherId = Long.parseLong(b.get("teacher_id"));
                if (followOnly && !followed.contains(teacherId)) {
                    continue;
                }
                Map<String, Object> data = Json.map("id", Long.parseLong(b.get("id")), "teacher_id", teacherId,
                        "title", b.get("title"), "summary", b.get("summary"), "content", b.get("content"),
                        "created", b.get("created"), "updated", b.get("created"), "mResName", "blog",
                        "mResId", Long.parseLong(b.get("id")), "mAvatar", Content.image("teacher_" + teacherId),
                        "mName", content.teacher(teacherId) == null ? "" : content.teacher(teacherId).get("title"));
                rows.add(Json.map("type", 4, "id", millis(b.get("created")), "teacherId", teacherId, "data", data));
            }
            rows.sort((a, b) -> Long.compare((Long) b.get("id"), (Long) a.get("id")));
            long newest = rows.isEmpty() ? 0 : (Long) rows.get(0).get("id");
            long cursor = r.getLong("cursor", 0);
            boolean older = r.getInt("older", 0) == 1;
            int limit = Math.max(1, r.getInt("limit", 20));
            List<Object> page = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                long id = (Long) row.get("id");
                if (cursor > 0 && (older ? id >= cursor : id <= cursor)) {
                    continue;
                }
                if (page.size() < limit) {
                    page.add(row);
                }
            }
            return Json.map("version", String.valueOf(newest), "refresh", cursor == 0, "list", page);
        });

        // ---- research reports: reading one needs a function right (user_permissions, a paid 战略 package) ----
        server.route("/sjyb/list", r -> {
            int type = r.getInt("type", 0);
            int size = Math.max(1, r.getInt("size", 20));
            int pageNo = Math.max(1, r.getInt("page", 1));
            List<Object> all = new ArrayList<>();
            for (int i = reports.size() - 1; i >= 0; i--) {
                Map<String, String> p = reports.get(i);
                if (type == 0 || type == Integer.parseInt(p.get("type"))) {
                    all.add(Json.map("id", Long.parseLong(p.get("id")), "title", p.get("title"), "type", Integer.parseInt(p.get("type")),
                            "intro", p.get("intro"), "cover", Content.image("sjyb_" + p.get("id")), "path", "",
                            "created_at", p.get("created_at"), "updated_at", p.get("created_at"), "status", 1));
                }
            }
            int from = (pageNo - 1) * size;
            return Json.map("count", (all.size() + size - 1) / size, "list", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        });
        // the address of the report's document (its page, which checks the same right when the viewer opens it)
        server.route("/sjyb/doc", r -> Json.map("info", ServerConfig.BASE_URL + "/page/sjyb?id=" + report(server, reports, r).get("id")));
        server.route("/page/sjyb", r -> {
            Map<String, String> p = report(server, reports, r);
            return PageApi.html(r, p.get("title"), "<p class=muted>" + PageApi.esc(p.get("created_at")) + "</p><p>" + PageApi.esc(p.get("intro")) + "</p>");
        });

        // ---- teachers' posts (their blogs, by the teacher's user id) ----
        server.route("/post/info", r -> {
            for (Map<String, String> b : content.blogs) {
                if (b.get("id").equals(r.get("id"))) {
                    return post(b, content, r.getInt("type", 0));
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "内容不存在");
        });
        server.route("/post/list", r -> {
            String uid = r.require("uid");
            int pageNo = Math.max(1, r.getInt("page", 1));
            List<Object> all = new ArrayList<>();
            for (int i = content.blogs.size() - 1; i >= 0; i--) {
                Map<String, String> b = content.blogs.get(i);
                Map<String, String> t = content.teacher(Long.parseLong(b.get("teacher_id")));
                if (t != null && t.get("uid").equals(uid)) {
                    all.add(post(b, content, r.getInt("type", 0)));
                }
            }
            int from = (pageNo - 1) * 20;
            return all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size()));
        });
    }

    /** The report asked for, to a user holding a function right (as 我的权限 lists them); others are refused. */
    private static Map<String, String> report(StandInServer server, List<Map<String, String>> reports, Request r) throws StandInServer.ApiError {
        Accounts.User user = server.accounts.requireUser(r.get("token"));
        for (Map<String, String> p : reports) {
            if (p.get("id").equals(r.get("id"))) {
                if (Api.userPermissions(server, user, false).isEmpty()) {
                    throw new StandInServer.ApiError(400007, "您暂无查看该研报的权限");
                }
                return p;
            }
        }
        throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "研报不存在");
    }

    private static Map<String, Object> post(Map<String, String> b, Content content, int type) {
        Map<String, String> t = content.teacher(Long.parseLong(b.get("teacher_id")));
        return Json.map("id", Long.parseLong(b.get("id")), "title", b.get("title"), "content", b.get("content"),
                "cover", Content.image("blog_" + b.get("id")), "created", b.get("created"), "restype", type,
                "uid", t == null ? "" : t.get("uid"), "authorid", t == null ? "" : t.get("uid"),
                "name", t == null ? "" : t.get("title"), "mAvatar", Content.image("teacher_" + b.get("teacher_id")),
                "stocks", "");
    }

    static long millis(String time) {
        try {
            return Accounts.format("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
