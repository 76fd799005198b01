/*
 * Java proxy for a Go-side record made of a Data string, a 64-bit Code and a Message string,
 * addressed by a reference number. Every field access is a native call into the Go value. equals
 * checks Data, Code and Message in that order and stops at the first difference. hashCode and
 * toString read the same three fields.
 */
package tdk;

import go.Seq;

public final class Res implements Seq.Proxy {
    static { Tdk.touch(); }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    public Res(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    public Res() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native String getData();
    public final native void setData(String v);

    /**
     * Code is a primitive long, so unlike Data and Message it is never null.
     */
    public final native long getCode();
    public final native void setCode(long v);

    public final native String getMessage();
    public final native void setMessage(String v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Res)) {
            return false;
        }
        Res that = (Res)o;
        if (this.getData() == null) {
            if (that.getData() != null) {
                return false;
            }
        } else if (!this.getData().equals(that.getData())) {
            return false;
        }
        // The long Code is compared with !=, while the two strings around it use null-aware
        // equality.
        if (this.getCode() != that.getCode()) {
            return false;
        }
        if (this.getMessage() == null) {
            if (that.getMessage() != null) {
                return false;
            }
        } else if (!this.getMessage().equals(that.getMessage())) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Code is boxed to a Long here; a null Data or Message adds 0 to the fold.
        return java.util.Arrays.hashCode(new Object[] {getData(), getCode(), getMessage()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Res").append("{");
        b.append("Data:").append(getData()).append(",");
        b.append("Code:").append(getCode()).append(",");
        b.append("Message:").append(getMessage()).append(",");
        // Data null, Code 0 and Message "ok" print as Res{Data:null,Code:0,Message:ok,}.
        return b.append("}").toString();
    }
}
