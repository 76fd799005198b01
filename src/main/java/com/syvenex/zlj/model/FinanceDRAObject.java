/*
 * Series of per-tag dar and dar_avg values plus a summary, all held as strings; nothing here
 * parses them into numbers.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FinanceDRAObject extends BaseCacheObject {
    public List<DataBean> data;
    public String summary;

    public static class DataBean {
        public String dar;
        public String dar_avg;
        public String tag;
    }
}
