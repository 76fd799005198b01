/*
 * Compact teacher record with ids, display text, role booleans, a String status and a follow flag.
 */
package com.syvenex.zlj.model;

public class TeacherObject {

	public long id;
	public long uid;
	public String title;
	public String cover;
	public String intro;
	public boolean is_teacher;
	public boolean is_adviser;
	public String status;
	public boolean follow;

}
