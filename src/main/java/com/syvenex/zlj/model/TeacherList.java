/*
 * Models a teacher listing: data wraps a list of ListBean entries, each combining info, room,
 * profile, desc and sub-room parts, with TeacherRolesListInfo as a separate role type. Every type
 * under ListBean implements Serializable, so a whole entry can be serialized as long as each List
 * it holds is itself a serializable implementation. Gson is imported for one alternate key on
 * ProfileBean.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeacherList extends BaseCacheObject {

    /**
     * Null until set, and even when present data.list may be null, so both levels need checks.
     */
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;
    }

    /**
     * Each nested bean also implements Serializable; adding a field of any non-serializable type
     * here would make serializing an entry throw NotSerializableException.
     */
    public static class ListBean implements Serializable {
        /**
         * Initialized to -1; because Gson builds these through the implicit no-arg constructor,
         * the -1 survives parsing unless the payload has an mType key, so -1 marks an entry whose
         * type was never set.
         */
        public int mType = -1;

        public InfoBean info;
        public RoomBean room;
        public ProfileBean profile;
        public DescBean desc;
        public List<SubroomBean> subroom;

        public static class InfoBean implements Serializable {

            public long id;
            public long uid;
            public String title;
            public String slug;
            public String cover;
            public String intro;
            public boolean is_teacher;
            public boolean is_adviser;

            /**
             * An int here but a String in TeacherInfoObject and TeacherObject.
             */
            public int status;
            public String created_at;
            /**
             * Same pattern as mType: it stays -1 when the payload omits fansCount, which keeps it
             * distinct from a real count of 0.
             */
            public int fansCount = -1;
            /**
             * isFollow, mBg and mExpire are filled only from keys matching those names; otherwise
             * they keep false, null and 0.
             */
            public boolean isFollow;
            public String mBg;
            public long mExpire;
            public String updated_at;
            public int sort;
            public int show;
            public String realname;


            @Override
            public String toString() {
                return "InfoBean{" +
                        "id=" + id +
                        ", uid=" + uid +
                        ", title='" + title + '\'' +
                        ", slug='" + slug + '\'' +
                        ", cover='" + cover + '\'' +
                        ", intro='" + intro + '\'' +
                        ", is_teacher=" + is_teacher +
                        ", is_adviser=" + is_adviser +
                        ", status=" + status +
                        ", created_at='" + created_at + '\'' +
                        ", updated_at='" + updated_at + '\'' +
                        ", fansCount=" + fansCount +
                        ", isFollow=" + isFollow +
                        ", mBg='" + mBg + '\'' +
                        ", mExpire=" + mExpire +
                        ", sort=" + sort +
                        ", show=" + show +
                        '}';
            }
        }


        public static class RoomBean implements Serializable {

            public long id;
            public String created_at;
            public String updated_at;
            public long uid;
            public long teacher_id;
            public int status;
            /**
             * A boolean here, while TeacherInfoObject.RoominfoBean keeps is_block as a String;
             * blockStart and blockEnd are also camelCase, unlike that class's block_start and
             * block_end.
             */
            public boolean is_block;
            public String blockStart;
            public String blockEnd;
            public int tmp_status;
            public int switch_close_live;
        }


        /**
         * Every switch is a String rather than a boolean, so checks compare text instead of
         * testing a flag; the URL fields come in pc_ and app_ pairs.
         */
        public static class ProfileBean implements Serializable {

            public long teacher_id;
            public String is_best;
            public String is_new;
            public String is_not_show;
            public String is_blog;
            public String is_live;
            public String is_target;
            public String is_systemvideo;
            public String is_vipvideo;
            /**
             * Filled from either is_video or is_testvideo; on output Gson always writes is_video,
             * and when both keys arrive the later one in the stream overwrites the earlier.
             */
            @SerializedName(value = "is_video", alternate = {"is_testvideo"})
            public String is_video;
            public String is_historyvideo;
            public String is_viproom;
            public String is_xuangu;
            public String tags;
            public String pc_system_class_url;
            public String app_system_class_url;
            public String pc_test_video_url;
            public String app_test_video_url;
            public String pc_vip_video_url;
            public String app_vip_video_url;
            public String is_software;
            public String class_tags;
            public String hide_buy;

        }

        public static class DescBean implements Serializable {

            public long id;
            public long teacher_id;
            public String notice;
            public String courseIntro;
            public String pointsIntro;
            public String certNo;
            public String vr;
            public String vr_form_m3;
        }

        /**
         * Keys are snake_case here but camelCase in SubroomIdList.DataBean, so the two types don't
         * match the same payload keys by field name.
         */
        public static class SubroomBean implements Serializable {

            public long id;
            public long teacher_id;
            public long parent_rid;
            public long partner_id;
        }
    }

    /**
     * A standalone type, not part of ListBean, pairing view and VIP booleans with an expiry, a
     * role title and type, and a teacher id.
     */
    public static class TeacherRolesListInfo implements Serializable {
        public boolean can_view;
        public boolean can_vip;
        public long expire;
        public String role_title;
        public int role_type;
        public long teacher_id;
        public String title;
    }
}
