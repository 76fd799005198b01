/*
 * Callback for a long press on a list item, with position and view.
 */
package app.recycler;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(int position, View view);
}
