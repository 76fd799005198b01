/*
 * A list of posts under the inherited cache fields; each post has an id, a title, a summary,
 * content, two cover strings, a uid, a teacher id, a status, a view count and text timestamps.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class BlogObject extends BaseCacheObject {

	public List<DataBean> data;

	public static class DataBean {

		/**
		 * id : 1
		 * title : 文章标题
		 * uid : 100
		 * teacher_id : 5
		 * status : 1
		 * content : 文章内容\n
		 * created : 2017-06-21 11:54:16
		 * updated : 2017-06-21 11:54:16
		 * stats : {"views":{"count":11,"online":0},"likes":{"count":0,"status":0},"collects":{"count":1,"status":0},"withdraw":{"count":8},"share":0}
		 * mViews : 11
		 * summary : 摘要
		 */


		public String updated;
		public String summary;
		public String content;
		public String cover;
		public String mCover;
		public String title;
		public long id;
		public long mViews;
		public long uid;
		public long teacher_id;
		public int status;
		public String created;
		public StatsBean stats;

		/**
		 * StatsBean declares no fields, so none of the stats object's contents are kept here.
		 */
		public static class StatsBean {
		}
	}
}
