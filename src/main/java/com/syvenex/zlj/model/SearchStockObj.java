/*
 * Stock search result with identity fields id, market, code and name, two pinyin strings, a hot
 * count, a teacherId and the quote values price, increase and vol.
 */
package com.syvenex.zlj.model;

public class SearchStockObj {


    /**
     * id : 3
     * market : BIG
     * code : sz399001
     * name : 深证成指
     * pinyin : sszs
     * firstpy : szzz
     * hot : 1695
     * teacherId : 0
     * price : 0
     * increase : 0
     * vol : 0
     */

    private long id;
    private String market;
    private String code;
    private String name;
    private String pinyin;
    private String firstpy;
    /**
     * hot is an int while id, teacherId and vol are long; price and increase are floats, so they
     * carry fractional values.
     */
    private int hot;
    /**
     * A teacherId of 0 is an ordinary long value; nothing in this class treats it specially.
     */
    private long teacherId;
    private float price;
    private float increase;
    private long vol;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstpy() {
        return firstpy;
    }

    public void setFirstpy(String firstpy) {
        this.firstpy = firstpy;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getIncrease() {
        return increase;
    }

    public void setIncrease(float increase) {
        this.increase = increase;
    }

    public long getVol() {
        return vol;
    }

    public void setVol(long vol) {
        this.vol = vol;
    }

    /**
     * Lists every field in declaration order and quotes the strings, so output starts like
     * SearchStockObj{id=3, market='BIG', code='sz399001'; a null name prints as name='null', the
     * same as the text null, and a float price of 0 prints as 0.0.
     */
    @Override
    public String toString() {
        return "SearchStockObj{" +
                "id=" + id +
                ", market='" + market + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", firstpy='" + firstpy + '\'' +
                ", hot=" + hot +
                ", teacherId=" + teacherId +
                ", price=" + price +
                ", increase=" + increase +
                ", vol=" + vol +
                '}';
    }
}
