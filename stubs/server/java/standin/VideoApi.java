// Stand-in server (not part of the app): videos, lessons and live broadcasts (videos.csv,
// lessons.csv), with what the video SDK is handed to play them. The SDK's stand-in plays nothing.
package standin;

import app.api.ServerConfig;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VideoApi {
    private VideoApi() {
    }

    static void register(StandInServer server, Path dataDir) throws IOException {
        Accounts accounts = server.accounts;
        Content content = server.content;
        List<Map<String, String>> videos = Market.csv(dataDir.resolve("videos.csv"));
        List<Map<String, String>> lessons = Market.csv(dataDir.resolve("lessons.csv"));

        server.route("/video/list", r -> {
            long teacherId = r.getLong("teacher_id", 0);
            List<Object> list = new ArrayList<>();
            for (int i = videos.size() - 1; i >= 0; i--) {
                Map<String, String> v = videos.get(i);
                if ((teacherId > 0 && teacherId != Long.parseLong(v.get("teacher_id")))
                        || (!r.get("kind").isEmpty() && !r.get("kind").equals(v.get("kind")))
                        || (r.getInt("recommend", 0) == 1 && !"1".equals(v.get("recommend")))) {
                    continue;
                }
                list.add(videoItem(v, content));
            }
            return Json.map("version", "1", "refresh", true, "list", list);
        });
        // Free videos anyone may watch; the others need a paid subscription, which the stand-in never grants.
        server.route("/video/permission", r -> {
            accounts.requireUser(r.get("token"));
            Map<String, String> v = find(videos, "vod_id", r.require("vod_id"));
            if (v == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "视频不存在");
            }
            return Json.map("has_permission", "free".equals(v.get("kind")));
        });
        server.route("/video/detail", r -> {
            Accounts.User user = accounts.byToken(r.get("token"));
            Map<String, String> v = find(videos, "id", r.require("id"));
            if (v == null) {
                v = find(videos, "number", r.get("id"));
            }
            if (v == null || !"free".equals(v.get("kind"))) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "视频不存在");
            }
            Map<String, String> t = content.teacher(Long.parseLong(v.get("teacher_id")));
            return Json.map("id", v.get("id"), "teacher_id", Long.parseLong(v.get("teacher_id")),
                    "teacher_title", t == null ? "" : t.get("title"), "teacher_cover", Content.image("teacher_" + v.get("teacher_id")),
                    "uid", user == null ? "0" : String.valueOf(user.id), "uname", user == null ? "游客" : user.nickname,
                    "number", v.get("number"), "title", v.get("title"), "k", key(user, v.get("number")),
                    "date", v.get("date"), "cover", Content.image("video_" + v.get("id")), "webcast_type", "vod",
                    "owner_id", v.get("vod_id"));
        });
        // A lesson by its id (the system-lesson screens pass that); a recording by its id (the history rows and
        // the rooms' video events carry that).
        for (String path : new String[]{"/video/vod", "/video/history"}) {
            server.route(path, r -> {
                Map<String, String> item = find(path.equals("/video/vod") ? lessons : videos, "id", r.require("id"));
                if (item == null) {
                    throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "视频不存在");
                }
                long teacherId = Long.parseLong(item.get("teacher_id"));
                if (r.getLong("teacher_id", teacherId) != teacherId) {
                    throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "视频不属于该老师");
                }
                return playable(item.get("id"), teacherId, item.get("number"), item.get("title"),
                        item.getOrDefault("date", ""), item.get("vod_id"), "vod", null);
            });
        }
        server.route("/video/public", r -> {
            long teacherId = r.getLong("teacher_id", 0);
            for (int i = videos.size() - 1; i >= 0; i--) {
                Map<String, String> v = videos.get(i);
                if ("free".equals(v.get("kind")) && Long.parseLong(v.get("teacher_id")) == teacherId) {
                    Map<String, String> t = content.teacher(teacherId);
                    return Json.map("id", Long.parseLong(v.get("id")), "vod_id", v.get("vod_id"), "teacher_id", teacherId,
                            "webcast_id", v.get("number"), "uid", t == null ? 0 : Long.parseLong(t.get("uid")),
                            "nickname", t == null ? "" : t.get("realname"), "title", v.get("title"), "k", "",
                            "has_publish", true, "webcast_type", "vod");
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "该老师没有公开视频");
        });

        // The pages the teachers' profiles link to: a teacher's videos of a kind, or its system lessons.
        server.route("/page/video", r -> {
            String teacherId = r.require("teacher_id");
            boolean system = "system".equals(r.get("kind"));
            StringBuilder body = new StringBuilder("<ul>");
            for (Map<String, String> v : system ? lessons : videos) {
                if (v.get("teacher_id").equals(teacherId) && (system || v.get("kind").equals(r.get("kind")))) {
                    body.append("<li>").append(PageApi.esc(v.get("title"))).append("</li>");
                }
            }
            return PageApi.html(r, system ? "系统课" : "视频", body.append("</ul>").toString());
        });

        // ---- live ----
        server.route("/live/detail", r -> {
            Map<String, String> t = content.teacher(r.getLong("teacher_id", 0));
            if (t == null) {
                throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "老师不存在");
            }
            return playable(t.get("room_id"), Long.parseLong(t.get("id")), "live" + t.get("room_id"), t.get("title"),
                    today(), "live" + t.get("room_id"), "live", null);
        });
        server.route("/live/free", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            for (Map<String, String> t : content.teachers) {
                if ("1".equals(t.get("is_live"))) {
                    return playable(t.get("room_id"), Long.parseLong(t.get("id")), "live" + t.get("room_id"), t.get("title"),
                            today(), "live" + t.get("room_id"), "live", user);
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "暂无免费直播");
        });
        // The timetable: each webcast's hours from casts.csv.
        List<Map<String, String>> casts = Market.csv(dataDir.resolve("casts.csv"));
        server.route("/live/cast", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> cast : casts) {
                long teacherId = Long.parseLong(cast.get("teacher_id"));
                Map<String, String> t = content.teacher(teacherId);
                list.add(Json.map("id", Long.parseLong(t.get("room_id")), "teacher_id", teacherId, "realname", t.get("realname"),
                        "subject", t.get("title"), "cover", Content.image("teacher_" + teacherId),
                        "live_status", castStatus(cast), "vod_id", "live" + t.get("room_id"),
                        "class_start_time", cast.get("class_start_time"), "class_end_time", cast.get("class_end_time")));
            }
            return Json.map("list", list);
        });
        // Days with a recording of the teacher, newest first (10 a page).
        server.route("/live/history", r -> {
            long teacherId = r.getLong("teacher_id", 0);
            int page = Math.max(1, r.getInt("page", 1));
            List<Object> days = new ArrayList<>();
            for (int i = videos.size() - 1; i >= 0; i--) {
                Map<String, String> v = videos.get(i);
                if ("history".equals(v.get("kind")) && Long.parseLong(v.get("teacher_id")) == teacherId) {
                    days.add(Json.map("id", v.get("id"), "date", v.get("date"), "subject", v.get("title")));
                }
            }
            int from = (page - 1) * 10;
            return days.subList(Math.min(from, days.size()), Math.min(from + 10, days.size()));
        });
        // Today's replays: the webcasts of casts.csv that have ended today.
        server.route("/live/today", r -> {
            accounts.requireUser(r.get("token"));
            List<Object> list = new ArrayList<>();
            for (Map<String, String> cast : casts) {
                Map<String, String> t = content.teacher(Long.parseLong(cast.get("teacher_id")));
                if ("查看回放".equals(castStatus(cast))) {
                    list.add(Json.map("id", Long.parseLong(t.get("room_id")), "date", today(), "subject", t.get("title"),
                            "screenshot", Content.image("teacher_" + t.get("id"))));
                }
            }
            return list;
        });
        server.route("/live/today/detail", r -> {
            Accounts.User user = accounts.requireUser(r.get("token"));
            long id = r.getLong("id", 0);
            // the first of today's replays that /live/today lists, or the one of them asked for
            for (Map<String, String> cast : casts) {
                Map<String, String> t = content.teacher(Long.parseLong(cast.get("teacher_id")));
                if ("查看回放".equals(castStatus(cast)) && (id == 0 || id == Long.parseLong(t.get("room_id")))) {
                    Map<String, Object> detail = playable(t.get("room_id"), Long.parseLong(t.get("id")), "live" + t.get("room_id"),
                            t.get("title"), today(), "live" + t.get("room_id"), "live", user);
                    detail.put("id", Long.parseLong(t.get("room_id")));
                    return detail;
                }
            }
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "今日没有回放");
        });

        // ---- courses and lessons ----
        server.route("/course/list", r -> {
            long teacherId = r.getLong("teacher_id", -1);
            int size = Math.max(1, r.getInt("size", 10));
            int page = Math.max(1, r.getInt("page", 1));
            List<Object> all = new ArrayList<>();
            for (int i = videos.size() - 1; i >= 0; i--) {
                Map<String, String> v = videos.get(i);
                if ((teacherId > 0 && teacherId != Long.parseLong(v.get("teacher_id")))
                        || (!r.get("kind").isEmpty() && !r.get("kind").equals(v.get("kind")))) {
                    continue;
                }
                Map<String, String> t = content.teacher(Long.parseLong(v.get("teacher_id")));
                all.add(Json.map("id", v.get("id"), "number", v.get("number"), "tags", v.get("tags"), "date", v.get("date"),
                        "title", v.get("title"), "vod_id", v.get("vod_id"), "teacher_id", v.get("teacher_id"),
                        "teacher_title", t == null ? "" : t.get("title"), "teacher_avatar", Content.image("teacher_" + v.get("teacher_id")),
                        "cover", Content.image("video_" + v.get("id")), "webcast_type", "vod", "video_type", v.get("kind"),
                        "url", ServerConfig.BASE_URL + "/page/teacher?teacher_id=" + v.get("teacher_id"),
                        "record_start_time", v.get("date"), "updated", v.get("date"), "format", "mp4",
                        "resId", Integer.parseInt(v.get("id"))));
            }
            int from = (page - 1) * size;
            return Json.map("list", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        });
        server.route("/lesson/list", r -> {
            long teacherId = r.getLong("teacher_id", 0);
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, String> l : lessons) {
                if (Long.parseLong(l.get("teacher_id")) != teacherId) {
                    continue;
                }
                Map<String, Object> group = groups.computeIfAbsent(l.get("group_id"), g -> Json.map("id", Long.parseLong(g),
                        "title", l.get("group_title"), "teacher_id", teacherId, "weight", groups.size() + 1,
                        "system_class_list", new ArrayList<>()));
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) group.get("system_class_list");
                list.add(lesson(l));
            }
            return Json.map("has_permission", false, "list", new ArrayList<>(groups.values()));
        });
        server.route("/lesson/all", r -> {
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, String> l : lessons) {
                Map<String, Object> group = groups.computeIfAbsent(l.get("group_id"), g -> Json.map("id", Long.parseLong(g),
                        "title", l.get("group_title"), "teacher_id", Long.parseLong(l.get("teacher_id")),
                        "weight", groups.size() + 1, "class_list", new ArrayList<>()));
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) group.get("class_list");
                list.add(lesson(l));
            }
            return Json.map("list", new ArrayList<>(groups.values()));
        });
        server.route("/lesson/free", r -> {
            int size = Math.max(1, r.getInt("size", 10));
            int page = Math.max(1, r.getInt("page", 1));
            List<Object> free = new ArrayList<>();
            for (Map<String, String> l : lessons) {
                if ("1".equals(l.get("free"))) {
                    free.add(lesson(l));
                }
            }
            int from = (page - 1) * size;
            return Json.map("count", free.size(), "list", free.subList(Math.min(from, free.size()), Math.min(from + size, free.size())));
        });
        // The shop's decorated page that 发现 embeds: the free lessons, each linking to its teacher's lessons.
        server.route("/p/decorate/page/PAGE_ID", r -> {
            StringBuilder body = new StringBuilder("<ul>");
            for (Map<String, String> l : lessons) {
                if ("1".equals(l.get("free"))) {
                    body.append("<li><a href=\"").append(ServerConfig.BASE_URL).append("/page/video?kind=system&teacher_id=")
                            .append(l.get("teacher_id")).append("\">").append(PageApi.esc(l.get("title"))).append("</a> <span class=muted>")
                            .append(PageApi.esc(l.get("intro"))).append("</span></li>");
                }
            }
            return PageApi.html(r, "免费课程", body.append("</ul>").toString());
        });
    }

    /** A webcast's status at this time of day, in the app's words (the timetable's: 未开始, 直播中, then its replay). */
    static String castStatus(Map<String, String> cast) {
        String now = Accounts.format("HH:mm").format(new java.util.Date());
        return now.compareTo(cast.get("class_start_time")) < 0 ? "未开始"
                : now.compareTo(cast.get("class_end_time")) <= 0 ? "直播中" : "查看回放";
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(column).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> videoItem(Map<String, String> v, Content content) {
        Map<String, String> t = content.teacher(Long.parseLong(v.get("teacher_id")));
        return Json.map("id", Long.parseLong(v.get("id")), "vod_id", v.get("vod_id"), "number", v.get("number"),
                "teacher_id", Long.parseLong(v.get("teacher_id")), "status", 1, "date", v.get("date"), "title", v.get("title"),
                "count", 0, "webcast_type", "vod", "tags", v.get("tags"), "created", v.get("date"), "updated", v.get("date"),
                "mSrc", Content.image("video_" + v.get("id")), "mName", t == null ? "" : t.get("title"));
    }

    private static Map<String, Object> lesson(Map<String, String> l) {
        return Json.map("id", Long.parseLong(l.get("id")), "category_id", Long.parseLong(l.get("group_id")),
                "title", l.get("title"), "intro", l.get("intro"), "video_type", 0, "number", l.get("number"),
                "weight", Integer.parseInt(l.get("weight")), "is_recommend", Integer.parseInt(l.get("is_recommend")),
                "cover", Content.image("lesson_" + l.get("id")), "vod_id", l.get("vod_id"),
                "teacher_id", Long.parseLong(l.get("teacher_id")), "created_at", "2026-12-01 00:00:00",
                "updated_at", "2026-12-01 00:00:00");
    }

    /** What the video SDK is given: the stand-in as site, the recording or room as owner, a key. */
    private static Map<String, Object> playable(String id, long teacherId, String number, String subject, String date,
                                                String ownerId, String type, Accounts.User user) {
        return Json.map("id", Long.parseLong(id), "teacher_id", teacherId, "uid", user == null ? 0 : user.id,
                "uname", user == null ? "游客" : user.nickname, "number", number, "subject", subject, "date", date,
                "k", key(user, number), "webcast_type", type, "site_url", ServerConfig.BASE_URL, "owner_id", ownerId);
    }

    private static String key(Accounts.User user, String number) {
        return Integer.toHexString((number + ":" + (user == null ? 0 : user.id)).hashCode());
    }

    private static String today() {
        return Accounts.format("yyyy-MM-dd").format(new java.util.Date());
    }
}
