/*
 * Holds one long count, zero until assigned.
 */
package com.syvenex.zlj.model;

public class LikeCountObject {
    public long count;
}
