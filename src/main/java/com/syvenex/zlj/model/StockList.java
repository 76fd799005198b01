package com.syvenex.zlj.model;

import java.util.List;

public class StockList {


    public List<DataBean> data;

    /**
     * All fields are strings, so code keeps leading zeros such as "000530".
     */
    public static class DataBean {
        /**
         * code : 000530
         * name : 冰熊健康
         * act : none
         * market : SZ
         * firstpy : BXJKSZ
         * pinyin : bingxiongjiankangsz
         */

        public String code;
        public String name;
        public String act;
        public String market;
        public String firstpy;
        public String pinyin;
    }
}
