// Stand-in for the customised limc Android-Charts' text mark on a stick: date, content, colour, above or below.
package cn.limc.androidcharts.entity;

public class PointEntity {
    private String date;
    private String content;
    private int color;
    private boolean up;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }
}
