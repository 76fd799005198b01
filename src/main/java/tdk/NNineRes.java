/*
 * Java proxy for a Go-side record of four 64-bit integers: Timestamp, Number, Color and UD. The
 * record is reached through the reference number held in refnum, and the getters and setters are
 * native. Reads therefore see whatever the Go side holds at that moment. equals, hashCode and
 * toString are built from the same four reads, so objects that are equal hash alike as long as no
 * setter runs between the calls.
 */
package tdk;

import go.Seq;

public final class NNineRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an existing Go value, so refnum must already be valid on the Go side; it is registered
     * with Seq under this proxy.
     */
    public NNineRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Asks the native side for a fresh value first, then registers the returned number exactly as
     * the wrapping constructor does.
     */
    public NNineRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native long getTimestamp();
    public final native void setTimestamp(long v);

    public final native long getNumber();
    public final native void setNumber(long v);

    public final native long getColor();
    public final native void setColor(long v);

    public final native long getUD();
    public final native void setUD(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NNineRes)) {
            return false;
        }
        NNineRes that = (NNineRes)o;
        if (this.getTimestamp() != that.getTimestamp()) {
            return false;
        }
        if (this.getNumber() != that.getNumber()) {
            return false;
        }
        if (this.getColor() != that.getColor()) {
            return false;
        }
        if (this.getUD() != that.getUD()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Each long is boxed and hashed as (int)(v ^ (v >>> 32)), then folded as result * 31 + h;
        // with all four fields zero the result is 31^4 = 923521.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getNumber(), getColor(), getUD()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NNineRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Number:").append(getNumber()).append(",");
        b.append("Color:").append(getColor()).append(",");
        b.append("UD:").append(getUD()).append(",");
        // A comma follows every field, the last one included, so Timestamp 5 and zeros elsewhere
        // print as NNineRes{Timestamp:5,Number:0,Color:0,UD:0,}.
        return b.append("}").toString();
    }
}
