/*
 * Java handle for a Go-side object with four string fields, Timestamp, Color, Position and Letter,
 * stored in Go and read or written only through the native accessors. Construction either adopts a
 * Go reference number or gets a new one from __New, and both paths register the handle with
 * go.Seq. Equality, hashing and printing call the getters on each use, so two handles compare by
 * their current Go values, not by identity.
 */
package tdk;

public final class DpcdRes implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    /**
     * Number naming the Go object behind this handle; set once by a constructor and never changed.
     */
    private final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DpcdRes(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates the Go object first, since trackGoRef needs the number __New returns.
     */
    public DpcdRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getColor();
    public final native void setColor(String v);

    public final native String getPosition();
    public final native void setPosition(String v);

    public final native String getLetter();
    public final native void setLetter(String v);

    /**
     * Checks fields in accessor order and stops at the first difference, so later getters are not
     * called.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DpcdRes)) {
            return false;
        }
        DpcdRes that = (DpcdRes)o;
        String thistimestamp = this.getTimestamp();
        String thattimestamp = that.getTimestamp();
        if (thistimestamp == null) { 
            if (thattimestamp != null) { return false; }
        } else if (!thistimestamp.equals(thattimestamp)) { return false; }
        String thiscolor = this.getColor();
        String thatcolor = that.getColor();
        if (thiscolor == null) { 
            if (thatcolor != null) { return false; }
        } else if (!thiscolor.equals(thatcolor)) { return false; }
        String thisposition = this.getPosition();
        String thatposition = that.getPosition();
        if (thisposition == null) { 
            if (thatposition != null) { return false; }
        } else if (!thisposition.equals(thatposition)) { return false; }
        String thisletter = this.getLetter();
        String thatletter = that.getLetter();
        if (thisletter == null) { 
            if (thatletter != null) { return false; }
        } else if (!thisletter.equals(thatletter)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // All four fields null gives 923521: Arrays.hashCode starts at 1 and applies 31 * result +
        // 0 once per null field.
        return java.util.Arrays.hashCode(new Object[] { getTimestamp(), getColor(), getPosition(), getLetter() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DpcdRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Color:").append(getColor()).append(",");
        b.append("Position:").append(getPosition()).append(",");
        b.append("Letter:").append(getLetter()).append(",");
        return b.append("}").toString();
    }
}
