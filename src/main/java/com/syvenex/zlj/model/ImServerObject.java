/*
 * BaseObject subclass whose data is a single string rather than a nested object.
 */
package com.syvenex.zlj.model;

public class ImServerObject extends BaseObject {
    public String data;
}
