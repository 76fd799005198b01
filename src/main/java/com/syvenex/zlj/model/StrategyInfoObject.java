/*
 * Strategy test response with code, info and data, where data pairs SettingBean inputs with
 * ResultBean counts.
 */
package com.syvenex.zlj.model;

public class StrategyInfoObject {


    /**
     * code : 0
     * data : {"setting":{"StrategyName":"chansun_buytop","TestStartDate":"20160101","TestEndDate":"20170612","HoldPeriod":"60","ProfitTarget":"1","StopLoss":"0","Period":"30"},"result":{"SignalStockNums":"536","WinSignals":"4207","Signals":"6022","IncompleteSignals":"68","FailSignals":"1747","MonthRatio":"","TotalRatio":"","StockNums":""}}
     * info :
     */

    public int code;
    /**
     * code is an int, 0 in the sample, and info is a string the sample leaves empty.
     */
    public DataBean data;
    public String info;


    public static class DataBean {
        /**
         * setting : {"StrategyName":"chansun_buytop","TestStartDate":"20160101","TestEndDate":"20170612","HoldPeriod":"60","ProfitTarget":"1","StopLoss":"0","Period":"30"}
         * result : {"SignalStockNums":"536","WinSignals":"4207","Signals":"6022","IncompleteSignals":"68","FailSignals":"1747","MonthRatio":"","TotalRatio":"","StockNums":""}
         */

        public SettingBean setting;
        public ResultBean result;


        public static class SettingBean {
            /**
             * StrategyName : chansun_buytop
             * TestStartDate : 20160101
             * TestEndDate : 20170612
             * HoldPeriod : 60
             * ProfitTarget : 1
             * StopLoss : 0
             * Period : 30
             */

            public String StrategyName;
            /**
             * Every setting is a String, even numeric ones: dates come as eight-digit text like
             * 20160101 and periods like 60 come as text, so callers parse them.
             */
            public String TestStartDate;
            public String TestEndDate;
            public String HoldPeriod;
            public String ProfitTarget;
            public String StopLoss;
            public String Period;

        }

        public static class ResultBean {
            /**
             * SignalStockNums : 536
             * WinSignals : 4207
             * Signals : 6022
             * IncompleteSignals : 68
             * FailSignals : 1747
             * MonthRatio :
             * TotalRatio :
             * StockNums :
             */

            public String SignalStockNums;
            /**
             * Counts arrive as Strings and may be empty, as MonthRatio, TotalRatio and StockNums
             * are in the sample, so parse them with a fallback; in the sample, WinSignals 4207
             * plus FailSignals 1747 plus IncompleteSignals 68 equals Signals 6022.
             */
            public String WinSignals;
            public String Signals;
            public String IncompleteSignals;
            public String FailSignals;
            public String MonthRatio;
            public String TotalRatio;
            public String StockNums;

        }
    }
}
