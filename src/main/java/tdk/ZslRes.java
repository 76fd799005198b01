/*
 * Wraps a record of ten strings (Timestamp, Open, High, Low, Close, SJ, SjColor, XJ, XjColor and
 * QZQS) that lives behind a go.Seq reference number. Every getter and setter is a native call on
 * that record, and the Java object keeps only the number. Loading the class runs Tdk.touch() in
 * its static initializer, and both constructors register the proxy with Seq.trackGoRef. toString,
 * equals and hashCode all read the values in the same order, so equal objects hash alike.
 */
package tdk;

import go.Seq;

public final class ZslRes implements Seq.Proxy {
    static { Tdk.touch(); }
    
    /**
     * The final reference number tying this proxy to one native record.
     */
    private final int refnum;
    
    /**
     * Raises Seq's count for this reference before returning the number, keeping the record
     * reachable for the receiver.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts an existing reference number without creating a record.
     */
    public ZslRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a record through __New and registers it like the adopting constructor.
     */
    public ZslRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    
    /**
     * All ten values are strings, including Open, High, Low and Close, so any numeric meaning is
     * up to the caller; the Java side neither parses nor checks them.
     */
    public final native String getClose();
    public final native void setClose(String v);
    
    public final native String getHigh();
    public final native void setHigh(String v);
    
    public final native String getLow();
    public final native void setLow(String v);
    
    public final native String getOpen();
    public final native void setOpen(String v);
    
    public final native String getQZQS();
    public final native void setQZQS(String v);
    
    public final native String getSJ();
    public final native void setSJ(String v);
    
    public final native String getSjColor();
    public final native void setSjColor(String v);
    
    public final native String getTimestamp();
    public final native void setTimestamp(String v);
    
    public final native String getXJ();
    public final native void setXJ(String v);
    
    public final native String getXjColor();
    public final native void setXjColor(String v);
    
    
    
    /**
     * Yields e.g. "ZslRes{Timestamp:a,Open:b,...,QZQS:c,}", with a trailing comma; a null value
     * prints as "null".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ZslRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Open:").append(getOpen()).append(",");
        b.append("High:").append(getHigh()).append(",");
        b.append("Low:").append(getLow()).append(",");
        b.append("Close:").append(getClose()).append(",");
        b.append("SJ:").append(getSJ()).append(",");
        b.append("SjColor:").append(getSjColor()).append(",");
        b.append("XJ:").append(getXJ()).append(",");
        b.append("XjColor:").append(getXjColor()).append(",");
        b.append("QZQS:").append(getQZQS()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * Compares in the order Timestamp, Open, High, Low, Close, SJ, SjColor, XJ, XjColor, QZQS and
     * returns at the first mismatch. Comparison is textual, so Open "10" and Open "10.0" make two
     * objects unequal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ZslRes)) {
            return false;
        }
        ZslRes that = (ZslRes)o;
                {
            String thisv = this.getTimestamp();
            String thatv = that.getTimestamp();
            // Two nulls match; a null against any string does not; otherwise String.equals
            // decides.
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getOpen();
            String thatv = that.getOpen();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getHigh();
            String thatv = that.getHigh();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getLow();
            String thatv = that.getLow();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getClose();
            String thatv = that.getClose();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getSJ();
            String thatv = that.getSJ();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getSjColor();
            String thatv = that.getSjColor();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getXJ();
            String thatv = that.getXJ();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getXjColor();
            String thatv = that.getXjColor();
            if (thisv == null) {
                if (thatv != null) {
                    return false;
                }
            } else if (!thisv.equals(thatv)) {
                return false;
            }
        }
                {
            String thisv = this.getQZQS();
            String thatv = that.getQZQS();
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
     * Each string adds its String.hashCode (null adds 0) through 31*h + hash, starting from 1; all
     * ten null gives 31 to the tenth power, wrapped to int.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getTimestamp(),
                getOpen(),
                getHigh(),
                getLow(),
                getClose(),
                getSJ(),
                getSjColor(),
                getXJ(),
                getXjColor(),
                getQZQS(),
            });
    }
    
}
