/*
 * ListView version of the landscape name column: each row shows a stock's name, its code without
 * market prefix and a note tag, on alternating backgrounds. getView inflates
 * list_item_own_stock_land_name only when no view is recycled and keeps its children in a
 * NameViewHolder tag, so a rebind only sets text, visibility and background.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.StockInfo;
import com.syvenex.zlj.view.AutoSizeTextView;

import java.util.List;

public class StockNameListAdapter extends BaseAdapter {

    public List<StockInfo> stocks;

    public Context context;


    public StockNameListAdapter(Context context, List<StockInfo> stocks) {
        this.stocks = stocks;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The caller's list is read directly, so a null list fails here, and changes the caller
        // makes show up after notifyDataSetChanged.
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        return stocks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the stock.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NameViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout's root parameters are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_own_stock_land_name, null);
            viewHolder = new NameViewHolder();
            viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.ll_own_stock_name);
            viewHolder.nameText = (AutoSizeTextView) convertView.findViewById(R.id.tv_name);
            viewHolder.codeText = (AutoSizeTextView) convertView.findViewById(R.id.tv_code);
            viewHolder.noteTag = (ImageView) convertView.findViewById(R.id.iv_note_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NameViewHolder) convertView.getTag();
        }

        viewHolder.nameText.setText(StockUtils.toLowerCaseSafe(stocks.get(position).name));
        viewHolder.codeText.setText(StockUtils.stripMarketPrefix(stocks.get(position).code));
        // The note tag's visibility is set from the code on every bind, so a recycled row does not
        // keep an old tag.
        StockUtils.setVisibilityForUser(viewHolder.noteTag, stocks.get(position).code);

        if (position % 2 == 0) {
            viewHolder.layout.setBackgroundResource(R.drawable.bg_item0);
        } else {
            viewHolder.layout.setBackgroundResource(R.drawable.bg_item1);
        }

        return convertView;
    }

    public static class NameViewHolder {
        public LinearLayout layout;
        public AutoSizeTextView nameText;
        public AutoSizeTextView codeText;
        public ImageView noteTag;
    }

}
