/*
 * BaseCacheObject subclass listing SKUs: a list of ignored long ids plus ListBean entries with
 * prices, product details, discount entries and gift attributes.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class SkuList extends BaseCacheObject {


    public List<Long> ignore;
    public List<ListBean> list;


    public static class ListBean {

        public long id;
        public long product_id;
        public long product_category;
        public int value;
        public int unit;
        public String title;
        public int status;
        public int product_status;
        public String created_at;
        public String updated_at;
        public float origin_price;
        public float current_price;
        public long teacher_id;
        public String product_title;
        public String product_cover;
        /**
         * The m-prefixed fields are not transient, so any serializer that reads fields includes
         * them under these names.
         */
        public List<SkuDiscountObject.ListEntity> mDiscoutList;
        public List<GiftBean> attributes;

        public float mDiscountPrice;

        public int mDayPrice;
        public boolean mIsCheck;
        public boolean mIsMinDayPrice;
    }

    public static class GiftBean {
        /**
         * id : 1730
         * sku_id : 1201
         * attribute : gift_tag
         * attribute_value : 6
         * sort : 1
         */

        public long id;
        public long sku_id;
        public String attribute;
        public String attribute_value;
        /**
         * sort is a String, so ordering by it compares text: "10" sorts before "2".
         */
        public String sort;
    }

}
