/*
 * Lets the user move stock chart period codes between two grids and saves the split on exit.
 * initViews builds the adapters from the static lists, initData puts them in two-column grids, and
 * initListeners makes each tap move one code across. saveSettings runs from the back arrow and the
 * back key. It writes both lists as comma-terminated strings and closes, and getSaveList parses
 * such a string back.
 */
package com.syvenex.zlj.activity.market;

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
import com.syvenex.zlj.activity.base.BaseActivity;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.chart.Constants;
import app.recycler.ItemClickListener;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stock counterpart of the futures period screen. It uses Constants.commonPeriods and
 * Constants.otherPeriods and preference keys without the "_future" suffix.
 */
public class KlineStockSetActivity extends BaseActivity {

    public TextView tvTitle;
    public TextView tvReset;

    public RecyclerView commonRecycler;
    public RecyclerView otherRecycler;
    public RemovePeriodAdapter commonAdapter;
    public AddPeriodAdapter otherAdapter;

    public PrefsStore preferences;
    public StringBuilder sbCommon;
    public StringBuilder sbOther;

    /**
     * Parses a comma-separated code string, skipping empty tokens. Unlike the futures version, it
     * keeps every code, including m3. For a null or empty string it returns defaults when ROS is
     * true: four common codes if isFirst, else six minute codes from m5 to m120. With ROS false it
     * returns an empty list. Example: "time,,m90," yields [time, m90].
     */
    public static List<String> getSaveList(String commons, boolean isFirst, boolean ROS) {
        List<String> codes = new ArrayList<>();
        if (TextUtils.isEmpty(commons) && ROS) {
            if (isFirst) {
                codes.add("time");
                codes.add("day");
                codes.add("week");
                codes.add("month");
            } else {
                codes.add("m5");
                codes.add("m15");
                codes.add("m30");
                codes.add("m60");
                codes.add("m90");
                codes.add("m120");
            }
            return codes;
        }
        if (TextUtils.isEmpty(commons)) {
            return codes;
        }
        String[] codeArray = commons.split(",");
        for (String code : codeArray) {
            if (TextUtils.isEmpty(code)) continue;
            codes.add(code);
        }
        return codes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_period;
    }

    /**
     * Sets the default split: four codes in the common list and six in the other. These are the
     * same sets getSaveList returns for an empty string with ROS true. Only memory and the grids
     * change; the store is written by saveSettings.
     */
    private void resetPeriods(View v) {
        Constants.commonPeriods.clear();
        Constants.commonPeriods.add("time");
        Constants.commonPeriods.add("day");
        Constants.commonPeriods.add("week");
        Constants.commonPeriods.add("month");
        commonAdapter.notifyDataSetChanged();

        Constants.otherPeriods.clear();
        Constants.otherPeriods.add("m5");
        Constants.otherPeriods.add("m15");
        Constants.otherPeriods.add("m30");
        Constants.otherPeriods.add("m60");
        Constants.otherPeriods.add("m90");
        Constants.otherPeriods.add("m120");
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {

        tvTitle.setText("K线设置");
        tvReset.setVisibility(View.VISIBLE);
        tvReset.setText("恢复默认");

        // Two-column grids; each RecyclerView needs its own GridLayoutManager instance.
        commonRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        commonRecycler.setAdapter(commonAdapter);

        otherRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        otherRecycler.setAdapter(otherAdapter);
    }

    @Override
    public void initListeners() {
        tvReset.setOnClickListener(this::resetPeriods);
        // Moves the tapped common code to the end of the other list. Reading the code before
        // remove(position) matters, because removing first would shift later codes down and read
        // the wrong one, or go out of range at the last position.
        commonAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Constants.otherPeriods.add(Constants.commonPeriods.get(position));
                Constants.commonPeriods.remove(position);
                commonAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });
        // Reverse move into the common list; both adapters refresh because both lists changed.
        otherAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Constants.commonPeriods.add(Constants.otherPeriods.get(position));
                Constants.otherPeriods.remove(position);
                commonAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initViews(@Nullable Bundle bundle) {

        // The back arrow saves and closes. The fields assigned below are used by initData and
        // initListeners, which need them set before they run.
        findViewById(R.id.img_back).setOnClickListener(this::onSaveClick);
        tvTitle = findViewById(R.id.tv_title);
        commonRecycler = findViewById(R.id.rv_commons);
        otherRecycler = findViewById(R.id.rv_others);
        tvReset = findViewById(R.id.tv_reset);

        // The adapters take the same static lists that the tap handlers and resetPeriods mutate,
        // so those handlers refresh the grids with notifyDataSetChanged instead of supplying new
        // data.
        commonAdapter = new RemovePeriodAdapter(Constants.commonPeriods);
        otherAdapter = new AddPeriodAdapter(Constants.otherPeriods);

        // Shared "sp_setting" store; the stock keys have no suffix, so they stay apart from the
        // futures keys.
        preferences = new PrefsStore(KlineStockSetActivity.this, "sp_setting");

        sbCommon = new StringBuilder();
        sbOther = new StringBuilder();

    }


    /**
     * Clears the reused builders, then writes every code followed by a comma: [day, m5] becomes
     * "day,m5,". An empty list becomes an empty string, which getSaveList turns into defaults when
     * called with ROS true. It then stores false under the stock first-init key and finishes.
     */
    public final void saveSettings() {
        sbCommon.setLength(0);
        sbOther.setLength(0);
        for (String code : Constants.commonPeriods) {
            sbCommon.append(code + ",");
        }
        for (String code : Constants.otherPeriods) {
            sbOther.append(code + ",");
        }
        preferences.putString("common_period", sbCommon.toString());
        preferences.putString("other_period", sbOther.toString());

        preferences.putBoolean("isfirst_init_index_data", false);
        finish();
    }


    //处理安卓返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: it saves, finishes and returns true, so super never handles
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Other-grid adapter using the add item layout. Each cell shows StockUtils.getPeriodName of
     * its code, and there is a single row type, 0.
     */
    public class AddPeriodAdapter extends BaseRecyclerAdapter<String> {

        public AddPeriodAdapter(@NonNull List<String> codes) {
            super(codes);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, String item, int type) {
            holder.setText2(R.id.tv, StockUtils.getPeriodName(item));
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_kline_period_add;
        }

        @Override
        public int getRowType(int pos) {
            return 0;
        }
    }


    /**
     * Common-grid adapter; it binds the same way as AddPeriodAdapter but uses the remove item
     * layout.
     */
    public class RemovePeriodAdapter extends BaseRecyclerAdapter<String> {

        public RemovePeriodAdapter(@NonNull List<String> codes) {
            super(codes);
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 holder, int position, String item, int type) {
            holder.setText2(R.id.tv, StockUtils.getPeriodName(item));
        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.item_kline_period_remove;
        }

        @Override
        public int getRowType(int pos) {
            return 0;
        }
    }

    /**
     * Static accessors for the instance's adapters; they return null before initViews has run on
     * that instance.
     */
    public static RemovePeriodAdapter getCommonAdapter(KlineStockSetActivity set) {
        return set.commonAdapter;
    }

    public static AddPeriodAdapter getOtherAdapter(KlineStockSetActivity set) {
        return set.otherAdapter;
    }

    /**
     * 处理页面按钮的点击事件
     */
    private void onSaveClick(View v) {
        //保存设置数据
        saveSettings();
    }

}
