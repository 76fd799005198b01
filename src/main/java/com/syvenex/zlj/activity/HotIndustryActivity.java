/*
 * Lists sector blocks fetched from StockApi: industries, concepts or new concepts, chosen by the
 * Intent's type extra. Each row shows the block name, its rate and the name of the stock paired
 * with it. loadData runs the fetch on a BackgroundTask, converts each Stock.BlockIncrease into an
 * IndustryMoreList.DataBean and replaces dataList, which HotIndustryAdapter renders. The up flag
 * is sent with every request and picks the arrow icon; tapping the sort container flips it, and
 * pull-to-refresh reloads. initView must run before initData, since initData uses the views
 * initView looks up.
 */
package com.syvenex.zlj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.IndustryMoreList;
import com.syvenex.zlj.view.MyRecyclerView;

import exception.ApiException;

import task.BackgroundTask;

import api.StockApi;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import util.CommonUtil;
import util.FormatUtil;

import base.BaseActivity;
import base.SortTask;

import stock.Stock;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

public class HotIndustryActivity extends BaseActivity {
    public MyRecyclerView recyclerView;
    public TextView tv_topTitle;
    public View ll;//排序容器
    public ImageView iv_topLeft;
    public ImageView iv_blue_arrow;//箭头

    //热点行业 行业概念等页面
    public static final int TYPE_HOT_INDUSTRY = 0;
    public static final int TYPE_HOT_CONCEPT = 1;
    public static final int TYPE_INDUSTRY_GAIN = 2;
    /**
     * Read from the Intent in initData. Values other than 0, 1 or 2 still load through
     * industryIncrease but get the default title.
     */
    public int type = TYPE_HOT_INDUSTRY;

    public List<IndustryMoreList.DataBean> dataList = new ArrayList<>();
    public int sort = 2;
    /**
     * Direction flag, starting false. loadData passes it to every StockApi call and uses it to
     * choose the arrow icon.
     */
    public boolean up = false;
    public HotIndustryAdapter adapter;
    /**
     * Holds the most recently started load. Each loadData call replaces it.
     */
    public BackgroundTask<List<IndustryMoreList.DataBean>> task;

    @Override
    public int getLayout() {
        return R.layout.activity_hot_industry;
    }

    @Override
    public void initData() {
        adapter = new HotIndustryAdapter(dataList);
        // Load-more is off because one request returns the whole list.
        recyclerView.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);

