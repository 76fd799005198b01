package com.syvenex.zlj.model;

/**
 * 基本信息
 */
public class BriefCompanyBaseObject extends BaseCacheObject {

    /**
     * fname : 贵州茅台酒
     * industry : 酿酒
     * business : 茅台酒及系列酒的生产和销售
     * concept : 白酒
     * area : 贵州
     * publish_vol : 未上市
     * publish_price : 3000
     * created : 2001-08-27 15:38:19
     */


    public String fname;
    public String industry;
    public String business;
    public String concept;
    public String area;
    /**
     * publish_vol and publish_price are strings; the sample shows publish_vol holding non-numeric
     * text.
     */
    public String publish_vol;
    public String publish_price;
    public String created;

}
