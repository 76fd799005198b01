// Stand-in for the customised limc Android-Charts' line point: value, date and whether it is shown.
package cn.limc.androidcharts.entity;

public class DateValueEntity {
    private final float value;
    private final String date;
    private final boolean visible;

    public DateValueEntity(float value, String date) {
        this(value, date, true);
    }

    public DateValueEntity(float value, String date, boolean visible) {
        this.value = value;
        this.date = date;
        this.visible = visible;
    }

    public float getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }

    public boolean isVisible() {
        return visible;
    }
}
