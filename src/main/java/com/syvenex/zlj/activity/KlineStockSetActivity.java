/*
 * Lets the user split stock chart periods between a selected grid and an available grid, then
 * stores the split as preferences. Both adapters are built over the shared lists
 * CommonData.stockCommonPeriods and stockOtherPeriods. A tap moves a period string from one list
 * to the end of the other, and both grids refresh. Leaving by the back arrow or the back key saves
 * both lists as comma-terminated strings in sp_setting; parsePeriods reads such a string back.
 */
package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;

import java.util.ArrayList;
import java.util.List;

import util.CommonUtil;
import util.SettingsStore;

import listener.OnItemActionListener;

import base.BaseActivity;

import adapter.BaseRecyclerAdapter;
import adapter.BaseViewHolder;

import data.CommonData;

public class KlineStockSetActivity extends BaseActivity {
    public TextView titleView;
    public RecyclerView selectedRecycler;
    public RecyclerView availableRecycler;
    public TextView resetButton;
    public StockRemovePeriodAdapter removeAdapter;
    public StockAddPeriodAdapter addAdapter;
    public SettingsStore settings;


    @Override
    public void bindListeners() {
        // Reset refills both shared lists in place: four selected defaults and six others, m5 up
        // to m120. Each adapter is then refreshed.
        resetButton.setOnClickListener(v -> {
            CommonData.stockCommonPeriods.clear();
            CommonData.stockCommonPeriods.add("time");
            CommonData.stockCommonPeriods.add("day");
            CommonData.stockCommonPeriods.add("week");
            CommonData.stockCommonPeriods.add("month");
            removeAdapter.notifyDataSetChanged();

            CommonData.stockOtherPeriods.clear();
            CommonData.stockOtherPeriods.add("m5");
            CommonData.stockOtherPeriods.add("m15");
            CommonData.stockOtherPeriods.add("m30");
            CommonData.stockOtherPeriods.add("m60");
            CommonData.stockOtherPeriods.add("m90");
            CommonData.stockOtherPeriods.add("m120");
            addAdapter.notifyDataSetChanged();
        });
        // A tapped selected period is appended to the other list before it is removed. Removing
        // first would make get(position) return the next entry. Both grids refresh because both
        // lists changed.
        removeAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                CommonData.stockOtherPeriods.add(CommonData.stockCommonPeriods.get(position));
                CommonData.stockCommonPeriods.remove(position);
                removeAdapter.notifyDataSetChanged();
                addAdapter.notifyDataSetChanged();
            }
        });
        // The reverse move: a tapped available period goes to the end of the selected list.
        addAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                CommonData.stockCommonPeriods.add(CommonData.stockOtherPeriods.get(position));
                CommonData.stockOtherPeriods.remove(position);
                removeAdapter.notifyDataSetChanged();
                addAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // The back arrow saves and exits, the same as the hardware back key.
        findViewById(R.id.backButton).setOnClickListener(v -> saveAndExit());
        titleView = findViewById(R.id.tv_title);
        selectedRecycler = findViewById(R.id.rv_selected);
        availableRecycler = findViewById(R.id.rv_available);
        resetButton = findViewById(R.id.tv_reset);
        removeAdapter = new StockRemovePeriodAdapter(CommonData.stockCommonPeriods);
        addAdapter = new StockAddPeriodAdapter(CommonData.stockOtherPeriods);
        settings = new SettingsStore(this, "sp_setting");
        // Reused by saveAndExit, which empties them before building the strings.
        commonBuilder = new StringBuilder();
        otherBuilder = new StringBuilder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_period;
    }

    @Override
    public void setupViews() {
        titleView.setText("K线设置");
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setText("恢复默认");
        // Both grids use two columns.
        selectedRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        selectedRecycler.setAdapter(removeAdapter);
        availableRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        availableRecycler.setAdapter(addAdapter);
    }

    /**
     * Parses a stored comma-separated string. If codes is empty and listCleared is true, it
     * returns defaults: time, day, week, month when commonOrOther is true, or the six minute
     * periods when false. If codes is empty and listCleared is false, it returns an empty list.
     * Otherwise it keeps every non-empty piece in order; for example, "day,m90," yields [day,
     * m90].
     */
    public static List<String> parsePeriods(String codes, boolean commonOrOther, boolean
            listCleared) {
        List<String> stocks = new ArrayList<>();
        if (TextUtils.isEmpty(codes) && listCleared) {
            if (commonOrOther) {
                stocks.add("time");
                stocks.add("day");
                stocks.add("week");
                stocks.add("month");
            } else {
                stocks.add("m5");
                stocks.add("m15");
                stocks.add("m30");
                stocks.add("m60");
                stocks.add("m90");
                stocks.add("m120");
            }
            return stocks;
        }
        if (TextUtils.isEmpty(codes)) {
            return stocks;
        }
        String[] stockList = codes.split(",");
        for (String stock : stockList) {
            if (!TextUtils.isEmpty(stock)) {
                stocks.add(stock);
            }
        }
        return stocks;
    }

    public StringBuilder commonBuilder;
    public StringBuilder otherBuilder;

    /**
     * Every entry gets a trailing comma, so [time, day] becomes "time,day,". The lists go to
     * common_period and other_period, and isfirst_init_index_data is set to false.
     */
    private void saveAndExit() {
        commonBuilder.setLength(0);
        otherBuilder.setLength(0);
        for (String code : CommonData.stockCommonPeriods) {
            commonBuilder.append(code + ",");
        }
        for (String code : CommonData.stockOtherPeriods) {
            otherBuilder.append(code + ",");
        }
        settings.put("common_period", commonBuilder.toString());
        settings.put("other_period", otherBuilder.toString());
        settings.put("isfirst_init_index_data", false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. The key is consumed so saving happens before finish.
        if (keyCode == 4) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Grid of selected periods; each cell shows CommonUtil.formatPeriod of its period string. Taps
     * reach the listener set in bindListeners.
     */
    public class StockRemovePeriodAdapter extends BaseRecyclerAdapter<String> {
        public StockRemovePeriodAdapter(@NonNull List<String> items) {
            super(items);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_kline_period_remove;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void bindItem(@NonNull BaseViewHolder holder,
                             int position,
                             String item,
                             int viewType) {
            holder.setText(R.id.tv, CommonUtil.formatPeriod(item));
        }


    }

    /**
     * Grid of available periods, bound like the selected grid but with the add item layout.
     */
    public class StockAddPeriodAdapter extends BaseRecyclerAdapter<String> {
        public StockAddPeriodAdapter(@NonNull List<String> items) {
            super(items);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_kline_period_add;
        }

        @Override
        public int getItemType(int position) {
            return 0;
        }

        @Override
        public void bindItem(@NonNull BaseViewHolder holder,
                             int position,
                             String item,
                             int viewType) {
            holder.setText(R.id.tv, CommonUtil.formatPeriod(item));
        }


    }
}
