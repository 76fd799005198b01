/*
 * Two long counters, All and Follow, each zero until assigned.
 */
package com.syvenex.zlj.model;

public class FeedLastestObject {
    public long All;
    public long Follow;
}
