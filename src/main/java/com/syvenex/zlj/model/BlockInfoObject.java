package com.syvenex.zlj.model;

public class BlockInfoObject {

    /**
     * data : {"code":"gn_dingdanye","vol":0,"time":0,"amount":0,"low":"0.00","high":"0.00","preclose":"0.00","open":"0.00","rise":0,"status":"green","name":"订单业","close":"0.00","down":4}
     */

    public DataBean data;
    /**
     * Declared here directly because this class does not extend BaseCacheObject.
     */
    public boolean refresh;

    public static class DataBean {
        /**
         * code : gn_dingdanye
         * vol : 0
         * time : 0
         * amount : 0
         * low : 0.00
         * high : 0.00
         * preclose : 0.00
         * open : 0.00
         * rise : 0
         * status : green
         * name : 订单业
         * close : 0.00
         * down : 4
         */

        public String code;
        public long vol;
        public long time;
        public long amount;
        public String low;
        public String high;
        /**
         * Prices arrive as strings like "0.00" while vol, time and amount are longs.
         */
        public String preclose;

        public String open;
        public int rise;
        public String name;
        public String close;
        public int down;
        // 根据板块名称字 来判断强弱
        public String status;
    }
}
