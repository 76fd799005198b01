/*
 * Proxy for a Go-side value with no fields, holding only an integer handle that go.Seq tracks from
 * construction.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTDUP implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public DKTDUP(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public DKTDUP() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  @Override public boolean equals(Object o) {
    // Every DKTDUP equals every other, as there are no fields to compare.
    if (o == null || !(o instanceof DKTDUP)) {
      return false;
    }
    DKTDUP that = (DKTDUP)o;

    return true;
  }

  @Override public int hashCode() {
    return Arrays.hashCode(new Object[]{}); 
  }

  @Override public String toString() {
    // Prints DKTDUP{} and hashes to 1, the Arrays.hashCode of an empty array.
    StringBuilder b = new StringBuilder();
    b.append("DKTDUP").append("{");
    return b.append("}").toString();
  }
}
