/*
 * Wraps a record behind a go.Seq reference number holding three longs, YH, EH and SH, and one
 * string, Date. Each accessor is a native call, and Tdk.touch() runs when the class loads. Both
 * constructors register the proxy with Seq.trackGoRef. toString, equals and hashCode all take the
 * values in the order YH, EH, SH, Date.
 */
package tdk;

import go.Seq;

public final class YylmRes implements Seq.Proxy {
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public YylmRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public YylmRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    
    public final native String getDate();
    public final native void setDate(String v);
    
    /**
     * These three long values are primitives: they are never null and compare with !=.
     */
    public final native long getEH();
    public final native void setEH(long v);
    
    public final native long getSH();
    public final native void setSH(long v);
    
    public final native long getYH();
    public final native void setYH(long v);
    
    
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("YylmRes").append("{");
        b.append("YH:").append(getYH()).append(",");
        b.append("EH:").append(getEH()).append(",");
        b.append("SH:").append(getSH()).append(",");
        b.append("Date:").append(getDate()).append(",");
        return b.append("}").toString();
    }
    
    /**
     * The three numeric checks run before the null-aware Date comparison, and the first mismatch
     * ends the method.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof YylmRes)) {
            return false;
        }
        YylmRes that = (YylmRes)o;
                if (this.getYH() != that.getYH()) {
            return false;
        }
                if (this.getEH() != that.getEH()) {
            return false;
        }
                if (this.getSH() != that.getSH()) {
            return false;
        }
                {
            String thisv = this.getDate();
            String thatv = that.getDate();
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
     * Worked example: YH=1, EH=0, SH=0, Date null gives 31+1=32, then 992, then 30752, then
     * 953312.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getYH(),
                getEH(),
                getSH(),
                getDate(),
            });
    }
    
}
