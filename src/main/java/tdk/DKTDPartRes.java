/*
 * Proxy for a Go-side record with four text fields, ColorUp, ColorDown, High and Low, all read and
 * written through native accessors on one integer handle. Construction tracks the handle with
 * Seq.trackGoRef. Equals, hashCode and toString read the four fields across the bridge in
 * declaration order.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTDPartRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  /**
   * Registers one more Go reference for this handle with Seq.incGoRef, then returns the handle.
   */
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  /**
   * Adopts a handle that already exists and tracks this proxy for it.
   */
  public DKTDPartRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public DKTDPartRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getColorUp();
  public final native void setColorUp(String v);
  
  public final native String getColorDown();
  public final native void setColorDown(String v);
  
  public final native String getHigh();
  public final native void setHigh(String v);
  
  public final native String getLow();
  public final native void setLow(String v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DKTDPartRes)) {
      return false;
    }
    DKTDPartRes that = (DKTDPartRes)o;

    // Each field passes only if both sides are null or both strings are equal, and the first
    // failing field ends the comparison.
    String colorUp = this.getColorUp();
    String thatColorUp = that.getColorUp();
    if (colorUp == null) {
      if (thatColorUp != null) {
        return false;
      }
    } else if (!colorUp.equals(thatColorUp)) {
      return false;
    }
    String colorDown = this.getColorDown();
    String thatColorDown = that.getColorDown();
    if (colorDown == null) {
      if (thatColorDown != null) {
        return false;
      }
    } else if (!colorDown.equals(thatColorDown)) {
      return false;
    }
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
    return true;
  }

  @Override public int hashCode() {
    // Combines the four strings in order; with all four null the result is 31^4, that is 923521.
    return Arrays.hashCode(new Object[]{this.getColorUp(), this.getColorDown(), this.getHigh(), this.getLow(),}); 
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("DKTDPartRes").append("{");
    b.append("ColorUp:").append(getColorUp()).append(",");
    b.append("ColorDown:").append(getColorDown()).append(",");
    b.append("High:").append(getHigh()).append(",");
    b.append("Low:").append(getLow()).append(",");
    return b.append("}").toString();
  }
}
