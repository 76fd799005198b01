/*
 * Collects a context, an inflated layout, a gravity and an optional theme for a MediaDialog, and
 * lets callers wire clicks and set labels on views in that layout before create(). setContentView
 * must run first, because the click, label and lookup methods all read contentView.
 */
package app.picker;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class DialogBuilder {

    public Context context;
    /**
     * -1 means no theme was set, so create() uses the Dialog constructor with the default theme.
     */
    public int themeResId = -1;
    public View contentView;
    public final SparseArray<View> viewCache;
    public int gravity = Gravity.CENTER;


    public DialogBuilder(Context context) {
        this.context = context;
        this.viewCache = new SparseArray<View>();
    }

    public DialogBuilder setContentView(@LayoutRes int resourceId) {
        // Inflates with no parent, so the layout's root layout params are not resolved against any
        // container.
        contentView = LayoutInflater.from(context).inflate(resourceId, null, false);
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MediaDialog create() {
        MediaDialog dialog;
        if (themeResId != -1) {
            dialog = new MediaDialog(this, themeResId);
        } else {
            dialog = new MediaDialog(this);
        }
        return dialog;
    }

    public DialogBuilder setThemeResId(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }

    public DialogBuilder setOnClickListener2(@IdRes int viewId, View.OnClickListener listener) {
        contentView.findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    public DialogBuilder setCaptureText(@IdRes int viewId, String type) {
        TextView textView = findView(viewId);
        // Image types get the photo-capture label and video types the recording label; a null,
        // empty or other type leaves the text unchanged.
        if (!TextUtils.isEmpty(type) && type.equals(MimeTypes.IMAGE_TYPE)) {
            textView.setText("拍照");
        } else if (!TextUtils.isEmpty(type) && type.equals(MimeTypes.VIDEO_TYPE)) {
            textView.setText("录像");
        }
        return this;
    }

    public DialogBuilder setAlbumText(@IdRes int viewId, String type) {
        TextView textView = findView(viewId);
        if (!TextUtils.isEmpty(type) && type.equals(MimeTypes.IMAGE_TYPE)) {
            textView.setText("相册");
        } else if (!TextUtils.isEmpty(type) && type.equals(MimeTypes.VIDEO_TYPE)) {
            textView.setText("视频");
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        // Caches lookups per id; a miss stores whatever findViewById returned, and a stored null
        // is looked up again next time.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T) view;
    }
}
