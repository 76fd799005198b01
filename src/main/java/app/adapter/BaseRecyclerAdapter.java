/*
 * A generic RecyclerView adapter that shows header views first, then one row per data item, then
 * an optional footer. getItemViewType encodes headers as HEADER_TYPE_BASE plus their index, data
 * rows as the subclass's row type, and any position past the data as FOOTER_VIEW_TYPE.
 * onCreateViewHolder decodes the same scheme. Adapter positions become data positions by
 * subtracting the header count. Subclasses supply getLayoutId and bindData, may override
 * getRowType, and receive the data position rather than the adapter position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ItemClickListener;
import app.recycler.ItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2> {
    //根据viewtype生成对应的layout
    public abstract int getLayoutId(int viewType);

    /**
     * Row types returned by getRowType must differ from this value and stay below
     * HEADER_TYPE_BASE; otherwise data rows would be created as footer or header views.
     */
    public static final int FOOTER_VIEW_TYPE = -2;
    public static final int HEADER_TYPE_BASE = 10000;

    public ItemClickListener onItemClickListener;
    public ItemLongClickListener onItemLongClickListener;
    public List<T> data;
    public View footerView;
    public List<View> headerViews;

    public BaseRecyclerAdapter(@NonNull List<T> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder2 holder, final int position) {
        // Header and footer views are handed in already built, so nothing is bound for them.
        if (getItemViewType(position) >= HEADER_TYPE_BASE) {
            return;
        }

        if (getItemViewType(position) == FOOTER_VIEW_TYPE) {
            return;
        }

        // Example: with 2 headers, adapter position 5 binds data.get(3).
        final int dataPosition = position - getHeaderCount();

        // The listener reports the data index captured at bind time, not the adapter position. A
        // subclass's bindData runs after this, so it can replace the click listener set here.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(dataPosition, holder.itemView);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(dataPosition, holder.itemView);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
        bindData(holder, dataPosition, data.get(dataPosition), getRowType(dataPosition));
    }

    public abstract void bindData(@NonNull BaseViewHolder2 holder, int position, T item, int rowType);


    /**
     * 复杂页面的列表，第一行和后面的不同，可以用这个
     */
    public int getRowType(int position) {
        return 0;
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        // A header's view type minus HEADER_TYPE_BASE is its index in headerViews, so type 10001
        // returns the second header.
        if (viewType >= HEADER_TYPE_BASE && headerViews != null) {
            return new BaseViewHolder2(headerViews.get(viewType - HEADER_TYPE_BASE));
        }

        if (viewType == FOOTER_VIEW_TYPE) {
            return new BaseViewHolder2(footerView);
        }
        // Every other view type is a data row type, and the subclass maps it to a layout.
        return inflateViewHolder(parent, getLayoutId(viewType));
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_TYPE_BASE + position;
        }
        int dataPosition = position - headerCount;

        // Positions at or past data.size() are reported as the footer. getItemCount adds a footer
        // slot only when footerView is set.
        if (data != null && dataPosition < data.size()) {
            return getRowType(dataPosition);
        }
        return FOOTER_VIEW_TYPE;
    }


    public BaseViewHolder2 inflateViewHolder(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches item views itself. The parent still
        // supplies the layout params.
        return new BaseViewHolder2(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));

    }

    /**
     * The inverse of the subtraction in onBindViewHolder: with 1 header, data position 0 is
     * adapter position 1.
     */
    public int toAdapterPosition(int dataPosition) {
        return dataPosition + getHeaderCount();
    }


    public void setOnItemClickListener2(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItemLongClickListener(ItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public T getItem(int position) {
        return data.get(position);
    }


    public List<T> getData4() {
        return data;
    }


    /**
     * No notify call is made here. Each added header shifts the adapter position of every data row
     * and the footer by one.
     */
    public void addHeaderView(View header) {
        if (headerViews == null) {
            headerViews = new ArrayList<>();
        }
        headerViews.add(header);
    }

    public int getHeaderCount() {
        return headerViews == null ? 0 : headerViews.size();
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View view) {
        footerView = view;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 10 items and a footer give 13 positions.
        return data.size() + getHeaderCount() + getFooterCount();
    }

    public int getFooterCount() {
        return footerView == null ? 0 : 1;
    }
}
