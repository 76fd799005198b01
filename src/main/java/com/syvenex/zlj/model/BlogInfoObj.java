package com.syvenex.zlj.model;

public class BlogInfoObj extends BaseCacheObject {

	/**
	 * data : {"id":121,"mAvatar":"","mName":"","teacher_id":0,"title":"1","uid":6970208,"views":0,"likes":2,"status":1,"created":"2017-07-29 14:18:18","updated":"2017-07-29 14:18:18","summary":"","content":"11111","mResId":0,"mResName":"","likeStatus":false,"caiCount":0,"likeCount":0,"viewCount":0}
	 */

	/**
	 * id
	 * : 257
	 * , mAvatar : , mName : , teacher_id : 5.0
	 * , title : 吃鸡以此一门
	 * , uid : 6970208
	 * , views : 0
	 * , likes : 0
	 * , status : 1.0
	 * , created : 2017-10-08 10:01:02
	 * , updated : 2017-10-08 10:01:02
	 * , summary :
	 * , content : <p>助理教授的亮度不够收到啦你看到了你</p>
	 * , collects : 2
	 * , caiCount : 0
	 * , likeCount : 0
	 * , viewCount : 0
	 * , mResName :
	 * , mResId : 0
	 * , likeStatus : false
	 * , caiStatus : false
	 */


	public DataBean data;

	/**
	 * Keys such as views, likes and collects in the samples have no field here and are dropped;
	 * counts come from viewCount, likeCount and caiCount.
	 */
	public static class DataBean {
		public long id;
		public String mAvatar;
		public String mName;
		/**
		 * The second sample sends teacher_id and status as 5.0 and 1.0, while these fields are
		 * long and int.
		 */
		public long teacher_id;
		public String title;
		public long uid;
		public long viewCount;
		public long likeCount;
		public int status;
		public String created;
		public String updated;
		public String summary;
		public String content;
		public long caiCount;
		public String mResName;
		public long mResId;
		public boolean likeStatus;
		public boolean caiStatus;

	}
}
