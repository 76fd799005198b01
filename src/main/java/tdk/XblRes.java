/*
 * Wraps a record of nine string values (Timestamp, PY, PYColor, SG, SGColor, XG, XGColor, BL and
 * BLColor) that lives behind a go.Seq reference number. Every getter and setter is a native call
 * that reads or writes that record directly, so the Java object holds nothing but the number.
 * Loading the class runs Tdk.touch() in its static initializer before any native method can be
 * reached. Both constructors register the proxy with Seq.trackGoRef. toString, equals and hashCode
 * all read the same nine values through the getters, so two equal objects also hash alike.
 */
package tdk;

import go.Seq;

public final class XblRes implements Seq.Proxy {
    static { Tdk.touch(); }
    
    /**
     * The only state: the number Seq uses to find the native record; it is final, so a proxy is
     * tied to one record for its whole life.
     */
    private final int refnum;
    
    /**
     * Raises the count Seq keeps for this reference before handing the number out, so the record
     * stays reachable while the receiver uses it.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts a reference number that already exists; no new record is made, only this proxy is
     * registered for it.
     */
    public XblRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Gets a fresh record's number from __New, then registers it exactly as the adopting
     * constructor does.
     */
    public XblRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    
    /**
     * Nothing is cached on the Java side: each get is a fresh native read, so two reads can differ
     * if a setter runs in between.
     */
    public final native String getBL();
    public final native void setBL(String v);
    
    public final native String getBLColor();
    public final native void setBLColor(String v);
    
    public final native String getPY();
    public final native void setPY(String v);
    
    public final native String getPYColor();
    public final native void setPYColor(String v);
    
    public final native String getSG();
    public final native void setSG(String v);
    
    public final native String getSGColor();
    public final native void setSGColor(String v);
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    public final native String getXG();
    public final native void setXG(String v);
    
    public final native String getXGColor();
    public final native void setXGColor(String v);
    
    
    
    /**
     * Yields e.g. "XblRes{Timestamp:a,PY:b,...,BLColor:c,}", with a comma after every entry
     * including the last; a null value prints as "null".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("XblRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("PY:").append(getPY()).append(",");
        b.append("PYColor:").append(getPYColor()).append(",");
        b.append("SG:").append(getSG()).append(",");
        b.append("SGColor:").append(getSGColor()).append(",");
        b.append("XG:").append(getXG()).append(",");
        b.append("XGColor:").append(getXGColor()).append(",");
        b.append("BL:").append(getBL()).append(",");
        b.append("BLColor:").append(getBLColor()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Checks the values in the order Timestamp, PY, PYColor, SG, SGColor, XG, XGColor, BL, BLColor
     * and returns false at the first mismatch, so no later getters are called. Each block below
     * repeats the same null rule.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof XblRes)) {
            return false;
        }
        XblRes that = (XblRes)o;
                {
            String thisv = this.getTimestamp();
            String thatv = that.getTimestamp();
            // Two nulls match; a null against a non-null string does not, and String.equals
            // already returns false when thatv is null.
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getPY();
            String thatv = that.getPY();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getPYColor();
            String thatv = that.getPYColor();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getSG();
            String thatv = that.getSG();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getSGColor();
            String thatv = that.getSGColor();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getXG();
            String thatv = that.getXG();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getXGColor();
            String thatv = that.getXGColor();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getBL();
            String thatv = that.getBL();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getBLColor();
            String thatv = that.getBLColor();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Arrays.hashCode starts at 1 and folds each value as 31*h + hash, with null counting 0; if
     * all nine are null the result is 1 times 31 nine times, wrapped to int.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getTimestamp(),
                getPY(),
                getPYColor(),
                getSG(),
                getSGColor(),
                getXG(),
                getXGColor(),
                getBL(),
                getBLColor(),
            });
    }
    
}
