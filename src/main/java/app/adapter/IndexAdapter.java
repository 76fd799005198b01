/*
 * Shows market index quotes in a list that loops without end. Each row shows a name, a price and a
 * percentage change, and a price color set from the change value.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.IndexList;

import androidx.annotation.NonNull;

import java.util.List;

import app.util2.NumberFormatter;
import app.util2.StockUtils;

public class IndexAdapter extends RecyclerView.Adapter<IndexAdapter.IndexViewHolder> {

    public List<IndexList.DataBean> items;

    public IndexAdapter(List<IndexList.DataBean> items) {
        this.items = items;
    }


    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_index, viewGroup, false);
        return new IndexViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The reported count is effectively unlimited, and onBindViewHolder wraps each position
        // onto the real list. With 3 items, position 7 shows item 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, final int position) {
        // With an empty list, only the arrow icon is hidden and the texts keep whatever a recycled
        // row held.
        if (items.size() != 0) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            IndexList.DataBean item = items.get(position % items.size());
            //价格（可能需要设置文字颜色）
            StockUtils.setChangeTextColorFromStringNoIcon(String.valueOf(item.incrate), holder.priceText);
            // Casting to double before dividing keeps the fraction. For example, close 3250123
            // gives 3250.123 rather than 3250, which is then formatted to two decimals.
            holder.priceText.setText(NumberFormatter.formatTwoDecimals((double) item.close / 1000));
            //名称
            holder.nameText.setText(item.name);
            //百分比
            holder.changeText.setText(NumberFormatter.formatTwoDecimals(item.incrate) + "%");

        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder {

        public ImageView arrowIcon;
        public TextView priceText, nameText, changeText;

        public IndexViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tv_price);
            nameText = itemView.findViewById(R.id.tv_name);
            changeText = itemView.findViewById(R.id.tv_change_rate);
            arrowIcon = itemView.findViewById(R.id.imv_arrowIcon);
        }
    }
}
