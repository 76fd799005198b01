/*
 * A second layout for bought items, using long ids and endTime, created and updated strings, and
 * the shared SKU type.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeBoughtListV2 extends BaseCacheObject {

    public List<ListBean> list;

    public static class ListBean {
        public String created;
        public String titleName;
        public long uid;
        public long id;
        public long strategy_id;
        public long endTime;
        public long group_id;
        public long goods_id;
        public long product_id;

        /**
         * Shares TradeListObject.SkuListEntity with TradeBoughtList, so SKU rows from either list
         * are the same type.
         */
        public List<TradeListObject.SkuListEntity> skuList;
        public boolean is_Bought;
        public String updated;
    }
}
