/*
 * An updated string, an items object and a list of named entries with float grm and ratio, under
 * the inherited cache fields.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 主营构成分析
 */
public class BriefCompanyBusinessObject extends BaseCacheObject {


    public String updated;

    /**
     * 酒类 : 0.970495
     * 其他业务 : 0.029505
     */

    public ItemsBean items;


    /**
     * name : 茅台酒
     * grm : 38.4551
     * ratio : 0.7603
     */

    public List<DataBean> data;


    /**
     * ItemsBean has just two fixed string fields, named after the keys in the sample.
     */
    public static class ItemsBean {
        public String 酒类;
        public String 其他业务;
    }


    public static class DataBean {
        public String name;
        public float grm;
        public float ratio;
    }
}
