/*
 * Proxy for a native object carrying thirteen string fields: three values and three colors
 * prefixed Dq, the same six prefixed Cq, and ZX. All thirteen live on the native side and are
 * reached through native getter and setter pairs keyed by refnum. equals walks them in declaration
 * order and stops at the first difference. hashCode hashes the same thirteen in the same order,
 * and toString prints each as Name:value followed by a comma.
 */
package tdk;

import go.Seq;

public final class BdczRes implements Seq.Proxy {
    /**
     * This is the only Java-side state; none of the thirteen field values is cached here.
     */
    private final int refnum;

    /**
     * Adds a reference for refnum tied to this proxy and returns the handle.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, BdczRes.this);
        return refnum;
    }

    public BdczRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Creates a fresh native object through __New, then registers this proxy under the refnum it
     * returns.
     */
    public BdczRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    /**
     * The three Dq value fields come first, followed by their three color fields.
     */
    public final native String getDqssValue();
    public final native void setDqssValue(String v);

    public final native String getDqxdValue();
    public final native void setDqxdValue(String v);

    public final native String getDqzdValue();
    public final native void setDqzdValue(String v);

    public final native String getDqssColor();
    public final native void setDqssColor(String v);

    public final native String getDqxdColor();
    public final native void setDqxdColor(String v);

    public final native String getDqzdColor();
    public final native void setDqzdColor(String v);

    /**
     * The Cq group mirrors the Dq group: three values, then three colors.
     */
    public final native String getCqssValue();
    public final native void setCqssValue(String v);

    public final native String getCqxdValue();
    public final native void setCqxdValue(String v);

    public final native String getCqzdValue();
    public final native void setCqzdValue(String v);

    public final native String getCqssColor();
    public final native void setCqssColor(String v);

    public final native String getCqxdColor();
    public final native void setCqxdColor(String v);

    public final native String getCqzdColor();
    public final native void setCqzdColor(String v);

    /**
     * ZX belongs to neither group and is compared, hashed and printed last.
     */
    public final native String getZX();
    public final native void setZX(String v);

