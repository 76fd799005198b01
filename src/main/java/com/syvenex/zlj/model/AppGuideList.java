/*
 * Entries under the inherited cache fields, each with an id, a title, a status, created and
 * updated timestamps as text, an int index, content and a linked resource name and id.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class AppGuideList extends BaseCacheObject {
	public List<ListBean> list;

	public static class ListBean {
		/**
		 * "id": 4,
		 * "title": "",
		 * "status": 1,
		 * "created": "2016-12-27 16:25:20",
		 * "updated": "2017-01-12 17:09:59",
		 * "index": 4,
		 * "content": ""
		 */

		public long id;
		public String title;
		public int status;
		public String created;
		public String updated;
		public int index;
		public String content;
		public String res_name;
		public long res_id;
	}
}
