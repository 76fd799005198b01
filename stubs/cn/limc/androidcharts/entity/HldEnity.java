// Stand-in for the customised limc Android-Charts' HLD band entry (colour, high, low, timestamp).
package cn.limc.androidcharts.entity;

public class HldEnity {
    public long Color;
    public String High;
    public String Low;
    public String Timestamp;
}
