/*
 * MTMRes is a Java proxy over a Go value reached by reference number through go.Seq. Its three
 * String properties, Mtm, Mtmma and Timestamp, live only on the Go side and are accessed through
 * native getters and setters. equals and hashCode are defined over those three properties and read
 * them again on every call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class MTMRes implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Compares Mtm, Mtmma and then Timestamp, returning false at the first difference. Null
     * matches only null, and refnum is not compared.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MTMRes)) {
            return false;
        }
        MTMRes that = (MTMRes)o;
        String thisMtm = this.getMtm();
        String thatMtm = that.getMtm();
        if (thisMtm == null) {
            if (thatMtm != null) {
                return false;
            }
        } else if (!thisMtm.equals(thatMtm)) {
            return false;
        }
        String thisMtmma = this.getMtmma();
        String thatMtmma = that.getMtmma();
        if (thisMtmma == null) {
            if (thatMtmma != null) {
                return false;
            }
        } else if (!thisMtmma.equals(thatMtmma)) {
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
        // Hashes the three properties in the same order that equals checks them, so content-equal
        // proxies hash alike.
        return Arrays.hashCode(new Object[] { this.getMtm(), this.getMtmma(), this.getTimestamp() });
    }
    
    /**
     * Mtm "4", Mtmma "5" and Timestamp "t" print as MTMRes{Mtm:4,Mtmma:5,Timestamp:t,}.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("MTMRes").append("{");
      b.append("Mtm:").append(getMtm()).append(",");
      b.append("Mtmma:").append(getMtmma()).append(",");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Creates a fresh Go value through __New and registers this proxy with Seq.
     */
    public MTMRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getMtm();
    
    public final native void setMtm(String v);
    
    public final native String getMtmma();
    
    public final native void setMtmma(String v);
    
    public final native String getTimestamp();
    
    public final native void setTimestamp(String v);
    
    /**
     * Wraps an existing Go value by reference number and registers this proxy for it.
     */
    public MTMRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
