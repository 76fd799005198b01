/*
 * Proxy for a Go-side value with a single text field, Value, read and written through native
 * accessors on one integer handle.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class CwkzRes implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public CwkzRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public CwkzRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  public final native String getValue();
  public final native void setValue(String v);
  
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof CwkzRes)) {
      return false;
    }
    CwkzRes that = (CwkzRes)o;

    String value = this.getValue();
    String thatValue = that.getValue();
    // A null Value equals only another null Value.
    if (value == null) {
      if (thatValue != null) {
        return false;
      }
    } else if (!value.equals(thatValue)) {
      return false;
    }
    return true;
  }

  @Override public int hashCode() {
    // For a null Value the result is 31 * 1 + 0 = 31, since Arrays.hashCode starts at 1 and counts
    // null as 0.
    return Arrays.hashCode(new Object[]{this.getValue(),}); 
  }

  @Override public String toString() {
    // Prints, for example, CwkzRes{Value:x,} with a trailing comma.
    StringBuilder b = new StringBuilder();
    b.append("CwkzRes").append("{");
    b.append("Value:").append(getValue()).append(",");
    return b.append("}").toString();
  }
}
