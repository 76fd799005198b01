package com.syvenex.zlj.activity;

import android.app.Dialog;
import android.widget.CheckBox;

/**
 * Piece of KlineLandscapeActivity (to be merged with KlineLandscapeActivity.java and .2 to .10):
 * the static accessors market/RemoveClickListener, the delete dialog's confirm handler, reads.
 * The pieces reach the same members as getStockCode, getLoadingDialog and updateDisplay.
 */
public class KlineLandscapeActivity {
    public String stockCode;
    public CheckBox cbDeleteAll;
    public Dialog deleteDialog;

    /** Code of the stock the chart shows. */
    public static String getCurrentCode(KlineLandscapeActivity activity) {
        return activity.stockCode;
    }

    /** The "remove from my stocks" dialog. */
    public static Dialog getDeleteDialog(KlineLandscapeActivity activity) {
        return activity.deleteDialog;
    }

    /** The dialog's "remove from all groups" box. */
    public static CheckBox getCheckBox(KlineLandscapeActivity activity) {
        return activity.cbDeleteAll;
    }

    /** After a removal: checks again whether the stock is in a group, which updates the screen. */
    public static void reloadQuotaData(KlineLandscapeActivity activity) {
        activity.checkStockFlag();
    }
}
