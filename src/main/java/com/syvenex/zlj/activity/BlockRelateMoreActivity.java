/*
 * Shows the sectors linked to a code passed in the intent. initData fetches the rows from
 * NewsApi.getStockRelateMore on a BackgroundTask, copies them into stockList and notifies the
 * adapter; initEvent hands that same list instance to BlockRelateAdapter. Each row shows name,
 * change rate, income and ranking, and tapping a row opens the K-line screen at that row's
 * position.
 */
package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.StockRealteMoreObject;

import d7.ApiException;

import h7.BackgroundTask;

import i7.NewsApi;

import j.h0_2;

import java.util.ArrayList;
import java.util.List;

import k7.CommonUtil;

import p6.BaseActivity;

import t6.BaseRecyclerAdapter;
import t6.BaseViewHolder;

//板块联动详情页
public class BlockRelateMoreActivity extends BaseActivity {
    public ImageView ivBack;
    public TextView tvTitle;
    public RecyclerView rvList;
    public BlockRelateAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    public List<StockRealteMoreObject.DataBean> stockList = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_stock_relate_more;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_topLeft);
        tvTitle = (TextView) findViewById(R.id.tv_topCenter);
        rvList = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        final String code = getIntent().getStringExtra("code");
        new BackgroundTask<List<StockRealteMoreObject.DataBean>>(activity) {
            @Override
            public List<StockRealteMoreObject.DataBean> doInBackground() throws ApiException {
                // A null response yields null, which onPostExecute treats like an empty list.
                StockRealteMoreObject data = NewsApi.getStockRelateMore(code);
                if (data != null) {
                    return data.data;
                }
                return null;
            }

            @Override
            public void onPostExecute(List<StockRealteMoreObject.DataBean> dataBeans) {
                // Only a non-empty result replaces the rows; null or empty leaves stockList as it
                // was. The adapter must already exist by then, and initEvent is where it is
                // created.
                if (dataBeans != null && dataBeans.size() > 0) {
                    stockList.clear();
                    stockList.addAll(dataBeans);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void initEvent() {
        tvTitle.setText("板块联动");

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(BlockRelateMoreActivity.this));
        adapter = new BlockRelateAdapter(stockList);
        rvList.setAdapter(adapter);
    }

    //关联
    public class BlockRelateAdapter extends BaseRecyclerAdapter<StockRealteMoreObject.DataBean> {

        public BlockRelateAdapter(List<StockRealteMoreObject.DataBean> data) {
            super(data);
        }

        @Override
        public void onBindItem(@h0_2 BaseViewHolder holder, final int position, StockRealteMoreObject.DataBean data, int type) {
            LinearLayout ll_bg = (LinearLayout) holder.getView(R.id.ll_bg);
            // Even positions get fragment_bg and odd ones get bg_my_stock_title, which gives
            // alternating row colours.
            if (position%2 == 0){
                ll_bg.setBackgroundResource(R.color.fragment_bg);
            }else {
                ll_bg.setBackgroundResource(R.color.bg_my_stock_title);
            }
            holder.setText(R.id.tv1, data.name);
            holder.setText(R.id.tv2, data.incrate + "%");
            holder.setText(R.id.tv3, data.income + "元");
            holder.setText(2131231849, data.avg + "元");

            // ranking must hold two integers separated by a slash; any other number of parts
            // leaves tv4 untouched.
            String[] values = data.ranking.split("/");
            if (values.length == 2) {
                String StrX = values[0];
                String StrY = values[1];
                // The threshold uses integer division on the second number. With 3/10 the
                // threshold is 5, so 3 shows red; 5/10 and 4/9 (threshold 4) show green. Red
                // therefore means the first number is strictly below half of the second.
                if (Integer.valueOf(StrX) < Integer.valueOf(StrY) / 2) {
                    holder.setText(R.id.tv4, Html.fromHtml("<font color=\"#e13939\">" + values[0] + "</font> <font color=\"#666666\">" + "/ " + values[1] + "</font>"));
                } else {
                    holder.setText(R.id.tv4, Html.fromHtml("<font color=\"#008222\">" + values[0] + "</font> <font color=\"#666666\">" + "/ " + values[1] + "</font>"));
                }
            }

            // On each tap, builds a fresh name/code list from every item in the adapter and passes
            // it, with the tapped position, to CommonUtil.startKLineActivity.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<KLineActivity.StockItem> stockItems = new ArrayList<>();
                    for (StockRealteMoreObject.DataBean bean:items){
                        KLineActivity.StockItem stockItem = new KLineActivity.StockItem();
                        stockItem.name = bean.name;
                        stockItem.code = bean.code;
                        stockItems.add(stockItem);
                    }
                    CommonUtil.startKLineActivity(BlockRelateMoreActivity.this,position,stockItems);
                }
            });
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.block_relate_more_rv_item;
        }

        @Override
        public int getViewType(int position) {
            // Every row uses the same single layout, so one view type is enough.
            return 0;
        }


    }
}
