/*
 * Exposes a native record of six string values, one of them a timestamp and one a grid colour
 * code, through Seq.Proxy. A wrapper is built around an existing reference number or a newly
 * allocated one, and either way it is registered with Seq before use. The values live only on the
 * native side. Each accessor calls into native code, and the identity methods compare, hash and
 * print whatever those accessors return at the moment of the call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class SlddRes implements Seq.Proxy {
    static {
        // Runs Tdk's static setup first, so the native library is loaded before __New or any
        // accessor here is used.
        Tdk.touch();
    }
    
    private final int refnum;
    
    /**
     * Passes this wrapper and its number to Seq.incGoRef before returning the number, so the
     * reference is counted before the number is handed on.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public SlddRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Allocates a new native object through __New; its six values start as whatever the native
     * side gives them.
     */
    public SlddRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Compares all six values in declaration order and stops at the first mismatch; null matches
     * only null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SlddRes)) {
            return false;
        }
        SlddRes that = (SlddRes)o;
        String thisF = this.getF();
        String thatF = that.getF();
        if (thisF == null) {
            if (thatF != null) {
                return false;
            }
        } else if (!thisF.equals(thatF)) {
            return false;
        }
        String thisK = this.getK();
        String thatK = that.getK();
        if (thisK == null) {
            if (thatK != null) {
                return false;
            }
        } else if (!thisK.equals(thatK)) {
            return false;
        }
        String thisW = this.getW();
        String thatW = that.getW();
        if (thisW == null) {
            if (thatW != null) {
                return false;
            }
        } else if (!thisW.equals(thatW)) {
            return false;
        }
        String thisGreenValue = this.getGreenValue();
        String thatGreenValue = that.getGreenValue();
        if (thisGreenValue == null) {
            if (thatGreenValue != null) {
                return false;
            }
        } else if (!thisGreenValue.equals(thatGreenValue)) {
            return false;
        }
        String thisRedValue = this.getRedValue();
        String thatRedValue = that.getRedValue();
        if (thisRedValue == null) {
            if (thatRedValue != null) {
                return false;
            }
        } else if (!thisRedValue.equals(thatRedValue)) {
            return false;
        }
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
            if (thatTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Hashes the same six values that equals compares, so two equal wrappers give the same
        // hash; for example, a wrapper whose values are all null always hashes to one fixed
        // number.
        return Arrays.hashCode(new Object[] {getF(), getK(), getW(), getGreenValue(), getRedValue(), getTimestamp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SlddRes").append("{");
        b.append("F:").append(getF()).append(",");
        b.append("K:").append(getK()).append(",");
        b.append("W:").append(getW()).append(",");
        b.append("GreenValue:").append(getGreenValue()).append(",");
        b.append("RedValue:").append(getRedValue()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("}");
        return b.toString();
    }

    // 网格颜色 0 白  1 绿 2 黄 3 红
    public final native String getF();

    // 网格颜色 0 白  1 绿 2 黄 3 红
    public final native void setF(String v);

    public final native String getK();

    public final native void setK(String v);

    public final native String getW();

    public final native void setW(String v);

    public final native String getGreenValue();

    public final native void setGreenValue(String v);

    public final native String getRedValue();

    public final native void setRedValue(String v);

    // 时间戳 注意使用的时候需要*1000 才能得到 毫秒的时间戳
    public final native String getTimestamp();

    public final native void setTimestamp(String v);

}
