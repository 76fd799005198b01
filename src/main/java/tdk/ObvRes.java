/*
 * Java proxy for a Go-side pair of strings, Obv and Timestamp, reached through a reference number.
 * Both fields are stored on the Go side and read or written only through native calls. equals and
 * hashCode compare the two field values rather than the reference numbers, so two proxies over
 * distinct Go values can still be equal.
 */
package tdk;

import go.Seq;

public final class ObvRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public ObvRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * The number comes from __New and is then registered with Seq, so the Go value and this proxy
     * are tracked together from the start.
     */
    public ObvRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getObv();
    public final native void setObv(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ObvRes)) {
            return false;
        }
        ObvRes that = (ObvRes)o;
        // Both fields use the same null-aware test: null equals only null, and otherwise
        // String.equals compares the contents.
        if (this.getObv() == null) {
            if (that.getObv() != null) {
                return false;
            }
        } else if (!this.getObv().equals(that.getObv())) {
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
        return java.util.Arrays.hashCode(new Object[] {getObv(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ObvRes").append("{");
        b.append("Obv:").append(getObv()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // With Obv "1.5" and a null Timestamp this returns ObvRes{Obv:1.5,Timestamp:null,}.
        return b.append("}").toString();
    }
}
