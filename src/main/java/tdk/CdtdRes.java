/*
 * Proxy for a native object with four string fields, a value and a color each under the names
 * BIcon and SIcon, addressed by an integer refnum. Each getter and setter is a native call. equals
 * compares the four fields in the order BIconValue, BIconColor, SIconValue, SIconColor, and
 * hashCode and toString use that same order.
 */
package tdk;

import go.Seq;

public final class CdtdRes implements Seq.Proxy {
    /**
     * Handle used by every native accessor; it never changes after construction.
     */
    private final int refnum;

    /**
     * Adds a reference for refnum tied to this proxy and returns the handle.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, CdtdRes.this);
        return refnum;
    }

    public CdtdRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Creates a new native object via __New, then registers this proxy under its refnum.
     */
    public CdtdRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    /**
     * BIconValue and BIconColor form one pair; the SIcon pair below has the same shape.
     */
    public final native String getBIconValue();
    public final native void setBIconValue(String v);

    public final native String getBIconColor();
    public final native void setBIconColor(String v);

    public final native String getSIconValue();
    public final native void setSIconValue(String v);

    public final native String getSIconColor();
    public final native void setSIconColor(String v);

    /**
     * Proxies with different refnums still compare equal when all four fields match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof CdtdRes)) {
            return false;
        }
        CdtdRes proxy = (CdtdRes) o;
        String thisBIconValue = getBIconValue();
        String otherBIconValue = proxy.getBIconValue();
        if (thisBIconValue == null) {
            if (otherBIconValue != null) {
                return false;
            }
        } else if (!thisBIconValue.equals(otherBIconValue)) {
            return false;
        }
        String thisBIconColor = getBIconColor();
        String otherBIconColor = proxy.getBIconColor();
        if (thisBIconColor == null) {
            if (otherBIconColor != null) {
                return false;
            }
        } else if (!thisBIconColor.equals(otherBIconColor)) {
            return false;
        }
        // The SIcon fields are read only after both BIcon fields agree.
        String thisSIconValue = getSIconValue();
        String otherSIconValue = proxy.getSIconValue();
        if (thisSIconValue == null) {
            if (otherSIconValue != null) {
                return false;
            }
        } else if (!thisSIconValue.equals(otherSIconValue)) {
            return false;
        }
        String thisSIconColor = getSIconColor();
        String otherSIconColor = proxy.getSIconColor();
        if (thisSIconColor == null) {
            if (otherSIconColor != null) {
                return false;
            }
        } else if (!thisSIconColor.equals(otherSIconColor)) {
            return false;
        }
        // Reached only when all four fields matched, with null matching only null.
        return true;
    }

    @Override public int hashCode() {
        // Uses the same four fields as equals, so equal proxies share a hash; with all four null
        // the result is 923521.
        return java.util.Arrays.hashCode(new Object[] {getBIconValue(), getBIconColor(), getSIconValue(), getSIconColor()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("CdtdRes").append("{");
        b.append("BIconValue:").append(getBIconValue()).append(",");
        b.append("BIconColor:").append(getBIconColor()).append(",");
        b.append("SIconValue:").append(getSIconValue()).append(",");
        b.append("SIconColor:").append(getSIconColor()).append(",");
        // Ends with a trailing comma before the brace, as in ...SIconColor:red,}.
        return b.append("}").toString();
    }

    static {
        // Forces Tdk class initialization before this class's native members are used.
        Tdk.touch();
    }
}
