/*
 * Renders one row of a horizontally laid out stock leaderboard, where columnKeys decides which
 * quote field goes in each column and in what order. bindData makes sure the row's container holds
 * one cell per key. For each index it formats the field picked by that key, styles it through
 * styleNormal, and for some keys and market types replaces the text with a dash. createCellView
 * supplies the empty cells, and rows alternate between two backgrounds by adapter position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.IncreaseTopList;

import java.util.List;

import app.util2.NumberFormatter;
import app.util2.ScreenUtils;
import app.util2.StockUtils;

public class IncreaseTopListAdapter extends BaseRecyclerAdapter<IncreaseTopList.DataBean> {
    /**
     * Column codes "0" to "17", one per cell. Entry i maps to child i of the row container, and
     * cells are only created once per row, so the list should keep its size for as long as rows
     * are bound.
     */
    public List<String> columnKeys;

    public IncreaseTopListAdapter(@NonNull List<IncreaseTopList.DataBean> data, List<String> columnKeys) {
        super(data);
        this.columnKeys = columnKeys;
    }

    @Override
    public void bindData(@NonNull BaseViewHolder2 holder, int position, IncreaseTopList.DataBean item, int type) {

        Context context = holder.itemView.getContext();

        LinearLayout container = holder.getView(R.id.ll_own_stock_data);

        // 只创建一次 cell
        if (container.getChildCount() <= 0) {
            // Cells are only added when the container is empty. A recycled row keeps the cells
            // from its first bind, and only their text, colors and params are rewritten below.
            for (int i = 0; i < columnKeys.size(); i++) {
                View cell = createCellView(context);
                container.addView(cell);
            }
        }
        // One LayoutParams of 100 by 50 dp, converted to pixels, is shared by every cell in the
        // row; each case applies it to the cell that styleNormal returns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.dpToPxTypedValue(holder.itemView.getContext(), 100), ScreenUtils.dpToPxTypedValue(context, 50));
        for (int i = 0; i < columnKeys.size(); i++) {

            String key = columnKeys.get(i);
            View cell = container.getChildAt(i);
            TextView valueView = cell.findViewById(R.id.tv_stock_info);
            // The market type of the code drives the dash overrides for keys 11, 14, 15 and 16.
            int marketType = StockUtils.getMarketType(item.code);

            switch (key) {
                case "0":
                    styleNormal(context, cell, item, StockUtils.formatPriceDefault(item.code, item.close), true, true)
                            .setLayoutParams(params);
                    break;
                case "1":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.increase) + "%", true, false)
                            .setLayoutParams(params);
                    break;
                case "2":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.increaseE), true, false)
                            .setLayoutParams(params);
                    break;
                case "3":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.preClose), true, false)
                            .setLayoutParams(params);
                    break;
                case "4":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.open), true, false)
                            .setLayoutParams(params);
                    break;
                case "5":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.high), true, false)
                            .setLayoutParams(params);
                    break;
                case "6":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.low), true, false)
                            .setLayoutParams(params);
                    break;
                case "7":
                    styleNormal(context, cell, item, NumberFormatter.formatLargeFloat(item.vol), true, false)
                            .setLayoutParams(params);
                    break;
                case "8":
                    styleNormal(context, cell, item, NumberFormatter.formatLargeFloat(item.amount), true, false)
                            .setLayoutParams(params);
                    break;
                case "9":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.qtRate), true, false)
                            .setLayoutParams(params);
                    break;
                case "10":
                    styleNormal(context, cell, item, NumberFormatter.formatLargeFloat(item.amplitude) + "%", true, false)
                            .setLayoutParams(params);
                    break;
                case "11":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.toRate) + "%", true, false)
                            .setLayoutParams(params);
                    // The dash is written after styleNormal, so the cell keeps the color and
                    // padding chosen there and only the text changes; key 11 shows "-" for market
                    // type 5.
                    if (marketType == 5) {
                        valueView.setText("-");
                    }
                    break;
                case "12":
                    styleNormal(context, cell, item, NumberFormatter.formatLargeFloat(item.avgVol), true, false)
                            .setLayoutParams(params);
                    break;
                case "13":
                    styleNormal(context, cell, item, NumberFormatter.formatLargeFloat(item.currency), false, false)
                            .setLayoutParams(params);
                    break;
                case "14":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.peRate), false, false)
                            .setLayoutParams(params);
                    // Keys 14 and 16 show a value only for market type 0; every other market type
                    // gets "-".
                    if (marketType != 0) {
                        valueView.setText("-");
                    }
                    break;
                case "15":
                    styleNormal(context, cell, item, NumberFormatter.formatTwoDecimalsFloat(item.inCome), false, false)
                            .setLayoutParams(params);
                    // Key 15 is dashed for market types 3 and 5 and shown for all other types.
                    if (marketType == 5 || marketType == 3) {
                        valueView.setText("-");
                    }
                    break;
                case "16":
                    styleNormal(context, cell, item, NumberFormatter.formatLargeFloat(item.stockVol), false, false)
                            .setLayoutParams(params);
                    if (marketType != 0) {
                        valueView.setText("-");
                    }
                    break;
                case "17":
                    styleNormal(context, cell, item, NumberFormatter.formatLargeFloat(item.aStockVol), false, false)
                            .setLayoutParams(params);
                    break;
                default:
                    break;
            }

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes pixels, so the last column's text gets a 10 px right margin. Every
            // other cell's text gets zero margins, so a recycled cell that was once last loses the
            // margin.
            if (i == columnKeys.size() - 1) {
                tvParams.setMargins(0, 0, 10, 0);
                valueView.setLayoutParams(tvParams);
            } else {
                tvParams.setMargins(0, 0, 0, 0);
                valueView.setLayoutParams(tvParams);
            }
        }

        // Even adapter positions get bg_item0 and odd ones bg_item1, e.g. position 4 uses bg_item0
        // and 5 uses bg_item1; both branches set a background so a recycled row takes the stripe
        // of its new position.
        if(holder.getAdapterPosition() % 2 == 0){
            holder.itemView.setBackgroundResource(R.drawable.bg_item0);
        }else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item1);
        }

    }

    /**
     * Writes value into the cell's text view, styles it, and returns the same cell so callers can
     * chain setLayoutParams. The text starts gray, and shouldColor recolors it by the sign of
     * item.increase. With setUpDown the value may get a badge: for a rising stock whose nonzero
     * upperLimit is reached by close, for example upperLimit 11.00 and close 11.00, the text turns
     * white on bg_red_radius with 10 px side padding. A falling or flat stock gets the green badge
     * when close is at or below a nonzero lowerLimit. Without a badge the text is colored by
     * increase even when shouldColor is false.
     */
    public final View styleNormal(Context context, View cell, IncreaseTopList.DataBean item
            , String value, boolean shouldColor, boolean setUpDown){
        // 获取 cell 里对应的控件
        TextView valueView = cell.findViewById(R.id.tv_stock_info);
        valueView.setText(value);
        valueView.setTextColor(context.getResources().getColor(R.color.lt_text_gray));
        if (shouldColor) {
            StockUtils.setChangeTextColorNoIcon(item.increase, valueView);
        }
        if(setUpDown){
            // An increase of exactly zero falls to the else branch, so it is checked against
            // lowerLimit.
            if(item.increase > 0){//涨
                // The two comparisons test that upperLimit is nonzero; a zero limit never produces
                // the badge.
                if ((item.upperLimit > 0 || item.upperLimit < 0) && item.close >= item.upperLimit) {
                    valueView.setPadding(10, 5, 10, 5);
                    valueView.setBackgroundResource(R.drawable.bg_red_radius);
                    valueView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    valueView.setPadding(0, 5, 0, 5);
                    // The transparent background clears a badge left on this recycled cell by an
                    // earlier bind.
                    valueView.setBackgroundColor(0x00000000);
                    valueView.setBackgroundColor(0x00000000);
                    StockUtils.setChangeTextColorNoIcon(item.increase, valueView);
                }
            } else {//跌
                if ((item.lowerLimit > 0 || item.lowerLimit < 0) && item.close <= item.lowerLimit) {
                    valueView.setPadding(10, 5, 10, 5);
                    valueView.setBackgroundResource(R.drawable.bg_green_radius);
                    valueView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    valueView.setPadding(0, 5, 0, 5);
                    valueView.setBackgroundColor(0x00000000);
                    valueView.setBackgroundColor(0x00000000);
                    StockUtils.setChangeTextColorNoIcon(item.increase, valueView);
                }
            }
        }else {
            // Without setUpDown only the padding is reset; background and text color keep what was
            // set above.
            valueView.setPadding(0, 5, 0, 5);
        }
        return cell;
    }

    /**
     * Inflates one item_stock_info cell with no root, so the XML root's layout params are not
     * applied and bindData supplies its own.
     */
    public final View createCellView(Context context) {
        View cell = LayoutInflater.from(context).inflate(R.layout.item_stock_info, null);

        // 如已有 parent 则先移除
        ViewGroup parent = (ViewGroup) cell.getParent();
        // addView rejects a view that already has a parent, so the cell must be detached before
        // bindData adds it.
        if (parent != null) parent.removeView(cell);
        return cell;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses this one layout regardless of viewType; it must contain the
        // ll_own_stock_data container that bindData fills.
        return R.layout.list_item_own_stock_land_info;
    }
}
