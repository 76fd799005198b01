/*
 * Shows a list of stocks related to the stock whose code arrives in the launching intent. initData
 * fetches the list with MarketApi on a CancellableTask and copies a non-empty result into the
 * shared stocks list. The adapter wraps that same list, so the result reaches the rows through
 * notifyDataSetChanged, which needs the adapter created in initListeners. Each row shows the
 * stock's name, rate, income, average and a coloured ranking. Tapping a row opens the K-line
 * screen with every listed stock and the tapped position.
 */
package com.syvenex.zlj.activity.nouse;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.model.StockRealteMoreObject;

import androidx.annotation.NonNull;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.MarketApi;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util2.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class BlockRelateMoreActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public RelateStockAdapter adapter;
    /**
     * This list instance is handed to the adapter and only ever refilled in place, never
     * reassigned, so the adapter always sees the current rows.
     */
    public List<StockRealteMoreObject.DataBean> stocks = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_stock_relate_more;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = findViewById(2131296933);
        titleView = findViewById(2131298104);
        recyclerView = findViewById(2131297428);
    }

    @Override
    public void initListeners() {
        titleView.setText("板块联动");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelateStockAdapter(stocks);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The code comes from the intent's "code" extra and is passed to the request unchanged.
        final String code = getIntent().getStringExtra("code");
        new CancellableTask<List<StockRealteMoreObject.DataBean>>(tag) {

            @Override
            public List<StockRealteMoreObject.DataBean> doInBackground() throws ChartException {
                StockRealteMoreObject stockRealteMoreObject = MarketApi.getStockRelateMore(code);
                // A null response becomes a null list, which onResult treats like an empty result.
                if (stockRealteMoreObject != null) {
                    return stockRealteMoreObject.data;
                }
                return null;
            }

            @Override
            public void onResult(List<StockRealteMoreObject.DataBean> stockRealteMoreObject) {
                // Only a non-empty result replaces the rows, so a null or empty response leaves
                // whatever is already shown.
                if (stockRealteMoreObject != null && stockRealteMoreObject.size() > 0) {
                    stocks.clear();
                    stocks.addAll(stockRealteMoreObject);
                    adapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    /**
     * Uses one row type and one item layout, with rows bound from the same stocks list.
     */
    public class RelateStockAdapter extends BaseRecyclerAdapter<StockRealteMoreObject.DataBean> {

        public RelateStockAdapter(List<StockRealteMoreObject.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int rowType) {
            return R.layout.block_relate_more_rv_item;
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder,
                            final int position,
                            StockRealteMoreObject.DataBean item,
                            int rowType) {
            LinearLayout ll = (LinearLayout) holder.getView(R.id.ll_bg);

            // Rows alternate backgrounds by position, so rows 0, 2, 4 share one colour and rows 1,
            // 3, 5 the other.
            if (position % 2 == 0) {
                ll.setBackgroundResource(R.color.fragment_bg);
            } else {
                ll.setBackgroundResource(R.color.bg_my_stock_title);
            }

            holder.setText2(2131297615, item.name);
            holder.setText2(2131297627, item.incrate + "%");
            holder.setText2(2131297628, item.income + "元");
            holder.setText2(2131297629, item.avg + "元");
            // The ranking is expected as "rank/total", and only a value that splits into exactly
            // two parts gets the coloured text.
            String ranking = item.ranking;
            //判断排名并进行处理字符串
            String[] split = ranking.split("/");
            if (split.length == 2) {
                String top = split[0];
                String below = split[1];
                // The total is halved with integer division. With "3/10", 3 < 5 and the rank is
                // red; with "6/10", 6 < 5 fails and it is green; with "2/5", 5 / 2 = 2 and 2 < 2
                // fails, so it is green too.
                if (Integer.valueOf(top) < Integer.valueOf(below) / 2) {
                    holder.setText2(R.id.tv4, Html.fromHtml("<font color=\"#e13939\">" + split[0] + "</font> <font color=\"#666666\">/ " + split[1] + "</font>"));
                } else {
                    holder.setText2(R.id.tv4, Html.fromHtml("<font color=\"#008222\">" + split[0] + "</font> <font color=\"#666666\">/ " + split[1] + "</font>"));
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the name and code of every item in the adapter's data at click time,
                    // in list order, so the captured position picks the same stock in the new
                    // list.
                    ArrayList<KLineActivity.StockEntry> stockEntryList = new ArrayList<>();
                    for (StockRealteMoreObject.DataBean stockEntry : data) {
                        KLineActivity.StockEntry stockEntry1 = new KLineActivity.StockEntry();
                        stockEntry1.name = stockEntry.name;
                        stockEntry1.code = stockEntry.code;
                        stockEntryList.add(stockEntry1);
                    }
                    // The position is the one captured when this row was bound.
                    StockUtils.startKLine(BlockRelateMoreActivity.this, position, stockEntryList);
                }
            });
        }
    }
}
