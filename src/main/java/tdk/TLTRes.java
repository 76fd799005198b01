/*
 * Mirrors a native object of five string values, one of them a time value, through Seq.Proxy. Each
 * wrapper is bound to one reference number, either passed in or created by __New, and is
 * registered with Seq as soon as that number is known. All accessors are native. equals, hashCode
 * and toString are built only from those accessors, so they read the current native values each
 * time.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class TLTRes implements Seq.Proxy {
    static {
        // Makes sure Tdk has loaded the native library before any native call in this class.
        Tdk.touch();
    }
    
    private final int refnum;
    
    /**
     * Raises Seq's count for this number through incGoRef, then returns it; no new native object
     * is allocated.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public TLTRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public TLTRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Two wrappers are equal only if all five strings match pair by pair, with null matching null;
     * they may wrap two different native objects that happen to hold the same values.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TLTRes)) {
            return false;
        }
        TLTRes that = (TLTRes)o;
        String thisRl = this.getRl();
        String thatRl = that.getRl();
        if (thisRl == null) {
            if (thatRl != null) {
                return false;
            }
        } else if (!thisRl.equals(thatRl)) {
            return false;
        }
        String thisSl = this.getSl();
        String thatSl = that.getSl();
        if (thisSl == null) {
            if (thatSl != null) {
                return false;
            }
        } else if (!thisSl.equals(thatSl)) {
            return false;
        }
        String thisSl_pt = this.getSl_pt();
        String thatSl_pt = that.getSl_pt();
        if (thisSl_pt == null) {
            if (thatSl_pt != null) {
                return false;
            }
        } else if (!thisSl_pt.equals(thatSl_pt)) {
            return false;
        }
        String thisRl_pt = this.getRl_pt();
        String thatRl_pt = that.getRl_pt();
        if (thisRl_pt == null) {
            if (thatRl_pt != null) {
                return false;
            }
        } else if (!thisRl_pt.equals(thatRl_pt)) {
            return false;
        }
        String thisTime = this.getTime();
        String thatTime = that.getTime();
        if (thisTime == null) {
            if (thatTime != null) {
                return false;
            }
        } else if (!thisTime.equals(thatTime)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getRl(), getSl(), getSl_pt(), getRl_pt(), getTime()});
    }

    /**
     * The output keeps a comma after the last field, for example
     * TLTRes{Rl:a,Sl:b,Sl_pt:null,Rl_pt:null,Time:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TLTRes").append("{");
        b.append("Rl:").append(getRl()).append(",");
        b.append("Sl:").append(getSl()).append(",");
        b.append("Sl_pt:").append(getSl_pt()).append(",");
        b.append("Rl_pt:").append(getRl_pt()).append(",");
        b.append("Time:").append(getTime()).append(",");
        b.append("}");
        return b.toString();
    }

    public final native String getRl();

    public final native void setRl(String v);

    public final native String getSl();

    public final native void setSl(String v);

    public final native String getSl_pt();

    public final native void setSl_pt(String v);

    public final native String getRl_pt();

    public final native void setRl_pt(String v);

    public final native String getTime();

    public final native void setTime(String v);

}
