/*
 * Proxy for a native object with three string fields, Timestamp, Bbi1 and Bbi2, addressed by an
 * integer refnum. Each accessor is a native call. The value-based equals, hashCode and toString
 * all go through those getters, so their results reflect the native state at the moment of the
 * call.
 */
package tdk;

import go.Seq;

public final class Bbi2Res implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, Bbi2Res.this);
        return refnum;
    }

    public Bbi2Res(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * __New allocates the native object and returns its refnum, which is then tracked the same way
     * as in the wrapping constructor.
     */
    public Bbi2Res() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getBbi1();
    public final native void setBbi1(String v);

    public final native String getBbi2();
    public final native void setBbi2(String v);

    /**
     * Fields are checked in the order Timestamp, Bbi1, Bbi2; the first mismatch returns false, and
     * null matches only null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Bbi2Res)) {
            return false;
        }
        Bbi2Res proxy = (Bbi2Res) o;
        String thisTimestamp = getTimestamp();
        String otherTimestamp = proxy.getTimestamp();
        if (thisTimestamp == null) {
            if (otherTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(otherTimestamp)) {
            return false;
        }
        String thisBbi1 = getBbi1();
        String otherBbi1 = proxy.getBbi1();
        if (thisBbi1 == null) {
            if (otherBbi1 != null) {
                return false;
            }
        } else if (!thisBbi1.equals(otherBbi1)) {
            return false;
        }
        String thisBbi2 = getBbi2();
        String otherBbi2 = proxy.getBbi2();
        if (thisBbi2 == null) {
            if (otherBbi2 != null) {
                return false;
            }
        } else if (!thisBbi2.equals(otherBbi2)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Array order matters: swapping the Bbi1 and Bbi2 values changes the hash even though each
        // field is hashed the same way.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getBbi1(), getBbi2()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Bbi2Res").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Bbi1:").append(getBbi1()).append(",");
        b.append("Bbi2:").append(getBbi2()).append(",");
        // Each field is followed by a comma, so the text always ends in ,} and a null field prints
        // as null.
        return b.append("}").toString();
    }

    static {
        // Forces Tdk to initialize when this class is first loaded.
        Tdk.touch();
    }
}
