/*
 * Java handle for a Go object with a numeric Color field stored as a long and three string fields,
 * High, Low and Timestamp, all kept in Go behind native accessors. A handle wraps a given Go
 * reference number or a new object from __New and registers with go.Seq. equals, hashCode and
 * toString re-read the four fields through the getters on each call.
 */
package tdk;

public final class HldObj implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public HldObj(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public HldObj() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getColor();
    public final native void setColor(long v);

    public final native String getHigh();
    public final native void setHigh(String v);

    public final native String getLow();
    public final native void setLow(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof HldObj)) {
            return false;
        }
        HldObj that = (HldObj)o;
        // Color is a primitive long, so it is compared with != and needs no null check.
        if (this.getColor() != that.getColor()) { return false; }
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
        return true;
    }

    @Override public int hashCode() {
        // Color is boxed to a Long, whose hash folds its high and low 32 bits. With Color 5 and
        // the strings null the result is 1072476: from 1, then 31 + 5 = 36, then three more
        // multiplications by 31.
        return java.util.Arrays.hashCode(new Object[] { getColor(), getHigh(), getLow(), getTimestamp() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("HldObj").append("{");
        b.append("Color:").append(getColor()).append(",");
        b.append("High:").append(getHigh()).append(",");
        b.append("Low:").append(getLow()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
