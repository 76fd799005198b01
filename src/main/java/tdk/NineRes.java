/*
 * Java proxy for a Go-side record of three strings: Number, Position and Color. The record is
 * addressed by a reference number, and all field access goes through native getters and setters.
 * Value equality, hashing and printing read those strings afresh on every call. A proxy that is
 * changed through a setter while it sits in a hash-based collection will therefore stop being
 * found under its old hash.
 */
package tdk;

import go.Seq;

public final class NineRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public NineRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public NineRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    /**
     * Native allocator used by the no-argument constructor; it returns the reference number of a
     * newly created Go value.
     */
    private static native int __New();

    public final native String getNumber();
    public final native void setNumber(String v);

    public final native String getPosition();
    public final native void setPosition(String v);

    public final native String getColor();
    public final native void setColor(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NineRes)) {
            return false;
        }
        NineRes that = (NineRes)o;
        // A null field matches only another null field; otherwise String.equals decides, so null
        // and any non-null string count as different.
        if (this.getNumber() == null) {
            if (that.getNumber() != null) {
                return false;
            }
        } else if (!this.getNumber().equals(that.getNumber())) {
            return false;
        }
        if (this.getPosition() == null) {
            if (that.getPosition() != null) {
                return false;
            }
        } else if (!this.getPosition().equals(that.getPosition())) {
            return false;
        }
        if (this.getColor() == null) {
            if (that.getColor() != null) {
                return false;
            }
        } else if (!this.getColor().equals(that.getColor())) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Arrays.hashCode treats a null entry as 0, so null fields do not throw here.
        return java.util.Arrays.hashCode(new Object[] {getNumber(), getPosition(), getColor()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NineRes").append("{");
        b.append("Number:").append(getNumber()).append(",");
        b.append("Position:").append(getPosition()).append(",");
        b.append("Color:").append(getColor()).append(",");
        // Null fields print as "null", and a comma follows each field, so Number "7", a null
        // Position and Color "red" give NineRes{Number:7,Position:null,Color:red,}.
        return b.append("}").toString();
    }
}
