/*
 * Lets the user split futures chart periods between a selected grid and an available grid, then
 * stores the split as preferences. Both adapters are built over the shared lists
 * CommonData.futureCommonPeriods and futureOtherPeriods. A tap moves a period string from one list
 * to the end of the other, and both grids refresh. Leaving by the back arrow or the back key joins
 * each list into a comma-terminated string and writes it to the sp_setting store before finishing;
 * parsePeriods turns such a string back into a list.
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

public class KlineFutureSetActivity extends BaseActivity {
    public TextView titleView;
    public RecyclerView selectedRecycler;
    public RecyclerView availableRecycler;
    public TextView resetButton;
    public FutureRemovePeriodAdapter removeAdapter;
    public FutureAddPeriodAdapter addAdapter;
    public SettingsStore settings;


    @Override
    public void bindListeners() {
        // Reset refills both shared lists in place with fixed defaults: four selected periods and
        // four others. Each adapter is then told its list changed.
        resetButton.setOnClickListener(v -> {
            CommonData.futureCommonPeriods.clear();
            CommonData.futureCommonPeriods.add("time");
            CommonData.futureCommonPeriods.add("day");
            CommonData.futureCommonPeriods.add("week");
            CommonData.futureCommonPeriods.add("month");
            removeAdapter.notifyDataSetChanged();

            CommonData.futureOtherPeriods.clear();
            CommonData.futureOtherPeriods.add("m5");
            CommonData.futureOtherPeriods.add("m15");
            CommonData.futureOtherPeriods.add("m30");
            CommonData.futureOtherPeriods.add("m60");
            addAdapter.notifyDataSetChanged();
        });
        // Tapping a selected period appends it to the other list before removing it. Removing
        // first would make get(position) return the next entry. Both grids refresh because both
        // lists changed.
        removeAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                CommonData.futureOtherPeriods.add(CommonData.futureCommonPeriods.get(position));
                CommonData.futureCommonPeriods.remove(position);
                removeAdapter.notifyDataSetChanged();
                addAdapter.notifyDataSetChanged();
            }
        });
        // The reverse move: a tapped available period goes to the end of the selected list.
        addAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemAction(int position, View view) {
                CommonData.futureCommonPeriods.add(CommonData.futureOtherPeriods.get(position));
                CommonData.futureOtherPeriods.remove(position);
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
        removeAdapter = new FutureRemovePeriodAdapter(CommonData.futureCommonPeriods);
        addAdapter = new FutureAddPeriodAdapter(CommonData.futureOtherPeriods);
        settings = new SettingsStore(this, "sp_setting");
        // Reused by saveAndExit, which empties them before each use.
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
     * returns defaults: time, day, week, month when commonOrOther is true, or m5, m15, m30, m60
     * when false. If codes is empty and listCleared is false, it returns an empty list. Otherwise
     * it drops empty pieces and "m3"; for example, "day,m3,m5," yields [day, m5].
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
            }
            return stocks;
        }
        if (TextUtils.isEmpty(codes)) {
            return stocks;
        }
        String[] stockList = codes.split(",");
        for (String stock : stockList) {
            if (!TextUtils.isEmpty(stock) && !stock.equals("m3")) {
                stocks.add(stock);
            }
        }
        return stocks;
    }

    public StringBuilder commonBuilder;
    public StringBuilder otherBuilder;

    /**
     * Every entry gets a trailing comma, so [time, day] is stored as "time,day,". The
     * isfirst_init_index_data_future flag is set to false together with the two lists.
     */
    private void saveAndExit() {
        commonBuilder.setLength(0);
        otherBuilder.setLength(0);
        for (String code : CommonData.futureCommonPeriods) {
            commonBuilder.append(code + ",");
        }
        for (String code : CommonData.futureOtherPeriods) {
            otherBuilder.append(code + ",");
        }
        settings.put("common_period_future", commonBuilder.toString());
        settings.put("other_period_future", otherBuilder.toString());
        settings.put("isfirst_init_index_data_future", false);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is Android's KEYCODE_BACK. Returning true consumes it, so saveAndExit decides
        // how the screen closes.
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
    public class FutureRemovePeriodAdapter extends BaseRecyclerAdapter<String> {
        public FutureRemovePeriodAdapter(@NonNull List<String> items) {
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
    public class FutureAddPeriodAdapter extends BaseRecyclerAdapter<String> {
        public FutureAddPeriodAdapter(@NonNull List<String> items) {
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
