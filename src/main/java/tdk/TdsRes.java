/*
 * Wraps a native object that carries a single string timestamp, and registers it with Seq in both
 * constructors, whether the reference number is passed in or comes from __New; equality, hashing
 * and printing all depend on that one native value.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class TdsRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public TdsRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public TdsRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Two wrappers are equal exactly when their timestamps are equal or both null; an object of
     * any other class never matches.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TdsRes)) {
            return false;
        }
        TdsRes that = (TdsRes)o;
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
            if (thatTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getTimestamp()});
    }

    /**
     * Produces text such as TdsRes{Timestamp:null,}, with the trailing comma kept.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TdsRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("}");
        return b.toString();
    }

    // 时间戳
    public final native String getTimestamp();

    // 时间戳
    public final native void setTimestamp(String v);

}
