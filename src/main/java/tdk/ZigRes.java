/*
 * Wraps a record of two longs, Timestamp and Point, held behind a go.Seq reference number and
 * reached only through native accessors. Loading runs Tdk.touch(), and both constructors register
 * the proxy with Seq.trackGoRef.
 */
package tdk;

import go.Seq;

public final class ZigRes implements Seq.Proxy {
    static { Tdk.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public ZigRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public ZigRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    
    public final native long getPoint();
    public final native void setPoint(long v);
    
    /**
     * Primitive long: never null, so equals needs no null handling.
     */
    public final native long getTimestamp();
    public final native void setTimestamp(long v);
    
    
    
    /**
     * Yields e.g. "ZigRes{Timestamp:2,Point:3,}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ZigRes").append("{");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Point:").append(getPoint()).append(",");
        return b.append("}").toString();
    }
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ZigRes)) {
            return false;
        }
        ZigRes that = (ZigRes)o;
                if (this.getTimestamp() != that.getTimestamp()) {
            return false;
        }
                if (this.getPoint() != that.getPoint()) {
            return false;
        }
        return true;
    }
    
    /**
     * Timestamp=2, Point=3 gives 31*1+2 = 33, then 33*31+3 = 1026.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
                getTimestamp(),
                getPoint(),
            });
    }
    
}
