/*
 * Java handle for a Go object with three string fields, Emv, MaEmv and Timestamp, held in Go and
 * accessed only through native methods. Constructors either adopt a Go reference number or create
 * a new object via __New, then register with go.Seq. Value comparison, hashing and the string form
 * all go back to the getters each time.
 */
package tdk;

public final class EmvRes implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public EmvRes(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    /**
     * __New must run before trackGoRef, which needs the number it returns.
     */
    public EmvRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getEmv();
    public final native void setEmv(String v);

    public final native String getMaEmv();
    public final native void setMaEmv(String v);

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    /**
     * Fields are compared as Emv, MaEmv, Timestamp, and a mismatch returns at once.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof EmvRes)) {
            return false;
        }
        EmvRes that = (EmvRes)o;
        String thisemv = this.getEmv();
        String thatemv = that.getEmv();
        if (thisemv == null) { 
            if (thatemv != null) { return false; }
        } else if (!thisemv.equals(thatemv)) { return false; }
        String thismaEmv = this.getMaEmv();
        String thatmaEmv = that.getMaEmv();
        if (thismaEmv == null) { 
            if (thatmaEmv != null) { return false; }
        } else if (!thismaEmv.equals(thatmaEmv)) { return false; }
        String thistimestamp = this.getTimestamp();
        String thattimestamp = that.getTimestamp();
        if (thistimestamp == null) { 
            if (thattimestamp != null) { return false; }
        } else if (!thistimestamp.equals(thattimestamp)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // With all three fields null the result is 29791, from 1 folded three times as 31 * result
        // + 0.
        return java.util.Arrays.hashCode(new Object[] { getEmv(), getMaEmv(), getTimestamp() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("EmvRes").append("{");
        b.append("Emv:").append(getEmv()).append(",");
        b.append("MaEmv:").append(getMaEmv()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }
}
