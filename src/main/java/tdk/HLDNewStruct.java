/*
 * Java handle for a Go object with four string fields, High, Low, Timestamp and Color, kept in Go
 * and used through native getters and setters. A handle either adopts a Go reference number or
 * gets a new object from __New, and go.Seq tracks it from the constructor on. equals, hashCode and
 * toString call the getters every time, so they reflect later setter calls.
 */
package tdk;

public final class HLDNewStruct implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public HLDNewStruct(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates the Go object before tracking it.
     */
    public HLDNewStruct() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * High and Low are plain strings here; nothing in this class parses or orders them.
     */
    public final native String getHigh();
    public final native void setHigh(String v);

    public final native String getLow();
    public final native void setLow(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getColor();
    public final native void setColor(String v);

    /**
     * Compares High, Low, Timestamp and Color with null-safe String.equals and returns false at
     * the first difference.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof HLDNewStruct)) {
            return false;
        }
        HLDNewStruct that = (HLDNewStruct)o;
        String thishigh = this.getHigh();
        String thathigh = that.getHigh();
        if (thishigh == null) { 
            if (thathigh != null) { return false; }
        } else if (!thishigh.equals(thathigh)) { return false; }
        String thislow = this.getLow();
        String thatlow = that.getLow();
        if (thislow == null) { 
            if (thatlow != null) { return false; }
        } else if (!thislow.equals(thatlow)) { return false; }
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
        return true;
    }

    @Override public int hashCode() {
        // Uses the same four getters as equals, so equal handles hash equally; four nulls give
        // 923521, which is 31 to the fourth power.
        return java.util.Arrays.hashCode(new Object[] { getHigh(), getLow(), getTimestamp(), getColor() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("HLDNewStruct").append("{");
        b.append("High:").append(getHigh()).append(",");
        b.append("Low:").append(getLow()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Color:").append(getColor()).append(",");
        return b.append("}").toString();
    }
}
