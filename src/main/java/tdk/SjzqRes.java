/*
 * Java proxy for a Go-side record of three strings: Timestamp, Color and Value. The record is
 * addressed by a reference number, and each field is stored only on the Go side and reached
 * through native calls. Equality compares the three fields in that order, and hashing and printing
 * use the same fields in the same order.
 */
package tdk;

import go.Seq;

public final class SjzqRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a value the Go side already holds; the given refnum is stored and then registered with
     * Seq.
     */
    public SjzqRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public SjzqRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getColor();
    public final native void setColor(String v);

    public final native String getValue();
    public final native void setValue(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SjzqRes)) {
            return false;
        }
        SjzqRes that = (SjzqRes)o;
        // Each field is compared in a null-safe way: if this field is null, the other must be null
        // too; otherwise String.equals decides.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        if (this.getColor() == null) {
            if (that.getColor() != null) {
                return false;
            }
        } else if (!this.getColor().equals(that.getColor())) {
            return false;
        }
        if (this.getValue() == null) {
            if (that.getValue() != null) {
                return false;
            }
        } else if (!this.getValue().equals(that.getValue())) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // The hash follows field order: Timestamp carries a weight of 31^2, Color 31 and Value 1,
        // added to a base of 31^3.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getColor(), getValue()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SjzqRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Color:").append(getColor()).append(",");
        b.append("Value:").append(getValue()).append(",");
        // A Timestamp of "t", a Color of "red" and a null Value print as
        // SjzqRes{Timestamp:t,Color:red,Value:null,}.
        return b.append("}").toString();
    }
}
