/*
 * Stands for a value held on the Go side of the go.Seq bridge, keeping only an integer handle and
 * reaching its three text fields, Cmo, MaCmo and Timestamp, through native getters and setters.
 * Equality, hashing and printing are built from those getters, so each of these calls reads every
 * field across the bridge again.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class CmoRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  /**
   * Wraps a handle that already exists and registers this proxy for it with Seq.trackGoRef, so the
   * bridge knows this Java object refers to that handle.
   */
  public CmoRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public CmoRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getCmo();
  public final native void setCmo(String v);
  
  public final native String getMaCmo();
  public final native void setMaCmo(String v);
  
  public final native String getTimestamp();
  public final native void setTimestamp(String v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof CmoRes)) {
      return false;
    }
    CmoRes that = (CmoRes)o;

    String cmo = this.getCmo();
    String thatCmo = that.getCmo();
    // Two null fields count as equal, while a null on only one side makes the objects differ.
    if (cmo == null) {
      if (thatCmo != null) {
        return false;
      }
    } else if (!cmo.equals(thatCmo)) {
      return false;
    }
    String maCmo = this.getMaCmo();
    String thatMaCmo = that.getMaCmo();
    if (maCmo == null) {
      if (thatMaCmo != null) {
        return false;
      }
    } else if (!maCmo.equals(thatMaCmo)) {
      return false;
    }
    String timestamp = this.getTimestamp();
    String thatTimestamp = that.getTimestamp();
    if (timestamp == null) {
      if (thatTimestamp != null) {
        return false;
      }
    } else if (!timestamp.equals(thatTimestamp)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    return Arrays.hashCode(new Object[]{this.getCmo(), this.getMaCmo(), this.getTimestamp(),}); 
  }

  /**
   * With Cmo "a", MaCmo null and Timestamp "t" this yields CmoRes{Cmo:a,MaCmo:null,Timestamp:t,},
   * trailing comma included.
   */
  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("CmoRes").append("{");
    b.append("Cmo:").append(getCmo()).append(",");
    b.append("MaCmo:").append(getMaCmo()).append(",");
    b.append("Timestamp:").append(getTimestamp()).append(",");
    return b.append("}").toString();
  }
}
