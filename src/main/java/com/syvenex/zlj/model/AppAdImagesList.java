/*
 * An image list under the inherited cache fields; each entry holds an id, src, width and height, a
 * status, an onclick string, text timestamps and a linked resource name and id.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class AppAdImagesList extends BaseCacheObject {

    public List<ListBean> list;

    public static class ListBean {
		/**
		 * "id": 19,
		 * "teacher_id": 5,
		 * "updated": "2016-12-27 17:30:00",
		 * "created": "2016-12-27 17:30:00",
		 * "width": 375,
		 * "height": 497,
		 * "status": 0,
		 * "onclick":""
		 */

		public long id;
		public String src;
		public long teacher_id;
		public String updated;
		public String created;
		public int width;
		public int height;
		public int status;
		public String onclick;
		public String res_name;
		public long res_id;
	}
}
