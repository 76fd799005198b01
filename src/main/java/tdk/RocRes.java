/*
 * Java proxy for a Go-side record of three strings: Roc, RocMa and Timestamp. The record is
 * addressed by a reference number, and each field is read or written only through native getters
 * and setters. equals compares the three fields in order and returns false at the first that
 * differs. hashCode and toString rely on the same reads, so they always reflect the current
 * Go-side contents.
 */
package tdk;

import go.Seq;

public final class RocRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public RocRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Creates a new Go value through __New and registers its number with Seq before the proxy is
     * used.
     */
    public RocRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getRoc();
    public final native void setRoc(String v);

    public final native String getRocMa();
    public final native void setRocMa(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof RocRes)) {
            return false;
        }
        RocRes that = (RocRes)o;
        // Null-aware comparison: null matches null, and otherwise contents are compared with
        // String.equals, so a null here against a non-null string returns false.
        if (this.getRoc() == null) {
            if (that.getRoc() != null) {
                return false;
            }
        } else if (!this.getRoc().equals(that.getRoc())) {
            return false;
        }
        if (this.getRocMa() == null) {
            if (that.getRocMa() != null) {
                return false;
            }
        } else if (!this.getRocMa().equals(that.getRocMa())) {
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
        // The order Roc, RocMa, Timestamp matters, because Arrays.hashCode weights earlier entries
        // by higher powers of 31.
        return java.util.Arrays.hashCode(new Object[] {getRoc(), getRocMa(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RocRes").append("{");
        b.append("Roc:").append(getRoc()).append(",");
        b.append("RocMa:").append(getRocMa()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        // A Roc of "2", a null RocMa and a Timestamp of "t" print as
        // RocRes{Roc:2,RocMa:null,Timestamp:t,}.
        return b.append("}").toString();
    }
}