        type = getIntent().getIntExtra("type", TYPE_HOT_INDUSTRY);
        String title = "";
        // The title follows type, and any value other than the three constants falls to the
        // default title.
        switch (type) {
            case TYPE_HOT_INDUSTRY:
                title = "热门行业";
                break;
            case TYPE_HOT_CONCEPT:
                title = "热点概念";
                break;
            case TYPE_INDUSTRY_GAIN:
                title = "新概念涨幅榜";
                break;
            default:
                title = "行业涨幅榜";
                break;
        }
        tv_topTitle.setText(title);
        loadData();
    }

    @Override
    public void initEvent() {
        iv_topLeft.setOnClickListener((v) -> finish());
        ll.setOnClickListener((v) -> {
            // SortTask is started with this activity before up is flipped. The arrow icon changes
            // only in loadData's onPostExecute, based on up at that moment.
            new SortTask(HotIndustryActivity.this).run();
            up = !up;
        });
        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // Pull-to-refresh fetches again with the current type and direction.
                loadData();
            }
        });
    }

    //刷新数据
    public void loadData() {
        task = new BackgroundTask<List<IndustryMoreList.DataBean>>(getTaskHost()) {

            @Nullable
            @Override
            public List<IndustryMoreList.DataBean> doInBackground() throws ApiException {
                // Because this list starts empty, a null API result comes back as an empty list,
                // and onPostExecute still uses it to clear the rows.
                List<IndustryMoreList.DataBean> newList = new ArrayList<>();
                List<Stock.BlockIncrease> blockIncreases;
                switch (type) {
                    case TYPE_HOT_INDUSTRY:
                        // Each branch passes up and 150 to StockApi unchanged.
                        blockIncreases = StockApi.INSTANCE.industryIncrease(up, 150);
                        break;
                    case TYPE_HOT_CONCEPT:
                        blockIncreases = StockApi.INSTANCE.conceptIncrease(up, 150);
                        break;
                    case TYPE_INDUSTRY_GAIN:
                        blockIncreases = StockApi.INSTANCE.newConceptIncrease(up, 150);
                        break;
                    default:
                        blockIncreases = StockApi.INSTANCE.industryIncrease(up, 150);
                        break;
                }
                if (blockIncreases != null) {
                    for (Stock.BlockIncrease b : blockIncreases) {
                        IndustryMoreList.DataBean data = new IndustryMoreList.DataBean();
                        Stock.Quote block = b.getBlock();
                        data.code = block.getCode();
                        data.name = block.getName();
                        // The block's increase is divided by 1000 here and again by 1000 in
                        // bindData. For example, a raw 25000 becomes incrate 25.0 and is shown as
                        // formatNumber(0.025) followed by %.
                        data.incrate = block.getIncrease() / 1000.0F;

                        Stock.BaseQuote stock = b.getStock();
                        IndustryMoreList.HeadBean head = new IndustryMoreList.HeadBean();
                        head.close = stock.getClose();
                        head.code = stock.getCode();
                        head.name = stock.getName();
                        // calcIncrease gets the close and the previous close. Element 0 is kept as
                        // inc, and element 1 is multiplied by 1000 into incrate.
                        float[] d = CommonUtil.calcIncrease(stock.getClose(), stock.getPreClose());
                        head.inc = d[0];
                        head.incrate = d[1] * 1000.0F;
                        data.head = head;
                        newList.add(data);
                    }
                }
                return newList;
            }

            @Override
            public void onPostExecute(@Nullable List<IndustryMoreList.DataBean> data) {
                // refreshComplete runs before the null check, so the pull indicator stops whether
                // or not data arrived.
                recyclerView.refreshComplete();
                iv_blue_arrow.setImageResource(up ? R.mipmap.stock_sort_up : R.mipmap.stock_sort_down);
                if (data != null) {
                    dataList.clear();
                    dataList.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        task.run();
    }

    @Override
    public Boolean shouldSwipeBack() {
        return true;
    }

    /**
     * Uses one view type and one row layout. It reads dataList through getData when a row is
     * tapped.
     */
    public class HotIndustryAdapter extends BaseRecyclerAdapter<IndustryMoreList.DataBean> {

        public HotIndustryAdapter(List<IndustryMoreList.DataBean> data) {
            super(data);
        }

        @Override
        public int getViewType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.hot_industry_rv_item;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder holder, int position, IndustryMoreList.DataBean data, int viewType) {
            // Even and odd positions alternate between two backgrounds to stripe the rows.
            if (position % 2 == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item0);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_item1);
            }
            holder.setText(R.id.tv_name, data.name);
            TextView tv1 = (TextView) holder.getView(R.id.tv_1);
            // The text colour follows the sign of incrate, with one colour each for positive,
            // negative and zero. Only positive values get an explicit plus sign.
            if (data.incrate > 0) {
                tv1.setTextColor(Color.parseColor("#d90000"));
                tv1.setText("+" + FormatUtil.formatNumber(data.incrate / 1000.0) + "%");
            } else if (data.incrate < 0) {
                tv1.setTextColor(Color.parseColor("#008c23"));
                tv1.setText(FormatUtil.formatNumber(data.incrate / 1000.0) + "%");
            } else if (data.incrate == 0) {
                tv1.setTextColor(Color.parseColor("#333333"));
                tv1.setText(FormatUtil.formatNumber(data.incrate / 1000.0) + "%");
            }
            // loadData sets head on every row it builds, so head.name is present here.
            holder.setText(R.id.tv_2, data.head.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row's name and code are collected and passed to CommonUtil.openKLine
                    // together with the tapped position.
                    ArrayList<KLineActivity.StockItem> stocks = new ArrayList<>();
                    for (IndustryMoreList.DataBean d : getData()) {
                        stocks.add(new KLineActivity.StockItem(d.name,d.code));
                    }
                    CommonUtil.openKLine(HotIndustryActivity.this,   position, stocks);
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tv_topTitle = findViewById(R.id.tv_topTitle);
        ll = findViewById(R.id.ll);
        iv_topLeft = findViewById(R.id.iv_topLeft);
        iv_blue_arrow = findViewById(R.id.iv_blue_arrow);
        recyclerView = findViewById(R.id.rv);
        // Refresh is enabled here, and initData later turns off load-more.
        recyclerView.setEnableRefresh(true);
    }
}
