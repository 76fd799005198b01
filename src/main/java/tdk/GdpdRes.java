/*
 * Java handle for a Go object holding eight string fields: Timestamp, PL, FT, TZ, StickValue,
 * StickColor, StickMess and StickMessColor. The values stay in Go and are read or written only
 * through the native accessors. A handle is built around an existing Go reference number or a new
 * object from __New, and both constructors register it with go.Seq. equals, hashCode and toString
 * walk the getters in declaration order on every call, so hashCode and toString each make eight
 * native reads.
 */
package tdk;

public final class GdpdRes implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    /**
     * Go reference number for the wrapped object, fixed at construction.
     */
    private final int refnum;

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Used when Go already holds the object; only its number is needed.
     */
    public GdpdRes(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    /**
     * Gets a new Go object from __New before registering it, since trackGoRef takes that number.
     */
    public GdpdRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getPL();
    public final native void setPL(String v);

    public final native String getFT();
    public final native void setFT(String v);

    public final native String getTZ();
    public final native void setTZ(String v);

    public final native String getStickValue();
    public final native void setStickValue(String v);

    public final native String getStickColor();
    public final native void setStickColor(String v);

    public final native String getStickMess();
    public final native void setStickMess(String v);

    public final native String getStickMessColor();
    public final native void setStickMessColor(String v);

    /**
     * Eight null-safe string comparisons in declaration order; the first difference returns false,
     * so the remaining getters are skipped.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GdpdRes)) {
            return false;
        }
        GdpdRes that = (GdpdRes)o;
        String thistimestamp = this.getTimestamp();
        String thattimestamp = that.getTimestamp();
        if (thistimestamp == null) { 
            if (thattimestamp != null) { return false; }
        } else if (!thistimestamp.equals(thattimestamp)) { return false; }
        String thisPL = this.getPL();
        String thatPL = that.getPL();
        if (thisPL == null) { 
            if (thatPL != null) { return false; }
        } else if (!thisPL.equals(thatPL)) { return false; }
        String thisFT = this.getFT();
        String thatFT = that.getFT();
        if (thisFT == null) { 
            if (thatFT != null) { return false; }
        } else if (!thisFT.equals(thatFT)) { return false; }
        String thisTZ = this.getTZ();
        String thatTZ = that.getTZ();
        if (thisTZ == null) { 
            if (thatTZ != null) { return false; }
        } else if (!thisTZ.equals(thatTZ)) { return false; }
        String thisstickValue = this.getStickValue();
        String thatstickValue = that.getStickValue();
        if (thisstickValue == null) { 
            if (thatstickValue != null) { return false; }
        } else if (!thisstickValue.equals(thatstickValue)) { return false; }
        String thisstickColor = this.getStickColor();
        String thatstickColor = that.getStickColor();
        if (thisstickColor == null) { 
            if (thatstickColor != null) { return false; }
        } else if (!thisstickColor.equals(thatstickColor)) { return false; }
        String thisstickMess = this.getStickMess();
        String thatstickMess = that.getStickMess();
        if (thisstickMess == null) { 
            if (thatstickMess != null) { return false; }
        } else if (!thisstickMess.equals(thatstickMess)) { return false; }
        String thisstickMessColor = this.getStickMessColor();
        String thatstickMessColor = that.getStickMessColor();
        if (thisstickMessColor == null) { 
            if (thatstickMessColor != null) { return false; }
        } else if (!thisstickMessColor.equals(thatstickMessColor)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        // Arrays.hashCode applies 31 * result + element hash eight times from 1 in int arithmetic
        // that wraps: with all fields null, the exact value 31 to the eighth power, 852891037441,
        // wraps to -1807454463.
        return java.util.Arrays.hashCode(new Object[] { getTimestamp(), getPL(), getFT(), getTZ(), getStickValue(), getStickColor(), getStickMess(), getStickMessColor() });
    }

    /**
     * Output lists all eight fields as Name:value, each followed by a comma, for example
     * GdpdRes{Timestamp:null,PL:null,...,StickMessColor:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GdpdRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("PL:").append(getPL()).append(",");
        b.append("FT:").append(getFT()).append(",");
        b.append("TZ:").append(getTZ()).append(",");
        b.append("StickValue:").append(getStickValue()).append(",");
        b.append("StickColor:").append(getStickColor()).append(",");
        b.append("StickMess:").append(getStickMess()).append(",");
        b.append("StickMessColor:").append(getStickMessColor()).append(",");
        return b.append("}").toString();
    }
}
