/*
 * A BaseCacheObject subclass carrying a single String, info.
 */
package com.syvenex.zlj.model;

public class StringObject extends BaseCacheObject {
    public String info;
}
