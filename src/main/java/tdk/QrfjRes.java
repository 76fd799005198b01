/*
 * Java proxy for a Go-side pair of strings, Timestamp and Color, addressed by a reference number.
 * The getters and setters are native, so the Java object keeps only refnum. Equality, hashing and
 * printing all read the two strings through those native getters.
 */
package tdk;

import go.Seq;

public final class QrfjRes implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a Go value that already exists, keeping the given refnum, which must belong to a live
     * Go value, and registering it with Seq.
     */
    public QrfjRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public QrfjRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getColor();
    public final native void setColor(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof QrfjRes)) {
            return false;
        }
        QrfjRes that = (QrfjRes)o;
        // A null Timestamp matches only a null Timestamp; a non-null one is compared with
        // String.equals, and Color follows the same rule.
        if (this.getTimestamp() == null) {
            if (that.getTimestamp() != null) {
                return false;
            }
        } else if (!this.getTimestamp().equals(that.getTimestamp())) {
            return false;
        }
        if (this.getColor() == null) {
            if (that.getColor() != null) {
                return false;
            }
        } else if (!this.getColor().equals(that.getColor())) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Two nulls hash as 31 * 31 = 961 through Arrays.hashCode, since each null contributes 0.
        return java.util.Arrays.hashCode(new Object[] {getTimestamp(), getColor()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("QrfjRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Color:").append(getColor()).append(",");
        return b.append("}").toString();
    }
}
