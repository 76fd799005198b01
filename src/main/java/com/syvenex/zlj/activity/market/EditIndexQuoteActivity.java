/*
 * Lets the user choose the order of market indexes, stored as a comma-joined code string under
 * "martket_indext_quote" in the "sp_setting" preferences. initNet reads that string, or
 * StockHelper's default codes when it is missing or empty, fetches the entries for those codes and
 * refills indexes. Dragging a row, a row's top button and the pin button for checked rows each
 * rewrite the stored string and post an EventHome edit event on EventBus. Reset rebuilds the
 * string from the defaults and the server's quotes, then reloads through initNet.
 */
package com.syvenex.zlj.activity.market;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.StockRepository;
import app.chart.StockHelper;
import app.error.ChartException;
import app.recycler.DragSwipeCallback;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.ToastUtils;
import app.util2.PrefsStore;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.IndexList;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stock.Stock;

public class EditIndexQuoteActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public IndexAdapter adapter;
    public List<IndexList.DataBean> indexes = new ArrayList<>();
    public PrefsStore spHelper;
    @Override
    public void initData() {
        adapter = new IndexAdapter(indexes);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new DragSwipeCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0, adapter, false));
        touchHelper.attachToRecyclerView(recyclerView);
        // The adapter keeps the helper so a long press on a row's move handle can start a drag.
        adapter.setTouchHelper(touchHelper);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Clicking a row toggles its checked flag, which onTopClick later uses to pin the
                // row.
                indexes.get(position).checked = !indexes.get(position).checked;
                adapter.notifyDataSetChanged();
            }
        });
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_edit_indext_qutoe,null);
        adapter.setFooterView(footerView);
        initNet();
    }

    @Override
    public void initListeners() {
        findViewById(2131296780).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_reback).setOnClickListener(this::onResetClick);
        findViewById(R.id.tv_zhiding).setOnClickListener(this::onTopClick);
    }


    /**
     * Rebuilds the stored order in the background. It starts from StockHelper's default codes,
     * appends each server quote code not yet present, then keeps only codes the server returned,
     * in that order; defaults "A,B,C" with quotes B and D give "B,D". A null or empty quote list
     * leaves the preference as it was. initNet reloads afterwards in every case.
     */
    private void onResetClick(View view){
        new CancellableTask<Boolean>() {
            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                String firstCodes = StockHelper.INSTANCE.getIndexCodeString();
                List<String> indexCodes = new ArrayList<>();
                indexCodes.addAll(Arrays.asList(firstCodes.split(",")));
                List<Stock.Quote> quotes = StockRepository.INSTANCE.getIndexIncreaseQuotes();
                if (quotes!= null && quotes.size() >0){
                    for (int i = 0; i<quotes.size(); i++){
                        if (!indexCodes.contains(quotes.get(i).getCode())){
                            indexCodes.add(quotes.get(i).getCode());
                        }
                    }

                    //只保留服务端返回的指数，顺序不变
                    List<String> sortCodes = new ArrayList<>();
                    String sortStr = "";
                    for (int i = 0;i<indexCodes.size();i++)
                    {
                        for (int j= 0;j<quotes.size();j++){
                            if (indexCodes.get(i).equals(quotes.get(j).getCode())){
                                sortCodes.add(indexCodes.get(i));
                                sortStr+= indexCodes.get(i)+",";
                                break;
                            }
                        }
                    }
                    // If no code matched, sortStr stays empty and the old preference is kept.
                    if (sortStr.endsWith(",")){
                        String  newindexCode = sortStr.substring(0,sortStr.length()-1);
                        spHelper.putString("martket_indext_quote",newindexCode);
                    }
                    indexCodes.clear();
                    indexCodes.addAll(sortCodes);
                }

                return true;
            }

            @Override
            public void onResult(@Nullable Boolean result) {

                initNet();

            }
        }.run();
    }


    /**
     * Moves every checked row to the top and unchecks it, keeping the relative order within both
     * groups; rows A,B,C,D with B and D checked become B,D,A,C. The new order is then saved and
     * announced.
     */
    private void onTopClick(View view){
        List<IndexList.DataBean> topData = new ArrayList<>();
        List<IndexList.DataBean> tempData = new ArrayList<>();
        for (int i = 0;i<indexes.size();i++){
            if (indexes.get(i).checked){
                topData.add( indexes.get(i));
                indexes.get(i).checked = false;
            }else {
                tempData.add( indexes.get(i));
            }
        }
        indexes.clear();
        if (!topData.isEmpty()){
            indexes.addAll(topData);
        }

        if (!tempData.isEmpty()){
            indexes.addAll(tempData);
        }

        saveIndexes(indexes);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void initViews(@Nullable Bundle savedInstanceStateNullable) {

        spHelper = new PrefsStore(this, "sp_setting");
        recyclerView = findViewById(R.id.rclv_index_list);

    }

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_edit_index_quote;
    }

    public final void initNet(){
        new CancellableTask<List<IndexList.DataBean>>(false) {

            @Nullable
            @Override
            public List<IndexList.DataBean> doInBackground() throws ChartException {
                // A stored empty string falls back to the default codes, just like a missing key.
                String firstCodes = spHelper.getStringWithDefault("martket_indext_quote",StockHelper.INSTANCE.getIndexCodeString());
                if (TextUtils.isEmpty(firstCodes)){
                    firstCodes = StockHelper.INSTANCE.getIndexCodeString();
                }
                List<String> codes = new ArrayList<>();
                codes.addAll(Arrays.asList(firstCodes.split(",")));
                return StockRepository.INSTANCE.getIndexListByCodes(codes);
            }

            @Override
            public void onResult(@Nullable List<IndexList.DataBean> indexList) {
                indexes.clear();
                // A null result leaves the list empty.
                if (indexList != null) {
                    indexes.addAll(indexList);
                }
                adapter.notifyDataSetChanged();


            }
        }.run();
    }
    /**
     * Joins the codes with commas and no trailing comma, so codes X,Y,Z give "X,Y,Z". An empty
     * list stores an empty string, which initNet treats like a missing value.
     */
    public final void saveIndexes(List<IndexList.DataBean> indexes){
        //保存指数列表
        int size = indexes.size();
        String codeStr = "";
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                codeStr += indexes.get(i).code;
            } else {
                codeStr += indexes.get(i).code + ",";
            }
        }
        spHelper.putString("martket_indext_quote", codeStr);
        EventBus.getDefault().post(new EventHome(EventHome.EVENT_EDIT_INDEX_QUOTE));
    }

    /**
     * Binds one row per index and, as the drag callback's listener, applies row moves to its data
     * and saves the order when a move finishes.
     */
    public class IndexAdapter extends BaseRecyclerAdapter<IndexList.DataBean> implements DragSwipeCallback.MoveSwipeListener {
        public ItemTouchHelper touchHelper;
        public IndexAdapter(@NotNull List<IndexList.DataBean> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.v2_item_index_quote_edit;
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 holder, final int position, final IndexList.DataBean dataBean, int viewType) {
            holder.setText2(R.id.tv_index_name,dataBean.name);
            // Starts a drag only after setTouchHelper has been called; returning true consumes the
            // long press.
            holder.getView(R.id.ivMove).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (touchHelper!= null){
                        touchHelper.startDrag(holder);
                    }
                    return true;
                }
            });
            ((CheckBox) holder.getView(R.id.cb_checked)).setChecked(dataBean.checked);
            // Positions 0 to 5 show the tv_show view, so a row moved into or out of the top six
            // changes on the next rebind.
            if (position<6){
                holder.getView(R.id.tv_show).setVisibility(View.VISIBLE);
            }else {
                holder.getView(R.id.tv_show).setVisibility(View.GONE);
            }

            holder.getView(R.id.ivTop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pins this row by removing it and inserting it at index 0, then saves the
                    // whole order the same way saveIndexes does.
                    data.remove(dataBean);
                    data.add(0,dataBean);
                    ToastUtils.showToast(getApplicationContext(),dataBean.name+"已置顶");

                    List<IndexList.DataBean> indexes = data;
                    //保存指数列表
                    int size = indexes.size();
                    String codeStr = "";
                    for (int i = 0; i < size; i++) {
                        if (i == size - 1) {
                            codeStr += indexes.get(i).code;
                        } else {
                            codeStr += indexes.get(i).code + ",";
                        }
                    }
                    spHelper.putString("martket_indext_quote", codeStr);
                    EventBus.getDefault().post(new EventHome(EventHome.EVENT_EDIT_INDEX_QUOTE));


                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onMoveFinished(int startPosition, int endPosition) {
            // By now data already holds the order built by the onMoved swaps, so this only saves
            // it, posts the event and redraws every row.
            List<IndexList.DataBean> indexes = data;
            //保存指数列表
            int size = indexes.size();
            String codeStr = "";
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    codeStr += indexes.get(i).code;
                } else {
                    codeStr += indexes.get(i).code + ",";
                }
            }
            spHelper.putString("martket_indext_quote", codeStr);
            EventBus.getDefault().post(new EventHome(EventHome.EVENT_EDIT_INDEX_QUOTE));
            notifyDataSetChanged();
        }

        @Override
        public void onSwiped(int position) {
            data.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public void onMoved(int sourcePosition, int targetPosition) {
            // Clamps the target into 0..size-1 so the swap stays in range; with 5 rows, a target
            // of 7 becomes 4.
            if (targetPosition < 0) {
                targetPosition = 0;
            } else if (targetPosition >= data.size()) {
                targetPosition = data.size() - 1;
            }
            // 更新数据源
            Collections.swap(data, sourcePosition, targetPosition);
            // 更新视图
            notifyItemMoved(sourcePosition, targetPosition);
        }

        public void setTouchHelper(ItemTouchHelper touchHelper) {
            this.touchHelper = touchHelper;
        }
    }
}
