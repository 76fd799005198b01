/*
 * Java proxy for a Go-side record of three strings: Srdm, Asrdm and Timestamp. The record is
 * identified by a reference number, and its fields are accessed through native getters and
 * setters. equals and hashCode both use all three fields in the same order, which keeps them
 * consistent for values that are not being changed. A proxy that is changed through a setter while
 * used as a hash key will not be found under its old hash.
 */
package tdk;

import go.Seq;

public final class SRDMRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public SRDMRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a fresh Go value with __New, stores the returned number, and registers it with
     * Seq.
     */
    public SRDMRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getSrdm();
    public final native void setSrdm(String v);

    public final native String getAsrdm();
    public final native void setAsrdm(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SRDMRes)) {
            return false;
        }
        SRDMRes that = (SRDMRes)o;
        // A null field equals only a null field; non-null fields are compared by content with
        // String.equals.
        if (this.getSrdm() == null) {
            if (that.getSrdm() != null) {
                return false;
            }
        } else if (!this.getSrdm().equals(that.getSrdm())) {
            return false;
        }
        if (this.getAsrdm() == null) {
            if (that.getAsrdm() != null) {
                return false;
            }
        } else if (!this.getAsrdm().equals(that.getAsrdm())) {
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
        // Null fields contribute 0; with Srdm "a" and the other two null the result is (31 + 97) *
        // 31 * 31 = 123008.
        return java.util.Arrays.hashCode(new Object[] {getSrdm(), getAsrdm(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SRDMRes").append("{");
        b.append("Srdm:").append(getSrdm()).append(",");
        b.append("Asrdm:").append(getAsrdm()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // The output is SRDMRes{Srdm:…,Asrdm:…,Timestamp:…,}, where each field is followed by a
        // comma and null prints as "null".
        return b.append("}").toString();
    }
}
