/*
 * LWRRes is a Java proxy over a Go value reached by reference number through go.Seq. Its three
 * String properties, Lwr1, Lwr2 and Timestamp, are held on the Go side and read or written through
 * native accessors. equals and hashCode compare and hash those three properties, read afresh on
 * each call, without regard to refnum.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class LWRRes implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Compares Lwr1, Lwr2 and then Timestamp. Null matches only null, and the first mismatch
     * returns false.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof LWRRes)) {
            return false;
        }
        LWRRes that = (LWRRes)o;
        String thisLwr1 = this.getLwr1();
        String thatLwr1 = that.getLwr1();
        if (thisLwr1 == null) {
            if (thatLwr1 != null) {
                return false;
            }
        } else if (!thisLwr1.equals(thatLwr1)) {
            return false;
        }
        String thisLwr2 = this.getLwr2();
        String thatLwr2 = that.getLwr2();
        if (thisLwr2 == null) {
            if (thatLwr2 != null) {
                return false;
            }
        } else if (!thisLwr2.equals(thatLwr2)) {
            return false;
        }
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
            if (thatTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Same three properties in the same order as equals, so content-equal proxies share a
        // hash.
        return Arrays.hashCode(new Object[] { this.getLwr1(), this.getLwr2(), this.getTimestamp() });
    }
    
    /**
     * Lwr1 "10", Lwr2 "20" and Timestamp "t" print as LWRRes{Lwr1:10,Lwr2:20,Timestamp:t,}.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("LWRRes").append("{");
      b.append("Lwr1:").append(getLwr1()).append(",");
      b.append("Lwr2:").append(getLwr2()).append(",");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Creates a fresh Go value through __New and registers this proxy under its number.
     */
    public LWRRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getLwr1();
    
    public final native void setLwr1(String v);
    
    public final native String getLwr2();
    
    public final native void setLwr2(String v);
    
    public final native String getTimestamp();
    
    public final native void setTimestamp(String v);
    
    /**
     * Adopts a Go value that already exists, by reference number, and registers this proxy with
     * Seq.
     */
    public LWRRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
