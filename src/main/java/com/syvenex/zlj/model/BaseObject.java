/*
 * Base response fields: an int code and an info string.
 */
package com.syvenex.zlj.model;

public class BaseObject {

	public int code;
	public String info;

}
