// Stand-in for the customised limc Android-Charts' YYLM signal entry: time and three signal colours (0 = off).
package cn.limc.androidcharts.entity;

public class YylmEntity {
    public String time;
    public int color1;
    public int color2;
    public int color3;
}
