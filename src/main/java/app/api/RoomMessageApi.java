/*
 * Static client for chat-room endpoints: posting, replying, editing, deleting and sharing
 * messages, moderating users, reading feeds, histories and search results, and fetching service
 * data such as the IM server address, max ids and teacher counts. Each call is a blocking HttpUtil
 * request whose parameters come from ParamBuilder and whose URL comes from resolveUrl over the
 * fixed defaultBaseUrl. Most message-list reads pass through fetchRoomMessages, which validates
 * the reply and drops entries StockUtils.isHiddenMessage flags; getTopMessages applies the same
 * filter itself. Several calls read the token from the shared Constants.teacherPermissionsCache
 * rather than an argument. Write calls return the checkResponse result or the created message, and
 * null otherwise.
 */
package app.api;

import android.text.TextUtils;

import app.chart.Constants;
import app.error.ChartException;
import app.http.HttpParam;
import app.http.HttpUtil;
import app.http.ParamBuilder;
import app.util.PermissionHelper;
import app.util2.StockUtils;

import com.syvenex.zlj.model.BannedListObject;
import com.syvenex.zlj.model.BaseObject;
import com.syvenex.zlj.model.DataObject;
import com.syvenex.zlj.model.ImServerObject;
import com.syvenex.zlj.model.MessagMoreObject;
import com.syvenex.zlj.model.RoomMessage;
import com.syvenex.zlj.model.RoomMessageListCountObject;
import com.syvenex.zlj.model.RoomMessageObject;
import com.syvenex.zlj.model.RoomMessageSearchListObject;
import com.syvenex.zlj.model.RoomMessageSearchLocationObject;
import com.syvenex.zlj.model.RoomMessageTopListObject;
import com.syvenex.zlj.model.SimpleMapObject;
import com.syvenex.zlj.model.SimpleObject;
import com.syvenex.zlj.model.SubroomListObject;
import com.syvenex.zlj.model.TeacherInfoCountObject;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 即时消息服务接口
 *
 */

public class RoomMessageApi {
    /**
     * Relative endpoint paths; each is joined to defaultBaseUrl by resolveUrl, so every one starts
     * with "/".
     */
    public static final String bannedAddPath = "/v2/manage/banned/add";
    public static final String kickoutAddPath = "/manage/kickout/add";
    public static final String bannedListPath = "/v2/manage/banned/v2/list";
    public static final String shareMessagePath = "/v2/message/share";
    public static final String editMessagePath = "/v2/message/edit";
    public static final String subroomListPath = "/subroom/list";
    public static final String coursePermissionPath = "/courses/permission";
    public static final String imServerUrlPath = "/im/server";
    public static final String maxIdPath = "/v2/load/max/id";
    public static final String teacherCountPath = "/im/teacher/count";
    /**
     * Final, unlike LegacyMessageApi.baseUrl, so the host here cannot be switched at runtime.
     */
    public static final String baseUrl = ServerConfig.BASE_URL;
    /**
     * Alternative host value; resolveUrl does not read it.
     */
    public static final String testBaseUrl = "https://test-chat.example";
    /**
     * The value resolveUrl actually prefixes; it is the same string as baseUrl.
     */
    public static final String defaultBaseUrl = baseUrl;
    public static final String newsPath = "/v2/message/news";
    public static final String addPath = "/v2/message/add";
    public static final String loadJsonMessagePath = "/v2/load/json/message";
    public static final String hasMorePath = "/v2/load/json/has/more";
    public static final String subroomLoadNewPagePath = "/subroom/load/new/page";
    /**
     * The v1 and v2 path pairs for sub-room calls are chosen by each method's isV2 flag; the v2
     * request also gains a room_id parameter.
     */
    public static final String v2SubroomLoadNewPagePath = "/v2/subroom/load/new/page";
    public static final String newsOnlyPath = "/v2/message/news/only";
    public static final String subroomLoadTeacherNewPagePath = "/subroom/load/teacher/new/page";
    public static final String v2SubroomLoadTeacherNewPagePath = "/v2/subroom/load/teacher/new/page";
    public static final String subroomAddPath = "/subroom/add";
    public static final String subroomHistoryPath = "/subroom/history";
    public static final String v2SubroomHistoryPath = "/v2/subroom/history";
    public static final String subroomTeacherHistoryPath = "/subroom/teacher/history";
    public static final String v2SubroomTeacherHistoryPath = "/v2/subroom/teacher/history";
    public static final String topMessageListPath = "/top/message/list";
    public static final String messageTokenPath = "/message/token";
    public static final String searchMessageListPath = "/search/message/list";
    public static final String searchMessageLocationPath = "/search/message/location";
    public static final String messageHistoryOnlyPath = "/message/history/only";
    /**
     * Ends with "/" because getTeacherInfoCount appends the teacher id directly instead of sending
     * it as a parameter.
     */
    public static final String statisticsTeacherPath = "/statistics/teacher/";
    public static final String subroomReplyPath = "/v2/subroom/reply";
    public static final String subroomPersonalPath = "/v2/subroom/personal";
    public static final String messageDeletePath = "/v2/message/del";

