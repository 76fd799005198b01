/*
 * Proxy for a native object holding Upper, Middle and Lower strings plus a string Timestamp,
 * addressed by an integer refnum. None of these values is stored in Java; each getter and setter
 * is a native call. The value-based equals, hashCode and toString read all four through those
 * getters, so they reflect whatever the native object holds at the time of the call.
 */
package tdk;

import go.Seq;

public final class BollItem implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, BollItem.this);
        return refnum;
    }

    /**
     * Wraps an existing native object; Seq.trackGoRef registers this proxy under its refnum.
     */
    public BollItem(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Creates a fresh native object through __New, then registers this proxy under the returned
     * refnum.
     */
    public BollItem() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getUpper();
    public final native void setUpper(String v);

    public final native String getMiddle();
    public final native void setMiddle(String v);

    public final native String getLower();
    public final native void setLower(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    /**
     * Checks Upper, Middle, Lower and Timestamp in that order; null matches only null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BollItem)) {
            return false;
        }
        BollItem proxy = (BollItem) o;
        String thisUpper = getUpper();
        String otherUpper = proxy.getUpper();
        if (thisUpper == null) {
            if (otherUpper != null) {
                return false;
            }
        } else if (!thisUpper.equals(otherUpper)) {
            return false;
        }
        String thisMiddle = getMiddle();
        String otherMiddle = proxy.getMiddle();
        if (thisMiddle == null) {
            if (otherMiddle != null) {
                return false;
            }
        } else if (!thisMiddle.equals(otherMiddle)) {
            return false;
        }
        String thisLower = getLower();
        String otherLower = proxy.getLower();
        if (thisLower == null) {
            if (otherLower != null) {
                return false;
            }
        } else if (!thisLower.equals(otherLower)) {
            return false;
        }
        // String comparison is exact, so 10.0 and 10 count as different values.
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
        // Hashes the fields in equals order; swapping the Upper and Lower values gives a different
        // hash.
        return java.util.Arrays.hashCode(new Object[] {getUpper(), getMiddle(), getLower(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BollItem").append("{");
        b.append("Upper:").append(getUpper()).append(",");
        b.append("Middle:").append(getMiddle()).append(",");
        b.append("Lower:").append(getLower()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // Null fields print as the text null, and every pair, the last included, ends with a
        // comma.
        return b.append("}").toString();
    }

    static {
        // Forces Tdk class initialization on first use of this class.
        Tdk.touch();
    }
}
