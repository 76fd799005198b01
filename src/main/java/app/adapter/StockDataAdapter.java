/*
 * Binds one row of a landscape watch-list table: each entry of columns is a field key, and the row
 * holds one cell per key, filled with that StockInfo field formatted as text. bindData creates the
 * cells once per row view with inflateCell and fills and styles them through styleCell. For key
 * "18" it swaps the cell for a LineChart that drawDayLine fills with intraday points fetched
 * through StockRepository. drawDayLine reuses points already held on the StockInfo and, when they
 * are present, asks only for newer ones. Rows alternate between two backgrounds by adapter
 * position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.StockRepository;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util2.NumberFormatter;
import app.util2.ScreenUtils;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.DayLineObject;
import com.syvenex.zlj.model.StockInfo;
import com.syvenex.zlj.view.LineChart;

import app.theme.ChartColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股信息
 */
public class StockDataAdapter extends BaseRecyclerAdapter<StockInfo> {

    /**
     * Ordered column keys; bindData handles "0" through "18", their order sets the order of cells
     * in every row, and any other key leaves its cell's text untouched.
     */
    public List<String> columns;

    public StockDataAdapter(@org.jetbrains.annotations.NotNull List<StockInfo> data, List<String> columns) {
        super(data);
        this.columns = columns;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.list_item_own_stock_land_info;
    }

