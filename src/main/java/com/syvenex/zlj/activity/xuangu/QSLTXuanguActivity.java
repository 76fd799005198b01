/*
 * Shows a list of picked stocks with price, change and two signal icons, and opens the K-line
 * screen for a tapped row. initViews binds the views and builds the adapter over the activity's
 * own stocks list and codeNames map. initData creates a cancellable task whose background step
 * fetches the picked entries, looks up sector names and quotes for their codes and joins them into
 * rows. Its result step refills those same shared collections in place, so the adapter sees new
 * data without being rebuilt. initData and initListeners use recyclerView, adapter and backButton,
 * so they depend on initViews having set them first.
 */
package com.syvenex.zlj.activity.xuangu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.api.StockRepository;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util2.NumberFormatter;
import app.util2.StockUtils;
import app.localstore.StockLocalDao;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.PermissionHelper;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.model.PickStock;
import com.syvenex.zlj.model.PickStockNetEntity;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.StockLineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stock.Stock;

public class QSLTXuanguActivity extends BaseActivity {

    public TextView titleView;
    public ImageView backButton;

    /**
     * Backing list shared by reference with the adapter and with the item-click handler, so it is
     * cleared and refilled rather than replaced.
     */
    public List<PickStock> stocks = new ArrayList<>();
    public Map<String, Stock.CodeName> codeNames = new HashMap<>();//股票列表板块标签名map

    public MyRecyclerView recyclerView;
    public View emptyView;
    public TextView emptyTipsView;
    public PickStockAdapter adapter;
    /**
     * Created once in initData and run again on pull-to-refresh, so every run reuses the same
     * background and result logic.
     */
    public CancellableTask<List<PickStock>> loadTask;

    @Override
    public int getLayoutId() {
        return  R.layout.activity_xuangu_qslt;
    }

    @Override
    public void initData() {
        //拉取股票数据
        loadTask = new CancellableTask<List<PickStock>>(getNetTag()) {

            @Nullable
            @Override
            public List<PickStock> doInBackground() throws ChartException {
                // With no cached permissions the task yields null, which onResult treats like an
                // empty list and shows the empty view.
                if(TextUtils.isEmpty(Constants.teacherPermissionsCache)){
                    return  null;
                }
                List<PickStock> locatStocks = new ArrayList<PickStock>();  //设置本地列表的股票
                List<PickStockNetEntity> netList = ZljApi.INSTANCE.getPickStockQslt();
                if(netList!=null){
                    List<String> codes = new ArrayList<>();
                    for (int i = 0; i < netList.size(); i++) {
                        String code = netList.get(i).getCode(); //证券代码
                        codes.add(netList.get(i).getCode());
                    }
                    // The map is cleared before refilling so sector labels from an earlier run do
                    // not linger for codes no longer picked.
                    if (codes.size() > 0) {//清空+重新添加
                        codeNames.clear();
                        codeNames.putAll(StockRepository.INSTANCE.getCodeNames(codes));
                        List<Stock.Quote> quoteList = StockRepository.INSTANCE.getQuotesByCodes(codes);
                        if(quoteList!=null){
                            // Rows follow quote order, not network order; a code with no quote, or
                            // a null quote, produces no row.
                            for (int i = 0; i < quoteList.size(); i++) {
                                Stock.Quote quote = quoteList.get(i);
                                if(quote!=null){
                                    // Linear search pairs each quote with the first network entry
                                    // of the same code to take its st and mt values; duplicate
                                    // codes in netList only ever match their first occurrence.
                                    for(int j=0;j<netList.size();j++){
                                        if(netList.get(j).getCode().equals(quote.getCode())){
                                            // Prices arrive scaled by 1000, e.g. close 11000 and
                                            // preClose 10000 become 11.0 and 10.0; element [1] of
                                            // calcChangeAndPercent becomes the row's increase,
                                            // which the adapter shows with a % sign.
                                            locatStocks.add(new PickStock(quote.getName(), quote.getCode(), netList.get(j).getSt(), netList.get(j).getMt(), quote.getClose()/1000f,
                                                    StockUtils.calcChangeAndPercent(quote.getClose()/1000f, quote.getPreClose()/1000f)[1]));

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                return  locatStocks;
            }

            @Override
            public void onResult(@Nullable List<PickStock> result) {
                // Progress and the refresh indicator are closed before branching, so both the data
                // and empty cases end the loading state.
                PermissionHelper.dismissProgress();
                recyclerView.refreshComplete();
                if (result != null && result.size() > 0) {//有数据展示列表
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    // Refilling the shared list in place keeps the adapter's reference valid
                    // before notifyDataSetChanged redraws every row.
                    stocks.clear();
                    stocks.addAll(result);
                    adapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyTipsView.setText("暂无结果");
                }
            }
        };
        loadTask.run();
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                // Reuses the task built in initData; the listener is only reached if refresh is
                // enabled on the view, which initViews turns off.
                loadTask.run();
            }

            @Override
            public void onLoadMore() {
                // 没有加载更多
            }
        });

        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //k线页面

                ArrayList<KLineActivity.StockEntry> stocks_new = new ArrayList<>();
                // The whole current list is passed, not just the tapped row, so position indexes
                // the same order the adapter shows and the K-line screen gets every entry.
                for (PickStock s : stocks) {
                    KLineActivity.StockEntry st = new KLineActivity.StockEntry();
                    st.name = s.getName();
                    st.code = s.getCode();
                    stocks_new.add(st);
                }
                // Static period is set before launching so the K-line screen opens on period 1
                // regardless of what was selected last.
                StockLineView.selectedPeriod = 1;
                StockUtils.startKLine(QSLTXuanguActivity.this,position,stocks_new);

            }
        });

    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title);
        // Title text is set in code rather than taken from the layout.
        titleView.setText("强势龙头出击选股");

        emptyView = findViewById(R.id.v_empty);
        emptyTipsView = (TextView) findViewById(R.id.tv_empty_tips);

        recyclerView = (MyRecyclerView) findViewById(R.id.rclv_qslt);
        recyclerView.setEnableLoadMore(false);
        // Both load-more and pull-to-refresh are switched off, so data loads only through
        // initData.
        recyclerView.setEnableRefresh(false);

        recyclerView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the activity's own collections, which is why the task must mutate
        // them rather than assign new ones.
        adapter = new PickStockAdapter(stocks, codeNames);
        recyclerView.setAdapter(adapter);


    }

