// Stand-in for the customised limc Android-Charts' DPCD/DPTD entry (timestamp, value, colour).
package cn.limc.androidcharts.entity;

public class DPCDEntity {
    public String Timestamp;
    public String Value;
    public String Color;
}
