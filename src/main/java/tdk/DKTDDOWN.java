/*
 * Proxy for a field-less Go-side value, carrying only an integer handle that go.Seq tracks from
 * construction.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class DKTDDOWN implements Seq.Proxy {
  static { Tdk.touch(); }
  
  private final int refnum;
  
  @Override public final int incRefnum() {
      Seq.incGoRef(refnum, this);
      return refnum;
  }
  
  public DKTDDOWN(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
  
  public DKTDDOWN() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
  
  private static native int __New();
  
  @Override public boolean equals(Object o) {
    // Any two DKTDDOWN instances are equal, because there are no fields to tell them apart.
    if (o == null || !(o instanceof DKTDDOWN)) {
      return false;
    }
    DKTDDOWN that = (DKTDDOWN)o;

    return true;
  }

  @Override public int hashCode() {
    // Hash of an empty array, which is 1 for every instance.
    return Arrays.hashCode(new Object[]{}); 
  }

  @Override public String toString() {
    StringBuilder b = new StringBuilder();
    b.append("DKTDDOWN").append("{");
    return b.append("}").toString();
  }
}
