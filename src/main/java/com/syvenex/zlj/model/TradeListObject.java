/*
 * Three-level catalog: each ListEntity item holds products_list entries, and each product holds
 * sku_list entries. SkuListEntity is also used by TradeBoughtList and TradeBoughtListV2, so its
 * fields set the SKU shape for all three.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class TradeListObject extends BaseCacheObject {

    public List<ListEntity> list;

    public static class ListEntity {
        public String goods_title;
        public String cover;
        public long goods_id;
        public String intro;
        public int sortHot;
        public boolean isBuy;

        public List<ProductsListEntity> products_list;
    }

    public static class ProductsListEntity {

        public String products_title;
        public long products_id;
        public long strategy_gid;
        public long strategy_id;
        public long strategy_uid;

        public List<SkuListEntity> sku_list;
    }

    public static class SkuListEntity {

        public long sku_id;
        public String sku_title;
        /**
         * price is a String while value is a long; the two are separate fields and price is never
         * parsed here.
         */
        public String price;
        public long value;
        public int unit;
        /**
         * Starts false and is a plain mutable field, so code can toggle it on each SKU.
         */
        public boolean isCheck;
    }
}
