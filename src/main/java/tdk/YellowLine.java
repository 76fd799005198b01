/*
 * Wraps a record of two strings, Val and Timestamp, that is held behind a go.Seq reference number
 * and accessed only through native getters and setters. Loading the class runs Tdk.touch() first,
 * and both constructors register the proxy with Seq.trackGoRef. toString, equals and hashCode all
 * read Val first and then Timestamp.
 */
package tdk;

import go.Seq;

public final class YellowLine implements Seq.Proxy {
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts an existing reference number; 308 instead gets a new record from __New.
     */
    public YellowLine(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public YellowLine() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    public final native String getVal();
    public final native void setVal(String v);
    
    
    
    /**
     * Yields e.g. "YellowLine{Val:x,Timestamp:y,}"; a null value prints as "null".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("YellowLine").append("{");
        b.append("Val:").append(getVal()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Equal when both Val and Timestamp match, with two nulls counting as a match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof YellowLine)) {
            return false;
        }
        YellowLine that = (YellowLine)o;
                {
            String thisv = this.getVal();
            String thatv = that.getVal();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getTimestamp();
            String thatv = that.getTimestamp();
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
     * With both values null: 31*1 + 0 = 31, then 31*31 + 0 = 961.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getVal(),
                getTimestamp(),
            });
    }
    
}
