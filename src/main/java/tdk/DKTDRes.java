/*
 * Proxy for a Go-side value with one text field, Date, read and written through native accessors
 * on one integer handle.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTDRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  /**
   * Wraps a handle that already exists and registers this proxy for it with Seq.trackGoRef.
   */
  public DKTDRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public DKTDRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getDate();
  public final native void setDate(String v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DKTDRes)) {
      return false;
    }
    DKTDRes that = (DKTDRes)o;

    String date = this.getDate();
    String thatDate = that.getDate();
    // A null Date matches only a null Date; otherwise String.equals decides.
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
    // For Date "a" this is 31 * 1 + "a".hashCode() = 31 + 97 = 128.
    return Arrays.hashCode(new Object[]{this.getDate(),}); 
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("DKTDRes").append("{");
    b.append("Date:").append(getDate()).append(",");
    return b.append("}").toString();
  }
}
