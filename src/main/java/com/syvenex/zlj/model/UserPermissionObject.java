/*
 * Permission data for one user: DataBean holds a BlackList flag and lists of software roles,
 * teacher roles, room bans, room kicks and room blacklist entries. The three room entry types
 * share teacherId and uid and differ in what they add.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class UserPermissionObject extends BaseCacheObject {

    public DataBean data;


    public static class SoftwareRolesBean {

        public long id;
        public long uid;
        public String roles;
        /**
         * Named expired here but expire in TeacherRolesBean, so code reading one can't reuse the
         * other's field name.
         */
        public long expired;
        public String createdAt;
        public String updatedAt;
        public String keywords;
    }

    public static class TeacherRolesBean {

        public long id;
        public long uid;
        public long teacherId;
        public long categoryId;
        public String role;
        public long expire;
        public String avatar;
        public String name;
        public String created_at;
        public String updated_at;
    }

    /**
     * Adds count and room_type to the fields RoomKickouterBean has.
     */
    public static class RoomBannederBean {

        public long teacherId;
        public long uid;
        public long endtime;
        public String created_at;
        public String updated_at;
        public long count;
        public String room_type;
    }

    public static class RoomKickouterBean {

        public long teacherId;
        public long uid;
        public long endtime;
        public String created_at;
        public String updated_at;
    }

    /**
     * Only the teacherId and uid pair, with no end time or timestamps.
     */
    public static class RoomBlackListBean {

        public long teacherId;
        public long uid;
    }


    public static class DataBean {

        /**
         * Capitalized field names, so they match payload keys spelled the same way; each list
         * stays null until set.
         */
        public boolean BlackList;
        public List<SoftwareRolesBean> SoftwareRoles;
        public List<TeacherRolesBean> TeacherRoles;
        public List<RoomBannederBean> RoomBanneder;
        public List<RoomKickouterBean> RoomKickouter;
        public List<RoomBlackListBean> RoomBlackList;
    }
}
