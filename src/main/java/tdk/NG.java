/*
 * Wraps a Go-side value that holds one boolean, Ok, behind a Java proxy identified only by an
 * integer reference number. Every read and write of Ok is a native call, so the Java object keeps
 * no copy of the value. Equality, hashing and text output all read Ok live through that call.
 */
package tdk;

import go.Seq;

public final class NG implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public NG(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public NG() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native boolean getOk();
    public final native void setOk(boolean v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NG)) {
            return false;
        }
        NG that = (NG)o;
        if (this.getOk() != that.getOk()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // The boxed boolean is hashed through Arrays.hashCode, so true gives 31 + 1231 = 1262 and
        // false gives 31 + 1237 = 1268.
        return java.util.Arrays.hashCode(new Object[] {getOk()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NG").append("{");
        b.append("Ok:").append(getOk()).append(",");
        return b.append("}").toString();
    }
}
