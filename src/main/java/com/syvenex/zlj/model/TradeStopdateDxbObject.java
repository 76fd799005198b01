/*
 * Wraps one InfoBean carrying user, record and group ids, expire_in, status and created and
 * updated strings.
 */
package com.syvenex.zlj.model;

public class TradeStopdateDxbObject {

	public InfoBean info;

	public static class InfoBean {

		public long uid;
		public long id;
		public long group_id;
		public long expire_in;
		public long status;
		public String created;
		public String updated;
	}
}
