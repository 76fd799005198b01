/*
 * Pairs two LiveMessage values, a and q, with no logic.
 */
package com.syvenex.zlj.model;

public class ReplyMessageObject {

    public LiveMessage a;
    public LiveMessage q;
}
