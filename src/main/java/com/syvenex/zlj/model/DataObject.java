/*
 * Adds a single string data field to BaseObject's code and info.
 */
package com.syvenex.zlj.model;

public class DataObject extends BaseObject {
    public String data;

}
