// Stand-in for the gomobile bind runtime (go.Seq): the Go library behind tdk/ and its native part are not available, so references are only counted here.
package go;

import java.util.IdentityHashMap;
import java.util.Map;

public class Seq {
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Proxy, Integer> refs = new IdentityHashMap<>();

    public static void touch() {
    }

    public static synchronized void incGoRef(int refnum, Proxy p) {
        Integer n = refs.get(p);
        refs.put(p, n == null ? 1 : n + 1);
    }

    public static synchronized void trackGoRef(int refnum, Proxy p) {
        if (!refs.containsKey(p)) refs.put(p, 0);
    }
}
