/*
 * Java proxy for a Go-side record of four strings: Rsi1, Rsi2, Rsi3 and Timestamp. The record is
 * reached through a reference number, and all access goes through native methods. Since nothing
 * but refnum lives in the Java object, equality, hashing and printing each make four native reads
 * per call. Results can change between calls whenever a setter runs on any proxy that shares the
 * same refnum.
 */
package tdk;

import go.Seq;

public final class RsiRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    /**
     * Registers an additional Seq reference for this refnum and then returns it, so the number is
     * counted before it is passed on.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * The refnum must already name a Go value; it is stored as given and then registered with Seq
     * under this proxy.
     */
    public RsiRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public RsiRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getRsi1();
    public final native void setRsi1(String v);

    public final native String getRsi2();
    public final native void setRsi2(String v);

    public final native String getRsi3();
    public final native void setRsi3(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof RsiRes)) {
            return false;
        }
        RsiRes that = (RsiRes)o;
        // The same null-aware test runs four times, once per field, in declaration order; the
        // first mismatch returns false.
        if (this.getRsi1() == null) {
            if (that.getRsi1() != null) {
                return false;
            }
        } else if (!this.getRsi1().equals(that.getRsi1())) {
            return false;
        }
        if (this.getRsi2() == null) {
            if (that.getRsi2() != null) {
                return false;
            }
        } else if (!this.getRsi2().equals(that.getRsi2())) {
            return false;
        }
        if (this.getRsi3() == null) {
            if (that.getRsi3() != null) {
                return false;
            }
        } else if (!this.getRsi3().equals(that.getRsi3())) {
            return false;
        }
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // With all four fields null each entry adds 0, so the result is 31^4 = 923521.
        return java.util.Arrays.hashCode(new Object[] {getRsi1(), getRsi2(), getRsi3(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RsiRes").append("{");
        b.append("Rsi1:").append(getRsi1()).append(",");
        b.append("Rsi2:").append(getRsi2()).append(",");
        b.append("Rsi3:").append(getRsi3()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // A trailing comma follows Timestamp too, as in RsiRes{Rsi1:a,Rsi2:b,Rsi3:c,Timestamp:t,}.
        return b.append("}").toString();
    }
}
