/*
 * Extends BaseObject, so a response code and info text sit next to a private list of entries that
 * getData and setData reach. Each entry records a user id, a teacher id, a room type, text
 * timestamps, a numeric endtime and a count, all behind plain getters and setters.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class BannedListObject extends BaseObject{

	/**
	 * data : [{"created_at":"2016-08-03 11:20:00","room_type":"live","uid":6991533,"teacherId":5,"updated_at":"2016-08-03 15:44:50","endtime":1470210000,"count":1}]
	 */

	private List<DataEntity> data;

	/**
	 * Returns the stored list itself, not a copy, so a caller that modifies it changes this object
	 * too.
	 */
	public List<DataEntity> getData() {
		return data;
	}

	public void setData(List<DataEntity> data) {
		this.data = data;
	}

	public static class DataEntity {
		/**
		 * created_at : 2016-08-03 11:20:00
		 * room_type : live
		 * uid : 6991533
		 * teacherId : 5
		 * updated_at : 2016-08-03 15:44:50
		 * endtime : 1470210000
		 * count : 1
		 */

		private String created_at;
		private String room_type;
		private long uid;
		private long teacherId;
		private String updated_at;
		/**
		 * endtime is a long number while created_at and updated_at are text, so comparing them
		 * needs a conversion first.
		 */
		private long endtime;
		private int count;

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public String getRoom_type() {
			return room_type;
		}

		public void setRoom_type(String room_type) {
			this.room_type = room_type;
		}

		public long getUid() {
			return uid;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

		public long getTeacherId() {
			return teacherId;
		}

		public void setTeacherId(long teacherId) {
			this.teacherId = teacherId;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}

		public long getEndtime() {
			return endtime;
		}

		public void setEndtime(long endtime) {
			this.endtime = endtime;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}
}
