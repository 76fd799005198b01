// Stand-in for the customised limc Android-Charts' QRFJ entry (timestamp, value, colour).
package cn.limc.androidcharts.entity;

public class QRFJEntity {
    public String Timestamp;
    public String Value;
    public String Color;
}
