/*
 * Message model for a room whose Gson annotations accept a short key such as u or cnt, or a long
 * alternate such as uid or content, and write the short key back. Transient fields for the
 * resource, teacher, display name, avatar and like and cai counters are skipped by Gson and by
 * Java serialization. They therefore start at defaults after parsing and are set through their
 * setters. Ext holds nested JSON text that getExt parses on demand into MessageExt with its stock
 * list. The like accessors and getId/setId implement ILikePart.
 */
package com.syvenex.zlj.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import app.util.PermissionHelper;

public class RoomMessage implements ILikePart, Serializable {

    /**
     * isTop has no annotation, so its key is the field name isTop; it starts false and, not being
     * transient, is serialized too.
     */
    private boolean isTop = false;
    @SerializedName(value = "u", alternate = "uid")
    private long uid;
    @SerializedName(value = "cnt", alternate = "content")
    private String content;
    @SerializedName(value = "d", alternate = "date")
    private String date;
    /**
     * id and ip have no annotation, so their keys are their field names; id also backs ILikePart's
     * getId and setId.
     */
    private long id;

    @SerializedName(value = "rid", alternate = "room_id")
    private long room_id;
    @SerializedName(value = "rt", alternate = "room_type")
    private String room_type;
    @SerializedName(value = "t", alternate = "status")
    private int status;
    @SerializedName(value = "un", alternate = "username")
    private String username;
    private String ip;

    @SerializedName(value = "i", alternate = "image_urls")
    private String image_urls;
    @SerializedName(value = "mt", alternate = "message_type")
    private String message_type;

    @SerializedName(value = "sid", alternate = {"subRoomId", "sub_room_id"})
    private long subRoomId;

    /**
     * mResId, mResName and mTeacherUid are transient: they are left out of JSON and Java
     * serialization and hold 0 or null until set.
     */
    private transient long mResId;
    private transient String mResName;
    private transient long mTeacherUid;

    private transient String mName;
    private transient String mAvatar;
    /**
     * isBanned is not transient, unlike mName and mAvatar above, so it is parsed and serialized
     * with the rest.
     */
    @SerializedName(value = "ib", alternate = {"isBanned", "is_banned"})
    private boolean isBanned;

    @SerializedName(value = "ct", alternate = "created_at")
    private String created_at;
    @SerializedName(value = "ut", alternate = "updated_at")
    private String updated_at;

    private String tag;

    /**
     * These like and cai values are transient, so a copy made by Java serialization or a JSON
     * round trip loses them and they must be set again.
     */
    private transient boolean likeStatus;  //点赞状态
    private transient long likeCount;      //点赞数
    private transient long caiCount;       //踩数
    private transient boolean caiStatus;  //踩状态

    /**
     * Ext stays raw text here; the capital E matters only in code, since the key is ext or Ext.
     */
    @SerializedName(value = "ext", alternate = "Ext")
    private String Ext;//获取股票信息

    /**
     * Returns null when Ext is null or empty; otherwise parses Ext through
     * PermissionHelper.fromJson on every call with nothing cached, so edits to the returned
     * MessageExt never reach Ext.
     */
    public MessageExt getExt() {
        if (TextUtils.isEmpty(Ext)) return null;

        return PermissionHelper.fromJson(Ext, MessageExt.class);
    }

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean banned) {
        isBanned = banned;
    }

    public long getCaiCount() {
        return caiCount;
    }

    public void setCaiCount(long caiCount) {
        this.caiCount = caiCount;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public boolean isCaiStatus() {
        return caiStatus;
    }

    public void setCaiStatus(boolean caiStatus) {
        this.caiStatus = caiStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(String image_urls) {
        this.image_urls = image_urls;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public long getmTeacherUid() {
        return mTeacherUid;
    }

    public void setmTeacherUid(long mTeacherUid) {
        this.mTeacherUid = mTeacherUid;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmAvatar() {
        return mAvatar;
    }

    public void setmAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Backed by a transient field, so like state set here is not in the JSON or serialized form.
     */
    @Override
    public boolean isLikeStatus() {
        return likeStatus;
    }

    @Override
    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    @Override
    public long getLikeCount() {
        return likeCount;
    }

    @Override
    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getSubRoomId() {
        return subRoomId;
    }

    public void setSubRoomId(long subRoomId) {
        this.subRoomId = subRoomId;
    }

    public long getmResId() {
        return mResId;
    }

    public void setmResId(long mResId) {
        this.mResId = mResId;
    }

    public String getmResName() {
        return mResName;
    }

    public void setmResName(String mResName) {
        this.mResName = mResName;
    }

    /**
     * Takes JSON text, not a MessageExt; getExt parses whatever is stored here, and an empty
     * string makes it return null.
     */
    public void setExt(String ext) {
        Ext = ext;

    }

    /**
     * Target of getExt: a stock list, an int style and an origin string; stocks and style are
     * public and also have accessors.
     */
    public static class MessageExt {

        public List<MessageStockObj> stocks;//股票名称以及编码

        public int style;
        private String origin;

        public String getOrigin() {
            return origin;
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public List<MessageStockObj> getStocks() {
            return stocks;
        }

        public void setStocks(List<MessageStockObj> stocks) {
            this.stocks = stocks;
        }

        public int getStyle() {
            return style;
        }

        public void setStyle(int style) {
            this.style = style;
        }


    }

    /**
     * Pairs a start and an end int; the constructor stores both as given, and nothing checks that
     * start is at most end or that either is in range.
     */
    public static class matchTextObje {
        private int start;
        private int end;

        public matchTextObje(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }

    /**
     * Element of MessageExt.stocks with two strings, c and m, and plain accessors.
     */
    public static class MessageStockObj {
        private String c;
        private String m;

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }
    }
}
