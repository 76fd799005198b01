// Stand-in for the customised limc Android-Charts' candle: open, high, low, close, date and volume.
package cn.limc.androidcharts.entity;

public class OHLCEntity implements IStickEntity {
    private final float open;
    private final float high;
    private final float low;
    private final float close;
    private final String date;
    private final double vol;

    public OHLCEntity(float open, float high, float low, float close, String date, double vol) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.date = date;
        this.vol = vol;
    }

    public float getOpen() {
        return open;
    }

    @Override
    public float getHigh() {
        return high;
    }

    @Override
    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public double getVol() {
        return vol;
    }
}
