/*
 * KjzqRes is a Java proxy for a Go value reached by reference number through go.Seq. It mixes
 * three String properties, Timestamp, V1 and V2, with two long properties, Icon1 and Icon2, all
 * stored on the Go side behind native accessors. equals, hashCode and toString each read all five
 * properties on every call, and refnum never takes part.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class KjzqRes implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Checks the String properties first, with null matching only null, and then the two longs.
     * The first difference returns false.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof KjzqRes)) {
            return false;
        }
        KjzqRes that = (KjzqRes)o;
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
            if (thatTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
            return false;
        }
        String thisV1 = this.getV1();
        String thatV1 = that.getV1();
        if (thisV1 == null) {
            if (thatV1 != null) {
                return false;
            }
        } else if (!thisV1.equals(thatV1)) {
            return false;
        }
        String thisV2 = this.getV2();
        String thatV2 = that.getV2();
        if (thisV2 == null) {
            if (thatV2 != null) {
                return false;
            }
        } else if (!thisV2.equals(thatV2)) {
            return false;
        }
        // Icon1 and Icon2 are primitive longs compared with !=, so they need no null check.
        long thisIcon1 = this.getIcon1();
        long thatIcon1 = that.getIcon1();
        if (thisIcon1 != thatIcon1) {
            return false;
        }
        long thisIcon2 = this.getIcon2();
        long thatIcon2 = that.getIcon2();
        if (thisIcon2 != thatIcon2) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // The two long icons are boxed to Long before Arrays.hashCode combines them with the
        // String hashes, keeping the same property order as equals.
        return Arrays.hashCode(new Object[] { this.getTimestamp(), this.getV1(), this.getV2(), this.getIcon1(), this.getIcon2() });
    }
    
    /**
     * Timestamp "t", V1 "a", V2 "b", Icon1 1 and Icon2 2 print as
     * KjzqRes{Timestamp:t,V1:a,V2:b,Icon1:1,Icon2:2,}.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("KjzqRes").append("{");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      b.append("V1:").append(getV1()).append(",");
      b.append("V2:").append(getV2()).append(",");
      b.append("Icon1:").append(getIcon1()).append(",");
      b.append("Icon2:").append(getIcon2()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Allocates a new Go value with __New and registers this proxy for the returned number.
     */
    public KjzqRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getTimestamp();
    
    public final native void setTimestamp(String v);
    
    public final native String getV1();
    
    public final native void setV1(String v);
    
    public final native String getV2();
    
    public final native void setV2(String v);
    
    public final native long getIcon1();
    
    public final native void setIcon1(long v);
    
    public final native long getIcon2();
    
    public final native void setIcon2(long v);
    
    /**
     * Wraps an existing Go value by reference number and registers this proxy with Seq rather than
     * allocating.
     */
    public KjzqRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
