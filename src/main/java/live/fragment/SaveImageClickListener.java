/*
 * Positive-button handler of the save-image dialog. It passes the fragment's activity and
 * urls[index], the long-pressed image's URL, to ImageLoader.saveImage.
 */
package live.fragment;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.util2.ImageLoader;

public class SaveImageClickListener implements DialogInterface.OnClickListener {
    public final ImageLongClickListener imageLongClickListener;

    public SaveImageClickListener(ImageLongClickListener imageLongClickListener) {
        this.imageLongClickListener = imageLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FragmentActivity activity = imageLongClickListener.fragment.getActivity();
        // index comes from bindImageView's loop over this same array, so it is within the array's
        // bounds.
        ImageLoader.saveImage(activity, imageLongClickListener.urls[imageLongClickListener.index]);
    }
}
