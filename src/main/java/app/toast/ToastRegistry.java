/*
 * Holds two string-keyed listener maps for toasts, one for dismiss handlers and one for button
 * click actions. They are filled through chained put calls and exposed both as public fields and
 * through getters that return the live maps. Putting a key again replaces the earlier listener,
 * because HashMap.put overwrites it.
 */
package app.toast;

import java.util.HashMap;

import com.github.johnpersano.supertoasts.library.SuperToast;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;

public class ToastRegistry {
    public final HashMap<String, SuperToast.OnDismissListener> handlers = new HashMap<>();
    public final HashMap<String, SuperActivityToast.OnButtonClickListener> actions = new HashMap<>();

    public static ToastRegistry create() {
        return new ToastRegistry();
    }

    public HashMap<String, SuperToast.OnDismissListener> getHandlers() {
        return handlers;
    }

    public HashMap<String, SuperActivityToast.OnButtonClickListener> getActions() {
        return actions;
    }

    /**
     * Returns this so registrations can be chained, as in create().putHandler(k1, h).putAction(k2,
     * a).
     */
    public ToastRegistry putHandler(String key, SuperToast.OnDismissListener listener) {
        this.handlers.put(key, listener);
        return this;
    }


    public ToastRegistry putAction(String key, SuperActivityToast.OnButtonClickListener listener) {
        this.actions.put(key, listener);
        return this;
    }
}
