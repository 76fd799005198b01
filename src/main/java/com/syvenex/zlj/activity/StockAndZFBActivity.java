/*
 * Shows one of three quote lists, chosen by the "position" intent extra. Mode 0 builds rows from
 * base quotes and computes their change locally; modes 1 and 2 fetch ranked quotes whose direction
 * follows the sort flag. initData attaches TopListAdapter to topList, sets the title and the
 * starting sort value, then runs a CancellableTask. Its doInBackground builds fresh rows, and its
 * onResult moves them into topList and updates the arrow icon. onResult, the ll tap and
 * pull-to-refresh all read and flip the shared sort flag at different points, so what the flag
 * means depends on call order. A separate thread-pool load fills codeList, which the adapters use
 * to tint codes that belong to the current group.
 */
package com.syvenex.zlj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.model.IncreaseMoreList;
import com.syvenex.zlj.model.IncreaseTopList;
import com.syvenex.zlj.view.MyRecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockRepository;
import app.chart.Constants;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util2.NumberFormatter;
import app.util2.StockUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stock.Stock;

public class StockAndZFBActivity extends BaseActivity {

    public TextView titleTv;
    public MyRecyclerView recyclerView;
    public ImageView closeIv;
    public ImageView blueArrowIv;
    /**
     * Header row. Tapping it re-sorts the list in place for mode 0 and refetches for modes 1 and
     * 2.
     */
    public View ll;
    /**
     * Backing list for MoreListAdapter rows. The ll tap handler acts only when this field is
     * non-null.
     */
    public List<IncreaseMoreList.DataBean> moreList = new ArrayList<>();
    public MoreListAdapter moreAdapter;
    /**
     * List mode read from the intent in initData: 0, 1 or 2. Any other value leaves the title
     * unchanged and makes doInBackground return an empty list.
     */
    public int position;
    public TopListAdapter topAdapter;
    /**
     * Reusable load task, run once from initData and again by the ll tap and by pull-to-refresh.
     * Each run re-reads position and sort.
     */
    public CancellableTask loader;
    /**
     * Direction flag. It starts true, and initData sets it false for mode 1. For modes 1 and 2 it
     * is the argument of the next fetch and is flipped after each result. For mode 0, onResult
     * sorts by it and the ll tap flips it after sorting.
     */
    public boolean sort = true;
    public List<IncreaseTopList.DataBean> topList = new ArrayList<>();

