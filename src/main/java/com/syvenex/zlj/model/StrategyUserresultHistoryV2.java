/*
 * Holds a list of history rows under BaseCacheObject; the row has StrategyUserPoolResult's fields
 * without prob and strategy_info, and adds strategyTitle.
 */
package com.syvenex.zlj.model;

import java.io.Serializable;
import java.util.List;

public class StrategyUserresultHistoryV2  extends BaseCacheObject{


    public List<ListBean> list;

    /**
     * Serializable works because every field is a primitive or a String; adding a field of a
     * non-serializable type would make serializing a row throw NotSerializableException.
     */
    public static class ListBean implements Serializable{

        public long id;
        public String stock_title;
        public String code;
        public long in_price;
        public long win_percent;
        public long sale_type;
        public long status;
        public long in_time;
        public long stop_price;
        public long stop_time;
        public long stop_type;
        public String created;
        public String updated;
        public long strategy_id;
        public long signal_price;
        public long signal_time;
        public long strategy_son_id;
        public long teacher_id;
        public String in_date;
        public String stop_date;
        public String strategyTitle;
    }
}
