package com.syvenex.zlj.model;

/**
 * A row of the stock-picking screens: the stock, its short- and middle-term trend signals, close
 * price and change in percent.
 */
public class PickStock {

    private String name;
    private String code;
    private int shortLine;
    private int middleLine;
    private float closePrice;
    private float increase;

    public PickStock(String name, String code, int shortLine, int middleLine, float closePrice, float increase) {
        this.name = name;
        this.code = code;
        this.shortLine = shortLine;
        this.middleLine = middleLine;
        this.closePrice = closePrice;
        this.increase = increase;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getShortLine() {
        return shortLine;
    }

    public int getMiddleLine() {
        return middleLine;
    }

    public float getClosePrice() {
        return closePrice;
    }

    public float getIncrease() {
        return increase;
    }
}
