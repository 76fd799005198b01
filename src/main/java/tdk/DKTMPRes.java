/*
 * Proxy for a Go-side record with three double fields, EmaHigh, EmaLow and Close, and two long
 * fields, SS and XX, read and written through native accessors on one integer handle. Equality,
 * hashing and printing read all five values through the bridge.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTMPRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  /**
   * Adopts an existing handle and registers this proxy for it with Seq.trackGoRef.
   */
  public DKTMPRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public DKTMPRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native double getEmaHigh();
  public final native void setEmaHigh(double v);
  
  public final native double getEmaLow();
  public final native void setEmaLow(double v);
  
  public final native double getClose();
  public final native void setClose(double v);
  
  public final native long getSS();
  public final native void setSS(long v);
  
  public final native long getXX();
  public final native void setXX(long v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DKTMPRes)) {
      return false;
    }
    DKTMPRes that = (DKTMPRes)o;

    // All five fields are primitives, so each is compared with != and the first difference returns
    // false.
    if (this.getEmaHigh() != that.getEmaHigh()) {
      return false;
    }
    if (this.getEmaLow() != that.getEmaLow()) {
      return false;
    }
    if (this.getClose() != that.getClose()) {
      return false;
    }
    if (this.getSS() != that.getSS()) {
      return false;
    }
    if (this.getXX() != that.getXX()) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // Each value is boxed as a Double or Long and hashed in declaration order.
    return Arrays.hashCode(new Object[]{this.getEmaHigh(), this.getEmaLow(), this.getClose(), this.getSS(), this.getXX(),}); 
  }

  @Override public String toString() {
    // Doubles print through StringBuilder.append(double), so a Close of 1 appears as Close:1.0.
    StringBuilder b = new StringBuilder();
    b.append("DKTMPRes").append("{");
    b.append("EmaHigh:").append(getEmaHigh()).append(",");
    b.append("EmaLow:").append(getEmaLow()).append(",");
    b.append("Close:").append(getClose()).append(",");
    b.append("SS:").append(getSS()).append(",");
    b.append("XX:").append(getXX()).append(",");
    return b.append("}").toString();
  }
}
