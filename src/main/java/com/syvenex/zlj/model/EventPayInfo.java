/*
 * Groups a title, an int goodType and a list of sku entries.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class EventPayInfo {

    public String title;
    public int goodType;
    public List<TradeListObject.SkuListEntity> skuList;
}
