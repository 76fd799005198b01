// Stand-in for the customised limc Android-Charts' JDZB entry (line value/colour and the texts the app shows per stick).
package cn.limc.androidcharts.entity.zb;

public class JdzbEntity {
    public String Timestamp;
    public String LineValue;
    public String LineColor;
    public String Kxs;
    public String JYS;
    public String ZQL;
    public String SYL;
    public String SYLColor;
    public String SY;
    public String SYColor;
    public String TextValue;
    public String TextColor;
}
