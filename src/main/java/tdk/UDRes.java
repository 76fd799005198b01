/*
 * Wraps a native object holding two long counts, down and up, through Seq.Proxy; both constructors
 * register the wrapper with Seq, and all reads and writes go through native accessors.
 */
package tdk;

import go.Seq;

import java.util.Arrays;

public final class UDRes implements Seq.Proxy {
    static {
        Tdk.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public UDRes(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public UDRes() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Compares Down before Up with plain long inequality, so there is no null case to handle.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UDRes)) {
            return false;
        }
        UDRes that = (UDRes)o;
        if (this.getDown() != that.getDown()) {
            return false;
        }
        if (this.getUp() != that.getUp()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Both longs are boxed before Arrays.hashCode combines them; for example, Down 0 and Up 0
        // give 31 times 31, which is 961.
        return Arrays.hashCode(new Object[] {getDown(), getUp()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UDRes").append("{");
        b.append("Down:").append(getDown()).append(",");
        b.append("Up:").append(getUp()).append(",");
        b.append("}");
        return b.toString();
    }

    // 下降
    public final native long getDown();

    // 下降
    public final native void setDown(long v);

    // 上升
    public final native long getUp();

    // 上升
    public final native void setUp(long v);

}
