/*
 * Holds one quote as public fields, filled mostly by a single 22-argument constructor and read
 * through getters that return each field unchanged. The ups_, flats_ and downs_ fields and the
 * three AskBidList lists are not constructor arguments, so they keep 0 or null until a caller
 * assigns them directly. The list getters hand back the stored list itself, not a copy, so changes
 * made through them affect this Quote.
 */
package com.syvenex.zlj.model.stock;

import java.util.List;

/**
 * 行情数据
 */
public class Quote {



    /**
     * 通达信代码
     */
    public String code_;

    /**
     * 股票名称
     */
    public String name_;

    /**
     * 涨幅
     */
    public int increase_;

    /**
     * 最高
     */
    public int high_;

    /**
     * 最低
     */
    public int low_;

    /**
     * 收盘|最新价
     */
    public int close_;

    /**
     * 是否新股
     */
    public boolean isNew_;

    /**
     * 是否金融股
     */
    public boolean isFinance_;

    /**
     * 本日内盘
     */

    public long ints_;

    /**
     * 量比
     */
    public int qtRate_;

    /**
     * 当前货币
     */
    public long currency_;

    /**
     * 本日收益
     */
    public int inCome_;

    /**
     * 今开,日均量
     */
    public int open_;

    /**
     * Has the same int type as open_ and comes before it in the constructor's parameter list, so a
     * swapped pair of arguments still compiles.
     */
    public int avgVol_;
    /**
     * 昨收
     */
    public int preClose_;

    /**
     * 总手
     */
    public long volume_;

    /**
     * Kept as a long like volume_, unlike the int price fields.
     */
    public long amount_;

    /**
     * 上涨数目
     */
    public int ups_;

    /**
     * 持平数目
     */
    public int flats_;
    /**
     * 下跌数目
     */
    public int downs_;

    /**
     * 振幅
     */
    public int amplitude_;
    /**
     * These three are set by the constructor from the last int arguments before totalEquity, and
     * are read through getUpperNumer, getLowerNumer and getEqualNumber.
     */
    public int upperNumer_;
    public int lowerNumer_;
    public int equalNumber_;

    /**
     * All three lists start null, and the getters return them as they are, so each result may be
     * null.
     */
    public List<AskBidList> askBidListOrBuilderList_;
    public List<AskBidList> askBidListList_;
    public List<AskBidList> askBidList_; //五档行情
    public int totalEquity;//总股本

    /**
     * Each argument maps one-to-one onto the field of the same name. The order is positional:
     * argument 13 is avgVol_ and argument 14 is open_, the reverse of their declaration order.
     */
    public Quote(String code_, String name_, int increase_, int high_, int low_, int close_, boolean isNew_, boolean isFinance_, long ints_, int qtRate_, long currency_, int inCome_, int avgVol_, int open_, int preClose_, long volume_, long amount_, int amplitude_, int upperNumer_, int lowerNumer_, int equalNumber_, int totalEquity) {
        this.code_ = code_;
        this.name_ = name_;
        this.increase_ = increase_;
        this.high_ = high_;
        this.low_ = low_;
        this.close_ = close_;
        this.isNew_ = isNew_;
        this.isFinance_ = isFinance_;
        this.ints_ = ints_;
        this.qtRate_ = qtRate_;
        this.currency_ = currency_;
        this.inCome_ = inCome_;
        this.avgVol_ = avgVol_;
        this.open_ = open_;
        this.preClose_ = preClose_;
        this.volume_ = volume_;
        this.amount_ = amount_;
        this.amplitude_ = amplitude_;
        this.upperNumer_ = upperNumer_;
        this.lowerNumer_ = lowerNumer_;
        this.equalNumber_ = equalNumber_;
        this.totalEquity = totalEquity;
    }

    public String getCode() {
        return code_;
    }

    public long getAmount() {
        return amount_;
    }

    public List<AskBidList> getAskBidListOrBuilderList() {
        return askBidListOrBuilderList_;
    }

    public List<AskBidList> getAskBidListList() {
        return askBidListList_;
    }

    public List<AskBidList> getAskBidList() {
        return askBidList_;
    }

    public long getVolume() {
        return volume_;
    }


    public int getPreClose() {
        return preClose_;
    }

    public int getOpen() {
        return open_;
    }


    public int getAvgVol() {
        return avgVol_;
    }

    public int getInCome() {
        return inCome_;
    }

    public int getQtRate() {
        return qtRate_;
    }

    public int getAmplitude() {
        return amplitude_;
    }

    public long getInts() {
        return ints_;
    }

    public String getName() {
        return name_;
    }

    public long getCurrency() {
        return currency_;
    }

    public boolean isFinance() {
        return isFinance_;
    }

    public boolean isNew() {
        return isNew_;
    }

    public int getClose() {
        return close_;
    }

    public int getIncrease() {
        return increase_;
    }

    public int getLow() {
        return low_;
    }

    public int getHigh() {
        return high_;
    }


    public int getUps() {
        return ups_;
    }

    public int getFlats() {
        return flats_;
    }

    public int getDowns() {
        return downs_;
    }


    public int getEqualNumber() {
        return equalNumber_;
    }


    public int getUpperNumer() {
        return upperNumer_;
    }

    public int getLowerNumer() {
        return lowerNumer_;
    }

}
