/*
 * Base for cached responses: version takes the version, cacheversion or cacheVersion key, and
 * refresh is a plain flag.
 */
package com.syvenex.zlj.model;

import com.google.gson.annotations.SerializedName;

public class BaseCacheObject {
	@SerializedName(value = "version", alternate = {"cacheversion", "cacheVersion"})
	public String version;

	public boolean refresh;
}
