// Stand-in server (not part of the app): the live rooms (rooms.csv) and the messages posted to them.
package standin;

import java.io.IOException;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user who wants to post asks for a message token for a teacher's room (with the login token);
 * messages carry an id that grows over all rooms, the day they were posted and the room type
 * (public, vip, live). Lists come newest first.
 */
public final class Rooms {

    static final class Room {
        long id;
        long teacherId;
        String title;
    }

    static final class Message {
        long id;
        long roomId;
        long teacherId;
        String roomType;
        long uid;
        String username;
        String content;
        String date;
        String created;
        String updated;
        int status = 1;
        boolean deleted;

        Map<String, Object> json() {
            return Json.map("id", id, "uid", uid, "username", username, "content", content,
                    "date", date, "room_id", roomId, "room_type", roomType, "status", status,
                    "message_type", "normal", "created_at", created, "updated_at", updated);
        }
    }

    private static final class MessageToken {
        long uid;
        long teacherId;
    }

    private final Accounts accounts;
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, MessageToken> messageTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private final Map<Long, Long> lastPostAt = new HashMap<>();
    /** "teacherId:uid" of the users a teacher muted in their rooms. */
    final java.util.Set<String> banned = new java.util.HashSet<>();

    Rooms(Accounts accounts, Path dataDir) throws IOException {
        this.accounts = accounts;
        for (Map<String, String> row : Market.csv(dataDir.resolve("rooms.csv"))) {
            Room room = new Room();
            room.id = Long.parseLong(row.get("id"));
            room.teacherId = Long.parseLong(row.get("teacher_id"));
            room.title = row.get("title");
            rooms.put(room.id, room);
        }
    }

    Room room(long rid, long teacherId) throws StandInServer.ApiError {
        Room room = rooms.get(rid);
        if (room == null) {
            for (Room r : rooms.values()) {
                if (r.teacherId == teacherId) {
                    room = r;
                }
            }
        }
        if (room == null) {
            throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "直播间不存在");
        }
        return room;
    }

    synchronized String issueMessageToken(Accounts.User user, long teacherId) {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        MessageToken mt = new MessageToken();
        mt.uid = user.id;
        mt.teacherId = teacherId;
        messageTokens.put(token, mt);
        return token;
    }

    /** The user a message token was given to, or null. */
    synchronized Accounts.User byMessageToken(String token) {
        MessageToken mt = token == null ? null : messageTokens.get(token);
        return mt == null ? null : accounts.byId(mt.uid);
    }

    synchronized Message post(Accounts.User user, Room room, String roomType, String content) throws StandInServer.ApiError {
        if (user.phone == null || user.phone.isEmpty()) {
            throw new StandInServer.ApiError(400009, "请先绑定手机号再发言");
        }
        if (banned.contains(room.teacherId + ":" + user.id)) {
            throw new StandInServer.ApiError(400010, "您已被老师禁言");
        }
        if (content == null || content.trim().isEmpty()) {
            throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "内容不能为空");
        }
        Message m = new Message();
        m.id = nextId++;
        m.roomId = room.id;
        m.teacherId = room.teacherId;
        m.roomType = roomType.isEmpty() ? "public" : roomType;
        m.uid = user.id;
        m.username = user.nickname;
        m.content = content;
        Date now = new Date();
        m.date = Accounts.format("yyyy-MM-dd").format(now);
        m.created = Accounts.format("yyyy-MM-dd HH:mm:ss").format(now);
        m.updated = m.created;
        messages.add(m);
        if ("live".equals(m.roomType)) {
            lastPostAt.put(room.teacherId, now.getTime());
        }
        return m;
    }

    /** A message the user may change: their own, or any in the rooms of taughtTeacherId (0: none) they teach. */
    synchronized Message own(Accounts.User user, long mid, long taughtTeacherId) throws StandInServer.ApiError {
        for (Message m : messages) {
            if (m.id == mid && !m.deleted) {
                if (m.uid != user.id && m.teacherId != taughtTeacherId) {
                    throw new StandInServer.ApiError(StandInServer.BAD_REQUEST, "只能修改自己的消息");
                }
                return m;
            }
        }
        throw new StandInServer.ApiError(StandInServer.NOT_FOUND, "消息不存在");
    }

    /**
     * Messages of a room, newest first. roomType "" means every type; date "" every day; uid 0
     * every sender; afterId > 0 only newer ones, beforeId > 0 only older ones.
     */
    synchronized List<Message> list(Room room, String roomType, String date, long uid, long afterId, long beforeId) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.deleted || m.roomId != room.id
                    || (!roomType.isEmpty() && !roomType.equals(m.roomType))
                    || (!date.isEmpty() && !date.equals(m.date))
                    || (uid != 0 && m.uid != uid)
                    || (afterId > 0 && m.id <= afterId)
                    || (beforeId > 0 && m.id >= beforeId)) {
                continue;
            }
            list.add(m);
        }
        return list;
    }

    /** When a live message was last posted in the teacher's rooms (0: never). */
    synchronized long lastMessageTime(long teacherId) {
        return lastPostAt.getOrDefault(teacherId, 0L);
    }

    /** How many users took a message token for the teacher's rooms. */
    synchronized int visitors(long teacherId) {
        java.util.Set<Long> uids = new java.util.HashSet<>();
        for (MessageToken mt : messageTokens.values()) {
            if (mt.teacherId == teacherId) {
                uids.add(mt.uid);
            }
        }
        return uids.size();
    }

    synchronized Map<Long, Long> maxIds() {
        Map<Long, Long> max = new LinkedHashMap<>();
        for (Message m : messages) {
            if (!m.deleted) {
                max.merge(m.roomId, m.id, Math::max);
            }
        }
        return max;
    }
}
