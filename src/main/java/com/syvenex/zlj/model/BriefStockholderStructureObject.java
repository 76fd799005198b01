package com.syvenex.zlj.model;

/**
 * 股本结构示例
 */
public class BriefStockholderStructureObject extends BaseCacheObject {

    /**
     * name : A6
     * total : 7.34亿
     * per : 0.584189
     * perc : 58.42%
     * shc : 60.09亿
     * updated : 2016-03-31 00:00:00
     * A : 海通证券股份有限公司3.39%
     * sh : 3
     */


    public String name;
    public String total;
    public String per;
    public String perc;
    public String shc;
    public String updated;
    public String A;
    /**
     * sh is the only numeric field; total, shc and perc keep their unit or percent suffix as text.
     */
    public int sh;
}
