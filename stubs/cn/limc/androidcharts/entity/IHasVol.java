// Stand-in for the customised limc Android-Charts' volume interface.
package cn.limc.androidcharts.entity;

public interface IHasVol {
    double getVol();
}
