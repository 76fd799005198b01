/*
 * A mutable holder for one dated drawing record: a PartEntity with up and down colours and a high
 * and low range, a StickEntity with its own range, colour, int type and width, and a PointEntity
 * with one colour. Every field is private behind a plain getter and setter, and the nested objects
 * start as null, so callers must set part, stick and point before reading their values.
 */
package com.syvenex.zlj.model;

public class DKTDObject {
    private String date;
    private PartEntity part;
    private StickEntity stick;
    private PointEntity point;

    public String getDate() {
        return date;
    }

    /**
     * Returns the stored PartEntity reference, so changes made through it show in this object; it
     * is null until setPart runs.
     */
    public PartEntity getPart() {
        return part;
    }

    public StickEntity getStick() {
        return stick;
    }

    public PointEntity getPoint() {
        return point;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPart(PartEntity part) {
        this.part = part;
    }

    public void setStick(StickEntity stick) {
        this.stick = stick;
    }

    public void setPoint(PointEntity point) {
        this.point = point;
    }

    /**
     * Colours are kept as plain strings, such as the hex text in the DktdList samples, and nothing
     * here checks them.
     */
    public static class PartEntity {
        private String colorUp;
        private String colorDown;
        private float high;
        private float low;

        public String getColorUp() {
            return colorUp;
        }

        public String getColorDown() {
            return colorDown;
        }

        public float getHigh() {
            return high;
        }

        public float getLow() {
            return low;
        }

        public void setColorUp(String colorUp) {
            this.colorUp = colorUp;
        }

        public void setColorDown(String colorDown) {
            this.colorDown = colorDown;
        }

        public void setHigh(float high) {
            this.high = high;
        }

        public void setLow(float low) {
            this.low = low;
        }
    }

    /**
     * high and low are stored as given, with no check on their order; the DktdList sample has a
     * stick whose High of 1.3625 is below its Low of 1.36438.
     */
    public static class StickEntity {
        private float high;
        private float low;
        private String color;
        private int type;
        private int width;

        public float getHigh() {
            return high;
        }

        public float getLow() {
            return low;
        }

        public String getColor() {
            return color;
        }

        public int getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public void setHigh(float high) {
            this.high = high;
        }

        public void setLow(float low) {
            this.low = low;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    /**
     * Holds only a colour, with no position of its own.
     */
    public static class PointEntity {
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
