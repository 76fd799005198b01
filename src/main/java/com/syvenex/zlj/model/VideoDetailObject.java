/*
 * Serializable video record with numeric ids as long plus subject and site_url, unlike
 * VideoDetail's String id and its title field.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;

public class VideoDetailObject implements Serializable {

	public long id;
	public long teacher_id;
	public long uid;
	public String number;
	public String subject;
	public String date;
	public String k;
	public String uname;
	public String webcast_type;
	public String site_url;
	public String owner_id;

}
