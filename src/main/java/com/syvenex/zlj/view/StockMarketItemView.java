/*
 * Shows one row of a stock-market list in five text fields and opens the K-line screen for a list.
 * The constructors inflate stock_market_item_view into this layout and keep its five TextViews.
 * The static bindData picks one of three bean types with instanceof and writes name, price, change
 * and rate through the setters. openKLine turns the whole list into StockEntry items and passes
 * them with the tapped position to StockUtils.startKLine. Both static methods do nothing for a
 * null list or a position past the end.
 */
package com.syvenex.zlj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.model.IncreaseMoreList;
import com.syvenex.zlj.model.IndexList;
import com.syvenex.zlj.model.IndustryTopList;

import java.util.ArrayList;
import java.util.List;

import app.util2.NumberFormatter;
import app.util2.StockUtils;

public class StockMarketItemView extends LinearLayout {
    /**
     * bindData fills tv1 with the name, tv2 with the price or rate, tv3 with the leading stock's
     * name (industry rows only), tv4 with the change and tv5 with the signed rate.
     */
    public TextView tv1;
    public TextView tv2;
    public TextView tv3;
    public TextView tv4;
    public TextView tv5;

    public StockMarketItemView(Context context) {
        this(context, null);
    }

    public StockMarketItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockMarketItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    public final void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this as the root attaches the layout's children to this LinearLayout and
        // returns this view, so the lookups below search those new children.
        View rootView = View.inflate(context, R.layout.stock_market_item_view, this);
        tv1 = rootView.findViewById(R.id.tv1);
        tv2 = rootView.findViewById(R.id.tv2);
        tv3 = rootView.findViewById(R.id.tv3);
        tv4 = rootView.findViewById(R.id.tv4);
        tv5 = rootView.findViewById(R.id.tv5);
    }

    /**
     * Fills the view with the item at the given position; supports index, rising-stock and industry beans.
     */
    public static void bindData(StockMarketItemView view, List list, int position) {
        // An empty list gives size() - 1 = -1, so no position passes the check and nothing is
        // bound.
        if (list != null && position <= list.size() - 1) {
            Object item = list.get(position);
            if (item instanceof IndexList.DataBean) {
                IndexList.DataBean bean = (IndexList.DataBean) item;
                view.setTv1(bean.name);
                // Prices and changes are divided by 1000 before formatting, so a close of 12345
                // reaches the formatter as 12.345. Index rates are formatted as they arrive,
                // without that division.
                view.setIncrateTv2Text(bean.incrate, NumberFormatter.formatTwoDecimals(bean.close / 1000.0), false);
                // Only a positive change gets an explicit plus; zero and negative values are shown
                // as the formatter returns them.
                if (bean.inc > 0) {
                    view.setTv4("+" + NumberFormatter.formatTwoDecimals(bean.inc / 1000.0));
                } else {
                    view.setTv4(NumberFormatter.formatTwoDecimals(bean.inc / 1000.0));
                }
                view.setIncrateTv5Text(bean.incrate, NumberFormatter.formatTwoDecimals(bean.incrate) + "%");
            } else if (item instanceof IncreaseMoreList.DataBean) {
                IncreaseMoreList.DataBean bean = (IncreaseMoreList.DataBean) item;
                // Rising stocks show their instrument_id lowercased in place of a name.
                view.setTv1(StockUtils.toLowerCaseSafe(bean.instrument_id));
                // This branch uses float arithmetic and the float formatter, and its rate is also
                // divided by 1000.
                view.setIncrateTv2Text(bean.incrate, NumberFormatter.formatTwoDecimalsFloat(bean.close / 1000.0F), false);
                long inc = bean.inc;
                if (inc > 0L) {
                    view.setTv4("+" + NumberFormatter.formatTwoDecimalsFloat(bean.inc / 1000.0F));
                } else {
                    view.setTv4(NumberFormatter.formatTwoDecimalsFloat(inc / 1000.0F));
                }
                view.setIncrateTv5Text(bean.incrate, NumberFormatter.formatTwoDecimalsFloat(bean.incrate / 1000.0F) + "%");
            } else if (item instanceof IndustryTopList.DataBean) {
                IndustryTopList.DataBean bean = (IndustryTopList.DataBean) item;
                view.setTv1(bean.name);
                // For an industry, tv2 holds the sector's own rate with a plus for rises. tv3 to
                // tv5 describe the leading stock in bean.head: its name, its change without a
                // plus, and its rate.
                view.setIncrateTv2Text(bean.incrate, NumberFormatter.formatTwoDecimals(bean.incrate / 1000.0) + "%", true);
                view.setTv3(bean.head.name);
                // tv3 is made visible only here; the other branches leave its visibility as it
                // was.
                view.setTv3Visible(true);
                view.setTv4(NumberFormatter.formatTwoDecimals(bean.head.inc / 1000.0));
                view.setIncrateTv5Text(bean.head.incrate, NumberFormatter.formatTwoDecimals(bean.head.incrate / 1000.0) + "%");
            }
        }
    }

    /**
     * Opens the K-line page for the whole list, starting at the given position.
     */
    public static void openKLine(Context context, List list, int position) {
        if (list != null && position <= list.size() - 1) {
            ArrayList<KLineActivity.StockEntry> items = new ArrayList<>();
            // Items of an unknown type still add an empty StockEntry, so each index in items
            // matches the same index in list and position stays valid.
            for (Object item : list) {
                KLineActivity.StockEntry stockItem = new KLineActivity.StockEntry();
                if (item instanceof IndexList.DataBean) {
                    IndexList.DataBean bean = (IndexList.DataBean) item;
                    stockItem.code = bean.code;
                    stockItem.name = bean.name;
                } else if (item instanceof IncreaseMoreList.DataBean) {
                    IncreaseMoreList.DataBean bean = (IncreaseMoreList.DataBean) item;
                    stockItem.code = bean.code;
                    stockItem.name = StockUtils.toLowerCaseSafe(bean.instrument_id);
                } else if (item instanceof IndustryTopList.DataBean) {
                    IndustryTopList.DataBean bean = (IndustryTopList.DataBean) item;
                    stockItem.code = bean.code;
                    stockItem.name = bean.name;
                }
                items.add(stockItem);
            }
            // position indexes into items, which the loop keeps the same length and order as list.
            StockUtils.startKLine(context, position, items);
        }
    }

    /**
     * Colours tv2 by the sign of incrate; rises get a "+" prefix when withSign is set.
     */
    public void setIncrateTv2Text(double incrate, String t2Text, boolean withSign) {
        // Red for a rise, gray for exactly zero, green for a fall; NaN matches no branch, so
        // neither colour nor text changes. Only a rise gets a plus, and only when withSign is set:
        // bindData passes false for prices and true for the industry rate.
        if (incrate > 0) {
            tv2.setTextColor(getResources().getColor(R.color.stock_up_red));
            if (withSign) {
                tv2.setText("+" + t2Text);
            } else {
                tv2.setText(t2Text);
            }
        } else if (incrate == 0) {
            tv2.setTextColor(getResources().getColor(R.color.market_incrate0_gray));
            tv2.setText(t2Text);
        } else if (incrate < 0) {
            tv2.setTextColor(getResources().getColor(R.color.stock_down_green));
            tv2.setText(t2Text);
        }
    }

    /**
     * Unlike tv2, tv5 keeps its colour, and only a positive incrate puts a plus in front of the
     * text.
     */
    public void setIncrateTv5Text(double incrate, String t5Text) {
        if (incrate > 0) {
            tv5.setText("+" + t5Text);
        } else {
            tv5.setText(t5Text);
        }
    }

    public void setTv1(String t1) {
        tv1.setText(t1);
    }

    public void setTv2(String t2) {
        tv2.setText(t2);
    }

    public void setTv3(String t3) {
        tv3.setText(t3);
    }

    public void setTv4(String t4) {
        tv4.setText(t4);
    }


    /**
     * GONE takes tv3 out of the layout as well as hiding it.
     */
    public void setTv3Visible(boolean visible){
        tv3.setVisibility(visible ? VISIBLE : GONE);
    }

}
