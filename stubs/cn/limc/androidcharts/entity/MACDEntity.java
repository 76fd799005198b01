// Stand-in for the customised limc Android-Charts' MACD stick: DEA, DIF, MACD (the app passes slow, fast, signal in this order) and date.
package cn.limc.androidcharts.entity;

public class MACDEntity implements IStickEntity {
    private final float dea;
    private final float diff;
    private final float macd;
    private final String date;

    public MACDEntity(float dea, float diff, float macd, String date) {
        this.dea = dea;
        this.diff = diff;
        this.macd = macd;
        this.date = date;
    }

    public float getDea() {
        return dea;
    }

    public float getDiff() {
        return diff;
    }

    public float getMacd() {
        return macd;
    }

    @Override
    public float getHigh() {
        return Math.max(macd, Math.max(dea, diff));
    }

    @Override
    public float getLow() {
        return Math.min(macd, Math.min(dea, diff));
    }

    @Override
    public String getDate() {
        return date;
    }

    /** No volume. */
    @Override
    public double getVol() {
        return 0;
    }
}
