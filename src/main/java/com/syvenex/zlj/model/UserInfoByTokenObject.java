/*
 * A BaseCacheObject subclass wrapping one user InfoBean with id, names, status, contact, avatar,
 * source and timestamps.
 */
package com.syvenex.zlj.model;

public class UserInfoByTokenObject extends BaseCacheObject {

	public InfoBean info;


	public static class InfoBean {

		public long id;
		public String username;
		public String status;
		public String flag;
		public String created_at;
		public String updated_at;
		public String phone;
		public String nickname;
		public String avatar;
		public String source;
	}
}
