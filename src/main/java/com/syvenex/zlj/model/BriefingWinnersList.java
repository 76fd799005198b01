/*
 * Holds records in a map keyed by a date string, under the inherited cache fields. Each record has
 * text fields such as date, val and reason, two lists of department entries for the buy and sell
 * sides, and double buy_total and sell_total. SellDepartmentsBean and BuyDepartmentsBean have the
 * same two string fields but are distinct types, so one list cannot be assigned to the other.
 * Iteration order over the map depends on the Map implementation that fills it, so sort the keys
 * when order matters.
 */
package com.syvenex.zlj.model;

import java.util.List;
import java.util.Map;

/**
 * 龙虎榜
 *
 */
public class BriefingWinnersList extends BaseCacheObject {

    /**
     * data : {"2019-01-04":{"date":"2019-01-04","val":"未能查到对应数据","reason":"无","buy_departments":[{"account":"华泰证券浙江天台七一路证券营业部","name":"华泰证券浙江天台七一路证券营业部"},{"account":"中泰证券上海浦东新区一挂牌证券营业部","name":"中泰证券上海浦东新区一挂牌证券营业部"},{"account":"华西证券兰州东岗西路证券营业部","name":"华西证券兰州东岗西路证券营业部"},{"account":"华泰证券上海太仓路证券营业部","name":"华泰证券上海太仓路证券营业部"},{"account":"中国银河证券股份有限公司成都一环路东二段证券营业部","name":"中国银河证券股份有限公司成都一环路东二段证券营业部"}],"sell_departments":[{"account":"华泰证券浙江天台七一路证券营业部","name":"华泰证券浙江天台七一路证券营业部"},{"account":"中泰证券上海浦东新区一挂牌证券营业部","name":"中泰证券上海浦东新区一挂牌证券营业部"},{"account":"华宝证券有限责任公司北京万源路证券营业部","name":"华宝证券有限责任公司北京万源路证券营业部"},{"account":"华泰证券股份有限公司上海松江区中山东路证券营业部","name":"华泰证券股份有限公司上海松江区中山东路证券营业部"},{"account":"中信证券股份有限公司上海总部","name":"中信证券股份有限公司上海总部"}],"buy_total":0,"sell_total":180},"2019-01-09":{"date":"2019-01-09","val":"日跌幅-9.99%，换手率8.17%，成交量3149.21万股，成交额51.69亿元","reason":"连续三个交易日内收盘价格跌幅偏离值累计达15%","buy_departments":[{"account":"上海证券有限责任公司上海西藏北路证券营业部","name":"上海证券有限责任公司上海西藏北路证券营业部"},{"account":"华泰证券上海淮海中路证券营业部","name":"华泰证券上海淮海中路证券营业部"},{"account":"华泰证券上海太仓路证券营业部","name":"华泰证券上海太仓路证券营业部"},{"account":"中信证券股份有限公司上海总部","name":"中信证券股份有限公司上海总部"},{"account":"海通证券股份有限公司上海张江路证券营业部","name":"海通证券股份有限公司上海张江路证券营业部"}],"sell_departments":[{"account":"华泰证券上海太仓路证券营业部","name":"华泰证券上海太仓路证券营业部"},{"account":"海通证券股份有限公司上海张江路证券营业部","name":"海通证券股份有限公司上海张江路证券营业部"},{"account":"上海证券有限责任公司上海线上证券营业部","name":"上海证券有限责任公司上海线上证券营业部"},{"account":"中信证券股份有限公司上海总部","name":"中信证券股份有限公司上海总部"},{"account":"华泰证券上海淮海中路证券营业部","name":"华泰证券上海淮海中路证券营业部"}],"buy_total":189,"sell_total":162}}
     */

    public Map<String, DataBean> data;

    public static class SellDepartmentsBean {
        /**
         * account : 华泰证券浙江天台七一路证券营业部
         * name : 华泰证券浙江天台七一路证券营业部
         */
        public String account;
        public String name;
    }

    public static class BuyDepartmentsBean {
        /**
         * account : 华泰证券浙江天台七一路证券营业部
         * name : 华泰证券浙江天台七一路证券营业部
         */

        public String account;
        public String name;
    }

    /**
     * In the sample, each map key equals that record's own date field, so a record can be matched
     * either by its key or by its date.
     */
    public static class DataBean {
        /**
         * date : 2019-01-04
         * val : 未能查到对应数据
         * reason : 无
         * buy_departments : [{"account":"华泰证券浙江天台七一路证券营业部","name":"华泰证券浙江天台七一路证券营业部"},{"account":"中泰证券上海浦东新区一挂牌证券营业部","name":"中泰证券上海浦东新区一挂牌证券营业部"},{"account":"华西证券兰州东岗西路证券营业部","name":"华西证券兰州东岗西路证券营业部"},{"account":"华泰证券上海太仓路证券营业部","name":"华泰证券上海太仓路证券营业部"},{"account":"中国银河证券股份有限公司成都一环路东二段证券营业部","name":"中国银河证券股份有限公司成都一环路东二段证券营业部"}]
         * sell_departments : [{"account":"华泰证券浙江天台七一路证券营业部","name":"华泰证券浙江天台七一路证券营业部"},{"account":"中泰证券上海浦东新区一挂牌证券营业部","name":"中泰证券上海浦东新区一挂牌证券营业部"},{"account":"华宝证券有限责任公司北京万源路证券营业部","name":"华宝证券有限责任公司北京万源路证券营业部"},{"account":"华泰证券股份有限公司上海松江区中山东路证券营业部","name":"华泰证券股份有限公司上海松江区中山东路证券营业部"},{"account":"中信证券股份有限公司上海总部","name":"中信证券股份有限公司上海总部"}]
         * buy_total : 0
         * sell_total : 180
         */

        public String date;
        /**
         * val is free text; in the sample it is either a note or a sentence of figures, not a
         * number.
         */
        public String val;

        /**
         * change, total, close and scope do not appear in the sample record, so code that reads
         * them should check for null.
         */
        public String change;
        public String total;
        public String close;
        public String reason;
        /**
         * Each department list holds account and name pairs; in the sample the two values are
         * identical in every entry.
         */
        public List<BuyDepartmentsBean> buy_departments;
        public List<SellDepartmentsBean> sell_departments;
        /**
         * buy_total and sell_total are doubles; the sample has 0 and 180 for one record and 189
         * and 162 for the other.
         */
        public double buy_total;
        public double sell_total;
        public String scope;
    }
}
