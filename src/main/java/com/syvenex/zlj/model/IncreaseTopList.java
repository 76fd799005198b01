/*
 * List of DataBean rows plus a refresh flag. The rows mix float figures with int and boolean
 * fields.
 */
package com.syvenex.zlj.model;

import java.util.List;

public class IncreaseTopList {
    public List<DataBean> data;
    public boolean refresh;

    public static class DataBean {
        /**
         * Every figure in this bean is a float except vol, which is a long.
         */
        public float aStockVol;
        public float amount;
        public float amplitude;
        public float avgVol;
        public float close;
        public String code;
        public float currency;
        public float high;
        public float inCome;
        public float inc;
        public float incrate;
        public float increase;
        public float increaseE;
        public boolean isFinance;
        public boolean isNew;
        public int itemType;
        public float low;
        public float lowerLimit;
        /**
         * mChecked and the other m-prefixed fields start at false, 0 or null unless set.
         */
        public boolean mChecked;
        public int mDataType;
        /**
         * itemType and mItemType are two separate ints, both 0 by default.
         */
        public int mItemType;
        public String mTitle;
        public String name;
        public float open;
        public float peRate;
        /**
         * preClose and preclose are distinct fields; a name-based mapper fills only the one whose
         * spelling matches the key.
         */
        public float preClose;
        public float preclose;
        public float qtRate;
        public float stockVol;
        public float toRate;
        public float upperLimit;
        public long vol;
    }
}
