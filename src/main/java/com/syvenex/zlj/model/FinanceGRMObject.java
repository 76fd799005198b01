/*
 * Series of per-tag grm and avg_grm strings plus a summary string; the values stay as unparsed
 * text.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FinanceGRMObject extends BaseCacheObject {
    public List<DataBean> data;
    public String summary;

    public static class DataBean {
        public String avg_grm;
        public String grm;
        public String tag;
    }
}
