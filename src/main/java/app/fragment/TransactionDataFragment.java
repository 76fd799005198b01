/*
 * Shows trading data for one stock, taken from the "code" argument, in four lists that each have a
 * placeholder for the empty case, plus a header of figures for one date. loadData first shows
 * every placeholder and then runs three tasks. One task loads per-date winner data into dataByDate
 * and a sorted dates list and shows the newest date; the other two replace the executive list and
 * the trade list. The adapters wrap the fragment's own lists, so each update changes a list in
 * place and then notifies its adapter. Tapping the date label toggles a date list whose rows
 * reload the buy and sell lists and the header from dataByDate.
 */
package app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.BriefStockholdersTradeExecutivesList;
import com.syvenex.zlj.model.BriefingTradeList;
import com.syvenex.zlj.model.BriefingWinnersList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util2.NumberFormatter;

/**
 * 按个股代码展示的交易数据条
 */
public class TransactionDataFragment extends BaseLazyFragment {
    /**
     * The first four lists each pair with a placeholder view declared below; the code always sets
     * the two members of a pair to opposite visibility.
     */
    public RecyclerView buyRecycler, sellRecycler, executiveRecycler, tradeRecycler, dateRecycler;
    public BuyDepartmentAdapter buyAdapter;
    public SellDepartmentAdapter sellAdapter;
    public ExecutiveTradeAdapter executiveAdapter;
    public TradeAdapter tradeAdapter;
    public DateAdapter dateAdapter;
    public TextView dateLabel, closeText, changeText, scopeText, valueText, reasonText,
            buyTotalText, sellTotalText, totalText;
    /**
     * Backing lists handed to the adapters in initListeners; the code changes them in place and
     * never reassigns them, so the adapters always see the current contents.
     */
    public List<BriefStockholdersTradeExecutivesList.DataBean> executives = new ArrayList<>();
    public List<BriefingTradeList.DataBean> trades = new ArrayList<>();
    public List<BriefingWinnersList.BuyDepartmentsBean> buyDepartments = new ArrayList<>();
    public List<BriefingWinnersList.SellDepartmentsBean> sellDepartments = new ArrayList<>();
    public List<String> dates = new ArrayList<>();
    /**
     * Every string in dates is also a key here, because both are filled from the same result map.
     * The map is never cleared, so keys from an earlier result stay.
     */
    public Map<String, BriefingWinnersList.DataBean> dataByDate = new HashMap<>();
    /**
     * True while the date list is hidden, meaning the next tap on the date label opens it.
     */
    public boolean dateExpanded = true;
    public View buyEmptyView, sellEmptyView, executiveEmptyView, tradeEmptyView;

    @Override
    public void initViews(@NonNull View view, Bundle savedInstanceState, @NonNull LayoutInflater layoutInflater) {
        // onViewCreated calls initListeners next, which attaches layout managers and adapters to
        // these views, so they must be found first.
        buyRecycler = view.findViewById(R.id.rv0);
        sellRecycler = view.findViewById(R.id.rv1);
        executiveRecycler = view.findViewById(R.id.rv2);
        tradeRecycler = view.findViewById(R.id.rv3);
        dateRecycler = view.findViewById(R.id.rv_date);

        dateLabel = view.findViewById(R.id.tv_time);
        closeText = view.findViewById(R.id.tv_col0);
        changeText = view.findViewById(R.id.tv_col1);
        scopeText = view.findViewById(R.id.tv_col2);
        valueText = view.findViewById(R.id.tv_col3);
        reasonText = view.findViewById(R.id.tv4);
        buyTotalText = view.findViewById(R.id.tv5);
        sellTotalText = view.findViewById(R.id.tv6);
        totalText = view.findViewById(R.id.tv7);
        totalText = view.findViewById(R.id.tv7);

        // Placeholders shown in place of each list when it has no rows.
        buyEmptyView = view.findViewById(R.id.include0);
        sellEmptyView = view.findViewById(R.id.include1);
        executiveEmptyView = view.findViewById(R.id.include2);
        tradeEmptyView = view.findViewById(R.id.include3);
    }

