/*
 * Series of per-tag eps and avg_eps pairs held as strings. Unlike the other finance series, it has
 * no summary field.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FinanceEPSObject extends BaseCacheObject {
    public List<DataBean> data;

    public static class DataBean {
        public String avg_eps;
        public String eps;
        public String tag;
    }
}
