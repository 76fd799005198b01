/*
 * Shows a ranked list of sector blocks, each with its leading stock. The intent's "type" extra
 * picks industry, concept or new-concept data and the page title. initNet loads up to 150
 * StockRepository.BlockIncrease entries for the current sortType and direction, turns them into
 * IndustryMoreList beans and puts them into dataList, which IndustryAdapter renders. The sub-title
 * layout switches sortType between 0 and 1 and reloads. The sort control flips the direction
 * through onSortClicked. Pull-to-refresh reloads as well. Tapping a row opens the K-line screen
 * with every listed block and the tapped position.
 */
package com.syvenex.zlj.activity.market;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockRepository;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util2.NumberFormatter;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.IndustryMoreList;
import com.syvenex.zlj.view.MyRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import stock.Stock;

public class HotIndustryActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_industry;
    }

    public TextView titleView;
    public ImageView backButton;
    public MyRecyclerView recyclerView;

    /**
     * Holds one of the TYPE_ constants, read from the intent in initData. Any other value is
     * loaded as industry data but titled "行业涨幅榜".
     */
    public int type = 0;
    public List<IndustryMoreList.DataBean> dataList = new ArrayList<>();
    public IndustryAdapter adapter;
    public int pageIndex = 2;
    /**
     * Picks the ranking field. refreshTabs highlights firstTab only when it is 1, and the
     * sub-title click sets it to 0 when it is 1 and to 1 otherwise, so a starting value other than
     * 0 or 1 becomes 1 on the first click.
     */
    public int sortType = Constants.blockQuan;
    public LinearLayout sortLayout;
    public TextView firstTab;
    public TextView secondTab;

    public View sortView;
    public ImageView arrowView;
    /**
     * Sort direction for the next request. onSortClicked reads it and then inverts it, and initNet
     * reads it as it stands.
     */
    public boolean sortDescending;
    /**
     * Only initNet stores its task here. The task started by onSortClicked is neither kept nor
     * given the network tag.
     */
    public CancellableTask<List<IndustryMoreList.DataBean>> netTask;

    public static final int TYPE_INDUSTRY = 0;      // 行业
    public static final int TYPE_CONCEPT = 1;       // 概念
    public static final int TYPE_CONCEPT_NEW = 2;   // 新概念

    private void onBackClicked(View view) {
        finish();
    }

    private void onSortClicked(View view) {
        // The current direction is captured before the field is flipped at the end of this method,
        // so the request and the arrow use the value from before the tap.
        final boolean descending = sortDescending;
        new CancellableTask<List<IndustryMoreList.DataBean>>() {
            @Nullable
            @Override
            public List<IndustryMoreList.DataBean> doInBackground() throws ChartException {
                List<Stock.BlockIncrease> list = null;
                ArrayList<IndustryMoreList.DataBean> dataBeans = new ArrayList<>();
                // Same block-type dispatch, limit and bean mapping as initNet's task, differing
                // only in that this task has no tag.
                switch (type) {
                    case TYPE_CONCEPT:
                        list = StockRepository.INSTANCE.getBibiBlockIncreases(sortType, descending, 150);
                        break;
                    case TYPE_CONCEPT_NEW:
                        list = StockRepository.INSTANCE.getBib2BlockIncreases(sortType, descending, 150);
                        break;
                    case TYPE_INDUSTRY:
                    default:
                        list = StockRepository.INSTANCE.getBib1BlockIncreases(sortType, descending, 150);
                }
                if (list != null) {
                    for (Stock.BlockIncrease increase : list) {
                        IndustryMoreList.DataBean dataBean = new IndustryMoreList.DataBean();
                        Stock.Quote quote = increase.getBlock();
                        dataBean.code = quote.getCode();
                        dataBean.name = quote.getName();
                        // Block rates are divided by 1000 here and again by 1000 when shown, so
                        // getIncrease() of 2345000 becomes 2345 and is displayed as 2.345 with two
                        // decimals and a "%" sign.
                        dataBean.incrate = quote.getIncrease() / 1000.0F;

                        Stock.BaseQuote headQuote = increase.getStock();
                        IndustryMoreList.HeadBean headBean = new IndustryMoreList.HeadBean();
                        headBean.close = headQuote.getClose();
                        headBean.code = headQuote.getCode();
                        headBean.name = headQuote.getName();

                        float[] incs = StockUtils.calcChangeAndPercent(headQuote.getClose(), headQuote.getPreClose());
                        headBean.inc = incs[0];
                        // Index 0 of calcChangeAndPercent's result is stored as the change and
                        // index 1, scaled by 1000, as the head stock's rate. The adapter shown
                        // here displays only the head stock's name.
                        headBean.incrate = incs[1] * 1000.0F;

                        dataBean.head = headBean;

                        dataBeans.add(dataBean);
                    }
                }
                return dataBeans;
            }

            @Override
            public void onResult(@Nullable List<IndustryMoreList.DataBean> list) {
                // Ends the pull-to-refresh state before the data check, so the spinner stops even
                // when no list arrives.
                recyclerView.refreshComplete();
                arrowView.setImageResource(descending ? R.mipmap.stock_sort_up : R.mipmap.stock_sort_down);
                if (list != null) {
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();

        // Flipped as soon as the task is started, not when its result comes back.
        sortDescending = !sortDescending;
    }

    @Override
    public void initData() {
        adapter = new IndustryAdapter(dataList);
        // Load-more is switched off, which matches the empty onLoadMore below; only
        // pull-to-refresh reloads.
        recyclerView.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        // Read after the adapter is attached but before initNet, because the request's data source
        // and the title both depend on it.
        type = getIntent().getIntExtra("type", 0);

        String title = "";
        switch (type) {
            case TYPE_CONCEPT:
                title = "热点概念";
                break;
            case TYPE_CONCEPT_NEW:
                title = "新概念涨幅榜";
                break;
            case TYPE_INDUSTRY:
                title = "热门行业";
                break;
            default:
                title = "行业涨幅榜";
                break;
        }
        titleView.setText(title);

        initNet();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this::onBackClicked);

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ranking field is switched before the tabs are recoloured and the list is
                // refetched, so both reflect the new value.
                if (sortType == 1) {
                    sortType = 0;
                } else {
                    sortType = 1;
                }

                refreshTabs();
                initNet();
            }
        });

        sortView.setOnClickListener(this::onSortClicked);

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                initNet();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title_bar);

        sortLayout = findViewById(R.id.ll_sub_title);

        firstTab = findViewById(R.id.tv_rate_sort);
        secondTab = findViewById(R.id.tv_speed_sort);
        sortView = findViewById(R.id.ll);
        backButton = findViewById(R.id.iv_back);
        arrowView = findViewById(R.id.iv_blue_arrow);
        // Pull-to-refresh is turned on here, and refreshTabs runs last so the tab colours match
        // the starting sortType before any data loads.
        recyclerView = findViewById(2131297172);
        recyclerView.setEnableRefresh(true);

        refreshTabs();
    }

    @Override
    public Boolean useCustomDelegate() {
        return true;
    }

    public void initNet() {
        // Captured once, so onResult sets the arrow from the direction that was actually requested
        // even if the field changes while the request is running.
        final boolean descending = sortDescending;
        netTask = new CancellableTask<List<IndustryMoreList.DataBean>>(getNetTag()) {
            @Nullable
            @Override
            public List<IndustryMoreList.DataBean> doInBackground() throws ChartException {
                List<Stock.BlockIncrease> list = null;
                ArrayList<IndustryMoreList.DataBean> dataBeans = new ArrayList<>();
                // TYPE_CONCEPT and TYPE_CONCEPT_NEW each use their own repository call, and every
                // other type falls through to the industry query. All three ask for at most 150
                // entries.
                switch (type) {
                    case TYPE_CONCEPT:
                        list = StockRepository.INSTANCE.getBibiBlockIncreases(sortType, descending, 150);
                        break;
                    case TYPE_CONCEPT_NEW:
                        list = StockRepository.INSTANCE.getBib2BlockIncreases(sortType, descending, 150);
                        break;
                    case TYPE_INDUSTRY:
                    default:
                        list = StockRepository.INSTANCE.getBib1BlockIncreases(sortType, descending, 150);
                }
                // A null repository result yields an empty list, which then clears dataList in
                // onResult.
                if (list != null) {
                    for (Stock.BlockIncrease increase : list) {
                        IndustryMoreList.DataBean dataBean = new IndustryMoreList.DataBean();
                        Stock.Quote quote = increase.getBlock();
                        dataBean.code = quote.getCode();
                        dataBean.name = quote.getName();
                        dataBean.incrate = quote.getIncrease() / 1000.0F;

                        Stock.BaseQuote headQuote = increase.getStock();
                        IndustryMoreList.HeadBean headBean = new IndustryMoreList.HeadBean();
                        headBean.close = headQuote.getClose();
                        headBean.code = headQuote.getCode();
                        headBean.name = headQuote.getName();

                        float[] incs = StockUtils.calcChangeAndPercent(headQuote.getClose(), headQuote.getPreClose());
                        headBean.inc = incs[0];
                        headBean.incrate = incs[1] * 1000.0F;

                        dataBean.head = headBean;

                        dataBeans.add(dataBean);
                    }
                }
                return dataBeans;
            }

            @Override
            public void onResult(@Nullable List<IndustryMoreList.DataBean> list) {
                recyclerView.refreshComplete();
                // The arrow shows the direction used for the request.
                arrowView.setImageResource(descending ? R.mipmap.stock_sort_up : R.mipmap.stock_sort_down);
                if (list != null) {
                    dataList.clear();
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        };

        netTask.run();
    }

    public final void refreshTabs() {
        // Value 1 colours firstTab #FF5700 and secondTab #686868. Any other value swaps the two
        // colours.
        if (sortType == 1) {
            firstTab.setTextColor(Color.parseColor("#FF5700"));
            secondTab.setTextColor(Color.parseColor("#686868"));
        } else {
            firstTab.setTextColor(Color.parseColor("#686868"));
            secondTab.setTextColor(Color.parseColor("#FF5700"));
        }
    }

    public class IndustryAdapter extends BaseRecyclerAdapter<IndustryMoreList.DataBean> {

        public IndustryAdapter(List<IndustryMoreList.DataBean> data) {
            super(data);
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.hot_industry_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, final int position, IndustryMoreList.DataBean bean, int rowType) {
            // Even positions get bg_item0 and odd positions get bg_item1, so the row backgrounds
            // alternate.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            }

            holder.setText2(2131297615, bean.name);

            TextView incrateView = (TextView) holder.getView(R.id.tv_rate);
            // The sign picks the colour: #d90000 with a "+" prefix above zero, #008c23 below zero
            // and #333333 at zero. In every case the stored rate is divided by 1000 before
            // formatting.
            if (bean.incrate > 0) {
                incrateView.setTextColor(Color.parseColor("#d90000"));
                incrateView.setText("+" + NumberFormatter.formatTwoDecimals(bean.incrate / 1000d) + "%");
            } else if (bean.incrate < 0) {
                incrateView.setTextColor(Color.parseColor("#008c23"));
                incrateView.setText(NumberFormatter.formatTwoDecimals(bean.incrate / 1000d) + "%");
            } else if (bean.incrate == 0) {
                incrateView.setTextColor(Color.parseColor("#333333"));
                incrateView.setText(NumberFormatter.formatTwoDecimals(bean.incrate / 1000d) + "%");
            }

            // bean.head is assigned by both loaders for every bean they build.
            holder.setText2(R.id.tv_stock_name, bean.head.name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry list is rebuilt from getData4() at tap time, so it reflects the
                    // adapter's data as it is then. The captured position is passed as the index
                    // of the tapped block within that list.
                    ArrayList<KLineActivity.StockEntry> entryList = new ArrayList<>();
                    for (IndustryMoreList.DataBean dataBean : getData4()) {
                        KLineActivity.StockEntry entry = new KLineActivity.StockEntry(dataBean.name, dataBean.code);
                        entryList.add(entry);
                    }
                    StockUtils.startKLine(HotIndustryActivity.this, position, entryList);
                }
            });
        }
    }

}
