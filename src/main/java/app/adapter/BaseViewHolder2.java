/*
 * A RecyclerView view holder that caches child views by id in a SparseArray, so each lookup hits
 * findViewById only on the first request for that id. setText2, setVisibility and
 * setOnClickListener all resolve views through getView, and setText2 returns the holder so calls
 * can be chained.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用的Viewholder，提供了一些基本方法，比如setText
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public SparseArray<View> views = new SparseArray<>();


    public BaseViewHolder2(View itemView) {
        super(itemView);
    }


    public View setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        View view = getView(id);
        view.setOnClickListener(listener);
        return view;
    }


    public BaseViewHolder2 setText2(@IdRes int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
        return this;
    }


    public View setVisibility(@IdRes int id, int visibility) {
        View view = getView(id);
        view.setVisibility(visibility);
        return view;
    }


    /**
     * The cast is unchecked, so requesting the wrong view type fails with ClassCastException where
     * the caller assigns the result.
     */
    public <T extends View> T getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        //noinspection unchecked
        return (T) view;
    }
}
