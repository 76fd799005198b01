// Stand-in for the customised limc Android-Charts' stick interface: one stick of a stick/candle chart (its range, date and volume).
package cn.limc.androidcharts.entity;

public interface IStickEntity extends IHasVol {
    float getHigh();

    float getLow();

    String getDate();
}
