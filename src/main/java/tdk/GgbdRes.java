/*
 * Java handle for a Go object with a single string field, Timestamp, held in Go and accessed
 * through native methods; it wraps a given Go reference number or a new one from __New and
 * registers with go.Seq.
 */
package tdk;

public final class GgbdRes implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public GgbdRes(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public GgbdRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    /**
     * Equal when both timestamps are null or String.equals holds.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GgbdRes)) {
            return false;
        }
        GgbdRes that = (GgbdRes)o;
        String thistimestamp = this.getTimestamp();
        String thattimestamp = that.getTimestamp();
        if (thistimestamp == null) { 
            if (thattimestamp != null) { return false; }
        } else if (!thistimestamp.equals(thattimestamp)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // One-element Arrays.hashCode: 31 plus the timestamp's hash, or 31 when the timestamp is
        // null.
        return java.util.Arrays.hashCode(new Object[] { getTimestamp() });
    }

    /**
     * A null timestamp prints as GgbdRes{Timestamp:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GgbdRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
