/*
 * JzRes is a Java proxy over a Go value reached by reference number through go.Seq. Its three
 * String properties, Number, Position and Color, are stored only on the Go side and accessed
 * through native getters and setters. equals and hashCode are both defined over those three
 * properties, which are read afresh on each call.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class JzRes implements Seq.Proxy
{
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Equal when Number, Position and Color all match, with null matching only null. refnum is not
     * compared, so separate Go values with identical text are equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof JzRes)) {
            return false;
        }
        JzRes that = (JzRes)o;
        String thisNumber = this.getNumber();
        String thatNumber = that.getNumber();
        if (thisNumber == null) {
            if (thatNumber != null) {
                return false;
            }
        } else if (!thisNumber.equals(thatNumber)) {
            return false;
        }
        String thisPosition = this.getPosition();
        String thatPosition = that.getPosition();
        if (thisPosition == null) {
            if (thatPosition != null) {
                return false;
            }
        } else if (!thisPosition.equals(thatPosition)) {
            return false;
        }
        String thisColor = this.getColor();
        String thatColor = that.getColor();
        if (thisColor == null) {
            if (thatColor != null) {
                return false;
            }
        } else if (!thisColor.equals(thatColor)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Combines the three properties in the same order as equals, so content-equal proxies
        // produce the same hash.
        return Arrays.hashCode(new Object[] { this.getNumber(), this.getPosition(), this.getColor() });
    }
    
    /**
     * Number "3", Position "top" and Color "red" yield JzRes{Number:3,Position:top,Color:red,},
     * trailing comma included.
     */
    @Override public String toString() {
      StringBuilder b = new StringBuilder();
      b.append("JzRes").append("{");
      b.append("Number:").append(getNumber()).append(",");
      b.append("Position:").append(getPosition()).append(",");
      b.append("Color:").append(getColor()).append(",");
      b.append("}");
      return b.toString();
    }
    
    /**
     * Creates a fresh Go value through __New and registers this proxy under its reference number.
     */
    public JzRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getNumber();
    
    public final native void setNumber(String v);
    
    public final native String getPosition();
    
    public final native void setPosition(String v);
    
    public final native String getColor();
    
    public final native void setColor(String v);
    
    /**
     * Adopts an existing Go value by the reference number given and registers this proxy with Seq.
     */
    public JzRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
}
