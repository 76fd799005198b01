/*
 * Proxy for a native object holding string Timestamp and Bbi1 fields, identified by refnum.
 * Setters write through to the native object, and equals, hashCode and toString read both fields
 * back through native getters each time.
 */
package tdk;

import go.Seq;

public final class Bbi1Res implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, Bbi1Res.this);
        return refnum;
    }

    /**
     * Seq.trackGoRef registers this proxy under a refnum that was obtained elsewhere.
     */
    public Bbi1Res(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public Bbi1Res() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getBbi1();
    public final native void setBbi1(String v);

    /**
     * Timestamp is compared before Bbi1, and null equals only null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Bbi1Res)) {
            return false;
        }
        Bbi1Res proxy = (Bbi1Res) o;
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
        return true;
    }

    @Override public int hashCode() {
        // Two-field hash: with Timestamp null and Bbi1 null it is 31*31 = 961.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getBbi1()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Bbi1Res").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Bbi1:").append(getBbi1()).append(",");
        // Example: Timestamp 1 and Bbi1 2.5 print Bbi1Res{Timestamp:1,Bbi1:2.5,}.
        return b.append("}").toString();
    }

    static {
        // Forces Tdk to initialize before this class's native methods are reached.
        Tdk.touch();
    }
}
