/*
 * Exposes a native record through Seq.Proxy with four double values (open, high, low, close), two
 * long amounts and a long timestamp. Wrappers are created around an existing reference number or a
 * new one from __New, and are registered with Seq either way. Every value is read and written
 * through native accessors.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class Tds implements Seq.Proxy {
    static {
        // Loads the native library through Tdk before any accessor can run.
        Tdk.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public Tds(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Tds() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Compares the seven numbers with != in declaration order and returns false on the first
     * difference; no tolerance is applied, so prices that differ only in the last bit are unequal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Tds)) {
            return false;
        }
        Tds that = (Tds)o;
        if (this.getOpen() != that.getOpen()) {
            return false;
        }
        if (this.getHigh() != that.getHigh()) {
            return false;
        }
        if (this.getLow() != that.getLow()) {
            return false;
        }
        if (this.getClose() != that.getClose()) {
            return false;
        }
        if (this.getVol() != that.getVol()) {
            return false;
        }
        if (this.getVal() != that.getVal()) {
            return false;
        }
        if (this.getTimestamp() != that.getTimestamp()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Arrays.hashCode boxes each double into a Double and each long into a Long, then combines
        // their hashes in the same order that equals checks them.
        return Arrays.hashCode(new Object[] {getOpen(), getHigh(), getLow(), getClose(), getVol(), getVal(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Tds").append("{");
        b.append("Open:").append(getOpen()).append(",");
        b.append("High:").append(getHigh()).append(",");
        b.append("Low:").append(getLow()).append(",");
        b.append("Close:").append(getClose()).append(",");
        b.append("Vol:").append(getVol()).append(",");
        b.append("Val:").append(getVal()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("}");
        return b.toString();
    }

    public final native double getOpen();

    public final native void setOpen(double v);

    public final native double getHigh();

    public final native void setHigh(double v);

    public final native double getLow();

    public final native void setLow(double v);

    public final native double getClose();

    public final native void setClose(double v);

    /**
     * Vol and Val are longs, so fractional amounts cannot be stored.
     */
    public final native long getVol();

    public final native void setVol(long v);

    public final native long getVal();

    public final native void setVal(long v);

    // 秒
    public final native long getTimestamp();

    // 秒
    public final native void setTimestamp(long v);

}