    @Override
    public void bindData(@org.jetbrains.annotations.NotNull BaseViewHolder2 holder, int position, StockInfo s, int viewType) {

        Context context = holder.itemView.getContext();
        LinearLayout linearLayout = holder.getView(R.id.ll_own_stock_data);

        // Cells are created only when the row has no children yet, so a recycled row keeps its
        // cells; columns.size() must not exceed the existing child count, since getChildAt(i)
        // below is used without a check.
        if (linearLayout.getChildCount() <= 0) {
            for (int i = 0; i < columns.size(); i++) {
                View view = inflateCell(context);
                linearLayout.addView(view);
            }
        }

        // One 100dp by 50dp, right-aligned parameter object, converted to pixels, is shared by
        // every text cell of the row.
        LinearLayout.LayoutParams lpTextView = new LinearLayout.LayoutParams(ScreenUtils.dpToPxTypedValue(holder.itemView.getContext(), 100f), ScreenUtils.dpToPxTypedValue(context, 50f));

        lpTextView.gravity = Gravity.RIGHT;

        View newCell;
        for (int i = 0; i < columns.size(); i++) {
            String type = columns.get(i);
            newCell = linearLayout.getChildAt(i);
            TextView textView = (TextView) newCell.findViewById(R.id.tv_stock_info);
            // Market type from the code; some keys then show "-" instead of a value: "14", "16"
            // and "17" keep a value only for type 0, "15" is dashed for types 3 and 5, and "11"
            // for type 5.
            int lsitDate = StockUtils.getMarketType(s.code);
            switch (type) {
                case "0":
                    // Only the price column passes isHighlight, so it alone can get the limit
                    // badge; keys "1" to "12" color their text by the day's increase.
                    styleCell(context, newCell, s, StockUtils.formatPriceDefault(s.code, s.close), true, true)
                            .setLayoutParams(lpTextView);
                    break;
                case "1":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.increase) + "%", true, false)
                            .setLayoutParams(lpTextView);
                    break;
                case "2":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.increaseE), true, false).setLayoutParams(lpTextView);
                    break;
                case "3":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.preClose), true, false).setLayoutParams(lpTextView);
                    break;
                case "4":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.open), true, false).setLayoutParams(lpTextView);
                    break;
                case "5":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.high), true, false).setLayoutParams(lpTextView);
                    break;
                case "6":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.low), true, false).setLayoutParams(lpTextView);
                    break;
                case "7":
                    styleCell(context, newCell, s, NumberFormatter.formatLargeFloat(s.vol), true, false).setLayoutParams(lpTextView);
                    break;
                case "8":
                    styleCell(context, newCell, s, NumberFormatter.formatLargeFloat(s.amount), true, false).setLayoutParams(lpTextView);
                    break;
                case "9":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.qtRate), true, false).setLayoutParams(lpTextView);
                    break;
                case "10":
                    styleCell(context, newCell, s, NumberFormatter.formatLargeFloat(s.amplitude) + "%", true, false).setLayoutParams(lpTextView);
                    break;
                case "11":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.toRate) + "%", true, false).setLayoutParams(lpTextView);

                    // The dash replaces the text styleCell just set but keeps its color and
                    // padding.
                    if (lsitDate == 5) {
                        textView.setText("-");
                    }
                    break;
                case "12":
                    styleCell(context, newCell, s, NumberFormatter.formatLargeFloat(s.avgVol), true, false).setLayoutParams(lpTextView);
                    break;
                case "13":
                    // From key "13" on setColor is false, so these cells stay in the plain gray
                    // text color.
                    styleCell(context, newCell, s, NumberFormatter.formatLargeFloat(s.currency), false, false).setLayoutParams(lpTextView);
                    break;
                case "14":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.peRate), false, false).setLayoutParams(lpTextView);

                    if (lsitDate != 0) {
                        textView.setText("-");
                    }
                    break;
                case "15":
                    styleCell(context, newCell, s, NumberFormatter.formatTwoDecimalsFloat(s.inCome), false, false).setLayoutParams(lpTextView);

                    if (lsitDate == 5 || lsitDate == 3) {
                        textView.setText("-");
                    }
                    break;
                case "16":
                    styleCell(context, newCell, s, NumberFormatter.formatLargeFloat(s.stockVol), false, false).setLayoutParams(lpTextView);
                    if (lsitDate != 0) {
                        textView.setText("-");
                    }
                    break;
                case "17":
                    styleCell(context, newCell, s, NumberFormatter.formatLargeFloat(s.aStockVol), false, false).setLayoutParams(lpTextView);
                    if (lsitDate != 0) {
                        textView.setText("-");
                    }
                    break;
                case "18":
                    //查询是分时数据
                    LineChart lineChart;
                    // On first bind the text cell at index i is replaced by a 100dp by 40dp
                    // LineChart at the same index; later binds of the recycled row find the chart
                    // already there and reuse it.
                    if (newCell instanceof LineChart) {
                        lineChart = (LineChart) newCell;
                    } else {
                        lineChart = new LineChart(context);
                        lineChart.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dpToPxTypedValue(context, 100f), ScreenUtils.dpToPxTypedValue(context, 40f)));
                        linearLayout.removeViewAt(i);
                        linearLayout.addView(lineChart, i);
                    }
                    drawDayLine(lineChart, s);
                    break;
            }

            // Once a chart has replaced the cell, findViewById on it finds no text view, so the
            // margin step is skipped.
            if (textView == null) {
                continue;
            }

            // Each text view gets fresh wrap-content parameters; the last column's right margin of
            // 10 pixels matches the right padding StockSortTitleAdapter gives its last header.
            LinearLayout.LayoutParams lpWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            //设置最后一列右边占位
            if (i == columns.size() - 1) {
                lpWrap.setMargins(0, 0, 10, 0);
                textView.setLayoutParams(lpWrap);
            } else {
                lpWrap.setMargins(0, 0, 0, 0);
                textView.setLayoutParams(lpWrap);
            }
        }

        // Parity of the adapter position picks the background, e.g. position 4 gets bg_item0 and
        // position 5 gets bg_item1.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item0);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_item1);
        }

    }

    /**
     * Sets the text and resets the color to gray, then with setColor colors it by s.increase
     * through StockUtils. With isHighlight, a rising stock whose nonzero upperLimit has been
     * reached by close gets the rounded red drawable, white text and even padding, e.g. close
     * 11.00 with upperLimit 11.00. A stock with increase of 0 or less is checked the same way
     * against lowerLimit with the green drawable. Otherwise the background is cleared and
     * left-only padding is used. Returns the cell so callers can chain setLayoutParams.
     */
    public final View styleCell(Context context, View newCell, StockInfo s, String text, boolean setColor, boolean isHighlight) {
        TextView textView = (TextView) newCell.findViewById(R.id.tv_stock_info);
        textView.setText(text);
        textView.setTextColor(context.getResources().getColor(R.color.lt_text_gray));
        if (setColor)
            StockUtils.setChangeTextColorNoIcon(s.increase, textView);

        if (isHighlight) {
            if (s.increase > 0) {
                // The two comparisons only test that upperLimit is nonzero, so a zero limit never
                // triggers the badge.
                if ((s.upperLimit > 0 || s.upperLimit < 0) && s.close >= s.upperLimit) {
                    textView.setPadding(10, 5, 10, 5);
                    textView.setBackgroundResource(R.drawable.bg_red_radius);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textView.setPadding(10, 5, 0, 5);
                    // Clearing the background matters because a recycled cell may still carry a
                    // badge drawable from an earlier row.
                    textView.setBackgroundColor(0);
                    textView.setBackgroundColor(0);
                    StockUtils.setChangeTextColorNoIcon(s.increase, textView);
                }
            } else {
                if ((s.lowerLimit > 0 || s.lowerLimit < 0) && s.close <= s.lowerLimit) {
                    textView.setPadding(10, 5, 10, 5);
                    textView.setBackgroundResource(R.drawable.bg_green_radius);
                    textView.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    textView.setPadding(10, 5, 0, 5);
                    textView.setBackgroundColor(0);
                    textView.setBackgroundColor(0);
                    StockUtils.setChangeTextColorNoIcon(s.increase, textView);
                }
            }
        } else
            textView.setPadding(10, 5, 0, 5);

        return newCell;
    }

    /**
     * 加载自选股信息表格单元格
     */
    public final View inflateCell(Context context) {
        // Inflated without a parent, so the layout's root parameters are not applied; bindData
        // sets each text cell's parameters itself.
        View newCell = LayoutInflater.from(context).inflate(R.layout.item_stock_info, null);
        ViewGroup vg = (ViewGroup) newCell.getParent();
        if (vg != null) {
            vg.removeView(newCell);
        }
        return newCell;
    }

    /**
     * 绘制分时线
     */
    public final void drawDayLine(final LineChart lineChart, final StockInfo s) {
        final String code = s.code;

        // One-element arrays let the anonymous task read values decided here: tl is the start
        // value passed to getKlines and refresh says whether the whole series is requested.
        final long[] tl = {0};
        final boolean[] refresh = {true};

        List<List<Long>> o = s.dayLineObject;
        // When the StockInfo already holds between 1 and ChartColors.maxPoints points, the last
        // point's element 0 (index codes) or element 6 (other codes) becomes the start value and
        // refresh turns false, so only newer points are asked for; otherwise tl stays 0 and the
        // full series is fetched.
        if (o != null && !o.isEmpty() && o.size() <= ChartColors.maxPoints) {
            if (StockUtils.isIndexCode(code)) {
                tl[0] = o.get(o.size() - 1).get(0);
            } else {
                tl[0] = o.get(o.size() - 1).get(6);
            }
            refresh[0] = false;
        }

        new CancellableTask<DayLineObject>() {
            @androidx.annotation.Nullable
            @Override
            public DayLineObject doInBackground() throws ChartException {
                // refresh is copied into the result so onResult knows whether to put the cached
                // points in front of the new ones.
                DayLineObject ret = new DayLineObject();
                ret.refresh = refresh[0];
                if (StockUtils.isIndexCode(code)) {
                    // A null result leaves ret.data null, and onResult then draws nothing.
                    ArrayList<List<Long>> result = StockRepository.INSTANCE.getKlines(code, "time", tl[0], 240, refresh[0], true);
                    if (result != null)
                        ret.data = result;
                } else {
                    ArrayList<List<Long>> result = StockRepository.INSTANCE.getKlines(code, "time", tl[0], 240, refresh[0], true);
                    if (result != null)
                        ret.data = result;
                }

                return ret;
            }

            @Override
            public void onResult(@androidx.annotation.Nullable DayLineObject ret) {
                if (ret.data != null) {
                    int marketType = StockUtils.getMarketType(code);
                    List<List<Long>> uiData = new ArrayList<>();
                    // For an incremental fetch the cached points from s.dayLineObject come first
                    // and the fetched ones are appended after them.
                    if (!ret.refresh) {
                        List<List<Long>> tmp = s.dayLineObject;
                        if (tmp != null)
                            uiData.addAll(tmp);
                    }
                    uiData.addAll(ret.data);
                    List<Float> tick = new ArrayList<>();
                    if (uiData.size() > 0) {
                        if (marketType == 1 && StockUtils.isIndexCode(code)) {
                            // Element 3 of each point is divided by 1000 to give the plotted
                            // value, e.g. 12345 becomes 12.345.
                            tick.add(uiData.get(0).get(3) / 1000f);
                            int size = uiData.size();
                            for (int i = 1; i < size; i++) {
                                tick.add(uiData.get(i).get(3) / 1000f);
                            }
                        } else {
                            tick.add(uiData.get(0).get(3) / 1000f);
                            int size = uiData.size();
                            for (int i = 1; i < size; i++) {
                                tick.add(uiData.get(i).get(3) / 1000f);
                            }
                        }
                    }
                    if (tick.isEmpty()) {
                        return;
                    }
                    // The chart is sized for ChartColors.maxPoints however many points arrived.
                    lineChart.setCount(ChartColors.maxPoints);
                    // The first value is the reference: it becomes the mid value and picks the
                    // line color (the first color when the last value is at or above it, the
                    // second otherwise), then it is removed so only the remaining values are
                    // plotted against preClose.
                    float midValue = tick.get(0);

                    float last = tick.get(tick.size() - 1);
                    lineChart.setLineColor((last >= midValue) ? Color.parseColor("#c82a1d") : Color.parseColor("#3c874b"));
                    lineChart.setMidValue(midValue);
                    tick.remove(0);
                    lineChart.setData(tick, s.preClose);
                }
            }
        }.run();
    }

}
