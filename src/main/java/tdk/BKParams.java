/*
 * Proxy for a native object with one string field, Data, reached through an integer refnum;
 * equality and hashing follow the current Data value.
 */
package tdk;

import go.Seq;

public final class BKParams implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, BKParams.this);
        return refnum;
    }

    public BKParams(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public BKParams() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getData();
    public final native void setData(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BKParams)) {
            return false;
        }
        BKParams proxy = (BKParams) o;
        String thisData = getData();
        String otherData = proxy.getData();
        if (thisData == null) {
            if (otherData != null) {
                return false;
            }
        } else if (!thisData.equals(otherData)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // With Data null this is 31 (31*1+0), matching equals, which treats two null Data values
        // as equal.
        return java.util.Arrays.hashCode(new Object[] {getData()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("BKParams").append("{");
        b.append("Data:").append(getData()).append(",");
        // Output keeps a trailing comma, so Data abc gives BKParams{Data:abc,}.
        return b.append("}").toString();
    }

    static {
        // Forces Tdk class initialization before native members are used.
        Tdk.touch();
    }
}
