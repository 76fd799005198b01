/*
 * Java handle for a Go-side object with two string fields, IndexQuotes and StockQuotes, which
 * exist only in Go and are reached through native getters and setters. Each constructor ends by
 * registering the handle with go.Seq, and equals, hashCode and toString re-read the fields through
 * the getters on every call.
 */
package tdk;

public final class DXWParams implements go.Seq.Proxy
{
    static { Tdk.touch(); }

    private final int refnum;

    /**
     * Adds a Go-side reference through go.Seq, then returns the unchanged number.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an existing Go object by its number rather than creating one.
     */
    public DXWParams(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public DXWParams() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getIndexQuotes();
    public final native void setIndexQuotes(String v);

    public final native String getStockQuotes();
    public final native void setStockQuotes(String v);

    /**
     * Null-safe: two null fields match, and the first mismatch returns false.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DXWParams)) {
            return false;
        }
        DXWParams that = (DXWParams)o;
        String thisindexQuotes = this.getIndexQuotes();
        String thatindexQuotes = that.getIndexQuotes();
        if (thisindexQuotes == null) { 
            if (thatindexQuotes != null) { return false; }
        } else if (!thisindexQuotes.equals(thatindexQuotes)) { return false; }
        String thisstockQuotes = this.getStockQuotes();
        String thatstockQuotes = that.getStockQuotes();
        if (thisstockQuotes == null) { 
            if (thatstockQuotes != null) { return false; }
        } else if (!thisstockQuotes.equals(thatstockQuotes)) { return false; }
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] { getIndexQuotes(), getStockQuotes() });
    }

    /**
     * With both fields null this gives DXWParams{IndexQuotes:null,StockQuotes:null,}, with a comma
     * before the closing brace.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DXWParams").append("{");
        b.append("IndexQuotes:").append(getIndexQuotes()).append(",");
        b.append("StockQuotes:").append(getStockQuotes()).append(",");
        return b.append("}").toString();
    }
}