    public class PickStockAdapter extends BaseRecyclerAdapter<PickStock> {

        /**
         * Same map instance the activity clears and refills, so labels track each reload.
         */
        public Map<String, Stock.CodeName> codeNames;

        public PickStockAdapter(@NonNull List<PickStock> data, Map<String, Stock.CodeName> codeNames) {
            super(data);
            this.codeNames = codeNames;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v2_item_xuangu;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, PickStock model, int viewType) {
            // Null models are skipped entirely, leaving whatever the recycled view last showed.
            if (model != null) {
                TextView tvbelong = (TextView) holder.getView(R.id.tvbelong);
                tvbelong.setMaxLines(1);
                // Text is cleared when no label exists so a recycled view does not keep another
                // stock's sector name.
                if (codeNames != null && codeNames.containsKey(model.getCode())) {
                    tvbelong.setText(codeNames.get(model.getCode()).getName());
                } else {
                    tvbelong.setText("");
                }

                TextView change_percent = (TextView) holder.getView(R.id.change_percent);
                // Colour is chosen from the sign of the increase before the text itself is set
                // below.
                StockUtils.setChangeTextColorNoIcon( model.getIncrease(),change_percent);
                TextView name = (TextView) holder.getView(R.id.name);
                // Stocks saved in any local group get the highlight colour, others the normal text
                // colour; both branches set it because views are recycled.
                if (StockLocalDao.isStockInAnyGroup(model.getCode())) {
                    name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.my_stock));
                }else {
                    name.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.text_color_6));
                }

                // The market prefix is removed from the code for display, and price is shown with
                // two decimals, e.g. 11.0 as 11.00.
                holder.setText2(R.id.name, model.getName())
                        .setText2(R.id.code, StockUtils.stripMarketPrefix(model.getCode()))
                        .setText2(R.id.cur_price, NumberFormatter.formatTwoDecimalsFloat(model.getClosePrice()))

                        .setText2(R.id.change_percent, NumberFormatter.formatWithSignFloat(model.getIncrease()) + "%");

                ImageView ivshort = (ImageView) holder.getView(R.id.ivShort);
                int shortLine = model.getShortLine();//短线精灵
                // Values 1 to 4 each pick one icon; 0 uses INVISIBLE so the icon's space is kept
                // and columns stay aligned; any other value leaves the view as it was last bound.
                switch (shortLine) {
                    case 0:
                        ivshort.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        ivshort.setVisibility(View.VISIBLE);
                        ivshort.setImageResource(R.mipmap.xg_red_triangle_up);
                        break;
                    case 2:
                        ivshort.setVisibility(View.VISIBLE);
                        ivshort.setImageResource(R.mipmap.xg_green_triangle_down);
                        break;
                    case 3:
                        ivshort.setVisibility(View.VISIBLE);
                        ivshort.setImageResource(R.mipmap.xg_circle);
                        break;
                    case 4:
                        ivshort.setVisibility(View.VISIBLE);
                        ivshort.setImageResource(R.mipmap.xg_blue_rectangle);
                        break;

                }



                ImageView ivmiddle= (ImageView) holder.getView(R.id.ivMiddle);
                int middleLine = model.getMiddleLine();
                // Same value-to-icon mapping as the short-line column above, applied to the
                // middle-line signal.
                switch (middleLine) {
                    case 0:
                        ivmiddle.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        ivmiddle.setVisibility(View.VISIBLE);
                        ivmiddle.setImageResource(R.mipmap.xg_red_triangle_up);
                        break;
                    case 2:
                        ivmiddle.setVisibility(View.VISIBLE);
                        ivmiddle.setImageResource(R.mipmap.xg_green_triangle_down);
                        break;
                    case 3:
                        ivmiddle.setVisibility(View.VISIBLE);
                        ivmiddle.setImageResource(R.mipmap.xg_circle);
                        break;
                    case 4:
                        ivmiddle.setVisibility(View.VISIBLE);
                        ivmiddle.setImageResource(R.mipmap.xg_blue_rectangle);
                        break;
                }




            }
        }
    }
}
