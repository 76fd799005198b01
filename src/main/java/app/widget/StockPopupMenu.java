package app.widget;

import android.view.View;

/**
 * The action menu of a watch-list row (top, delete, groups, note), shown by
 * app.popup.StockActionPopup.
 */
public class StockPopupMenu {

    /** An entry of the menu was chosen: index 0 top, 1 delete, 2 groups, 3 note. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index, View view);
    }
}
