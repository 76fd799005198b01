// Stand-in for the customised limc Android-Charts' dated value with its colour (indicator stick): value, date and colour text.
package cn.limc.androidcharts.entity;

public class DateValueObject implements IStickEntity {
    private final String date;
    private final float value;
    private final String color;

    public DateValueObject(String date, float value, String color) {
        this.date = date;
        this.value = value;
        this.color = color;
    }

    @Override
    public String getDate() {
        return date;
    }

    public float getValue() {
        return value;
    }

    /** Colour as text, e.g. "#ff0000". */
    public String getColor() {
        return color;
    }

    @Override
    public float getHigh() {
        return Math.max(value, 0f);
    }

    @Override
    public float getLow() {
        return Math.min(value, 0f);
    }

    /** The value, shown as a stick. */
    @Override
    public double getVol() {
        return value;
    }
}
