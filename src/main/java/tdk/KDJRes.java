/*
 * KDJRes is a Java proxy over a Go value reached by reference number through go.Seq. It holds four
 * String properties, K, D, J and Timestamp, that exist only in Go memory and are accessed through
 * native getters and setters. Construction either allocates a new Go value via __New or adopts a
 * reference number handed over from Go. equals, hashCode and toString read all four properties
 * each time they run.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class KDJRes implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Compares K, D, J and then Timestamp, returning false at the first mismatch. Null matches
     * only null, and refnum is ignored, so equality depends on content alone.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof KDJRes)) {
            return false;
        }
        KDJRes that = (KDJRes)o;
        String thisK = this.getK();
        String thatK = that.getK();
        if (thisK == null) {
            if (thatK != null) {
                return false;
            }
        } else if (!thisK.equals(thatK)) {
            return false;
        }
        String thisD = this.getD();
        String thatD = that.getD();
        if (thisD == null) {
            if (thatD != null) {
                return false;
            }
        } else if (!thisD.equals(thatD)) {
            return false;
        }
        String thisJ = this.getJ();
        String thatJ = that.getJ();
        if (thisJ == null) {
            if (thatJ != null) {
                return false;
            }
        } else if (!thisJ.equals(thatJ)) {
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
    
    /**
     * Hashes the same four properties in the same order as equals, so content-equal proxies hash
     * alike.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] { this.getK(), this.getD(), this.getJ(), this.getTimestamp() });
    }
    
    /**
     * K "1", D "2", J "3" and Timestamp "t" give KDJRes{K:1,D:2,J:3,Timestamp:t,}, ending with a
     * comma before the brace.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("KDJRes").append("{");
      b.append("K:").append(getK()).append(",");
      b.append("D:").append(getD()).append(",");
      b.append("J:").append(getJ()).append(",");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Creates a fresh Go value through __New and registers this proxy with Seq under its number.
     */
    public KDJRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getK();
    
    public final native void setK(String v);
    
    public final native String getD();
    
    public final native void setD(String v);
    
    public final native String getJ();
    
    public final native void setJ(String v);
    
    public final native String getTimestamp();
    
    public final native void setTimestamp(String v);
    
    /**
     * Adopts an existing Go value by reference number and registers this proxy for it with Seq.
     */
    public KDJRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
