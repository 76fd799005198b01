/*
 * Holds only a go.Seq reference number and exposes no values, so toString always yields "Zlj{}",
 * any two instances are equal and every hash is 1.
 */
package tdk;

import go.Seq;

public final class Zlj implements Seq.Proxy {
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public Zlj(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Zlj() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    
    
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Zlj").append("{");
        return b.append("}").toString();
    }
    
    /**
     * No values are compared, so any non-null Zlj equals any other.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Zlj)) {
            return false;
        }
        Zlj that = (Zlj)o;
        return true;
    }
    
    /**
     * Arrays.hashCode of an empty array is 1.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            });
    }
    
}
