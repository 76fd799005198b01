/*
 * Series of per-tag roe and roe_avg strings plus a summary. The average suffix comes after the
 * name, as in the DRA series, not before it as in the EPS, GRM and NPGR series.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class FinanceROEObject extends BaseCacheObject {
    public List<DataBean> data;
    public String summary;

    public static class DataBean {
        public String roe;
        public String roe_avg;
        public String tag;
    }
}
