/*
 * Proxy for a native object pairing a long Timestamp with a string BK, addressed by refnum. equals
 * compares the primitive timestamp with != and the string null-safely, and hashCode hashes the
 * same two values.
 */
package tdk;

import go.Seq;

public final class BKRes implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, BKRes.this);
        return refnum;
    }

    public BKRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public BKRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    /**
     * Timestamp is a primitive long here, so unlike the string fields it can never be null.
     */
    public final native long getTimestamp();
    public final native void setTimestamp(long v);

    public final native String getBK();
    public final native void setBK(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BKRes)) {
            return false;
        }
        BKRes proxy = (BKRes) o;
        // A mismatch here returns before getBK is called on either object.
        long thisTimestamp = getTimestamp();
        long otherTimestamp = proxy.getTimestamp();
        if (thisTimestamp != otherTimestamp) {
            return false;
        }
        String thisBK = getBK();
        String otherBK = proxy.getBK();
        if (thisBK == null) {
            if (otherBK != null) {
                return false;
            }
        } else if (!thisBK.equals(otherBK)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // The long is boxed to a Long inside the array, and Long.hashCode folds its high and low
        // 32 bits together.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getBK()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BKRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("BK:").append(getBK()).append(",");
        // Example: Timestamp 5 and BK x print BKRes{Timestamp:5,BK:x,}.
        return b.append("}").toString();
    }

    static {
        Tdk.touch();
    }
}
