/*
 * MacdItem is a Java proxy for a Go value reached by reference number through go.Seq. Its four
 * String properties, Signal, Slow, Fast and Timestamp, are stored only in Go memory and accessed
 * through native getters and setters. Construction allocates a new Go value via __New or adopts a
 * reference number handed over from Go. equals, hashCode and toString read all four properties
 * through native calls every time.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class MacdItem implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Compares Signal, Slow, Fast and then Timestamp, stopping at the first mismatch. Null matches
     * only null, and refnum is ignored, so distinct Go values with the same text are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MacdItem)) {
            return false;
        }
        MacdItem that = (MacdItem)o;
        String thisSignal = this.getSignal();
        String thatSignal = that.getSignal();
        if (thisSignal == null) {
            if (thatSignal != null) {
                return false;
            }
        } else if (!thisSignal.equals(thatSignal)) {
            return false;
        }
        String thisSlow = this.getSlow();
        String thatSlow = that.getSlow();
        if (thisSlow == null) {
            if (thatSlow != null) {
                return false;
            }
        } else if (!thisSlow.equals(thatSlow)) {
            return false;
        }
        String thisFast = this.getFast();
        String thatFast = that.getFast();
        if (thisFast == null) {
            if (thatFast != null) {
                return false;
            }
        } else if (!thisFast.equals(thatFast)) {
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
        // Hashes the same four properties in the same order as equals, so equal proxies hash
        // alike.
        return Arrays.hashCode(new Object[] { this.getSignal(), this.getSlow(), this.getFast(), this.getTimestamp() });
    }
    
    /**
     * Signal "s", Slow "1", Fast "2" and Timestamp "t" print as
     * MacdItem{Signal:s,Slow:1,Fast:2,Timestamp:t,}.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("MacdItem").append("{");
      b.append("Signal:").append(getSignal()).append(",");
      b.append("Slow:").append(getSlow()).append(",");
      b.append("Fast:").append(getFast()).append(",");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Allocates a new Go value through __New and registers this proxy under its reference number.
     */
    public MacdItem() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getSignal();
    
    public final native void setSignal(String v);
    
    public final native String getSlow();
    
    public final native void setSlow(String v);
    
    public final native String getFast();
    
    public final native void setFast(String v);
    
    public final native String getTimestamp();
    
    public final native void setTimestamp(String v);
    
    /**
     * Adopts an existing Go value by reference number and registers this proxy with Seq rather
     * than allocating.
     */
    public MacdItem(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
