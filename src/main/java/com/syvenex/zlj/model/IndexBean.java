/*
 * Selectable indicator entry. It implements PickerViewText, so a picker shows whatever name
 * StockUtils returns for indexNumber.
 */
package com.syvenex.zlj.model;

import app.ui.wheel.PickerViewText;

import app.util2.StockUtils;

public class IndexBean implements PickerViewText {
    /**
     * period takes a PERIOD_ code and type takes a TYPE_ code. Neither is checked, and both
     * default to 0, which means PERIOD_MINUTE_ONLY and TYPE_MAIN.
     */
    public static final int PERIOD_ALL = 2;
    public static final int PERIOD_DAY_ONLY = 1;
    public static final int PERIOD_MINUTE_ONLY = 0;
    public static final int TYPE_FU = 1;
    public static final int TYPE_MAIN = 0;
    public boolean check;
    public boolean disAble;
    public int indexNumber;
    public int period;
    public int type;

    public IndexBean(int number) {
        this.indexNumber = number;
    }

    public IndexBean(int number, int type) {
        this.indexNumber = number;
        this.type = type;
    }

    /**
     * Note the argument order: type comes before periodType.
     */
    public IndexBean(int number, int type, int periodType) {
        this.indexNumber = number;
        this.period = periodType;
        this.type = type;
    }

    @Override
    public String getPickerViewText() {
        // Looks the name up on every call instead of storing it.
        return StockUtils.getIndicatorName(this.indexNumber);
    }
}
