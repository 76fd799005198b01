/*
 * A BaseCacheObject subclass holding a list of TeacherObject entries.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TeacherListObject extends BaseCacheObject {

	public List<TeacherObject> data;
}
