/*
 * A contract for back navigation: key handling, a can-go-back query, and handleBack, whose boolean
 * reports whether the back press was handled.
 */
package webcore.back;

import android.view.KeyEvent;

public interface BackHandler {

    /**
     * GoBack
     */
    boolean onKeyDown(final int keyCode, final KeyEvent event);

    /**
     * Can GoBack
     * @return
     */
    boolean canGoBack();

    boolean handleBack();

}
