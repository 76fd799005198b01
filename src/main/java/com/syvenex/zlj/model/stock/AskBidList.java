/*
 * Three public int fields, ask, askVolume and bid, all defaulting to 0.
 */
package com.syvenex.zlj.model.stock;

public class AskBidList {
    public int ask;
    public int askVolume;
    public int bid;
}
