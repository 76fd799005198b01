/*
 * Java proxy for a Go-side pair of strings, Psy and Timestamp, identified by a reference number.
 * Reads and writes cross into native code every time. Equality and hashing depend on the current
 * field contents, not on which Go value the proxy points at.
 */
package tdk;

import go.Seq;

public final class PsyRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    /**
     * Registers one more reference with Seq before returning the number, so the value is counted
     * as held when the number is handed across.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public PsyRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public PsyRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getPsy();
    public final native void setPsy(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PsyRes)) {
            return false;
        }
        PsyRes that = (PsyRes)o;
        // Fields are checked in declaration order, and the first mismatch returns false without
        // reading the remaining fields.
        if (this.getPsy() == null) {
            if (that.getPsy() != null) {
                return false;
            }
        } else if (!this.getPsy().equals(that.getPsy())) {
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
        // This uses the same fields as equals, so two proxies that are equal at the same moment
        // give the same hash.
        return java.util.Arrays.hashCode(new Object[] {getPsy(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PsyRes").append("{");
        b.append("Psy:").append(getPsy()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
