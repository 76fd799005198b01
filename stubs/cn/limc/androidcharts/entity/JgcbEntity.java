// Stand-in for the customised limc Android-Charts' JGCB entry (ultra-short, short, medium and long cost lines).
package cn.limc.androidcharts.entity;

public class JgcbEntity {
    public String Timestamp;
    public Double Cd;
    public Double Dq;
    public Double Zq;
    public Double Cq;
}
