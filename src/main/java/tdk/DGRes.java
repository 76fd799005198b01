/*
 * Proxy for a Go-side record with three text fields, Date, Value and Positon, read and written
 * through native accessors on one integer handle. The handle is tracked on construction, and
 * equals, hashCode and toString each read the fields through the bridge.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DGRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  /**
   * Adopts an existing handle and registers this proxy for it with Seq.trackGoRef.
   */
  public DGRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public DGRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getDate();
  public final native void setDate(String v);
  
  public final native String getValue();
  public final native void setValue(String v);
  
  public final native String getPositon();
  public final native void setPositon(String v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DGRes)) {
      return false;
    }
    DGRes that = (DGRes)o;

    // Each field uses the same null-aware check: null matches only null, and otherwise
    // String.equals decides.
    String date = this.getDate();
    String thatDate = that.getDate();
    if (date == null) {
      if (thatDate != null) {
        return false;
      }
    } else if (!date.equals(thatDate)) {
      return false;
    }
    String value = this.getValue();
    String thatValue = that.getValue();
    if (value == null) {
      if (thatValue != null) {
        return false;
      }
    } else if (!value.equals(thatValue)) {
      return false;
    }
    String positon = this.getPositon();
    String thatPositon = that.getPositon();
    if (positon == null) {
      if (thatPositon != null) {
        return false;
      }
    } else if (!positon.equals(thatPositon)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // Hashes Date, Value and Positon in that order, so objects that are equal under equals hash
    // alike.
    return Arrays.hashCode(new Object[]{this.getDate(), this.getValue(), this.getPositon(),}); 
  }

  @Override public String toString() {
    // Produces text such as DGRes{Date:d,Value:v,Positon:p,}.
    StringBuilder b = new StringBuilder();
    b.append("DGRes").append("{");
    b.append("Date:").append(getDate()).append(",");
    b.append("Value:").append(getValue()).append(",");
    b.append("Positon:").append(getPositon()).append(",");
    return b.append("}").toString();
  }
}
