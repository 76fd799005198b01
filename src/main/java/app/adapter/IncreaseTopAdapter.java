/*
 * Binds each IncreaseTopList.DataBean to a row that uses one layout for every position. It fills
 * the name and code texts, shows or hides the note, new and finance badges, and picks one of two
 * alternating backgrounds. Each view state is set on both branches, so a recycled row keeps
 * nothing from its previous item.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import app.util2.ScreenUtils;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.IncreaseTopList;

import java.util.List;

public class IncreaseTopAdapter extends BaseRecyclerAdapter<IncreaseTopList.DataBean> {
    @Override
    public int getLayoutId(int position) {
        return R.layout.list_item_own_stock_land_name;
    }

    public IncreaseTopAdapter(@NotNull List<IncreaseTopList.DataBean> list) {
        super(list);
    }

    @Override
    public void bindData(@NotNull BaseViewHolder2 viewHolder2, int position, IncreaseTopList.DataBean dataBean, int rowType) {
        TextView tvName = viewHolder2.getView(R.id.tv_name);
        tvName.setText(StockUtils.toLowerCaseSafe(dataBean.name));
        // setTextSize(15) uses scaled-pixel units, and the width handed to fitTextWidth is 80
        // passed through ScreenUtils.dpToPxTypedValue with the row's own context.
        tvName.setTextSize(15);
        StockUtils.fitTextWidth(tvName, ScreenUtils.dpToPxTypedValue(viewHolder2.itemView.getContext(), 80f));
        TextView tvCode = viewHolder2.getView(R.id.tv_code);
        ImageView ivNote = viewHolder2.getView(R.id.iv_note_tag);
        tvCode.setText(StockUtils.stripMarketPrefix(dataBean.code));
        StockUtils.setVisibilityForUser(ivNote, dataBean.code);
        ImageView ivNew = viewHolder2.getView(R.id.ivNew);
        ImageView ivRong = viewHolder2.getView(R.id.ivRong);
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
        if (dataBean.isNew) {
            ivNew.setVisibility(View.VISIBLE);
        } else {
            ivNew.setVisibility(View.GONE);
        }
        if (dataBean.isFinance) {
            ivRong.setVisibility(View.VISIBLE);
        } else {
            ivRong.setVisibility(View.GONE);
        }
        // Even positions get bg_item0 and odd ones get bg_item1, so rows 0, 2 and 4 share one
        // background.
        if (position % 2 == 0) {
            viewHolder2.itemView.setBackgroundResource(R.drawable.bg_item0);
        } else {
            viewHolder2.itemView.setBackgroundResource(R.drawable.bg_item1);
        }
    }
}
