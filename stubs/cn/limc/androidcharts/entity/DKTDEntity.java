// Stand-in for the customised limc Android-Charts' DKTD band entry: date, up/down colours, high/low price and arrow type (1 up, 2 down).
package cn.limc.androidcharts.entity;

public class DKTDEntity {
    private String date;
    private int upColor;
    private int downColor;
    private float highP;
    private float lowP;
    private int arrowType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    public void setDownColor(int downColor) {
        this.downColor = downColor;
    }

    public void setHighP(float highP) {
        this.highP = highP;
    }

    public void setLowP(float lowP) {
        this.lowP = lowP;
    }

    public void setArrowType(int arrowType) {
        this.arrowType = arrowType;
    }
}
