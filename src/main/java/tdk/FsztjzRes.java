/*
 * Java handle for a Go object with two string fields, Timestamp and Dkx, kept in Go and accessed
 * through native methods; construction either adopts a Go reference number or creates one with
 * __New, registering the handle with go.Seq.
 */
package tdk;

public final class FsztjzRes implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    private final int refnum;

    /**
     * Raises the Go-side reference count and returns the number unchanged.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public FsztjzRes(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public FsztjzRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getDkx();
    public final native void setDkx(String v);

    /**
     * Timestamp is checked before Dkx, and nulls match only nulls.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FsztjzRes)) {
            return false;
        }
        FsztjzRes that = (FsztjzRes)o;
        String thistimestamp = this.getTimestamp();
        String thattimestamp = that.getTimestamp();
        if (thistimestamp == null) { 
            if (thattimestamp != null) { return false; }
        } else if (!thistimestamp.equals(thattimestamp)) { return false; }
        String thisdkx = this.getDkx();
        String thatdkx = that.getDkx();
        if (thisdkx == null) { 
            if (thatdkx != null) { return false; }
        } else if (!thisdkx.equals(thatdkx)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // Two null fields give 961: starting from 1, each null applies 31 * result + 0.
        return java.util.Arrays.hashCode(new Object[] { getTimestamp(), getDkx() });
    }

    @Override public String toString() {
        // Prints as FsztjzRes{Timestamp:...,Dkx:...,} with a trailing comma.
        StringBuilder b = new StringBuilder();
        b.append("FsztjzRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Dkx:").append(getDkx()).append(",");
        return b.append("}").toString();
    }
}
