/*
 * Proxy for a Go-side value with one text field, Color, read and written through native accessors
 * on one integer handle.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTDIconRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public DKTDIconRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  /**
   * Obtains a new handle from __New and registers this proxy for it.
   */
  public DKTDIconRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getColor();
  public final native void setColor(String v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DKTDIconRes)) {
      return false;
    }
    DKTDIconRes that = (DKTDIconRes)o;

    String color = this.getColor();
    String thatColor = that.getColor();
    // A null Color equals only a null Color; otherwise String.equals compares them.
    if (color == null) {
      if (thatColor != null) {
        return false;
      }
    } else if (!color.equals(thatColor)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // A null Color hashes to 31, from 31 * 1 + 0.
    return Arrays.hashCode(new Object[]{this.getColor(),}); 
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("DKTDIconRes").append("{");
    b.append("Color:").append(getColor()).append(",");
    return b.append("}").toString();
  }
}
