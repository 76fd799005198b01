/*
 * Java handle for a Go object with four string fields, Rl, Sl, Sl_pt and Rl_pt, stored on the Go
 * side and reached through native getters and setters. A handle wraps either a given Go reference
 * number or a fresh object from __New, and go.Seq tracks it either way. equals, hashCode and
 * toString read all four fields through the getters on each call.
 */
package tdk;

public final class FsztRes implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Adopts a Go object that already exists; no new object is created here.
     */
    public FsztRes(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public FsztRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getRl();
    public final native void setRl(String v);

    public final native String getSl();
    public final native void setSl(String v);

    public final native String getSl_pt();
    public final native void setSl_pt(String v);

    public final native String getRl_pt();
    public final native void setRl_pt(String v);

    /**
     * Order is Rl, Sl, Sl_pt, Rl_pt; both-null counts as a match and the first mismatch returns
     * false.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FsztRes)) {
            return false;
        }
        FsztRes that = (FsztRes)o;
        String thisrl = this.getRl();
        String thatrl = that.getRl();
        if (thisrl == null) { 
            if (thatrl != null) { return false; }
        } else if (!thisrl.equals(thatrl)) { return false; }
        String thissl = this.getSl();
        String thatsl = that.getSl();
        if (thissl == null) { 
            if (thatsl != null) { return false; }
        } else if (!thissl.equals(thatsl)) { return false; }
        String thissl_pt = this.getSl_pt();
        String thatsl_pt = that.getSl_pt();
        if (thissl_pt == null) { 
            if (thatsl_pt != null) { return false; }
        } else if (!thissl_pt.equals(thatsl_pt)) { return false; }
        String thisrl_pt = this.getRl_pt();
        String thatrl_pt = that.getRl_pt();
        if (thisrl_pt == null) { 
            if (thatrl_pt != null) { return false; }
        } else if (!thisrl_pt.equals(thatrl_pt)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // Built from the same four getters as equals, so equal handles hash alike.
        return java.util.Arrays.hashCode(new Object[] { getRl(), getSl(), getSl_pt(), getRl_pt() });
    }

    /**
     * Four null fields print as FsztRes{Rl:null,Sl:null,Sl_pt:null,Rl_pt:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FsztRes").append("{");
        b.append("Rl:").append(getRl()).append(",");
        b.append("Sl:").append(getSl()).append(",");
        b.append("Sl_pt:").append(getSl_pt()).append(",");
        b.append("Rl_pt:").append(getRl_pt()).append(",");
        return b.append("}").toString();
    }
}
