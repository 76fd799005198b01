/*
 * Proxy for a native object with no exposed fields, so its Java side carries only the refnum and
 * the reference-count hooks.
 */
package tdk;

import go.Seq;

public final class BasicFn implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, BasicFn.this);
        return refnum;
    }

    public BasicFn(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public BasicFn() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BasicFn)) {
            return false;
        }
        BasicFn proxy = (BasicFn) o;
        // With no fields to compare, any two BasicFn instances are equal, even with different
        // refnums.
        return true;
    }

    @Override public int hashCode() {
        // Hashing an empty array always yields 1, which keeps every instance's hash equal, as
        // equals requires.
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BasicFn").append("{");
        return b.append("}").toString();
    }

    static {
        Tdk.touch();
    }
}
