/*
 * Carries permission data as a cacheable object: a black_list flag, an int CheckLevel, a single
 * XuanguRolesBean and SwitchPermissionInfo, and lists of roles, trials and room restrictions. Each
 * nested class mirrors one record shape and has no methods.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class PermissionInfoObject extends BaseCacheObject {

    public DataBean data;


    /**
     * No field has an initializer, so any list that is never set stays null; check for null before
     * iterating.
     */
    public static class DataBean {


        public boolean black_list;

        public List<SoftLevel> UserSoftLevel;
        public XuanguRolesBean xuangu_roles;
        public SwitchPermissionInfo switch_permission_info;
        public int CheckLevel;
        public List<UserBean> user_permissions;
        public List<SoftBean> software_roles;
        public List<TeacherRolesBean> teacher_roles;
        public List<TryBean> trial_order;
        public List<RoomKickoutersBean> room_kickouters;
        public List<RoomBannedersBean> room_banneders;
        public List<RoomBlackListsBean> room_black_lists;

    }

    /**
     * Uses expired and camelCase createdAt and updatedAt, as SoftBean does. XuanguRolesBean,
     * UserBean and TeacherRolesBean instead use expire with snake_case timestamps.
     */
    public static class SoftLevel {

        public long expired;
        public int level;
        public long id;
        public int level_id;
        public long uid;
        public String updatedAt;
        public String createdAt;
        public String roles;

    }

    public static class SwitchPermissionInfo {

        public long id;
        public long uid;
        public boolean vip_room_switch_on;
        public String created_at;
        public String updated_at;
    }

    /**
     * Keeps the trial window twice, as start_time and end_time strings and as start_unix and
     * end_unix longs. in_trial is an int, not a boolean, and partner_id is a String here but a
     * long in PartnerLastInfoObject.
     */
    public static class TryBean {
        public String start_time;
        public String partner_id;
        public String created_at;
        public String updated_at;
        public String order_id;
        public long teacher_id;
        public long id;
        public long uid;
        public String end_time;
        public long sku_id;
        public long start_unix;
        public long end_unix;
        public int in_trial;

    }

    /**
     * role is a String here, while UserBean and TeacherRolesBean store role as an int.
     */
    public static class  XuanguRolesBean{
        public long id;
        public long expire;
        public long category_id;
        public String role;
        public long uid;
        public String created_at;
        public String updated_at;
    }

    public static class UserBean {
        public long uid;
        public long expire;
        public long category_id;
        public long res_id;
        public long id;
        public int role;
        public String created_at;
        public String updated_at;
        public String res_name;
    }

    public static class SoftBean {
        public long id;
        public long uid;
        public long expired;
        public String createdAt;
        public String updatedAt;
        public String roles;
        public String keywords;
    }

    /**
     * Per-teacher role carrying the teacher's name and avatar next to the int role and expire.
     */
    public static class TeacherRolesBean {
        public long teacher_id;
        public long category_id;
        public long expire;
        public long id;
        public int role;
        public String created_at;
        public String updated_at;
        public String name;
        public String avatar;
    }

    /**
     * The room records use camelCase teacherId, unlike teacher_id in TryBean and TeacherRolesBean.
     */
    public static class RoomKickoutersBean {
        public long uid;
        public long teacherId;
        public long endtime;
        public String created_at;
    }
    /**
     * Only a uid and teacherId pair, with no time fields.
     */
    public static class RoomBlackListsBean {
        public long uid;
        public long teacherId;
    }
    /**
     * Adds a count and a room_type string to the endtime, teacherId and uid also found in
     * RoomKickoutersBean.
     */
    public static class RoomBannedersBean {
        public long endtime;
        public long teacherId;
        public long uid;
        public int count;
        public String room_type;
        public String updated_at;
        public String created_at;
    }
}
