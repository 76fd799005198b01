/*
 * Lists bought items as fld_* records with a title, an is_Bought flag and their SKU entries.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeBoughtList extends BaseCacheObject {

    public List<ListBean> list;

    public static class ListBean {
        public String fld_enddate;
        public String titleName;
        public long fld_deleted;
        public String fld_timestamp;
        public long fld_strategyid;
        public long fld_userid;
        public long fld_groupid;

        /**
         * Reuses TradeListObject.SkuListEntity, so any change to that class also changes the shape
         * read here.
         */
        public List<TradeListObject.SkuListEntity> skuList;
        public boolean is_Bought;
    }
}
