/*
 * Wraps a native object that holds four string values, a timestamp and three numbered readings,
 * behind the Seq.Proxy interface. A constructor either takes an existing reference number or gets
 * a new one from native code, and both register this wrapper with Seq under that number. Every
 * getter and setter is a native call, so equals, hashCode and toString read the current native
 * values each time they run.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class SlcdRes implements Seq.Proxy {
    static {
        // Forces Tdk's static initializer, which loads the native library, to run before any
        // native method of this class can be called.
        Tdk.touch();
    }
    
    /**
     * The only state kept in Java; the native object itself holds the four values.
     */
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Takes an object that already exists on the native side, so the caller supplies its reference
     * number instead of allocating a new one.
     */
    public SlcdRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public SlcdRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Returns true when the other object is an SlcdRes whose four values match pair by pair, with
     * two nulls counting as a match; an instance of any other class is never equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SlcdRes)) {
            return false;
        }
        SlcdRes that = (SlcdRes)o;
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
            if (thatTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
            return false;
        }
        String thisYiHao = this.getYiHao();
        String thatYiHao = that.getYiHao();
        if (thisYiHao == null) {
            if (thatYiHao != null) {
                return false;
            }
        } else if (!thisYiHao.equals(thatYiHao)) {
            return false;
        }
        String thisErHao = this.getErHao();
        String thatErHao = that.getErHao();
        if (thisErHao == null) {
            if (thatErHao != null) {
                return false;
            }
        } else if (!thisErHao.equals(thatErHao)) {
            return false;
        }
        String thisSanHao = this.getSanHao();
        String thatSanHao = that.getSanHao();
        if (thisSanHao == null) {
            if (thatSanHao != null) {
                return false;
            }
        } else if (!thisSanHao.equals(thatSanHao)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getTimestamp(), getYiHao(), getErHao(), getSanHao()});
    }

    /**
     * Prints the values in declaration order with a comma after each one, so the text always ends
     * with ",}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SlcdRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("YiHao:").append(getYiHao()).append(",");
        b.append("ErHao:").append(getErHao()).append(",");
        b.append("SanHao:").append(getSanHao()).append(",");
        b.append("}");
        return b.toString();
    }

    // 时间戳 注意使用的时候需要*1000 才能得到 毫秒的时间戳
    public final native String getTimestamp();

    public final native void setTimestamp(String v);

    // 一号 00 - 09代表0-9 10代表A 全绿20
    public final native String getYiHao();

    // 一号 00 - 09代表0-9 10代表A 全绿20
    public final native void setYiHao(String v);

    // 二号 00 - 09代表0-9 10代表A 全绿20
    public final native String getErHao();

    // 二号 00 - 09代表0-9 10代表A 全绿20
    public final native void setErHao(String v);

    // 三号 00 - 09代表0-9 10代表A 全绿20
    public final native String getSanHao();

    // 三号 00 - 09代表0-9 10代表A 全绿20
    public final native void setSanHao(String v);

}
