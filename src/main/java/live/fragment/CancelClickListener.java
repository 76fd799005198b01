/*
 * Negative-button handler of the save-image dialog built in ImageLongClickListener. Its onClick
 * does nothing, and the AlertDialog closes itself after a button tap.
 */
package live.fragment;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final ImageLongClickListener imageLongClickListener;

    public CancelClickListener(ImageLongClickListener imageLongClickListener) {
        this.imageLongClickListener = imageLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
