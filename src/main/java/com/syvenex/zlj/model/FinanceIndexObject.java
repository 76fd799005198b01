/*
 * Single snapshot of six metrics, each paired with an avg_ counterpart. The numeric metrics are
 * floats, while index and avg_index are kept as strings.
 */
package com.syvenex.zlj.model;

public class FinanceIndexObject extends BaseCacheObject {
    public float avg_dar;
    public float avg_eps;
    public float avg_grm;
    public String avg_index;
    public float avg_npgr;
    public float avg_roe;
    public float dar;
    public float eps;
    public float grm;
    public String index;
    public String name;
    public float npgr;
    public float roe;
    public String tag;
}
