/*
 * Java handle for a Go object carrying four strings, Timestamp, A1, A2 and A3, that live in Go and
 * are read and set through native accessors. Each handle wraps an existing Go reference number or
 * a new object made by __New, and is registered with go.Seq either way. equals, hashCode and
 * toString query the getters on every call rather than caching values.
 */
package tdk;

public final class FBSRes implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    /**
     * Go reference number for the wrapped object; final, so a handle never switches objects.
     */
    private final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public FBSRes(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public FBSRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getA1();
    public final native void setA1(String v);

    public final native String getA2();
    public final native void setA2(String v);

    public final native String getA3();
    public final native void setA3(String v);

    /**
     * Any other type or null returns false; otherwise a null field matches only null and non-null
     * fields use String.equals.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FBSRes)) {
            return false;
        }
        FBSRes that = (FBSRes)o;
        String thistimestamp = this.getTimestamp();
        String thattimestamp = that.getTimestamp();
        if (thistimestamp == null) { 
            if (thattimestamp != null) { return false; }
        } else if (!thistimestamp.equals(thattimestamp)) { return false; }
        String thisa1 = this.getA1();
        String thata1 = that.getA1();
        if (thisa1 == null) { 
            if (thata1 != null) { return false; }
        } else if (!thisa1.equals(thata1)) { return false; }
        String thisa2 = this.getA2();
        String thata2 = that.getA2();
        if (thisa2 == null) { 
            if (thata2 != null) { return false; }
        } else if (!thisa2.equals(thata2)) { return false; }
        String thisa3 = this.getA3();
        String thata3 = that.getA3();
        if (thisa3 == null) { 
            if (thata3 != null) { return false; }
        } else if (!thisa3.equals(thata3)) { return false; }
        return true;
    }

    /**
     * If only A1 is non-null, with hash h, the result is (31 * 31 + h) * 31 * 31, following the 31
     * * result + element step from 1, with int overflow wrapping.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] { getTimestamp(), getA1(), getA2(), getA3() });
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FBSRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("A1:").append(getA1()).append(",");
        b.append("A2:").append(getA2()).append(",");
        b.append("A3:").append(getA3()).append(",");
        return b.append("}").toString();
    }
}