    /**
     * Sends an empty date and the fixed target_room value "target_feed"; success is only what
     * checkResponse reports.
     */
    public static boolean shareMessage(String message_token, long mid, long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("date", "")
            .addParam("mid", mid)
            .addParam("teacher_id", teacher_id)
            .addParam("target_room", "target_feed")
            .getParams();

        SimpleObject object = HttpUtil.getWithClass(resolveUrl(shareMessagePath), params, SimpleObject.class);
        return StockUtils.checkResponse(object);
    }

    /**
     * No checkResponse gate: any decoded reply yields getData(), and an empty string stands for
     * "no reply decoded", so callers should treat "" as failure.
     */
    public static String fetchMessageToken(long teacherId, String accessToken) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("teacher_id", teacherId)
            .addParam("token", accessToken)
            .getParams();

        SimpleObject object = HttpUtil.getWithClass(resolveUrl(messageTokenPath), params, SimpleObject.class);
        return object != null ? object.getData() : "";
    }

    /**
     * Asks for up to 999 hits in one request instead of paging. Returns null when the check fails
     * or the reply has no data, so callers get either a result object or null.
     */
    public static RoomMessageSearchListObject.RoomMessageSearchObject searchMessages(String message_token, String txt, String date, long rid, long sub_room_id) throws ChartException{
        List<HttpParam> params = new ParamBuilder()
            .addParam("token", Constants.teacherPermissionsCache)
            .addParam("message_token", message_token)
            .addParam("txt", txt)
            .addParam("room_id", rid)
            .addParam("sub_room_id", sub_room_id)
            .addParam("date", date)
            .addParam("limit", 999)
            .getParams();

        RoomMessageSearchListObject object = HttpUtil.getWithClass(resolveUrl(searchMessageListPath), params, RoomMessageSearchListObject.class);
        if(!StockUtils.checkResponse(object) || object.getData() == null) return null;

        return object.getData();
    }

    /**
     * Returns the page number, for the given pageSize, on which the server finds message_id,
     * letting the caller load that page. -1 is the sentinel for a failed check or missing data.
     */
    public static int findMessageLocation(String message_token, long message_id, String date, long rid, long sub_room_id, int pageSize) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("token", Constants.teacherPermissionsCache)
            .addParam("message_token", message_token)
            .addParam("message_id", message_id)
            .addParam("room_id", rid)
            .addParam("sub_room_id", sub_room_id)
            .addParam("date", date)
            .addParam("page_size", pageSize)
            .getParams();

        RoomMessageSearchLocationObject object = HttpUtil.getWithClass(resolveUrl(searchMessageLocationPath), params, RoomMessageSearchLocationObject.class);
        List<RoomMessage> roomMessageList = new ArrayList<>();
        if(!StockUtils.checkResponse(object) || object.getData() == null) return -1;

        return object.getData().getPage();
    }

    /**
     * Returns the sub-room entries for room rid, or null when the response check fails.
     */
    public static List<SubroomListObject.DataEntity> getSubroomList(long rid) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("rid", rid)
            .getParams();

        SubroomListObject object = HttpUtil.getWithClass(resolveUrl(subroomListPath), params, SubroomListObject.class);
        return StockUtils.checkResponse(object) ? object.getData() : null;
    }

    /**
     * Always returns a non-null list, empty when the check fails or data is missing. Each kept
     * body is flagged with setTop(true) before it is added, so pinned messages can be told apart
     * once merged with ordinary ones; bodies StockUtils.isHiddenMessage flags are skipped and left
     * unmarked.
     */
    public static List<RoomMessage> getTopMessages(String message_token, String date, long rid, long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("room_id", rid)
            .addParam("date", date)
            .addParam("teacher_id", teacher_id)
            .getParams();

        RoomMessageTopListObject object = HttpUtil.getWithClass(resolveUrl(topMessageListPath), params, RoomMessageTopListObject.class);
        List<RoomMessage> roomMessageList = new ArrayList<>();
        if (StockUtils.checkResponse(object)) {
            List<RoomMessageTopListObject.RoomTopMessage> roomTopMessages = object.getData();

            if (roomTopMessages != null) {
                for (RoomMessageTopListObject.RoomTopMessage roomTopMessage : roomTopMessages) {
                    if (!StockUtils.isHiddenMessage(roomTopMessage.getBody())) {
                        RoomMessage roomMessage = roomTopMessage.getBody();
                        roomMessage.setTop(true);
                        roomMessageList.add(roomMessage);
                    }
                }
            }
        }

        return roomMessageList;
    }

    /**
     * Always requests the vip room type, matching banUser, so the list reflects bans made through
     * that call.
     */
    public static List<BannedListObject.DataEntity> getBannedList(long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("teacher_id", teacher_id)
            .addParam("rtype", "vip")
            .getParams();

        BannedListObject res = HttpUtil.getWithClass(resolveUrl(bannedListPath), params, BannedListObject.class);
        return StockUtils.checkResponse(res) ? res.getData() : null;
    }

    /**
     * True only when the response passes and the data string is exactly "true"; the && makes the
     * equals check run only after checkResponse succeeds.
     */
    public static boolean checkCoursePermission() throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("token", Constants.teacherPermissionsCache)
            .getParams();

        SimpleObject object = HttpUtil.getWithClass(resolveUrl(coursePermissionPath), params, SimpleObject.class);
        return StockUtils.checkResponse(object) && object.getData().equals("true");
    }

    /**
     * Shared decoder for most message-list endpoints; path is relative and resolved here. On a
     * passing response the list is replaced with a new list holding only the non-hidden messages,
     * in their original order, while the DataEntity's other fields stay untouched. For example,
     * three messages with the middle one hidden come back as a list of the first and third. A null
     * list is left null, and a failed check returns null.
     */
    @Nullable
    public static RoomMessageListCountObject.DataEntity fetchRoomMessages(String path, List<HttpParam> params) throws ChartException {
        RoomMessageListCountObject roomMessageListCountObject = HttpUtil.getWithClass(resolveUrl(path), params, RoomMessageListCountObject.class);

        RoomMessageListCountObject.DataEntity listBeans = null;
        if (StockUtils.checkResponse(roomMessageListCountObject)) {
            listBeans = roomMessageListCountObject.getData();
            List<RoomMessage> roomMessageList = listBeans.getList();
            if (roomMessageList != null) {
                List<RoomMessage> noMarkRoomMessageList = new ArrayList<>();
                for (RoomMessage roomMessage : roomMessageList) {
                    if (!StockUtils.isHiddenMessage(roomMessage)) {
                        noMarkRoomMessageList.add(roomMessage);
                    }
                }
                listBeans.setList(noMarkRoomMessageList);
            }
        }

        return listBeans;
    }

    /**
     * Sends no extra parameters. Success is judged by code == 200 directly rather than
     * checkResponse, and failure yields an empty map so callers can look up keys without a null
     * check.
     */
    public static HashMap<Long, Long> getMaxIds() throws ChartException {
        List<HttpParam> params = new ParamBuilder().getParams();

        SimpleMapObject simpleMapObject = HttpUtil.getWithClass(resolveUrl(maxIdPath), params, SimpleMapObject.class);

        return (simpleMapObject != null && simpleMapObject.code == 200) ? simpleMapObject.getData()
                : new HashMap<>();
    }

    /**
     * Uses getSyncWithClass with no parameter list; the id is part of the path, so teacher 42
     * requests the statistics path followed by "42". Returns the data, or null when the check
     * fails.
     */
    public static TeacherInfoCountObject.DataEntity getTeacherInfoCount(long teacherId) throws ChartException {
        TeacherInfoCountObject teacherInfoCountObject = HttpUtil.getSyncWithClass(null, resolveUrl(statisticsTeacherPath) + teacherId, null, TeacherInfoCountObject.class);
        return StockUtils.checkResponse(teacherInfoCountObject) ? teacherInfoCountObject.getData() : null;
    }

    /**
     * Same request as LegacyMessageApi.fetchImServer, built from this class's path constant and
     * host.
     */
    public static String fetchImServer() throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("token", Constants.teacherPermissionsCache)
            .addParam("proto", "tcp")
            .getParams();

        ImServerObject object = HttpUtil.getWithClass(resolveUrl(imServerUrlPath), params, ImServerObject.class);
        return StockUtils.checkResponse(object) ? object.data : null;
    }

    /**
     * Sends the flag f as given. When the reply is null or its data is empty, the string "3000" is
     * returned in place of a server value, so callers never receive null or "".
     */
    public static String getImTeacherCount(long teacher_id, boolean f) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("token", Constants.teacherPermissionsCache)
            .addParam("teacher_id", teacher_id)
            .addParam("f", f)
            .getParams();

        DataObject dataObject = HttpUtil.getWithClass(resolveUrl(teacherCountPath), params, DataObject.class);
        return dataObject != null && !TextUtils.isEmpty(dataObject.data) ? dataObject.data : "3000";
    }

    /**
     * Pages 20 messages at a time relative to lastId; action is forwarded unchanged and, together
     * with the id, tells the server which slice to return. Hidden messages are removed by
     * fetchRoomMessages.
     */
    public static RoomMessageListCountObject.DataEntity loadJsonMessages(String message_token, long rid, String rtype, String date, long teacher_id, long lastId, String action) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("rid", rid)
            .addParam("rtype", rtype)
            .addParam("date", date)
            .addParam("teacher_id", teacher_id)
            .addParam("limit", 20)
            .addParam("id", lastId)
            .addParam("action", action)
            .getParams();

        return fetchRoomMessages(loadJsonMessagePath, params);
    }

    /**
     * Fixes rtype to vip, matching getBannedList; returns whether the response passed
     * checkResponse.
     */
    public static boolean banUser(String message_token, long uid, long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("uid", uid)
            .addParam("teacher_id", teacher_id)
            .addParam("rtype", "vip")
            .addParam("message_token", message_token)
            .getParams();

        SimpleObject object = HttpUtil.getWithClass(resolveUrl(bannedAddPath), params, SimpleObject.class);
        return StockUtils.checkResponse(object);
    }

    /**
     * Same as banUser but without an rtype, posted to the kick-out path.
     */
    public static boolean kickOutUser(String message_token, long uid, long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("uid", uid)
            .addParam("teacher_id", teacher_id)
            .addParam("message_token", message_token)
            .getParams();

        SimpleObject object = HttpUtil.getWithClass(resolveUrl(kickoutAddPath), params, SimpleObject.class);
        return StockUtils.checkResponse(object);
    }

    /**
     * Shorthand for sendMessage with rtype "public".
     */
    public static RoomMessage sendPublicMessage(String message_token, long rid, String content, long teacher_id) throws ChartException {
        return sendMessage(message_token, rid, "public", content, teacher_id);
    }

    /**
     * Posts to the given room type (public, vip, live) through addPath. Returns null on a rejected
     * response.
     */
    public static RoomMessage sendMessage(String message_token, long rid, String rtype, String content, long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("rid", rid)
            .addParam("rtype", rtype)
            .addParam("content", content)
            .addParam("teacher_id", teacher_id)
            .getParams();

        RoomMessageObject object = HttpUtil.getWithClass(resolveUrl(addPath), params, RoomMessageObject.class);
        return StockUtils.checkResponse(object) ? object.getData() : null;
    }

    /**
     * Always sends push 0; returns the created message, or null on a failed check.
     */
    public static RoomMessage sendSubroomMessage(String message_token, long rid, String content, long teacher_id, long sub_room_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("rid", rid)
            .addParam("content", content)
            .addParam("teacher_id", teacher_id)
            .addParam("sub_room_id", sub_room_id)
            .addParam("push", 0)
            .getParams();

        RoomMessageObject object = HttpUtil.getWithClass(resolveUrl(subroomAddPath), params, RoomMessageObject.class);
        return StockUtils.checkResponse(object) ? object.getData() : null;
    }

    /**
     * Same request as sendSubroomMessage plus the question value, forwarded as given.
     */
    public static RoomMessage sendSubroomQuestion(String message_token, long rid, String content, long teacher_id, long sub_room_id, int question) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("rid", rid)
            .addParam("content", content)
            .addParam("teacher_id", teacher_id)
            .addParam("sub_room_id", sub_room_id)
            .addParam("push", 0)
            .addParam("question", question)
            .getParams();

        RoomMessageObject object = HttpUtil.getWithClass(resolveUrl(subroomAddPath), params, RoomMessageObject.class);
        return StockUtils.checkResponse(object) ? object.getData() : null;
    }

    /**
     * The message date is sent together with mid, so callers need both values from the original
     * message.
     */
    public static boolean deleteMessage(String message_token, long mid, long teacher_id, String date) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("mid", mid)
            .addParam("teacher_id", teacher_id)
            .addParam("date", date)
            .addParam("message_token", message_token)
            .getParams();

        SimpleObject object = HttpUtil.getWithClass(resolveUrl(messageDeletePath), params, SimpleObject.class);
        return StockUtils.checkResponse(object);
    }

    /**
     * Sends the author id under the key tid rather than teacher_id, and adds the shared
     * permissions token next to message_token.
     */
    public static boolean editMessage(String message_token, String content, long rid, long mid, long tid, String date) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("token", Constants.teacherPermissionsCache)
            .addParam("message_token", message_token)
            .addParam("date", date)
            .addParam("rid", rid)
            .addParam("mid", mid)
            .addParam("tid", tid)
            .addParam("content", content)
            .getParams();

        SimpleObject object = HttpUtil.getWithClass(resolveUrl(editMessagePath), params, SimpleObject.class);
        return StockUtils.checkResponse(object);
    }

    /**
     * The parameter list is built first, and for v2 a room_id carrying the sub_room_id value is
     * appended afterwards; this relies on getParams returning a list that accepts add. The flag
     * also picks the v1 or v2 history path.
     */
    public static RoomMessageListCountObject.DataEntity fetchSubroomHistory(boolean isV2, String message_token, String date, long sub_room_id, int page, long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("message_token", message_token)
                .addParam("date", date)
                .addParam("date", date)
                .addParam("sub_room_id", sub_room_id)
                .addParam("page", page)
                .addParam("teacher_id", teacher_id)
                .addParam("limit", 20)
                .getParams();

        if(isV2) {
            params.add(new HttpParam("room_id", sub_room_id));
        }
        return fetchRoomMessages(isV2 ? v2SubroomHistoryPath : subroomHistoryPath, params);
    }

    /**
     * Teacher-only history with the same v1/v2 switch and room_id addition as fetchSubroomHistory.
     */
    public static RoomMessageListCountObject.DataEntity fetchSubroomTeacherHistory(boolean isV2, String message_token, String date, long sub_room_id, int page, long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("message_token", message_token)
                .addParam("date", date)
                .addParam("sub_room_id", sub_room_id)
                .addParam("page", page)
                .addParam("teacher_id", teacher_id)
                .addParam("limit", 20)
                .getParams();
        if(isV2) {
            params.add(new HttpParam("room_id", sub_room_id));
        }
        return fetchRoomMessages(isV2 ? v2SubroomTeacherHistoryPath : subroomTeacherHistoryPath, params);
    }

    /**
     * Returns the decoded object as is, with no response-code check; null only when decoding
     * produced nothing.
     */
    public static MessagMoreObject hasMoreMessages(long rid, String rtype, String date, long id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("rid", rid)
            .addParam("rtype", rtype)
            .addParam("date", date)
            .addParam("id", id)
            .getParams();

        MessagMoreObject object = HttpUtil.getWithClass(resolveUrl(hasMorePath), params, MessagMoreObject.class);
        return object != null ? object : null;
    }

    /**
     * Latest 20 sub-room messages for the given date; for v2 the room_id parameter is added and
     * the v2 path is used.
     */
    public static RoomMessageListCountObject.DataEntity fetchSubroomNewMessages(boolean isV2, String message_token, long teacher_id, long sub_room_id, String date) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("message_token", message_token)
                .addParam("teacher_id", teacher_id)
                .addParam("sub_room_id", sub_room_id)
                .addParam("limit", 20)
                .addParam("date", date)
                .getParams();
        if(isV2) {
            params.add(new HttpParam("room_id", sub_room_id));
        }
        return fetchRoomMessages(isV2 ? v2SubroomLoadNewPagePath : subroomLoadNewPagePath, params);
    }

    /**
     * The isLive flag picks rtype "live" or "public"; the reply is filtered by fetchRoomMessages.
     */
    public static RoomMessageListCountObject.DataEntity fetchNewsMessages(String message_token, long rid, boolean isLive, long teacher_id, String date) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("rid", rid)
            .addParam("rtype", isLive ? "live" : "public")
            .addParam("teacher_id", teacher_id)
            .addParam("limit", 20)
            .addParam("date", date)
            .getParams();

        return fetchRoomMessages(newsPath, params);
    }

    /**
     * Takes its token as an argument rather than using message_token or the shared cache. isPro
     * maps to rtype vip or public, and my_message is sent as 1 or 0.
     */
    public static RoomMessageListCountObject.DataEntity fetchHistoryOnlyMessages(String token, long rid, boolean isPro, int page, long teacher_id, boolean my_message) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("token", token)
            .addParam("rid", rid)
            .addParam("rtype", isPro ? "vip" : "public")
            .addParam("page", page)
            .addParam("teacher_id", teacher_id)
            .addParam("my_message", my_message ? 1 : 0)
            .addParam("limit", 20)
            .getParams();

        return fetchRoomMessages(messageHistoryOnlyPath, params);
    }

    /**
     * Fixed vip room type with short=1 and my_message=1; only the token, ids and date vary between
     * calls.
     */
    public static RoomMessageListCountObject.DataEntity fetchNewsOnlyMessages(String message_token, long rid, long teacher_id, String date) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
            .addParam("message_token", message_token)
            .addParam("teacher_id", teacher_id)
            .addParam("rid", rid)
            .addParam("rtype", "vip")
            .addParam("limit", 20)
            .addParam("date", date)
            .addParam("short", 1)
            .addParam("my_message", 1)
            .getParams();

        return fetchRoomMessages(newsOnlyPath, params);
    }

    /**
     * Teacher counterpart of fetchSubroomNewMessages with the same v2 room_id handling.
     */
    public static RoomMessageListCountObject.DataEntity fetchSubroomTeacherNewMessages(boolean isV2, String message_token, long sub_room_id, long teacher_id, String date) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("message_token", message_token)
                .addParam("teacher_id", teacher_id)
                .addParam("sub_room_id", sub_room_id)
                .addParam("limit", 20)
                .addParam("date", date)
                .getParams();

        if(isV2) {
            params.add(new HttpParam("room_id", sub_room_id));
        }
        return fetchRoomMessages(isV2 ? v2SubroomLoadTeacherNewPagePath : subroomLoadTeacherNewPagePath, params);
    }

    /**
     * The quoted message supplies mid and date and is also serialized whole into reply_info
     * through PermissionHelper.toJson. Returns only whether the response passed checkResponse.
     */
    public static boolean replyPersonal(String message_token, RoomMessage roomMessage, String content, long teacher_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("mid", roomMessage.getId())
                .addParam("content", content)
                .addParam("teacher_id", teacher_id)
                .addParam("date", roomMessage.getDate())
                .addParam("message_token", message_token)
                .addParam("reply_info", PermissionHelper.toJson(roomMessage))
                .getParams();

        BaseObject baseObject = HttpUtil.getWithClass(resolveUrl(subroomPersonalPath), params, BaseObject.class);
        return StockUtils.checkResponse(baseObject);
    }

    /**
     * Same quoting as replyPersonal, plus share 0 and the target sub-room. Returns the created
     * reply message, or null on a failed check.
     */
    public static RoomMessage replyInSubroom(String message_token, RoomMessage roomMessage, String content, long teacher_id, long sub_room_id) throws ChartException {
        List<HttpParam> params = new ParamBuilder()
                .addParam("mid", roomMessage.getId())
                .addParam("content", content)
                .addParam("teacher_id", teacher_id)
                .addParam("share", 0)
                .addParam("date", roomMessage.getDate())
                .addParam("sub_room_id", sub_room_id)
                .addParam("message_token", message_token)
                .addParam("reply_info", PermissionHelper.toJson(roomMessage))
                .getParams();

        RoomMessageObject simpleObject = HttpUtil.getWithClass(resolveUrl(subroomReplyPath), params, RoomMessageObject.class);
        return StockUtils.checkResponse(simpleObject) ? simpleObject.getData() : null;
    }

    /**
     * Always prefixes the final defaultBaseUrl; the path must start with "/".
     */
    public static String resolveUrl(String path) {
        return defaultBaseUrl + path;
    }

}
