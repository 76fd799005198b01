/*
 * Holds one int count; CountResp holds the same value as a long.
 */
package com.syvenex.zlj.model;

public class CountObject {
    public int count;

}
