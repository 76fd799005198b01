// Stand-in for the customised limc Android-Charts' line: title, colour and points.
package cn.limc.androidcharts.entity;

import java.util.ArrayList;
import java.util.List;

public class LineEntity<T> {
    private String title;
    private int lineColor;
    private List<T> lineData = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public List<T> getLineData() {
        return lineData;
    }

    public void setLineData(List<T> lineData) {
        this.lineData = lineData;
    }
}