    @Override
    public void initData() {
        topAdapter = new TopListAdapter(topList);
        recyclerView.setAdapter(topAdapter);
        recyclerView.setEnableLoadMore(false);
        // A missing extra defaults to 0, the base-quote mode.
        position = getIntent().getIntExtra("position", 0);
        if (position == 0) {
            titleTv.setText("股指期货");
        } else if (position == 1) {
            titleTv.setText("涨幅榜");
            sort = false;
        } else if (position == 2) {
            titleTv.setText("跌幅榜");
            sort = true;
        }
        loader = new CancellableTask<List<IncreaseTopList.DataBean>>(tag) {
            @Nullable
            @Override
            public List<IncreaseTopList.DataBean> doInBackground() throws ChartException {
                // This local list shadows the field, so the rows on screen change only when
                // onResult copies the result in.
                List<IncreaseTopList.DataBean> topList = new ArrayList<>();
                switch (position) {
                    case 0:
                        // Mode 0 takes every base quote in repository order; onResult then sorts
                        // the rows locally by incrate.
                        List<Stock.BaseQuote> stockList = StockRepository.INSTANCE.getBaseQuoteList();
                        for (int i = 0; i < stockList.size(); i++) {
                            Stock.BaseQuote stock = stockList.get(i);
                            IncreaseTopList.DataBean topStock = new IncreaseTopList.DataBean();
                            topStock.code = stock.getCode();
                            topStock.name = stock.getName();
                            // Numeric getters are converted to float through their string form.
                            // Close values are kept in thousandths because bindData divides by
                            // 1000 for display, so a close of 12340 shows as 12.34.
                            topStock.close = Float.parseFloat(stock.getClose() + "");
                            topStock.preclose = Float.parseFloat(stock.getPreClose() + "");
                            // 期货自己计算
                            float[] change = StockUtils.calcChangeFromStrings(String.valueOf(topStock.close), String.valueOf(topStock.preclose));
                            // change[0] goes to inc. change[1] is scaled by 1000 so that
                            // bindData's later division by 1000 gives it back: 1.25 becomes 1250
                            // here and 1.25 again before formatting.
                            topStock.inc = change[0];
                            topStock.incrate = change[1] * 1000;
                            topList.add(topStock);
                        }
                        break;
                    case 1:
                        // The current sort value is passed as the ranking direction, with 150 as
                        // the second argument. onResult flips the flag afterwards, so runs started
                        // from the ll tap alternate direction.
                        List<Stock.Quote> zfList = StockRepository.INSTANCE.getHsIncreaseQuotes(sort, 150);
                        for (int i = 0; i < zfList.size(); i++) {
                            Stock.Quote stock = zfList.get(i);
                            IncreaseTopList.DataBean topStock = new IncreaseTopList.DataBean();
                            topStock.code = stock.getCode();
                            topStock.name = stock.getName();
                            topStock.close = Float.parseFloat(stock.getClose() + "");
                            topStock.preclose = Float.parseFloat(stock.getPreClose() + "");
                            topStock.upperLimit = Float.parseFloat(stock.getUpperLimit() + "");
                            topStock.lowerLimit = Float.parseFloat(stock.getLowerLimit() + "");
                            // The raw increase is divided by 1000 here and again in bindData, so a
                            // raw value of 2500000 is displayed as 2.5.
                            topStock.incrate = stock.getIncrease() / 1000f;
                            topList.add(topStock);
                        }
                        break;
                    case 2:
                        // Same fetch and mapping as case 1. Only the starting flag value and the
                        // arrow mapping in onResult differ between modes 1 and 2.
                        List<Stock.Quote> dfList = StockRepository.INSTANCE.getHsIncreaseQuotes(sort, 150);
                        for (int i = 0; i < dfList.size(); i++) {
                            Stock.Quote stock = dfList.get(i);
                            IncreaseTopList.DataBean topStock = new IncreaseTopList.DataBean();
                            topStock.code = stock.getCode();
                            topStock.name = stock.getName();
                            topStock.close = Float.parseFloat(stock.getClose() + "");
                            topStock.preclose = Float.parseFloat(stock.getPreClose() + "");
                            topStock.upperLimit = Float.parseFloat(stock.getUpperLimit() + "");
                            topStock.lowerLimit = Float.parseFloat(stock.getLowerLimit() + "");
                            topStock.incrate = stock.getIncrease() / 1000f;
                            topList.add(topStock);
                        }
                        break;
                }
                return topList;
            }

            @Override
            public void onResult(@Nullable List<IncreaseTopList.DataBean> result) {
                // Called before the null check, so the refresh indicator stops even when no result
                // arrives.
                recyclerView.refreshComplete();
                if (result != null) {
                    // The same topList object that the adapter was built with is cleared and
                    // refilled, then the adapter is notified.
                    topList.clear();
                    topList.addAll(result);
                    if (position == 1 || position == 2) {
                        // The arrow shows the direction just fetched: in mode 1 a true flag shows
                        // the up arrow, in mode 2 a true flag shows the down arrow.
                        if (position == 1) {
                            if (sort) {
                                blueArrowIv.setImageResource(R.mipmap.blue_arrow_up);
                            } else {
                                blueArrowIv.setImageResource(R.mipmap.blue_arrow_down);
                            }
                        } else if (position == 2) {
                            if (sort) {
                                blueArrowIv.setImageResource(R.mipmap.blue_arrow_down);
                            } else {
                                blueArrowIv.setImageResource(R.mipmap.blue_arrow_up);
                            }
                        }
                        // Flipping after each result makes the next ll tap fetch the opposite
                        // order. onRefresh flips first to cancel this out. In mode 1, the first
                        // load uses false and leaves true; a refresh flips back to false, reloads
                        // false and leaves true again.
                        sort = !sort;
                        topAdapter.notifyDataSetChanged();
                    } else {
                        // In mode 0 the flag is not flipped here. True sorts by incrate descending
                        // and false ascending, which matches what the ll tap leaves behind, so a
                        // refresh keeps the order the user last picked.
                        if (sort) {
                            Collections.sort(topList, new Comparator<IncreaseTopList.DataBean>() {
                                @Override
                                public int compare(IncreaseTopList.DataBean o1, IncreaseTopList.DataBean o2) {
                                    int sort = Float.compare(o2.incrate, o1.incrate);
                                    // The arrow is set inside compare, so it changes only when the
                                    // list has at least two rows to compare.
                                    blueArrowIv.setImageResource(R.mipmap.blue_arrow_down);
                                    return sort;
                                }
                            });
                            topAdapter.notifyDataSetChanged();
                        } else {
                            Collections.sort(topList, new Comparator<IncreaseTopList.DataBean>() {
                                @Override
                                public int compare(IncreaseTopList.DataBean o1, IncreaseTopList.DataBean o2) {
                                    int sort = Float.compare(o1.incrate, o2.incrate);
                                    blueArrowIv.setImageResource(R.mipmap.blue_arrow_up);
                                    return sort;
                                }
                            });
                            topAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // 股票代码列表
        PermissionHelper.runOnThreadPool(this::loadCodeList);
        // The quote task starts right after the code-list load is queued, and nothing orders the
        // two. Rows may therefore bind while codeList is still null, which the adapters check for.
        if (loader != null)
            loader.run();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_zfb;
    }

    @Override
    public Boolean useCustomDelegate() {
        return true;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleTv = (TextView) findViewById(R.id.tv_title);
        ll = findViewById(R.id.ll);
        closeIv = (ImageView) findViewById(R.id.iv_close);
        blueArrowIv = (ImageView) findViewById(R.id.iv_blue_arrow);
        recyclerView = (MyRecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void initListeners() {
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Mode 0 re-sorts the loaded rows without refetching. Modes 1 and 2 rerun the task with
        // the flag that the last result already flipped.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreList != null) {
                    if (position == 0) {
                        // True means the list currently shows descending order. So true switches
                        // to ascending with the up arrow and leaves the flag false, and false does
                        // the opposite. This matches the mapping onResult uses.
                        if (sort) {
                            Collections.sort(topList, new Comparator<IncreaseTopList.DataBean>() {
                                @Override
                                public int compare(IncreaseTopList.DataBean o1, IncreaseTopList.DataBean o2) {
                                    int sort = Float.compare(o1.incrate, o2.incrate);
                                    blueArrowIv.setImageResource(R.mipmap.blue_arrow_up);
                                    return sort;
                                }
                            });
                        } else {
                            Collections.sort(topList, new Comparator<IncreaseTopList.DataBean>() {
                                @Override
                                public int compare(IncreaseTopList.DataBean o1, IncreaseTopList.DataBean o2) {
                                    int sort = Float.compare(o2.incrate, o1.incrate);
                                    blueArrowIv.setImageResource(R.mipmap.blue_arrow_down);
                                    return sort;
                                }
                            });
                        }
                        topAdapter.notifyDataSetChanged();
                        sort = !sort;
                    } else if (position == 1) {
                        loader.run();
                    } else if (position == 2) {
                        loader.run();
                    }
                }
            }
        });
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Only modes 1 and 2 flip here, to undo onResult's flip so the refresh reloads the
                // direction already shown. Mode 0 keeps its flag because onResult does not flip
                // it.
                if (position != 0) {
                    sort = !sort;
                }
                loader.run();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public List<String> codeList;

    /**
     * Runs on the thread pool from initData. It reads the codes for whatever
     * Constants.currentGroupId holds at that moment.
     */
    private void loadCodeList() {
        codeList = StockLocalDao.getStockCodesByGroup(Constants.currentGroupId);
    }

    /**
     * Binds IncreaseMoreList rows with the same layout choice and code tinting as TopListAdapter.
     * For mode 0 it shows the lowercased instrument_id, it strips the market prefix from codes,
     * and it decides limit badges through StockUtils.isLimitUpOrDown.
     */
    public class MoreListAdapter extends BaseRecyclerAdapter<IncreaseMoreList.DataBean> {
        public MoreListAdapter(List<IncreaseMoreList.DataBean> data) {
            super(data);
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }


        @Override
        public int getLayoutId(int viewType) {
            // Here position is the activity's mode field, since this method has no parameter of
            // that name. Mode 0 gets the futures row layout and the other modes get the ranking
            // row.
            if (position == 0) {
                return R.layout.item_rv_future;
            } else {
                return R.layout.zfb_rv_item;
            }
        }


        @Override
        public void bindData(@NonNull final BaseViewHolder2 viewHolder, int position, final IncreaseMoreList.DataBean itemData, int rowType) {
            TextView codeTv = (TextView) viewHolder.getView(R.id.code_name);
            // Codes in the current group get the my_stock colour. Other rows reapply the default
            // style, because recycled views may still carry the highlight.
            if (codeList != null && codeList.contains(itemData.code)) {
                codeTv.setTextColor(getResources().getColor(R.color.my_stock));
            } else {
                codeTv.setTextAppearance(StockAndZFBActivity.this, R.style.code_color);
            }
            if (StockAndZFBActivity.this.position == 0) {
                viewHolder.setText2(R.id.code_name, StockUtils.toLowerCaseSafe(itemData.instrument_id));
                viewHolder.setText2(R.id.code_num, StockUtils.stripMarketPrefix(itemData.code));
            } else {
                viewHolder.setText2(R.id.code_name, itemData.name);
                viewHolder.setText2(R.id.code_num, StockUtils.stripMarketPrefix(itemData.code));
            }
            // Close is kept in thousandths, so 12340 is shown as 12.34.
            viewHolder.setText2(R.id.price, NumberFormatter.formatTwoDecimalsFloat(itemData.close / 1000f));
            TextView precentageTv = (TextView) viewHolder.getView(R.id.incrate);
            if (StockAndZFBActivity.this.position == 0) {
                if (itemData.incrate > 0) {
                    precentageTv.setTextColor(getResources().getColor(R.color.stock_up_red));
                } else if (itemData.incrate == 0) {
                    // A zero change is shown in a fixed grey instead of a resource colour.
                    precentageTv.setTextColor(0xff888888);
                } else {
                    precentageTv.setTextColor(getResources().getColor(R.color.stock_down_green));
                }
            } else {
                if (StockAndZFBActivity.this.position == 1) {
                    // Only in this branch is the limit badge decided by StockUtils.isLimitUpOrDown, on
                    // close and preclose converted from thousandths.
                    if (StockUtils.isLimitUpOrDown(itemData.code, itemData.close / 1000f, itemData.preclose / 1000f)) {
                        precentageTv.setTextColor(getResources().getColor(R.color.white));
                        precentageTv.setBackgroundResource(R.drawable.bg_red_radius);
                    } else {
                        precentageTv.setTextAppearance(StockAndZFBActivity.this, R.style.code_color);
                        precentageTv.setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    // Mode 2 uses the same limit test as mode 1 but shows a green badge.
                    if (StockUtils.isLimitUpOrDown(itemData.code, itemData.close / 1000f, itemData.preclose / 1000f)) {
                        precentageTv.setTextColor(getResources().getColor(R.color.white));
                        precentageTv.setBackgroundResource(R.drawable.bg_green_radius);
                    } else {
                        precentageTv.setTextAppearance(StockAndZFBActivity.this, R.style.code_color);
                        precentageTv.setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
            // incrate is divided by 1000, then formatted with a sign and suffixed with a percent
            // sign.
            precentageTv.setText(NumberFormatter.formatWithSignFloat(itemData.incrate / 1000f) + "%");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row in data becomes a KLine entry, and this row's index is passed with
                    // the list to StockUtils.startKLine. In mode 0 the entry name is the
                    // lowercased instrument_id, matching the text shown in the row.
                    ArrayList<KLineActivity.StockEntry> entryList = new ArrayList<>();
                    for (IncreaseMoreList.DataBean item : data) {
                        KLineActivity.StockEntry entry = new KLineActivity.StockEntry();
                        entry.code = item.code;
                        if (StockAndZFBActivity.this.position == 0) {
                            entry.name = StockUtils.toLowerCaseSafe(item.instrument_id);
                        } else {
                            entry.name = item.name;
                        }
                        entryList.add(entry);
                    }
                    StockUtils.startKLine(StockAndZFBActivity.this, position, entryList);
                }
            });
        }


    }

    public class TopListAdapter extends BaseRecyclerAdapter<IncreaseTopList.DataBean> {
        public TopListAdapter(List<IncreaseTopList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            if (position == 0) {
                return R.layout.item_rv_future;
            } else {
                return R.layout.zfb_rv_item;
            }
        }


        @Override
        public void bindData(@NonNull final BaseViewHolder2 viewHolder, int position, final IncreaseTopList.DataBean itemData, int rowType) {
            // Row index parity alternates two backgrounds, so even and odd rows are visually
            // distinct.
            if (position % 2 == 0) {
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_item1);
            }
            TextView codeTv = (TextView) viewHolder.getView(R.id.code_name);
            // Same group tint as MoreListAdapter. Because codeList loads in parallel, rows bound
            // before it arrives keep the default style until they are rebound.
            if (codeList != null && codeList.contains(itemData.code)) {
                codeTv.setTextColor(getResources().getColor(R.color.my_stock));
            } else {
                codeTv.setTextAppearance(StockAndZFBActivity.this, R.style.code_color);
            }
            if (StockAndZFBActivity.this.position == 0) {
                viewHolder.setText2(R.id.code_name, itemData.name);
                viewHolder.setText2(R.id.code_num, itemData.code);
            } else {
                viewHolder.setText2(R.id.code_name, itemData.name);
                viewHolder.setText2(R.id.code_num, itemData.code);
            }

            viewHolder.setText2(R.id.price, NumberFormatter.formatTwoDecimalsFloat(itemData.close / 1000f));
            TextView precentageTv = (TextView) viewHolder.getView(R.id.incrate);
            // Mode 0 has no limit data, so only the sign of incrate picks red, grey or green text.
            if (StockAndZFBActivity.this.position == 0) {
                if (itemData.incrate > 0) {
                    precentageTv.setTextColor(getResources().getColor(R.color.stock_up_red));
                } else if (itemData.incrate == 0) {
                    precentageTv.setTextColor(0xff888888);
                } else {
                    precentageTv.setTextColor(getResources().getColor(R.color.stock_down_green));
                }
            } else {
                // Logs the lower limit, close, upper limit and incrate of each bound row, so the
                // badge inputs can be checked.
                DebugLog.error(itemData.lowerLimit + "最后价格" + itemData.close + "涨停数" + itemData.upperLimit + "涨幅" + itemData.incrate);
                // A red badge needs a rise, a non-zero upper limit and a close at or above it.
                // With incrate 500, upperLimit 11000 and close 11000, this branch is taken. The
                // two-sided comparison is false for a limit of exactly zero.
                if (itemData.incrate > 0 && (itemData.upperLimit > 0 || itemData.upperLimit < 0) && itemData.close >= itemData.upperLimit) {
                    precentageTv.setBackgroundResource(R.drawable.bg_red_radius);
                    precentageTv.setTextColor(getResources().getColor(R.color.white));
                } else if (itemData.incrate <= 0 && (itemData.lowerLimit > 0 || itemData.lowerLimit < 0) && itemData.close <= itemData.lowerLimit) {
                    precentageTv.setBackgroundResource(R.drawable.bg_green_radius);
                    precentageTv.setTextColor(getResources().getColor(R.color.white));
                } else {
                    // Resets both colour and background, because a recycled view may still show a
                    // badge from another row.
                    precentageTv.setTextColor(getResources().getColor(R.color.input_text));
                    precentageTv.setBackgroundColor(Color.TRANSPARENT);
                }

            }
            precentageTv.setText(NumberFormatter.formatWithSignFloat(itemData.incrate / 1000f) + "%");
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<KLineActivity.StockEntry> entryList = new ArrayList<>();
                    // Every TopList row is passed to StockUtils.startKLine, using its name as
                    // shown, together with the captured row index.
                    for (IncreaseTopList.DataBean item : data) {
                        KLineActivity.StockEntry entry = new KLineActivity.StockEntry();
                        entry.code = item.code;
                        entry.name = item.name;
                        entryList.add(entry);
                    }
                    StockUtils.startKLine(StockAndZFBActivity.this, position, entryList);
                }
            });
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }
    }
}