    /**
     * When the objects match, this makes 26 native getter calls; a difference in DqssValue returns
     * after only two.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof BdczRes)) {
            return false;
        }
        BdczRes proxy = (BdczRes) o;
        // Each block below follows the same null-safe pattern: a null on this side matches only a
        // null on the other, and otherwise String.equals decides.
        String thisDqssValue = getDqssValue();
        String otherDqssValue = proxy.getDqssValue();
        if (thisDqssValue == null) {
            if (otherDqssValue != null) {
                return false;
            }
        } else if (!thisDqssValue.equals(otherDqssValue)) {
            return false;
        }
        String thisDqxdValue = getDqxdValue();
        String otherDqxdValue = proxy.getDqxdValue();
        if (thisDqxdValue == null) {
            if (otherDqxdValue != null) {
                return false;
            }
        } else if (!thisDqxdValue.equals(otherDqxdValue)) {
            return false;
        }
        String thisDqzdValue = getDqzdValue();
        String otherDqzdValue = proxy.getDqzdValue();
        if (thisDqzdValue == null) {
            if (otherDqzdValue != null) {
                return false;
            }
        } else if (!thisDqzdValue.equals(otherDqzdValue)) {
            return false;
        }
        String thisDqssColor = getDqssColor();
        String otherDqssColor = proxy.getDqssColor();
        if (thisDqssColor == null) {
            if (otherDqssColor != null) {
                return false;
            }
        } else if (!thisDqssColor.equals(otherDqssColor)) {
            return false;
        }
        String thisDqxdColor = getDqxdColor();
        String otherDqxdColor = proxy.getDqxdColor();
        if (thisDqxdColor == null) {
            if (otherDqxdColor != null) {
                return false;
            }
        } else if (!thisDqxdColor.equals(otherDqxdColor)) {
            return false;
        }
        String thisDqzdColor = getDqzdColor();
        String otherDqzdColor = proxy.getDqzdColor();
        if (thisDqzdColor == null) {
            if (otherDqzdColor != null) {
                return false;
            }
        } else if (!thisDqzdColor.equals(otherDqzdColor)) {
            return false;
        }
        // Cq fields are checked only after all six Dq fields agree.
        String thisCqssValue = getCqssValue();
        String otherCqssValue = proxy.getCqssValue();
        if (thisCqssValue == null) {
            if (otherCqssValue != null) {
                return false;
            }
        } else if (!thisCqssValue.equals(otherCqssValue)) {
            return false;
        }
        String thisCqxdValue = getCqxdValue();
        String otherCqxdValue = proxy.getCqxdValue();
        if (thisCqxdValue == null) {
            if (otherCqxdValue != null) {
                return false;
            }
        } else if (!thisCqxdValue.equals(otherCqxdValue)) {
            return false;
        }
        String thisCqzdValue = getCqzdValue();
        String otherCqzdValue = proxy.getCqzdValue();
        if (thisCqzdValue == null) {
            if (otherCqzdValue != null) {
                return false;
            }
        } else if (!thisCqzdValue.equals(otherCqzdValue)) {
            return false;
        }
        String thisCqssColor = getCqssColor();
        String otherCqssColor = proxy.getCqssColor();
        if (thisCqssColor == null) {
            if (otherCqssColor != null) {
                return false;
            }
        } else if (!thisCqssColor.equals(otherCqssColor)) {
            return false;
        }
        String thisCqxdColor = getCqxdColor();
        String otherCqxdColor = proxy.getCqxdColor();
        if (thisCqxdColor == null) {
            if (otherCqxdColor != null) {
                return false;
            }
        } else if (!thisCqxdColor.equals(otherCqxdColor)) {
            return false;
        }
        String thisCqzdColor = getCqzdColor();
        String otherCqzdColor = proxy.getCqzdColor();
        if (thisCqzdColor == null) {
            if (otherCqzdColor != null) {
                return false;
            }
        } else if (!thisCqzdColor.equals(otherCqzdColor)) {
            return false;
        }
        String thisZX = getZX();
        String otherZX = proxy.getZX();
        if (thisZX == null) {
            if (otherZX != null) {
                return false;
            }
        } else if (!thisZX.equals(otherZX)) {
            return false;
        }
        // Reached only when all thirteen fields matched.
        return true;
    }

    @Override public int hashCode() {
        // Hashes the same thirteen fields in the same order as equals, so equal objects hash
        // alike. With every field null the result is 31 raised to the 13th power, wrapped to int.
        return java.util.Arrays.hashCode(new Object[] {getDqssValue(), getDqxdValue(), getDqzdValue(), getDqssColor(), getDqxdColor(), getDqzdColor(), getCqssValue(), getCqxdValue(), getCqzdValue(), getCqssColor(), getCqxdColor(), getCqzdColor(), getZX()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Thirteen Name:value pairs follow, each ending in a comma, so the text always closes with
        // ,}.
        b.append("BdczRes").append("{");
        b.append("DqssValue:").append(getDqssValue()).append(",");
        b.append("DqxdValue:").append(getDqxdValue()).append(",");
        b.append("DqzdValue:").append(getDqzdValue()).append(",");
        b.append("DqssColor:").append(getDqssColor()).append(",");
        b.append("DqxdColor:").append(getDqxdColor()).append(",");
        b.append("DqzdColor:").append(getDqzdColor()).append(",");
        b.append("CqssValue:").append(getCqssValue()).append(",");
        b.append("CqxdValue:").append(getCqxdValue()).append(",");
        b.append("CqzdValue:").append(getCqzdValue()).append(",");
        b.append("CqssColor:").append(getCqssColor()).append(",");
        b.append("CqxdColor:").append(getCqxdColor()).append(",");
        b.append("CqzdColor:").append(getCqzdColor()).append(",");
        b.append("ZX:").append(getZX()).append(",");
        return b.append("}").toString();
    }

    static {
        // Triggers Tdk class initialization before any native method here is reached.
        Tdk.touch();
    }
}
