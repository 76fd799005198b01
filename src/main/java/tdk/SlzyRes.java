/*
 * Exposes thirteen string values through Seq.Proxy: a timestamp, a sequence number with its
 * colour, position and form codes, and four more values that each have their own colour code. All
 * thirteen are held on the native side. A wrapper either takes a reference number from the caller
 * or gets one from __New, and both constructors register it with Seq. No value is cached in Java.
 * hashCode and toString each make thirteen native reads per call, and equals makes up to
 * twenty-six across the two objects.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class SlzyRes implements Seq.Proxy {
    static {
        // Triggers Tdk's static block so the native library is loaded and initialised before this
        // class calls native code.
        Tdk.touch();
    }
    
    /**
     * Reference number of the native object; it is final, so a wrapper stays tied to one native
     * object for its whole life.
     */
    private final int refnum;
    
    /**
     * Required by Seq.Proxy; calls Seq.incGoRef with this wrapper and returns the unchanged
     * number.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public SlzyRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Registers the wrapper the same way as the other constructor, but the number comes from a new
     * native object made by __New.
     */
    public SlzyRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Walks the thirteen values in the same order as hashCode and returns false at the first one
     * that differs, with null matching only null; once an earlier value differs, later values are
     * not read.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SlzyRes)) {
            return false;
        }
        SlzyRes that = (SlzyRes)o;
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        if (thisTimestamp == null) {
            if (thatTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
            return false;
        }
        String thisNumber = this.getNumber();
        String thatNumber = that.getNumber();
        if (thisNumber == null) {
            if (thatNumber != null) {
                return false;
            }
        } else if (!thisNumber.equals(thatNumber)) {
            return false;
        }
        String thisNoColor = this.getNoColor();
        String thatNoColor = that.getNoColor();
        if (thisNoColor == null) {
            if (thatNoColor != null) {
                return false;
            }
        } else if (!thisNoColor.equals(thatNoColor)) {
            return false;
        }
        String thisNoPositon = this.getNoPositon();
        String thatNoPositon = that.getNoPositon();
        if (thisNoPositon == null) {
            if (thatNoPositon != null) {
                return false;
            }
        } else if (!thisNoPositon.equals(thatNoPositon)) {
            return false;
        }
        // BiaoQing is compared as one string, so its content must match character for character;
        // the same codes written in a different order do not count as equal.
        String thisBiaoQing = this.getBiaoQing();
        String thatBiaoQing = that.getBiaoQing();
        if (thisBiaoQing == null) {
            if (thatBiaoQing != null) {
                return false;
            }
        } else if (!thisBiaoQing.equals(thatBiaoQing)) {
            return false;
        }
        // From here on, the value and colour accessors are checked in the order SG, XG, SGColor,
        // XGColor, PY, PYColor, BL, BLColor.
        String thisSG = this.getSG();
        String thatSG = that.getSG();
        if (thisSG == null) {
            if (thatSG != null) {
                return false;
            }
        } else if (!thisSG.equals(thatSG)) {
            return false;
        }
        String thisXG = this.getXG();
        String thatXG = that.getXG();
        if (thisXG == null) {
            if (thatXG != null) {
                return false;
            }
        } else if (!thisXG.equals(thatXG)) {
            return false;
        }
        String thisSGColor = this.getSGColor();
        String thatSGColor = that.getSGColor();
        if (thisSGColor == null) {
            if (thatSGColor != null) {
                return false;
            }
        } else if (!thisSGColor.equals(thatSGColor)) {
            return false;
        }
        String thisXGColor = this.getXGColor();
        String thatXGColor = that.getXGColor();
        if (thisXGColor == null) {
            if (thatXGColor != null) {
                return false;
            }
        } else if (!thisXGColor.equals(thatXGColor)) {
            return false;
        }
        String thisPY = this.getPY();
        String thatPY = that.getPY();
        if (thisPY == null) {
            if (thatPY != null) {
                return false;
            }
        } else if (!thisPY.equals(thatPY)) {
            return false;
        }
        String thisPYColor = this.getPYColor();
        String thatPYColor = that.getPYColor();
        if (thisPYColor == null) {
            if (thatPYColor != null) {
                return false;
            }
        } else if (!thisPYColor.equals(thatPYColor)) {
            return false;
        }
        String thisBL = this.getBL();
        String thatBL = that.getBL();
        if (thisBL == null) {
            if (thatBL != null) {
                return false;
            }
        } else if (!thisBL.equals(thatBL)) {
            return false;
        }
        String thisBLColor = this.getBLColor();
        String thatBLColor = that.getBLColor();
        if (thisBLColor == null) {
            if (thatBLColor != null) {
                return false;
            }
        } else if (!thisBLColor.equals(thatBLColor)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same thirteen values as equals through Arrays.hashCode. Every value hashed here
     * must also be compared in equals, or equal wrappers could hash differently.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getTimestamp(), getNumber(), getNoColor(), getNoPositon(), getBiaoQing(), getSG(), getXG(), getSGColor(), getXGColor(), getPY(), getPYColor(), getBL(), getBLColor()});
    }

    /**
     * Prints each value as Name:value followed by a comma, even after the last one, and prints
     * null as the text null; for example SlzyRes{Timestamp:null,Number:03,...,BLColor:1,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SlzyRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Number:").append(getNumber()).append(",");
        b.append("NoColor:").append(getNoColor()).append(",");
        b.append("NoPositon:").append(getNoPositon()).append(",");
        b.append("BiaoQing:").append(getBiaoQing()).append(",");
        b.append("SG:").append(getSG()).append(",");
        b.append("XG:").append(getXG()).append(",");
        b.append("SGColor:").append(getSGColor()).append(",");
        b.append("XGColor:").append(getXGColor()).append(",");
        b.append("PY:").append(getPY()).append(",");
        b.append("PYColor:").append(getPYColor()).append(",");
        b.append("BL:").append(getBL()).append(",");
        b.append("BLColor:").append(getBLColor()).append(",");
        b.append("}");
        return b.toString();
    }

    // 时间戳 注意使用的时候需要*1000 才能得到 毫秒的时间戳
    public final native String getTimestamp();

    public final native void setTimestamp(String v);

    // 序列号 00 - 09代表0-9
    public final native String getNumber();

    // 序列号 00 - 09代表0-9
    public final native void setNumber(String v);

    // 序列颜色 0 白  1 绿 2 黄 3 红
    public final native String getNoColor();

    // 序列颜色 0 白  1 绿 2 黄 3 红
    public final native void setNoColor(String v);

    // 序列上下 0 灰  1 蓝 2 黑 3 红
    public final native String getNoPositon();

    // 序列上下 0 灰  1 蓝 2 黑 3 红
    public final native void setNoPositon(String v);

    // 序列形态 数组 #0加仓#10建仓#20减仓#30清仓#40买入#50卖出#60拉升#70盘升#80盘跌#90拉跌
    public final native String getBiaoQing();

    // 序列形态 数组 #0加仓#10建仓#20减仓#30清仓#40买入#50卖出#60拉升#70盘升#80盘跌#90拉跌
    public final native void setBiaoQing(String v);

    /**
     * Reads SG from the native object; like every accessor here it returns a String, so the caller
     * must parse any number it carries.
     */
    public final native String getSG();

    public final native void setSG(String v);

    public final native String getXG();

    public final native void setXG(String v);

    public final native String getSGColor();

    public final native void setSGColor(String v);

    public final native String getXGColor();

    public final native void setXGColor(String v);

    public final native String getPY();

    public final native void setPY(String v);

    public final native String getPYColor();

    public final native void setPYColor(String v);

    public final native String getBL();

    public final native void setBL(String v);

    public final native String getBLColor();

    public final native void setBLColor(String v);

}
