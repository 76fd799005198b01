/*
 * Holds a Refresh flag and a list of fld_* holding records that mix long ids and times, double
 * cost and condition prices, and String stock fields.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeHoleHideList {

    public boolean Refresh;
    /**
     * Naming the field List is legal because Java keeps field and type names apart, so
     * java.util.List still resolves as the type on this line.
     */
    public List<ListBean> List;

    public static class ListBean {

        public long fld_entertime;
        public long fld_splitdate;
        public long fld_holdbase;
        public String fld_stockname;
        public double fld_conditionprice;
        public boolean fld_deleted;
        public double fld_cost;
        public long fld_conditionid;
        public long fld_hold;
        public long fld_enterid;
        public long fld_userid;
        public long fld_conditiontime;
        public long fld_groupid;
        public long fld_strategyid;
        public double fld_costbase;
        public String fld_stockcode;
        public String fld_timestamp;
    }
}
