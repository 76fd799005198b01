/*
 * Proxy for a native object with a string Cci and a string Timestamp, addressed by refnum.
 * Value-based equality, hashing and printing all read the two fields through native getters.
 */
package tdk;

import go.Seq;

public final class CciRes implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, CciRes.this);
        return refnum;
    }

    /**
     * Wraps a refnum that already names a native object and registers this proxy with Seq under
     * it.
     */
    public CciRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public CciRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getCci();
    public final native void setCci(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    /**
     * Cci is checked first, and a mismatch there skips the Timestamp getters entirely.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof CciRes)) {
            return false;
        }
        CciRes proxy = (CciRes) o;
        String thisCci = getCci();
        String otherCci = proxy.getCci();
        if (thisCci == null) {
            if (otherCci != null) {
                return false;
            }
        } else if (!thisCci.equals(otherCci)) {
            return false;
        }
        // Null matches only null; otherwise the strings must be equal character for character.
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
        // With Cci null and Timestamp null this returns 961, that is 31*(31*1+0)+0.
        return java.util.Arrays.hashCode(new Object[] {getCci(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("CciRes").append("{");
        b.append("Cci:").append(getCci()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // Example: Cci 105.2 and Timestamp 7 print CciRes{Cci:105.2,Timestamp:7,}.
        return b.append("}").toString();
    }

    static {
        // Forces Tdk to initialize before any native method here is called.
        Tdk.touch();
    }
}
