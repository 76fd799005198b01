/*
 * Builds a dark, rounded row of four text entries in code. A tap on an entry passes that entry's
 * position in ITEMS and the tapped view to the listener. The content is measured when the popup is
 * constructed, so callers can size and place the popup before showing it.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.widget.StockPopupMenu;

/**
 * Popup over a long-pressed watch-list row with its actions: 置顶 (move to top), 删除 (delete),
 * 分组 (groups), 笔记 (note). A tap passes the entry's index to the listener. The caller places the
 * popup with the content size (getContentWidth, getContentHeight).
 */
public class StockActionPopup extends PopupWindow {
    /**
     * Order matters: the index given to the listener refers to this array, from 0 for 置顶 up to 3
     * for 笔记.
     */
    private static final String[] ITEMS = {"置顶", "删除", "分组", "笔记"};
    private final LinearLayout content;

    public StockActionPopup(Context context, final StockPopupMenu.OnItemSelectedListener listener) {
        super(context);
        // Sizes are in dp scaled by display density; at density 2 the item padding becomes 28 by
        // 16 pixels and the corner radius becomes 8.
        float density = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(4 * density);
        content.setBackground(background);
        int padH = (int) (14 * density);
        int padV = (int) (8 * density);
        for (int i = 0; i < ITEMS.length; i++) {
            // The loop counter is copied into a final local so the click lambda can capture it.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(ITEMS[i]);
            item.setTextColor(Color.WHITE);
            item.setTextSize(14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padH, padV, padH, padV);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(index, v);
                }
            });
            content.addView(item);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with UNSPECIFIED specs gives the content its natural size, which the two
        // getters report; without this step they would return 0 before layout.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    public int getContentWidth() {
        return content.getMeasuredWidth();
    }

    public int getContentHeight() {
        return content.getMeasuredHeight();
    }
}
