/*
 * Hides the soft keyboard for a view's window and takes focus off that view; the two named
 * wrappers both route to hideKeyboard.
 */
package app.input;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard.
 */
public class InputUtils {

    public static void hideSoftInput(EditText editText) {
        hideKeyboard(editText);
    }

    public static void hideSoftKeyboard(View view) {
        hideKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        // A null view does nothing.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Focus is cleared even when no input method manager is found.
        view.clearFocus();
    }
}
