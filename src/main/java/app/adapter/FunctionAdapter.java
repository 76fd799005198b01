/*
 * Binds function entries into grid cells, each showing a name and an icon resource. The name is
 * fitted to a sixth of the screen width.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.FunctionItem;

import androidx.annotation.NonNull;

import java.util.List;

import app.util2.ScreenUtils;
import app.util2.StockUtils;

public class FunctionAdapter extends BaseRecyclerAdapter<FunctionItem> {


    public FunctionAdapter(@NonNull List<FunctionItem> list) {
        super(list);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.v2_item_function;
    }

    @Override
    public void bindData(@NonNull BaseViewHolder2 holder, int position, FunctionItem o, int viewType) {
        TextView nameText = holder.getView(R.id.tv_funtion_name);
        nameText.setText(o.name);
        ImageView iconImage = holder.getView(R.id.iv_function);
        iconImage.setImageResource(o.resId);
        // On a 1080-pixel-wide screen this gives 180, which is the width limit handed to
        // fitTextWidth for the name.
        int maxWidth = ScreenUtils.getScreenWidth(holder.itemView.getContext()) / 6;
        StockUtils.fitTextWidth(nameText, maxWidth);
    }
}
