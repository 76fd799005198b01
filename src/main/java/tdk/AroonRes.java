/*
 * Wraps a native object holding three string fields, AUp, ADwn and Timestamp, behind a Java proxy
 * addressed by an integer refnum. Every getter and setter is a native call, so the Java object
 * stores no field values itself. equals, hashCode and toString read the fields fresh on each call
 * and compare by value, not by refnum.
 */
package tdk;

import go.Seq;

public final class AroonRes implements Seq.Proxy {
    /**
     * Handle that Seq uses to find the native object; it is fixed for the life of this proxy.
     */
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, AroonRes.this);
        return refnum;
    }

    /**
     * Wraps a native object that already exists under this refnum; the no-argument constructor
     * below asks __New for a new one instead.
     */
    public AroonRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public AroonRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getAUp();
    public final native void setAUp(String v);

    public final native String getADwn();
    public final native void setADwn(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    /**
     * Stops at the first differing field, so later getters are not called; two nulls count as
     * equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof AroonRes)) {
            return false;
        }
        AroonRes proxy = (AroonRes) o;
        String thisAUp = getAUp();
        String otherAUp = proxy.getAUp();
        if (thisAUp == null) {
            if (otherAUp != null) {
                return false;
            }
        } else if (!thisAUp.equals(otherAUp)) {
            return false;
        }
        String thisADwn = getADwn();
        String otherADwn = proxy.getADwn();
        if (thisADwn == null) {
            if (otherADwn != null) {
                return false;
            }
        } else if (!thisADwn.equals(otherADwn)) {
            return false;
        }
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
        // Uses the same three fields as equals, so equal proxies hash alike; with all three fields
        // null the result is 31, then 961, then 29791.
        return java.util.Arrays.hashCode(new Object[] {getAUp(), getADwn(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("AroonRes").append("{");
        b.append("AUp:").append(getAUp()).append(",");
        b.append("ADwn:").append(getADwn()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }

    static {
        // Calling a static method of Tdk forces that class to initialize before any native member
        // here runs.
        Tdk.touch();
    }
}
