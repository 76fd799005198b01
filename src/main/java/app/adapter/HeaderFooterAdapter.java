/*
 * Wraps another RecyclerView adapter and adds at most one header row before its items and at most
 * one footer row after them. Positions are shifted by the header count in both directions.
 * Incoming positions are reduced before view types and binding are passed to the inner adapter.
 * The inner adapter's change notifications are raised by the same count before being announced
 * again. Header and footer rows use negative view types, are built around the stored views and are
 * never bound, while item clicks reach the listener with inner-adapter positions.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.ItemClickListener;

public class HeaderFooterAdapter extends RecyclerView.Adapter {
    /**
     * getItemViewType returns these two values, and onCreateViewHolder uses them to tell the
     * header and footer rows apart from the inner adapter's own types.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;

    public RecyclerView.Adapter innerAdapter;
    public View headerView;
    public View footerView;

    public ItemClickListener onItemClickListener;

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Every inner change notification is forwarded with positions shifted past the header.
        this.innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // With a header and an inner count of 5, position 0 is the header, positions 1 to 5 map to
        // inner positions 0 to 4, and position 6 is the footer.
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        int adjPosition = position - getHeaderCount();
        // Any position past the inner items falls through to the footer type.
        if (innerAdapter != null && adjPosition < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(adjPosition);
        }
        return TYPE_FOOTER;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // INVISIBLE hides the footer but keeps its space, and the footer is counted in
        // getItemCount from the moment it is set.
        this.footerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int numHeaders = getHeaderCount();
        int viewType = getItemViewType(position);
        // Header and footer rows are skipped here, so their views show exactly what the caller put
        // in them.
        if (viewType != TYPE_FOOTER && viewType != TYPE_HEADER) {
            final int adjPosition = position - numHeaders;
            // The listener captures the inner index at bind time. For example, adapter position 4
            // with a header reports 3 until the row is bound again.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                          onItemClickListener.onItemClick(adjPosition, holder.itemView);
                    }
                });
            }

            innerAdapter.onBindViewHolder(holder, adjPosition);

            return;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER: {
                return new HeaderFooterViewHolder(footerView);
            }
            case TYPE_HEADER: {
                return new HeaderFooterViewHolder(headerView);
            }

            default: {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
        }
    }

    public static ItemClickListener getOnItemClickListener(HeaderFooterAdapter adapter) {
        return adapter.onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // An inner count of 10 with both a header and a footer gives 12.
        return innerAdapter.getItemCount() + getHeaderCount() + getFooterCount();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public View getFooterView() {
        return footerView;
    }

    public final int getFooterCount() {
        return footerView == null ? 0 : 1;
    }

    public final int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
