/*
 * A list of named entries, each with per and change kept as strings, under the inherited cache
 * version and refresh fields.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 十大股东
 */
public class BriefStockholderBigTenList extends BaseCacheObject {

    /**
     * data : [{"name":"交通银行-华夏沪深300指数证券投资基金","per":"6","change":"增加"}]
     */

    public List<DataBean> data;

    public static class DataBean {
        /**
         * name : 交通银行-华夏沪深300指数证券投资基金
         * per : 6
         * change : 增加
         */

        public String name;
        public String per;
        public String change;
    }
}
