/*
 * A report date and a count beside a list of named entries whose per and change values are
 * strings; the cache version and refresh flag come from BaseCacheObject.
 */
package com.syvenex.zlj.model;

import java.util.List;

/**
 * 机构持股
 * <p>
 * {"code":200,"info":"","data":[{"name":"上海锦绣投资管理有限公司","per":"0.026","change":"x"},{"name":"华丰期货股份有限公司","per":"0.005","change":"x"},{"name":"华安未来资产管理（上海）有限公司","per":"0.014","change":"x"},{"name":"华润深国投信托有限公司","per":"0.024","change":"x"}],"cacheVersion":""}
 */
public class BriefStockholderInstitutionalList extends BaseCacheObject {

    /**
     * reportdate : 2016-03-31
     * count : 41
     * data : [{"name":"上海锦绣投资管理有限公司","per":"0.026","change":"x"},{"name":"华丰期货股份有限公司","per":"0.005","change":"x"},{"name":"华安未来资产管理（上海）有限公司","per":"0.014","change":"x"},{"name":"华润深国投信托有限公司","per":"0.024","change":"x"}]
     */

    public String reportdate;
    /**
     * count is a string, so parse it before doing arithmetic; the sample has count 41 but only
     * four data entries, so it need not equal data.size().
     */
    public String count;


    public List<DataBean> data;

    public static class DataBean {
        public String name;
        public String per;
        /**
         * <= ★★
         * >= ▲★
         * =  ★★★
         * x 其他
         */
        public String change;
    }
}
