/*
 * Proxy for a Go-side value that exposes no fields, only an integer handle tracked through go.Seq.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DFH implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public DFH(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public DFH() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  /**
   * With no fields to compare, every DFH equals every other DFH.
   */
  @Override public boolean equals(Object o) {
    if (o == null || !(o instanceof DFH)) {
      return false;
    }
    DFH that = (DFH)o;

    return true;
  }

  @Override public int hashCode() {
    // Arrays.hashCode of an empty array is 1, so every DFH hashes to 1, and each prints as DFH{}.
    return Arrays.hashCode(new Object[]{}); 
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("DFH").append("{");
    return b.append("}").toString();
  }
}
