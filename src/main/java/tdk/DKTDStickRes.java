/*
 * Proxy for a Go-side record with three text fields, High, Low and Color, and two long fields,
 * Width and Type, all reached through native accessors on one integer handle. Construction tracks
 * the handle through go.Seq, and equals, hashCode and toString read every field through the
 * bridge.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTDStickRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public DKTDStickRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  /**
   * Creates the Go value with __New and tracks the handle it returns.
   */
  public DKTDStickRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getHigh();
  public final native void setHigh(String v);
  
  public final native String getLow();
  public final native void setLow(String v);
  
  public final native String getColor();
  public final native void setColor(String v);
  
  public final native long getWidth();
  public final native void setWidth(long v);
  
  public final native long getType();
  public final native void setType(long v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DKTDStickRes)) {
      return false;
    }
    DKTDStickRes that = (DKTDStickRes)o;

    // The three strings use the null-aware check, where null matches only null.
    String high = this.getHigh();
    String thatHigh = that.getHigh();
    if (high == null) {
      if (thatHigh != null) {
        return false;
      }
    } else if (!high.equals(thatHigh)) {
      return false;
    }
    String low = this.getLow();
    String thatLow = that.getLow();
    if (low == null) {
      if (thatLow != null) {
        return false;
      }
    } else if (!low.equals(thatLow)) {
      return false;
    }
    String color = this.getColor();
    String thatColor = that.getColor();
    if (color == null) {
      if (thatColor != null) {
        return false;
      }
    } else if (!color.equals(thatColor)) {
      return false;
    }
    // Width and Type are plain longs, so they are compared directly with !=.
    if (this.getWidth() != that.getWidth()) {
      return false;
    }
    if (this.getType() != that.getType()) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // Width and Type are boxed to Long before hashing, so each contributes Long.hashCode, the XOR
    // of its two 32-bit halves.
    return Arrays.hashCode(new Object[]{this.getHigh(), this.getLow(), this.getColor(), this.getWidth(), this.getType(),}); 
  }

  @Override public String toString() {
    // For High h, Low l, Color c, Width 2 and Type 1 this prints
    // DKTDStickRes{High:h,Low:l,Color:c,Width:2,Type:1,}.
    StringBuilder b = new StringBuilder();
    b.append("DKTDStickRes").append("{");
    b.append("High:").append(getHigh()).append(",");
    b.append("Low:").append(getLow()).append(",");
    b.append("Color:").append(getColor()).append(",");
    b.append("Width:").append(getWidth()).append(",");
    b.append("Type:").append(getType()).append(",");
    return b.append("}").toString();
  }
}
