/*
 * Proxy for a Go-side record with two text fields, Date and Color, two double fields, P1 and P2,
 * and three long fields, B, F and C, all read and written through native accessors on one integer
 * handle. The constructors either adopt a handle or create one with __New, and both register it
 * with Seq.trackGoRef. Equals, hashCode and toString then read each field through the bridge.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class CptxInfo implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public CptxInfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  /**
   * Creates a new value natively via __New and tracks the handle it returns.
   */
  public CptxInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getDate();
  public final native void setDate(String v);
  
  public final native double getP1();
  public final native void setP1(double v);
  
  public final native double getP2();
  public final native void setP2(double v);
  
  public final native String getColor();
  public final native void setColor(String v);
  
  public final native long getB();
  public final native void setB(long v);
  
  public final native long getF();
  public final native void setF(long v);
  
  public final native long getC();
  public final native void setC(long v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof CptxInfo)) {
      return false;
    }
    CptxInfo that = (CptxInfo)o;

    String date = this.getDate();
    String thatDate = that.getDate();
    if (date == null) {
      if (thatDate != null) {
        return false;
      }
    } else if (!date.equals(thatDate)) {
      return false;
    }
    // Doubles and longs are compared with != on the primitive values, while the two strings use
    // the null-aware check above.
    if (this.getP1() != that.getP1()) {
      return false;
    }
    if (this.getP2() != that.getP2()) {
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
    if (this.getB() != that.getB()) {
      return false;
    }
    if (this.getF() != that.getF()) {
      return false;
    }
    if (this.getC() != that.getC()) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // Each primitive is boxed into the array, so P1 becomes a Double and B a Long before
    // Arrays.hashCode combines all seven values in declaration order.
    return Arrays.hashCode(new Object[]{this.getDate(), this.getP1(), this.getP2(), this.getColor(), this.getB(), this.getF(), this.getC(),}); 
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("CptxInfo").append("{");
    b.append("Date:").append(getDate()).append(",");
    b.append("P1:").append(getP1()).append(",");
    b.append("P2:").append(getP2()).append(",");
    b.append("Color:").append(getColor()).append(",");
    b.append("B:").append(getB()).append(",");
    b.append("F:").append(getF()).append(",");
    b.append("C:").append(getC()).append(",");
    return b.append("}").toString();
  }
}
