/*
 * Wraps a record behind a go.Seq reference number with one long, Timestamp, and three strings,
 * High, Low and Xg. Every accessor is a native call on that record, and the Java object stores
 * only the number. Loading the class runs Tdk.touch() first, and both constructors register the
 * proxy with Seq.trackGoRef. equals and hashCode read the same four values, so equal objects hash
 * alike.
 */
package tdk;

import go.Seq;

public final class XtRes implements Seq.Proxy {
    static { Tdk.touch(); }
    
    /**
     * The final reference number that ties this proxy to one native record.
     */
    private final int refnum;
    
    /**
     * Raises Seq's count for this reference before returning the number.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public XtRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public XtRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    
    public final native String getHigh();
    public final native void setHigh(String v);
    
    public final native String getLow();
    public final native void setLow(String v);
    
    /**
     * Timestamp is a primitive long, so it cannot be null; equals compares it with != and hashCode
     * boxes it to a Long.
     */
    public final native long getTimestamp();
    public final native void setTimestamp(long v);
    
    public final native String getXg();
    public final native void setXg(String v);
    
    
    
    /**
     * Yields e.g. "XtRes{Timestamp:5,High:a,Low:b,Xg:c,}", with a trailing comma before the brace.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("XtRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("High:").append(getHigh()).append(",");
        b.append("Low:").append(getLow()).append(",");
        b.append("Xg:").append(getXg()).append(",");
        return b.append("}").toString();
    }
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof XtRes)) {
            return false;
        }
        XtRes that = (XtRes)o;
                // The cheap numeric check runs first; High, Low and Xg are compared as text, so
                // "1.0" and "1.00" differ.
                if (this.getTimestamp() != that.getTimestamp()) {
            return false;
        }
                {
            String thisv = this.getHigh();
            String thatv = that.getHigh();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getLow();
            String thatv = that.getLow();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getXg();
            String thatv = that.getXg();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * A boxed Long hashes as (int)(v ^ (v >>> 32)), so Timestamp 5 adds 5 at the first fold step:
     * 31*1 + 5 = 36.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getTimestamp(),
                getHigh(),
                getLow(),
                getXg(),
            });
    }
    
}
