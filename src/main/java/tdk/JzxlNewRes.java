/*
 * JzxlNewRes is a Java proxy for a Go value reached by reference number through go.Seq. It has a
 * long Timestamp and two String properties, Singal and Color, all held on the Go side and read or
 * written through native accessors. The content-based equals, hashCode and toString fetch all
 * three on every call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class JzxlNewRes implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof JzxlNewRes)) {
            return false;
        }
        JzxlNewRes that = (JzxlNewRes)o;
        // Timestamp is a primitive long here, so it is compared with != and needs no null
        // handling, unlike the two String properties after it.
        long thisTimestamp = this.getTimestamp();
        long thatTimestamp = that.getTimestamp();
        if (thisTimestamp != thatTimestamp) {
            return false;
        }
        String thisSingal = this.getSingal();
        String thatSingal = that.getSingal();
        if (thisSingal == null) {
            if (thatSingal != null) {
                return false;
            }
        } else if (!thisSingal.equals(thatSingal)) {
            return false;
        }
        String thisColor = this.getColor();
        String thatColor = that.getColor();
        if (thisColor == null) {
            if (thatColor != null) {
                return false;
            }
        } else if (!thisColor.equals(thatColor)) {
            return false;
        }
        return true;
    }
    
    /**
     * Arrays.hashCode boxes the long Timestamp to Long and hashes it alongside the two String
     * hashes, in the same order that equals uses.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] { this.getTimestamp(), this.getSingal(), this.getColor() });
    }
    
    /**
     * Timestamp 42, Singal "buy" and Color "red" print as
     * JzxlNewRes{Timestamp:42,Singal:buy,Color:red,}.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("JzxlNewRes").append("{");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      b.append("Singal:").append(getSingal()).append(",");
      b.append("Color:").append(getColor()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Allocates a new Go value with __New and registers this proxy under the returned number.
     */
    public JzxlNewRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native long getTimestamp();
    
    public final native void setTimestamp(long v);
    
    public final native String getSingal();
    
    public final native void setSingal(String v);
    
    public final native String getColor();
    
    public final native void setColor(String v);
    
    /**
     * Wraps an existing Go value by reference number without allocating, registering this proxy
     * with Seq.
     */
    public JzxlNewRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
