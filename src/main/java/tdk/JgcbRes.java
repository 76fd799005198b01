/*
 * JgcbRes is a Java proxy for a Go value held through go.Seq by reference number. It exposes five
 * String properties, Timestamp, Cd, Dq, Zq and Cq, through native accessors that read and write
 * the Go value directly. Instances come either from __New, for a fresh value, or from a reference
 * number passed in by the Go side. equals, hashCode and toString each fetch all five properties
 * through the native getters on every call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class JgcbRes implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Compares the properties in the order Timestamp, Cd, Dq, Zq, Cq and stops at the first
     * difference. Null matches only null, and the reference numbers play no part, so two proxies
     * over different Go values can be equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof JgcbRes)) {
            return false;
        }
        JgcbRes that = (JgcbRes)o;
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
            if (thatTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
            return false;
        }
        String thisCd = this.getCd();
        String thatCd = that.getCd();
        if (thisCd == null) {
            if (thatCd != null) {
                return false;
            }
        } else if (!thisCd.equals(thatCd)) {
            return false;
        }
        String thisDq = this.getDq();
        String thatDq = that.getDq();
        if (thisDq == null) {
            if (thatDq != null) {
                return false;
            }
        } else if (!thisDq.equals(thatDq)) {
            return false;
        }
        String thisZq = this.getZq();
        String thatZq = that.getZq();
        if (thisZq == null) {
            if (thatZq != null) {
                return false;
            }
        } else if (!thisZq.equals(thatZq)) {
            return false;
        }
        String thisCq = this.getCq();
        String thatCq = that.getCq();
        if (thisCq == null) {
            if (thatCq != null) {
                return false;
            }
        } else if (!thisCq.equals(thatCq)) {
            return false;
        }
        return true;
    }
    
    /**
     * Uses the same five properties as equals, so instances that are equal by content hash alike
     * even when they wrap different Go values.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] { this.getTimestamp(), this.getCd(), this.getDq(), this.getZq(), this.getCq() });
    }
    
    /**
     * Timestamp "t", Cd "a", Dq "b", Zq "c" and Cq "d" print as
     * JgcbRes{Timestamp:t,Cd:a,Dq:b,Zq:c,Cq:d,}, with a trailing comma before the closing brace.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("JgcbRes").append("{");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      b.append("Cd:").append(getCd()).append(",");
      b.append("Dq:").append(getDq()).append(",");
      b.append("Zq:").append(getZq()).append(",");
      b.append("Cq:").append(getCq()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Creates a fresh Go value through __New and ties this proxy to its reference number in Seq.
     */
    public JgcbRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getTimestamp();
    
    public final native void setTimestamp(String v);
    
    public final native String getCd();
    
    public final native void setCd(String v);
    
    public final native String getDq();
    
    public final native void setDq(String v);
    
    public final native String getZq();
    
    public final native void setZq(String v);
    
    public final native String getCq();
    
    public final native void setCq(String v);
    
    /**
     * Wraps a Go value already known by refnum and registers this proxy for it with Seq rather
     * than allocating a new one.
     */
    public JgcbRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
