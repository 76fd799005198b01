/*
 * A list of course entries whose fields are almost all strings, including id and teacher_id, with
 * only resId an int. tags arrives as one string, which is comma separated in the sample, so
 * splitting it is left to callers.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class CourseObject {
	public List<DataBean> list;

	public static class DataBean {

		/**
		 * id : 1
		 * number : TH133
		 * tags : 其中,用逗号分隔
		 * date : 2017-04-14
		 * title : 课程标题
		 * vod_id : f4ae0cfvod1200111280
		 * format : M3U8
		 * teacher_id : 1001
		 * updated : 2017-04-14 06:07:10
		 */

		public String id;
		public String number;
		public String tags;
		public String date;
		public String title;
		public String vod_id;
		public String format;
		public String teacher_avatar;
		public String teacher_id;
		public String updated;
		public String url;
		public String teacher_title;
		public String cover;
		public String record_start_time;
		public int resId;
		public String video_type;
		public String webcast_type;

	}
}
