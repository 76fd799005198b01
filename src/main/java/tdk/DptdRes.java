/*
 * Java handle for a Go object whose four string fields, Timestamp, Color, Position and Letter, are
 * kept in Go and exposed through native getters and setters. One constructor adopts an existing Go
 * reference number, the other obtains a new object from __New, and each then hands the handle to
 * go.Seq.trackGoRef. equals, hashCode and toString fetch every field through its getter at call
 * time, so their results follow any setter call.
 */
package tdk;

public final class DptdRes implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    private final int refnum;

    /**
     * Raises the Go-side reference count via go.Seq and returns the same number.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    public DptdRes(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public DptdRes() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getTimestamp();
    public final native void setTimestamp(String v);

    public final native String getColor();
    public final native void setColor(String v);

    public final native String getPosition();
    public final native void setPosition(String v);

    public final native String getLetter();
    public final native void setLetter(String v);

    /**
     * A null field equals only a null field; otherwise String.equals decides, in the order
     * Timestamp, Color, Position, Letter.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DptdRes)) {
            return false;
        }
        DptdRes that = (DptdRes)o;
        String thistimestamp = this.getTimestamp();
        String thattimestamp = that.getTimestamp();
        if (thistimestamp == null) { 
            if (thattimestamp != null) { return false; }
        } else if (!thistimestamp.equals(thattimestamp)) { return false; }
        String thiscolor = this.getColor();
        String thatcolor = that.getColor();
        if (thiscolor == null) { 
            if (thatcolor != null) { return false; }
        } else if (!thiscolor.equals(thatcolor)) { return false; }
        String thisposition = this.getPosition();
        String thatposition = that.getPosition();
        if (thisposition == null) { 
            if (thatposition != null) { return false; }
        } else if (!thisposition.equals(thatposition)) { return false; }
        String thisletter = this.getLetter();
        String thatletter = that.getLetter();
        if (thisletter == null) { 
            if (thatletter != null) { return false; }
        } else if (!thisletter.equals(thatletter)) { return false; }
        return true;
    }

    /**
     * Combines the four getter results with Arrays.hashCode, so objects equal under equals share a
     * hash; null fields add 0.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] { getTimestamp(), getColor(), getPosition(), getLetter() });
    }

    /**
     * Each field is written as Name:value followed by a comma, including the last one, and a null
     * value prints as null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DptdRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Color:").append(getColor()).append(",");
        b.append("Position:").append(getPosition()).append(",");
        b.append("Letter:").append(getLetter()).append(",");
        return b.append("}").toString();
    }
}
