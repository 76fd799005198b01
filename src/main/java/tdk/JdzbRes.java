/*
 * JdzbRes is a Java handle to a value held in Go memory and reached through go.Seq by an integer
 * reference number. All sixteen String properties are read and written only through native getter
 * and setter pairs, so the Java object keeps no field copy of the data. A new instance either
 * allocates a fresh Go value through __New or wraps a reference number handed over from the Go
 * side. equals, hashCode and toString each read every property through those getters, so every
 * call crosses into native code once per property and sees the values as they are at that moment.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class JdzbRes implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    /**
     * Reference number naming the Go-side value. It is fixed at construction and is the only state
     * this object holds, so every property access goes through it.
     */
    private final int refnum;
    
    /**
     * Registers one more Go reference for refnum with Seq and then returns the same number
     * unchanged. Each call adds one reference.
     */
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Two instances are equal when all sixteen properties match, checked in declaration order, and
     * the first mismatch returns false. refnum is never compared, so two distinct Go values with
     * the same contents are equal. A null or non-JdzbRes argument yields false.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof JdzbRes)) {
            return false;
        }
        JdzbRes that = (JdzbRes)o;
        String thisTimestamp = this.getTimestamp();
        String thatTimestamp = that.getTimestamp();
        // The same null-safe check is repeated for every property. A null here matches only a null
        // on the other side; otherwise String.equals returns false when the other side is null.
        if (thisTimestamp == null) {
            if (thatTimestamp != null) {
                return false;
            }
        } else if (!thisTimestamp.equals(thatTimestamp)) {
            return false;
        }
        String thisLineValue = this.getLineValue();
        String thatLineValue = that.getLineValue();
        if (thisLineValue == null) {
            if (thatLineValue != null) {
                return false;
            }
        } else if (!thisLineValue.equals(thatLineValue)) {
            return false;
        }
        String thisLineColor = this.getLineColor();
        String thatLineColor = that.getLineColor();
        if (thisLineColor == null) {
            if (thatLineColor != null) {
                return false;
            }
        } else if (!thisLineColor.equals(thatLineColor)) {
            return false;
        }
        String thisIconValue = this.getIconValue();
        String thatIconValue = that.getIconValue();
        if (thisIconValue == null) {
            if (thatIconValue != null) {
                return false;
            }
        } else if (!thisIconValue.equals(thatIconValue)) {
            return false;
        }
        String thisIconStr = this.getIconStr();
        String thatIconStr = that.getIconStr();
        if (thisIconStr == null) {
            if (thatIconStr != null) {
                return false;
            }
        } else if (!thisIconStr.equals(thatIconStr)) {
            return false;
        }
        String thisKxs = this.getKxs();
        String thatKxs = that.getKxs();
        if (thisKxs == null) {
            if (thatKxs != null) {
                return false;
            }
        } else if (!thisKxs.equals(thatKxs)) {
            return false;
        }
        String thisJD = this.getJD();
        String thatJD = that.getJD();
        if (thisJD == null) {
            if (thatJD != null) {
                return false;
            }
        } else if (!thisJD.equals(thatJD)) {
            return false;
        }
        String thisJDStr = this.getJDStr();
        String thatJDStr = that.getJDStr();
        if (thisJDStr == null) {
            if (thatJDStr != null) {
                return false;
            }
        } else if (!thisJDStr.equals(thatJDStr)) {
            return false;
        }
        String thisJYS = this.getJYS();
        String thatJYS = that.getJYS();
        if (thisJYS == null) {
            if (thatJYS != null) {
                return false;
            }
        } else if (!thisJYS.equals(thatJYS)) {
            return false;
        }
        String thisZQL = this.getZQL();
        String thatZQL = that.getZQL();
        if (thisZQL == null) {
            if (thatZQL != null) {
                return false;
            }
        } else if (!thisZQL.equals(thatZQL)) {
            return false;
        }
        String thisSYL = this.getSYL();
        String thatSYL = that.getSYL();
        if (thisSYL == null) {
            if (thatSYL != null) {
                return false;
            }
        } else if (!thisSYL.equals(thatSYL)) {
            return false;
        }
        String thisSYLColor = this.getSYLColor();
        String thatSYLColor = that.getSYLColor();
        if (thisSYLColor == null) {
            if (thatSYLColor != null) {
                return false;
            }
        } else if (!thisSYLColor.equals(thatSYLColor)) {
            return false;
        }
        String thisSY = this.getSY();
        String thatSY = that.getSY();
        if (thisSY == null) {
            if (thatSY != null) {
                return false;
            }
        } else if (!thisSY.equals(thatSY)) {
            return false;
        }
        String thisSYColor = this.getSYColor();
        String thatSYColor = that.getSYColor();
        if (thisSYColor == null) {
            if (thatSYColor != null) {
                return false;
            }
        } else if (!thisSYColor.equals(thatSYColor)) {
            return false;
        }
        String thisTextValue = this.getTextValue();
        String thatTextValue = that.getTextValue();
        if (thisTextValue == null) {
            if (thatTextValue != null) {
                return false;
            }
        } else if (!thisTextValue.equals(thatTextValue)) {
            return false;
        }
        String thisTextColor = this.getTextColor();
        String thatTextColor = that.getTextColor();
        if (thisTextColor == null) {
            if (thatTextColor != null) {
                return false;
            }
        } else if (!thisTextColor.equals(thatTextColor)) {
            return false;
        }
        return true;
    }
    
    /**
     * Hashes the same sixteen properties, in the same order that equals compares them, so equal
     * instances give equal hash codes. Arrays.hashCode counts a null element as 0. Because the
     * values live in Go memory and have setters, changing a property after the object is placed in
     * a hash-based collection changes its hash.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] { this.getTimestamp(), this.getLineValue(), this.getLineColor(), this.getIconValue(), this.getIconStr(), this.getKxs(), this.getJD(), this.getJDStr(), this.getJYS(), this.getZQL(), this.getSYL(), this.getSYLColor(), this.getSY(), this.getSYColor(), this.getTextValue(), this.getTextColor() });
    }
    
    /**
     * Lists every property as Name:value with a comma after each one, including the last. For
     * example, Timestamp "1" with every other property "x" prints as
     * JdzbRes{Timestamp:1,LineValue:x,…,TextColor:x,}. A null value prints as "null".
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("JdzbRes").append("{");
      b.append("Timestamp:").append(getTimestamp()).append(",");
      b.append("LineValue:").append(getLineValue()).append(",");
      b.append("LineColor:").append(getLineColor()).append(",");
      b.append("IconValue:").append(getIconValue()).append(",");
      b.append("IconStr:").append(getIconStr()).append(",");
      b.append("Kxs:").append(getKxs()).append(",");
      b.append("JD:").append(getJD()).append(",");
      b.append("JDStr:").append(getJDStr()).append(",");
      b.append("JYS:").append(getJYS()).append(",");
      b.append("ZQL:").append(getZQL()).append(",");
      b.append("SYL:").append(getSYL()).append(",");
      b.append("SYLColor:").append(getSYLColor()).append(",");
      b.append("SY:").append(getSY()).append(",");
      b.append("SYColor:").append(getSYColor()).append(",");
      b.append("TextValue:").append(getTextValue()).append(",");
      b.append("TextColor:").append(getTextColor()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Allocates a new Go-side value through __New and registers this proxy with Seq under the
     * returned reference number.
     */
    public JdzbRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Native allocator that returns the reference number of a freshly created Go value.
     */
    private static native int __New();
    
    /**
     * Reads Timestamp from the Go value on every call. There is no Java-side cache, so a set
     * followed by a get on the same instance goes through native code both times.
     */
    public final native String getTimestamp();
    
    /**
     * Writes Timestamp into the Go value, so later equals, hashCode and toString calls see the new
     * value.
     */
    public final native void setTimestamp(String v);
    
    public final native String getLineValue();
    
    public final native void setLineValue(String v);
    
    public final native String getLineColor();
    
    public final native void setLineColor(String v);
    
    public final native String getIconValue();
    
    public final native void setIconValue(String v);
    
    public final native String getIconStr();
    
    public final native void setIconStr(String v);
    
    public final native String getKxs();
    
    public final native void setKxs(String v);
    
    public final native String getJD();
    
    public final native void setJD(String v);
    
    public final native String getJDStr();
    
    public final native void setJDStr(String v);
    
    public final native String getJYS();
    
    public final native void setJYS(String v);
    
    public final native String getZQL();
    
    public final native void setZQL(String v);
    
    public final native String getSYL();
    
    public final native void setSYL(String v);
    
    public final native String getSYLColor();
    
    public final native void setSYLColor(String v);
    
    public final native String getSY();
    
    public final native void setSY(String v);
    
    public final native String getSYColor();
    
    public final native void setSYColor(String v);
    
    public final native String getTextValue();
    
    public final native void setTextValue(String v);
    
    public final native String getTextColor();
    
    public final native void setTextColor(String v);
    
    /**
     * Wraps a Go value that already exists, given its reference number, and registers this proxy
     * with Seq instead of allocating a new value.
     */
    public JdzbRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
