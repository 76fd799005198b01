/*
 * Wraps one DataEntity that links a uid to a partnerId and a title.
 */
package com.syvenex.zlj.model;

public class UserPlatformObject extends BaseCacheObject {

	public DataEntity data;

	public static class DataEntity {

		public long uid;
		public long partnerId;
		public String title;
	}
}
