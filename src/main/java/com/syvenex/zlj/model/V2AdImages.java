/*
 * Ad image data: one open_screen DataBean, a home_banner list of the same type, and a list of
 * fuller AdBean records.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;
import java.util.List;

public class V2AdImages extends BaseCacheObject {

	public DataBean open_screen;

	public List<DataBean> home_banner;

	public List<AdBean> list;

	/**
	 * Implements Serializable and has only primitive and String fields, so each bean can be
	 * serialized on its own.
	 */
	public static class AdBean implements Serializable {

		public long id;
		public long res_id;
		public String res_name;
		public int img_type;
		public int sort;
		public String src;
		public String onclick;
		public int width;
		public int height;
		public String created;
		public String updated;
		public long teacher_id;
		public int status;
	}

	public static class DataBean implements Serializable {
		public long id;
		public String src;
		/**
		 * click is an int, and click_value is its String companion.
		 */
		public int click;
		public String click_value;
		public int width;
		public int height;
	}
}
