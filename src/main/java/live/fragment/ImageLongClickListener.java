/*
 * Long-press handler for one image of a chat message. It opens a dialog offering to save the
 * picture: CancelClickListener is the negative button and SaveImageClickListener the positive one,
 * which reads this listener's fragment, urls and index.
 */
package live.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.syvenex.zlj.R;

public class ImageLongClickListener implements View.OnLongClickListener {
    public final TextRoomFragment fragment;
    public final String[] urls;
    public final int index;

    public ImageLongClickListener(TextRoomFragment textRoomFragment, String[] urls, int index) {
        this.fragment = textRoomFragment;
        this.urls = urls;
        this.index = index;
    }

    @Override
    public boolean onLongClick(View view) {
        new AlertDialog.Builder(fragment.getActivity(), R.style.DialogFitWidth)
                .setTitle("保存图片")
                .setNegativeButton("取消", new CancelClickListener(this))
                .setPositiveButton("保存本地", new SaveImageClickListener(this))
                .show();
        // Returning true consumes the long press, so the view's click listener does not also fire.
        return true;
    }
}
