/*
 * Java proxy for a Go-side record of three strings: Timestamp, YLow and YHigh. The record is
 * reached through a reference number, and all three fields are read and written through native
 * methods. equals, hashCode and toString each issue fresh native reads. Two proxies therefore
 * compare equal only while their Go-side strings match at the moment of the call.
 */
package tdk;

import go.Seq;

public final class QKRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Used when the Go side already owns the value; the given refnum is stored unchanged and then
     * registered with Seq.
     */
    public QKRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public QKRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getYLow();
    public final native void setYLow(String v);

    public final native String getYHigh();
    public final native void setYHigh(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof QKRes)) {
            return false;
        }
        QKRes that = (QKRes)o;
        // Each string field goes through the same null-aware test in order: Timestamp, then YLow,
        // then YHigh.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        if (this.getYLow() == null) {
            if (that.getYLow() != null) {
                return false;
            }
        } else if (!this.getYLow().equals(that.getYLow())) {
            return false;
        }
        if (this.getYHigh() == null) {
            if (that.getYHigh() != null) {
                return false;
            }
        } else if (!this.getYHigh().equals(that.getYHigh())) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // The hash is folded as result * 31 + hash of each field, starting from 1; null fields add
        // 0, so three nulls give 31^3 = 29791.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getYLow(), getYHigh()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("QKRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("YLow:").append(getYLow()).append(",");
        b.append("YHigh:").append(getYHigh()).append(",");
        // Fields are written in declaration order, each followed by a comma, for example
        // QKRes{Timestamp:t,YLow:1,YHigh:2,}.
        return b.append("}").toString();
    }
}
