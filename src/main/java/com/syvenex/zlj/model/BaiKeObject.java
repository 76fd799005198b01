/*
 * A page number plus result items; each item has a nested CreatorInfo with the creator's names and
 * portrait, click and collection counts as longs, and its dates as strings.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class BaiKeObject {

	public int page;
	public List<BaikeInfo> results;


	public static class BaikeInfo{
		public String id;
		public String title;
		public long clicksum;
		public String image;
		public CreatorInfo createBy;
		public String description;
		public String updateDate;
		public String createDate;
		public String keywords;
		public String top;
		public String author;
		public long collections;
	}

	public static class CreatorInfo{
		public String portrait;
		public String nickname;
		public String realname;
		public String username;
	}
}
