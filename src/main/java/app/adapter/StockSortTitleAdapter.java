/*
 * Binds the header row of the stock table: each item is a column key string, shown by its field
 * name with a sort icon. sortColumn and sortOrder hold the current sort and are set together
 * through setSortState. That call rebinds every header, so only the matching column shows red text
 * and the up or down icon.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DebugLog;
import app.util2.StockUtils;

import com.syvenex.zlj.R;

import java.util.List;

public class StockSortTitleAdapter extends BaseRecyclerAdapter<String> {

    /**
     * -1 matches no column, so no header is highlighted until setSortState is called.
     */
    public int sortColumn = -1;

    /**
     * 0 keeps the default icon, 1 shows the down icon and 2 the up icon; any other value leaves
     * the default gray style.
     */
    public int sortOrder = 0;

    public StockSortTitleAdapter(@org.jetbrains.annotations.NotNull List<String> data) {
        super(data);
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_stock_title;
    }

    @Override
    public void bindData(@org.jetbrains.annotations.NotNull BaseViewHolder2 holder, int position, String s, int viewType) {
        // The last header gets 10 pixels of right padding, matching the last data cell's right
        // margin in StockDataAdapter.
        if (position == getData4().size() - 1)
            holder.itemView.setPadding(0, 0, 10, 0);
        else
            holder.itemView.setPadding(0, 0, 0, 0);
        TextView textView = holder.getView(R.id.tv_stock_title);
        textView.setText(StockUtils.getSortFieldName(s));

        ImageView sortImageView = holder.getView(R.id.iv_stock_order);
        // Keys must be numeric strings, since Integer.parseInt throws NumberFormatException for
        // anything else.
        int column = Integer.parseInt(s);
        sortImageView.setVisibility(View.VISIBLE);
        // Key 18 is the intraday chart column in StockDataAdapter, so its header shows no sort
        // icon.
        if (column == 18) {
            sortImageView.setVisibility(View.GONE);
            DebugLog.error(s + "表头" + StockUtils.getSortFieldName(s));

        } else {
            sortImageView.setVisibility(View.VISIBLE);
        }
        // Icon and color go back to the defaults first because recycled header views keep the
        // previous column's state.
        sortImageView.setImageResource(R.mipmap.stock_sort);
        textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.lt_text_gray));
        if (sortColumn == column) {
            if (sortOrder == 0) {
                sortImageView.setImageResource(R.mipmap.stock_sort);
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.lt_text_gray));
            } else if (sortOrder == 1) {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_btn_bg));
                sortImageView.setImageResource(R.mipmap.stock_sort_down);
            } else if (sortOrder == 2) {
                textView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_btn_bg));
                sortImageView.setImageResource(R.mipmap.stock_sort_up);
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds all headers, which clears the highlight on the column sorted
     * before.
     */
    public void setSortState(int sortColumn, int sortOrder) {
        this.sortOrder = sortOrder;
        this.sortColumn = sortColumn;
        notifyDataSetChanged();
    }
}
