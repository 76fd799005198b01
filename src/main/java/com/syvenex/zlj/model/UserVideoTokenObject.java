/*
 * Holds a token key and value together with an expires number and a uid.
 */
package com.syvenex.zlj.model;

public class UserVideoTokenObject {

	public long expires;
	public String token_key;
	public String token_value;
	public long uid;
}
