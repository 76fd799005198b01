/*
 * Serializable message with activity, title, type and url; hasHead starts true and extra starts as
 * an empty HashMap.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UmengMsg implements Serializable {

	public String activity;
	public String title;
	public int type;
	public String url;// 跳转地址

	public boolean hasHead = true;
	/**
	 * Created non-null, so put calls need no null check unless the field is replaced.
	 */
	public Map<String, String> extra = new HashMap<>();

}
