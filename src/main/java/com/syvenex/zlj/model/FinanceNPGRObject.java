/*
 * Series of per-tag npgr and avg_npgr strings plus a summary string; nothing here converts them to
 * numbers.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FinanceNPGRObject extends BaseCacheObject {
    public List<DataBean> data;
    public String summary;

    public static class DataBean {
        public String avg_npgr;
        public String npgr;
        public String tag;
    }
}
