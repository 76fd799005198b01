/*
 * Wraps a record of nine strings (Timestamp, DGValue, DGPosition, JzNumbrer, JzPosition, JzColor,
 * HldHigh, HldLow and HldColor) held behind a go.Seq reference number. Each accessor is a native
 * call on that record, and the Java object stores only the number. Loading the class runs
 * Tdk.touch() first, and both constructors register the proxy with Seq.trackGoRef. toString,
 * equals and hashCode all read the values in the same order, so equal objects hash alike.
 */
package tdk;

import go.Seq;

public final class ZzxtRes implements Seq.Proxy {
    static { Tdk.touch(); }
    
    /**
     * The final reference number binding this proxy to one native record.
     */
    private final int refnum;
    
    /**
     * Raises Seq's count for this reference before returning the number.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts an existing reference number and registers this proxy for it.
     */
    public ZzxtRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Gets a new record from __New before registering.
     */
    public ZzxtRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    
    /**
     * Values are read fresh on every call; nothing is cached, so a later read shows any setter
     * that ran in between.
     */
    public final native String getDGPosition();
    public final native void setDGPosition(String v);
    
    public final native String getDGValue();
    public final native void setDGValue(String v);
    
    public final native String getHldColor();
    public final native void setHldColor(String v);
    
    public final native String getHldHigh();
    public final native void setHldHigh(String v);
    
    public final native String getHldLow();
    public final native void setHldLow(String v);
    
    public final native String getJzColor();
    public final native void setJzColor(String v);
    
    public final native String getJzNumbrer();
    public final native void setJzNumbrer(String v);
    
    public final native String getJzPosition();
    public final native void setJzPosition(String v);
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    
    
    /**
     * Yields e.g. "ZzxtRes{Timestamp:a,DGValue:b,...,HldColor:c,}", with a comma after every entry
     * including the last.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ZzxtRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("DGValue:").append(getDGValue()).append(",");
        b.append("DGPosition:").append(getDGPosition()).append(",");
        b.append("JzNumbrer:").append(getJzNumbrer()).append(",");
        b.append("JzPosition:").append(getJzPosition()).append(",");
        b.append("JzColor:").append(getJzColor()).append(",");
        b.append("HldHigh:").append(getHldHigh()).append(",");
        b.append("HldLow:").append(getHldLow()).append(",");
        b.append("HldColor:").append(getHldColor()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Checks Timestamp, DGValue, DGPosition, JzNumbrer, JzPosition, JzColor, HldHigh, HldLow and
     * HldColor in turn, stopping at the first mismatch so later getters are skipped.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ZzxtRes)) {
            return false;
        }
        ZzxtRes that = (ZzxtRes)o;
                {
            String thisv = this.getTimestamp();
            String thatv = that.getTimestamp();
            // Null-aware: two nulls match and a null against a non-null string fails; the
            // comparison is textual and case-sensitive.
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getDGValue();
            String thatv = that.getDGValue();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getDGPosition();
            String thatv = that.getDGPosition();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getJzNumbrer();
            String thatv = that.getJzNumbrer();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getJzPosition();
            String thatv = that.getJzPosition();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getJzColor();
            String thatv = that.getJzColor();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getHldHigh();
            String thatv = that.getHldHigh();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getHldLow();
            String thatv = that.getHldLow();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getHldColor();
            String thatv = that.getHldColor();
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
     * Folds the nine hashes as 31*h + hash from a start of 1, with null adding 0; if only
     * Timestamp is "a" (hash 97) and the rest are null, the first step gives 31+97 = 128.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getTimestamp(),
                getDGValue(),
                getDGPosition(),
                getJzNumbrer(),
                getJzPosition(),
                getJzColor(),
                getHldHigh(),
                getHldLow(),
                getHldColor(),
            });
    }
    
}
