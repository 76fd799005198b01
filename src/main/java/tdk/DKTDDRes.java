/*
 * Proxy for a Go-side record with two text fields, Flag and Date, read and written through native
 * accessors on one integer handle. Equality, hashing and printing are built on those accessors.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTDDRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  /**
   * Increments the Go reference count for this handle and returns the same number.
   */
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public DKTDDRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  /**
   * Creates a Go value with __New and tracks its handle.
   */
  public DKTDDRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getFlag();
  public final native void setFlag(String v);
  
  public final native String getDate();
  public final native void setDate(String v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DKTDDRes)) {
      return false;
    }
    DKTDDRes that = (DKTDDRes)o;

    String flag = this.getFlag();
    String thatFlag = that.getFlag();
    // Flag is checked before Date, so Date is not read when the flags differ.
    if (flag == null) {
      if (thatFlag != null) {
        return false;
      }
    } else if (!flag.equals(thatFlag)) {
      return false;
    }
    String date = this.getDate();
    String thatDate = that.getDate();
    if (date == null) {
      if (thatDate != null) {
        return false;
      }
    } else if (!date.equals(thatDate)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    return Arrays.hashCode(new Object[]{this.getFlag(), this.getDate(),}); 
  }

  @Override public String toString() {
    // Gives DKTDDRes{Flag:f,Date:d,} for Flag f and Date d.
    StringBuilder b = new StringBuilder();
    b.append("DKTDDRes").append("{");
    b.append("Flag:").append(getFlag()).append(",");
    b.append("Date:").append(getDate()).append(",");
    return b.append("}").toString();
  }
}
