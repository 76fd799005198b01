// Stand-in for the customised limc Android-Charts' CPTX signal entry (date and the B, C, F flags, 0 = off).
package cn.limc.androidcharts.entity.zb;

public class CptxEnity {
    public String date;
    public int B;
    public int C;
    public int F;
}
