/*
 * Proxy for a native object holding three string Bias values and a string Timestamp, addressed by
 * an integer refnum. Reads and writes go straight to the native object through paired getters and
 * setters. equals and hashCode compare and hash the four current values, so proxies for different
 * native objects are equal when their contents match.
 */
package tdk;

import go.Seq;

public final class BiasRes implements Seq.Proxy {
    /**
     * Set once by a constructor and used by every native accessor to find the backing object.
     */
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, BiasRes.this);
        return refnum;
    }

    /**
     * Use this constructor when a refnum already names a native object; Seq.trackGoRef registers
     * this proxy under it.
     */
    public BiasRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public BiasRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getBias1();
    public final native void setBias1(String v);

    public final native String getBias2();
    public final native void setBias2(String v);

    public final native String getBias3();
    public final native void setBias3(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    /**
     * Compares Bias1, Bias2, Bias3, then Timestamp, returning false at the first mismatch.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BiasRes)) {
            return false;
        }
        BiasRes proxy = (BiasRes) o;
        String thisBias1 = getBias1();
        String otherBias1 = proxy.getBias1();
        if (thisBias1 == null) {
            if (otherBias1 != null) {
                return false;
            }
        } else if (!thisBias1.equals(otherBias1)) {
            return false;
        }
        String thisBias2 = getBias2();
        String otherBias2 = proxy.getBias2();
        if (thisBias2 == null) {
            if (otherBias2 != null) {
                return false;
            }
        } else if (!thisBias2.equals(otherBias2)) {
            return false;
        }
        String thisBias3 = getBias3();
        String otherBias3 = proxy.getBias3();
        if (thisBias3 == null) {
            if (otherBias3 != null) {
                return false;
            }
        } else if (!thisBias3.equals(otherBias3)) {
            return false;
        }
        // Timestamp is a string here, so it is compared by content rather than numerically: 01 and
        // 1 differ.
        String thisTimestamp = getTimestamp();
        String otherTimestamp = proxy.getTimestamp();
        if (thisTimestamp == null) {
            if (otherTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(otherTimestamp)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Four nulls hash to 31^4 = 923521, which is consistent with equals treating them as
        // equal.
        return java.util.Arrays.hashCode(new Object[] {getBias1(), getBias2(), getBias3(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BiasRes").append("{");
        b.append("Bias1:").append(getBias1()).append(",");
        b.append("Bias2:").append(getBias2()).append(",");
        b.append("Bias3:").append(getBias3()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // Example: Bias1 1, Bias2 2, Bias3 3 and Timestamp 9 print
        // BiasRes{Bias1:1,Bias2:2,Bias3:3,Timestamp:9,}.
        return b.append("}").toString();
    }

    static {
        // Forces Tdk to initialize before this class's native methods are used.
        Tdk.touch();
    }
}
