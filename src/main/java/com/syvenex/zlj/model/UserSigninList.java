/*
 * Sign-in result in three parts: user info, a token with its origin, and a permission block. The
 * permission block resembles UserPermissionObject.DataBean but uses plural list names, a single
 * XuanguRoles object and different entry fields, so the two types are not interchangeable.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class UserSigninList {

	public InfoEntity info;
	public TokenEntity token;
	public PermissionEntity permission;

	public static class InfoEntity {
		/**
		 * Both gid and id are long fields; salt and password are held as plain Strings on the
		 * parsed object.
		 */
		public long gid;
		public String username;
		public String salt;
		public String email;
		public String password;
		public String phone;
		public String avatar;
		public String nickname;
		public String status;
		public String deleted;
		public String created;
		public String updated;
		public long id;
	}

	public static class TokenEntity {
		public String token;
		public String origin;
	}

	public static class PermissionEntity {
		public boolean BlackList;
		/**
		 * A single object rather than a list, unlike the teacher roles below, and null until set.
		 */
		public XuanguRolesEntity XuanguRoles;
		public List<TeacherRolesEntity> TeacherRoles;
		public List<RoomBannedersEntity> RoomBanneders;
		public List<RoomKickoutersEntity> RoomKickouters;
		public List<RoomBlackListsEntity> RoomBlackLists;

		public static class XuanguRolesEntity {

			public long id;
			public long categoryId;
			public String role;
			public long expire;
			public String created_at;
			public String updated_at;
		}

		public static class TeacherRolesEntity {

			public long id;
			/**
			 * Snake_case teacher_id here, while the room entries below use teacherId.
			 */
			public long teacher_id;
			public long categoryId;
			public String role;
			public long expire;
			public String created_at;
			public String updated_at;
		}

		public static class RoomKickoutersEntity {

			public long uid;
			public long teacherId;
			public long endtime;
		}

		public static class RoomBlackListsEntity {

			public long uid;
			public long teacherId;
		}

		/**
		 * Adds count, room_type and has_handle to the uid, teacherId and endtime fields;
		 * has_handle starts false.
		 */
		public static class RoomBannedersEntity {

			public long uid;
			public long teacherId;
			public long count;
			public long endtime;
			public String room_type;
			public boolean has_handle;
		}
	}
}
