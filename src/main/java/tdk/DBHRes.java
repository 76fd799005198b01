/*
 * Proxy for a Go-side record with four text fields, YH, EH, SH and Timestamp, reached through
 * native accessors on one integer handle. Instances are tracked with Seq.trackGoRef on
 * construction, and equals, hashCode and toString read all four fields through the bridge in that
 * order.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DBHRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  /**
   * Raises the Go reference count for this handle with Seq.incGoRef and returns the handle
   * unchanged.
   */
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public DBHRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  /**
   * Makes a fresh Go value through __New and tracks the handle it returns.
   */
  public DBHRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getYH();
  public final native void setYH(String v);
  
  public final native String getEH();
  public final native void setEH(String v);
  
  public final native String getSH();
  public final native void setSH(String v);
  
  public final native String getTimestamp();
  public final native void setTimestamp(String v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DBHRes)) {
      return false;
    }
    DBHRes that = (DBHRes)o;

    // Fields are compared in declaration order and the method returns at the first mismatch, so
    // later fields are not read once one differs.
    String yH = this.getYH();
    String thatYH = that.getYH();
    if (yH == null) {
      if (thatYH != null) {
        return false;
      }
    } else if (!yH.equals(thatYH)) {
      return false;
    }
    String eH = this.getEH();
    String thatEH = that.getEH();
    if (eH == null) {
      if (thatEH != null) {
        return false;
      }
    } else if (!eH.equals(thatEH)) {
      return false;
    }
    String sH = this.getSH();
    String thatSH = that.getSH();
    if (sH == null) {
      if (thatSH != null) {
        return false;
      }
    } else if (!sH.equals(thatSH)) {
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
    // Combines the four strings in order, with a null one counting as 0 in Arrays.hashCode.
    return Arrays.hashCode(new Object[]{this.getYH(), this.getEH(), this.getSH(), this.getTimestamp(),}); 
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("DBHRes").append("{");
    b.append("YH:").append(getYH()).append(",");
    b.append("EH:").append(getEH()).append(",");
    b.append("SH:").append(getSH()).append(",");
    b.append("Timestamp:").append(getTimestamp()).append(",");
    return b.append("}").toString();
  }
}
