/*
 * Java proxy for a Go-side record holding two 64-bit integers, P and N, and one string, Data. The
 * record is addressed by the reference number in refnum. Every field read and write is a native
 * call, and equals, hashCode and toString are assembled from those reads in the order P, Data, N.
 */
package tdk;

import go.Seq;

public final class ParamsStr implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public ParamsStr(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public ParamsStr() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    /**
     * P and N are both longs and are compared with plain !=, so no null case arises for them.
     */
    public final native long getP();
    public final native void setP(long v);

    public final native String getData();
    public final native void setData(String v);

    public final native long getN();
    public final native void setN(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ParamsStr)) {
            return false;
        }
        ParamsStr that = (ParamsStr)o;
        if (this.getP() != that.getP()) {
            return false;
        }
        // Data is the only field that can be null; a null Data equals only another null Data.
        if (this.getData() == null) {
            if (that.getData() != null) {
                return false;
            }
        } else if (!this.getData().equals(that.getData())) {
            return false;
        }
        if (this.getN() != that.getN()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // The longs are boxed before hashing, and a null Data contributes 0 to the fold.
        return java.util.Arrays.hashCode(new Object[] {getP(), getData(), getN()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ParamsStr").append("{");
        b.append("P:").append(getP()).append(",");
        b.append("Data:").append(getData()).append(",");
        b.append("N:").append(getN()).append(",");
        // P 1, Data "x" and N 2 print as ParamsStr{P:1,Data:x,N:2,}.
        return b.append("}").toString();
    }
}
