/*
 * Shows a two-pane market screen, with industries on the left and, after one is tapped, that
 * industry's stocks in the content list. initData fetches industries with
 * MarketApi.getIndustryMore in a CancellableTask, and the industry click listener fetches
 * MarketApi.getBlockStocks for the tapped entry's code. Both results refill their list in place
 * and notify the matching adapter. Two SlideTogetherView instances are linked to each other, and a
 * VerticalTextView scrolls three fixed strings only between onResume and onPause.
 */
package com.syvenex.zlj.activity.nouse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.MarketApi;
import app.error.ChartException;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util2.NumberFormatter;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.BlockStocksObject;
import com.syvenex.zlj.model.IndustryMoreList;
import com.syvenex.zlj.view.SlideTogetherView;
import com.syvenex.zlj.view.VerticalTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂时没有使用
 */
public class LongTouActivity extends BaseActivity {
    public TextView titleView;
    public SlideTogetherView titleSlide;
    public SlideTogetherView contentSlide;

    public RecyclerView leftRecycler;
    public RecyclerView contentRecycler;


    /**
     * Both lists are handed to their adapters in initViews and afterwards are only cleared and
     * refilled, never reassigned.
     */
    public List<IndustryMoreList.DataBean> industryList = new ArrayList<>();
    public List<BlockStocksObject.DataBean> stockList = new ArrayList<>();

    public IndustryAdapter industryAdapter;
    public ContentAdapter stockAdapter;
    public VerticalTextView marqueeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_long_tou;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.llBack).setOnClickListener((v) -> onBackClicked(v));
        titleView = findViewById(R.id.tv_title);
        titleSlide = findViewById(R.id.stvTitle);
        contentSlide = findViewById(R.id.stvContent);
        leftRecycler = findViewById(R.id.rvLfet);
        contentRecycler = findViewById(R.id.rvContent);
        marqueeView = findViewById(R.id.vtx);

        // Each slide view is given the other, so the link runs in both directions.
        titleSlide.setScrollView(contentSlide);
        contentSlide.setScrollView(titleSlide);

        industryAdapter = new IndustryAdapter(industryList);
        leftRecycler.setLayoutManager(new LinearLayoutManager(this));
        leftRecycler.setAdapter(industryAdapter);

        stockAdapter = new ContentAdapter(stockList);
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(stockAdapter);


        // marqueeItems is declared further down, but as a field initializer it already exists
        // here; these three fixed values are what onResume scrolls.
        marqueeItems.add("10000");
        marqueeItems.add("23.34");
        marqueeItems.add("+7.8%");

        marqueeView.setTextStyle(Color.RED, 22);
    }

    @Override
    public void initListeners() {
        industryAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Fetches the tapped industry's stocks and replaces stockList only when the
                // response and its data are non-null, so a failed or empty response keeps the
                // previous stocks on screen.
                new CancellableTask<BlockStocksObject>(tag) {
                    @Override
                    public void onResult(@Nullable BlockStocksObject result) {
                        if (result != null && result.data != null) {
                            stockList.clear();
                            stockList.addAll(result.data);
                            stockAdapter.notifyDataSetChanged();
                        }
                    }

                    @Nullable
                    @Override
                    public BlockStocksObject doInBackground() throws ChartException {
                        return MarketApi.getBlockStocks(0, industryList.get(position).code);
                    }
                }.run();
            }
        });

    }

    @Override
    public void initData() {

        titleView.setText("绩优龙头");
        // A null result keeps the current industry list, which starts empty.
        new CancellableTask<List<IndustryMoreList.DataBean>>(tag) {
            @Override
            public void onResult(@Nullable List<IndustryMoreList.DataBean> result) {
                if (result != null) {
                    industryList.clear();
                    industryList.addAll(result);
                    industryAdapter.notifyDataSetChanged();
                }
            }

            @Nullable
            @Override
            public List<IndustryMoreList.DataBean> doInBackground() throws ChartException {
                return MarketApi.getIndustryMore(10, null);
            }
        }.run();
    }

    private void onBackClicked(View v) {
        finish();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll is stopped here and restarted in onResume with the same items, so it runs
        // only while the screen is in the foreground.
        marqueeView.stopAutoScroll();
    }

    public List<String> marqueeItems = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();

        marqueeView.startAutoScroll(marqueeItems, 300L, 2000L);
    }

    public class IndustryAdapter extends BaseRecyclerAdapter<IndustryMoreList.DataBean> {


        public IndustryAdapter(@NonNull List<IndustryMoreList.DataBean> listData) {
            super(listData);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.item_long_tou_left;
        }

        @Override
        public int getRowType(int position) {
            // Every row uses one type and one layout, so the adapter never mixes row kinds.
            return 0;
        }


        @Override
        public void bindData(@NonNull BaseViewHolder2 holder,
                            int position,
                            IndustryMoreList.DataBean item,
                            int viewType) {

            holder.getView(R.id.ll);
            // The code column shows the code after StockUtils.stripMarketPrefix, not the raw
            // value.
            holder.setText2(2131297766, item.name)
                    .setText2(2131297663, StockUtils.stripMarketPrefix(item.code));
        }
    }


    public class ContentAdapter extends BaseRecyclerAdapter<BlockStocksObject.DataBean> {


        public ContentAdapter(@NonNull List<BlockStocksObject.DataBean> listData) {
            super(listData);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.item_long_tou_content;
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }


        @Override
        public void bindData(@NonNull BaseViewHolder2 holder,
                            int position,
                            BlockStocksObject.DataBean item,
                            int viewType) {
            // close, inc and incrate are cast to float before the division by 1000, so the
            // fraction is kept: a close of 12345 becomes 12.345 before two-decimal formatting. An
            // incrate of 7800 becomes 7.8 before formatting, and a percent sign is then appended;
            // mCount is shown as it is.
            holder.setText2(R.id.tv1, item.name)
                    .setText2(R.id.tv2, item.code)
                    .setText2(R.id.tv3, NumberFormatter.formatTwoDecimalsFloat((float) item.close / 1000))
                    .setText2(R.id.tv4, NumberFormatter.formatTwoDecimalsFloat((float) item.inc / 1000))
                    .setText2(R.id.tv6, item.mCount)
                    .setText2(R.id.tv5, NumberFormatter.formatTwoDecimalsFloat((float) item.incrate / 1000) + "%");
        }
    }
}
