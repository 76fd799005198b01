/*
 * M is a Java proxy for a Go value reached by reference number through go.Seq. It carries a long
 * Time and a double Val that are read and written through native accessors. equals, hashCode and
 * toString are defined over those two values alone.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class M implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof M)) {
            return false;
        }
        M that = (M)o;
        long thisTime = this.getTime();
        long thatTime = that.getTime();
        if (thisTime != thatTime) {
            return false;
        }
        // Val is a primitive double compared with !=, so values must match exactly. For example,
        // 0.1 + 0.2 stored on one side and 0.3 on the other are unequal.
        double thisVal = this.getVal();
        double thatVal = that.getVal();
        if (thisVal != thatVal) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes Time to Long and Val to Double so that Arrays.hashCode can combine them in the
        // same order as equals.
        return Arrays.hashCode(new Object[] { this.getTime(), this.getVal() });
    }
    
    /**
     * Time 5 and Val 1.5 print as M{Time:5,Val:1.5,}.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("M").append("{");
      b.append("Time:").append(getTime()).append(",");
      b.append("Val:").append(getVal()).append(",");
      b.append("}");
      return b.toString();
    }
    
    public M() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native long getTime();
    
    public final native void setTime(long v);
    
    public final native double getVal();
    
    public final native void setVal(double v);
    
    public M(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