    @Override
    public void initListeners() {
        // Built here over the shared dates list, but attached to dateRecycler only when the label
        // is tapped open.
        dateAdapter = new DateAdapter(dates);
        dateLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the list is hidden, the tap shows it, gives it a fresh non-scrolling layout
                // manager and reattaches the adapter, which rebinds the rows from dates; otherwise
                // it hides the list. The flag flips either way, so taps alternate between open and
                // closed.
                if (dateExpanded) {
                    dateRecycler.setVisibility(View.VISIBLE);
                    dateRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    dateRecycler.setAdapter(dateAdapter);
                } else {
                    dateRecycler.setVisibility(View.GONE);
                }
                dateExpanded = !dateExpanded;
            }
        });

        // Vertical scrolling is turned off in each list's layout manager, so none of these lists
        // scrolls on its own.
        buyRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The adapter holds buyDepartments itself, which the result callbacks and the date rows
        // fill.
        buyAdapter = new BuyDepartmentAdapter(buyDepartments);
        buyRecycler.setAdapter(buyAdapter);

        sellRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        sellAdapter = new SellDepartmentAdapter(sellDepartments);
        sellRecycler.setAdapter(sellAdapter);

        executiveRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        executiveAdapter = new ExecutiveTradeAdapter(executives);
        executiveRecycler.setAdapter(executiveAdapter);

        tradeRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        tradeAdapter = new TradeAdapter(trades);
        tradeRecycler.setAdapter(tradeAdapter);
    }

    @Override
    public void loadData() {
        // Throws NullPointerException if the fragment has no arguments; a missing "code" key
        // yields null, which is passed on to all three API calls.
        final String code = getArguments().getString("code");

        // Every section starts on its placeholder, so no empty list shows while the requests are
        // in flight.
        buyEmptyView.setVisibility(View.VISIBLE);
        buyRecycler.setVisibility(View.GONE);
        sellEmptyView.setVisibility(View.VISIBLE);
        sellRecycler.setVisibility(View.GONE);
        executiveEmptyView.setVisibility(View.VISIBLE);
        executiveRecycler.setVisibility(View.GONE);
        tradeEmptyView.setVisibility(View.VISIBLE);
        tradeRecycler.setVisibility(View.GONE);

        // Each task fetches in doInBackground and updates views in onResult; the three tasks are
        // independent and each touches only its own sections.
        new CancellableTask<Map<String, BriefingWinnersList.DataBean>>() {
            @Override
            public Map<String, BriefingWinnersList.DataBean> doInBackground() throws ChartException {
                return StockApi.getBriefingWinners(code);
            }

            @Override
            public void onResult(Map<String, BriefingWinnersList.DataBean> data) {
                // A null or empty map leaves dates, dataByDate and the header as they were, and
                // only switches the buy and sell sections to their placeholders.
                if (data != null && data.size() > 0) {
                    dates.clear();
                    // putAll adds or overwrites keys but removes none.
                    dataByDate.putAll(data);
                    // The date adapter is notified after each add, before the sort below reorders
                    // the list.
                    for (String date : data.keySet()) {
                        dates.add(date);
                        dateAdapter.notifyDataSetChanged();
                    }
                    // 按日期从新到旧排序
                    Collections.sort(dates, new Comparator<String>() {
                        @Override
                        public int compare(String s1, String s2) {
                            // If s1 is the earlier day, compare returns 1 and s1 goes after s2.
                            // Equal days return -1. A string that does not fit yyyy-MM-dd prints
                            // its stack trace and makes the pair compare as 0.
                            Date date1, date2;
                            try {
                                date1 = dateFormat.parse(s1);
                                date2 = dateFormat.parse(s2);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                return 0;
                            }
                            if (date1 != null && date2 != null) {
                                return date1.before(date2) ? 1 : -1;
                            }
                            return 0;
                        }
                    });
                    // dates is non-empty here because the map had at least one key, so index 0 is
                    // the newest date and its bean exists. A null buy_departments or
                    // sell_departments list throws NullPointerException in the loops below.
                    BriefingWinnersList.DataBean dataBean = data.get(dates.get(0));
                    // The adapter is notified after each add; the check that follows picks list or
                    // placeholder from the final size.
                    for (BriefingWinnersList.BuyDepartmentsBean b : dataBean.buy_departments) {
                        buyDepartments.add(b);
                        buyAdapter.notifyDataSetChanged();
                    }
                    if (buyDepartments.size() <= 0) {
                        buyEmptyView.setVisibility(View.VISIBLE);
                        buyRecycler.setVisibility(View.GONE);
                    } else {
                        buyEmptyView.setVisibility(View.GONE);
                        buyRecycler.setVisibility(View.VISIBLE);
                        buyAdapter.notifyDataSetChanged();
                    }
                    for (BriefingWinnersList.SellDepartmentsBean s : dataBean.sell_departments) {
                        sellDepartments.add(s);
                        sellAdapter.notifyDataSetChanged();
                    }
                    if (sellDepartments.size() <= 0) {
                        sellEmptyView.setVisibility(View.VISIBLE);
                        sellRecycler.setVisibility(View.GONE);
                    } else {
                        sellEmptyView.setVisibility(View.GONE);
                        sellRecycler.setVisibility(View.VISIBLE);
                        sellAdapter.notifyDataSetChanged();
                    }

                    // Header text comes straight from the bean except the amounts: val goes
                    // through formatLargeText, and the buy and sell totals are divided by 10000
                    // first.
                    dateLabel.setText(dataBean.date);
                    closeText.setText(dataBean.close);
                    changeText.setText(dataBean.change);
                    scopeText.setText(dataBean.scope);
                    valueText.setText(NumberFormatter.formatLargeText(dataBean.val));
                    reasonText.setText(dataBean.reason);
                    // The D suffix makes this floating-point division, which keeps the fraction
                    // even when buy_total is an integer type: 15000 gives 1.5, not 1.
                    // Concatenating with "" turns the formatter's result into text for setText.
                    buyTotalText.setText("" + NumberFormatter.formatTwoDecimals(dataBean.buy_total / 10000D));
                    sellTotalText.setText("" + NumberFormatter.formatTwoDecimals(dataBean.sell_total / 10000D));
                    totalText.setText(NumberFormatter.formatTwoDecimalsText(dataBean.total));
                } else {
                    // Only the buy and sell sections are reset; the header and the date list keep
                    // what an earlier result left.
                    buyEmptyView.setVisibility(View.VISIBLE);
                    buyRecycler.setVisibility(View.GONE);
                    sellEmptyView.setVisibility(View.VISIBLE);
                    sellRecycler.setVisibility(View.GONE);
                }
            }
        }.run();

        // A non-null result replaces executives wholesale, so an empty result shows the
        // placeholder. A null result also shows the placeholder but leaves the old rows in the
        // list.
        new CancellableTask<List<BriefStockholdersTradeExecutivesList.DataBean>>() {
            @Override
            public List<BriefStockholdersTradeExecutivesList.DataBean> doInBackground() throws ChartException {
                return StockApi.getStockholdersTradeExecutives(code);
            }

            @Override
            public void onResult(List<BriefStockholdersTradeExecutivesList.DataBean> data) {
                if (data != null) {
                    executives.clear();
                    executives.addAll(data);
                    if (executives.size() <= 0) {
                        executiveEmptyView.setVisibility(View.VISIBLE);
                        executiveRecycler.setVisibility(View.GONE);
                    } else {
                        executiveEmptyView.setVisibility(View.GONE);
                        executiveRecycler.setVisibility(View.VISIBLE);
                        executiveAdapter.notifyDataSetChanged();
                    }
                } else {
                    executiveEmptyView.setVisibility(View.VISIBLE);
                    executiveRecycler.setVisibility(View.GONE);
                }
            }
        }.run();

        // Same pattern as the executive task, applied to the trade list and its placeholder.
        new CancellableTask<List<BriefingTradeList.DataBean>>() {
            @Override
            public List<BriefingTradeList.DataBean> doInBackground() throws ChartException {
                return StockApi.getBriefingTrades(code);
            }

            @Override
            public void onResult(List<BriefingTradeList.DataBean> data) {
                if (data != null) {
                    trades.clear();
                    trades.addAll(data);
                    if (trades.size() <= 0) {
                        tradeEmptyView.setVisibility(View.VISIBLE);
                        tradeRecycler.setVisibility(View.GONE);
                    } else {
                        tradeEmptyView.setVisibility(View.GONE);
                        tradeRecycler.setVisibility(View.VISIBLE);
                        tradeAdapter.notifyDataSetChanged();
                    }
                } else {
                    tradeEmptyView.setVisibility(View.VISIBLE);
                    tradeRecycler.setVisibility(View.GONE);
                }
            }
        }.run();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transaction_data;
    }

    /**
     * An instance field initializer, so it is set when the fragment is constructed, before any
     * callback that uses it, even though it appears after the methods. The formatter uses the
     * default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * One row per date string; each row gets its own click handler in bindData.
     */
    public class DateAdapter extends BaseRecyclerAdapter<String> {
        public DateAdapter(List<String> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            // Each date is one row of date_rv_item, with the text placed in tv.
            return R.layout.date_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, final String s, int viewType) {
            // The click handler captures this row's date string s.
            holder.setText2(R.id.tv, s);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The lookup finds a bean because every entry of dates is a key of dataByDate.
                    // Unlike the first load, this handler clears the buy and sell lists before
                    // refilling them.
                    BriefingWinnersList.DataBean dataBean = dataByDate.get(s);
                    buyDepartments.clear();
                    sellDepartments.clear();
                    for (BriefingWinnersList.BuyDepartmentsBean b : dataBean.buy_departments) {
                        buyDepartments.add(b);
                        buyAdapter.notifyDataSetChanged();
                    }
                    if (buyDepartments.size() <= 0) {
                        buyEmptyView.setVisibility(View.VISIBLE);
                        buyRecycler.setVisibility(View.GONE);
                    } else {
                        buyEmptyView.setVisibility(View.GONE);
                        buyRecycler.setVisibility(View.VISIBLE);
                        buyAdapter.notifyDataSetChanged();
                    }
                    for (BriefingWinnersList.SellDepartmentsBean s : dataBean.sell_departments) {
                        sellDepartments.add(s);
                        sellAdapter.notifyDataSetChanged();
                    }
                    if (sellDepartments.size() <= 0) {
                        sellEmptyView.setVisibility(View.VISIBLE);
                        sellRecycler.setVisibility(View.GONE);
                    } else {
                        sellEmptyView.setVisibility(View.GONE);
                        sellRecycler.setVisibility(View.VISIBLE);
                        sellAdapter.notifyDataSetChanged();
                    }

                    // The header is rewritten the same way as in loadData. The date list is then
                    // hidden and dateExpanded is set back to true, so the next label tap opens it
                    // again.
                    dateLabel.setText(dataBean.date);
                    closeText.setText(dataBean.close);
                    changeText.setText(dataBean.change);
                    scopeText.setText(dataBean.scope);
                    valueText.setText(NumberFormatter.formatLargeText(dataBean.val));
                    reasonText.setText(dataBean.reason);
                    buyTotalText.setText("" + NumberFormatter.formatTwoDecimals(dataBean.buy_total / 10000D));
                    sellTotalText.setText("" + NumberFormatter.formatTwoDecimals(dataBean.sell_total / 10000D));
                    totalText.setText(NumberFormatter.formatTwoDecimalsText(dataBean.total));
                    dateRecycler.setVisibility(View.GONE);
                    dateExpanded = true;
                }
            });
        }

        @Override
        public int getRowType(int position) {
            // A single row type, so getLayoutId always receives 0.
            return 0;
        }
    }

    /**
     * Buy and sell rows share one layout; only the sell adapter recolors the amount column.
     */
    public class BuyDepartmentAdapter extends BaseRecyclerAdapter<BriefingWinnersList.BuyDepartmentsBean> {
        public BuyDepartmentAdapter(List<BriefingWinnersList.BuyDepartmentsBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.buydepartment_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, BriefingWinnersList.BuyDepartmentsBean bean, int viewType) {
            holder.setText2(R.id.tv_col0, bean.name);
            // account is a numeric string shown divided by 10000, so "2500000" becomes 250.0
            // before formatting. A null or non-numeric value makes parseFloat throw and stops the
            // bind.
            holder.setText2(R.id.tv_col1, NumberFormatter.formatTwoDecimalsFloat(Float.parseFloat(bean.account) / 10000));
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }
    }

    public class SellDepartmentAdapter extends BaseRecyclerAdapter<BriefingWinnersList.SellDepartmentsBean> {
        public SellDepartmentAdapter(List<BriefingWinnersList.SellDepartmentsBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.buydepartment_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, BriefingWinnersList.SellDepartmentsBean bean, int viewType) {
            holder.setText2(R.id.tv_col0, bean.name);
            ((TextView) holder.getView(R.id.tv_col1)).setTextColor(Color.parseColor("#008c00"));
            holder.setText2(R.id.tv_col1, NumberFormatter.formatTwoDecimalsFloat(Float.parseFloat(bean.account) / 10000));
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }
    }

    /**
     * Trade fields are shown as they arrive, with no formatting.
     */
    public class TradeAdapter extends BaseRecyclerAdapter<BriefingTradeList.DataBean> {
        public TradeAdapter(List<BriefingTradeList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.transaction_data_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, BriefingTradeList.DataBean bean, int viewType) {
            holder.setText2(R.id.tv_col0, bean.price);
            holder.setText2(R.id.tv_col1, bean.val);
            holder.setText2(R.id.tv_col2, bean.beyond_price);
            holder.setText2(R.id.tv_col3, bean.date);
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }
    }

    /**
     * Shares its row layout with TradeAdapter and shows name, change label, price and date.
     */
    public class ExecutiveTradeAdapter extends BaseRecyclerAdapter<BriefStockholdersTradeExecutivesList.DataBean> {
        public ExecutiveTradeAdapter(List<BriefStockholdersTradeExecutivesList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.transaction_data_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, BriefStockholdersTradeExecutivesList.DataBean bean, int viewType) {
            holder.setText2(R.id.tv_col0, bean.name);
            TextView changeView = holder.getView(R.id.tv_col1);
            // A switch on a null String throws NullPointerException. Any label other than these
            // three takes the text colors of the name column.
            switch (bean.change) {
                case "增持":
                    changeView.setTextColor(Color.parseColor("#d90000"));
                    break;
                case "减持":
                    changeView.setTextColor(Color.parseColor("#00b22d"));
                    break;
                case "新进":
                    changeView.setTextColor(Color.parseColor("#006dd9"));
                    break;
                default:
                    // Every branch sets a color, so a recycled row that showed one label's color
                    // does not keep it for another label.
                    changeView.setTextColor(((TextView) holder.getView(R.id.tv_col0)).getTextColors());
                    break;
            }
            holder.setText2(R.id.tv_col1, bean.change);
            holder.setText2(R.id.tv_col2, bean.price);
            holder.setText2(R.id.tv_col3, bean.date);
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }
    }

}
