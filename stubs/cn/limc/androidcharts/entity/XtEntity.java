// Stand-in for the customised limc Android-Charts' XT entry (high, low and Xg texts per stick).
package cn.limc.androidcharts.entity;

public class XtEntity {
    public long Timestamp;
    public String High;
    public String Low;
    public String Xg;
}
