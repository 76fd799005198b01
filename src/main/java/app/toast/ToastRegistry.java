package app.toast;

import java.util.HashMap;

import com.github.johnpersano.supertoasts.library.c_2;
import com.github.johnpersano.supertoasts.library.d_2;

/**
 * Holds handlers and actions by string key. Putting an existing key replaces the earlier entry.
 */
public class ToastRegistry {
    public final HashMap<String, c_2.c_3> handlers = new HashMap<>();
    public final HashMap<String, d_2.a_2> actions = new HashMap<>();

    public static ToastRegistry create() {
        return new ToastRegistry();
    }

    public HashMap<String, c_2.c_3> getHandlers() {
        return handlers;
    }

    public HashMap<String, d_2.a_2> getActions() {
        return actions;
    }

    /**
     * Returns this so puts can be chained after create().
     */
    public ToastRegistry putHandler(String key, c_2.c_3 r) {
        this.handlers.put(key, r);
        return this;
    }


    public ToastRegistry putAction(String key, d_2.a_2 r) {
        this.actions.put(key, r);
        return this;
    }
}
