package app.indicator;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that offers the purchase of a locked feature (indicator, stock pick); its content
 * view is set by the caller.
 */
public class BuyDialog extends BottomSheetDialog {

    public BuyDialog(Context context) {
        super(context);
    }
}
