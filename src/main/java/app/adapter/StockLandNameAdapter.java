/*
 * Binds one row of the landscape watch-list name column: the name, fitted to 80dp, the code
 * without its market prefix, a note tag whose visibility depends on the code, and badges for new
 * and financing stocks.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.ScreenUtils;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.StockInfo;

import java.util.List;

public class StockLandNameAdapter extends BaseRecyclerAdapter<StockInfo> {

    public StockLandNameAdapter(@org.jetbrains.annotations.NotNull List<StockInfo> data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_item_own_stock_land_name;
    }

    @Override
    public void bindData(@org.jetbrains.annotations.NotNull BaseViewHolder2 holder, int position, StockInfo s, int viewType) {
        TextView nameTV = holder.getView(R.id.tv_name);
        nameTV.setText(StockUtils.toLowerCaseSafe(s.name));
        nameTV.setTextSize(15);
        // The size is set back to 15 on every bind before StockUtils.fitTextWidth gets the 80dp
        // width in pixels.
        StockUtils.fitTextWidth(nameTV, ScreenUtils.dpToPxTypedValue(holder.itemView.getContext(), 80f));
        TextView codeTV = holder.getView(R.id.tv_code);
        ImageView noteTagIV = holder.getView(R.id.iv_note_tag);
        codeTV.setText(StockUtils.stripMarketPrefix(s.code));
        StockUtils.setVisibilityForUser(noteTagIV, s.code);

        ImageView ivNew = holder.getView(R.id.ivNew);
        ImageView ivRong = holder.getView(R.id.ivRong);
        // Both badges are set in either case because recycled rows would otherwise keep the
        // previous stock's state.
        if (s.isNew) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.GONE);
        }
        if (s.isFinance) {
            ivRong.setVisibility(View.VISIBLE);
        } else {
            ivRong.setVisibility(View.GONE);
        }

        // Backgrounds alternate by bound position with the same two drawables StockDataAdapter
        // uses, so both tables stripe alike.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item0);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item1);
        }
    }

}
