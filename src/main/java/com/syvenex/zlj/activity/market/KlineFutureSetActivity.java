/*
 * Lets the user split futures chart period codes between a common grid and an other grid, and
 * saves that split. initViews finds the views and builds the two adapters from the static
 * Constants lists. initData puts the adapters into two-column grids, and initListeners makes each
 * tap move one code to the other grid. The static lists are the shared state and every edit
 * changes them at once. The store is written only by saveSettings, which the back arrow and the
 * back key both call. getSaveList turns a saved string back into a list and uses the same default
 * codes as resetPeriods.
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
 * Settings screen that splits the futures chart period codes into two grids,
 * Constants.commonPeriodsFuture and Constants.otherPeriodsFuture. Tapping a cell moves its code to the other
 * list, and leaving the screen writes both lists to the "sp_setting" store.
 */
public class KlineFutureSetActivity extends BaseActivity {

    public TextView tvTitle;
    public TextView tvReset;

    public RecyclerView commonRecycler;
    public RecyclerView otherRecycler;
    public KlineFutureSetActivity.RemovePeriodAdapter commonAdapter;
    public KlineFutureSetActivity.AddPeriodAdapter otherAdapter;

    public PrefsStore preferences;
    public StringBuilder sbCommon;
    public StringBuilder sbOther;

    /**
     * Parses a saved comma-separated string into codes, skipping empty tokens and every "m3". When
     * the string is null or empty and ROS is true, it returns defaults instead: the four common
     * codes when isFirst is true, else the four minute codes. With ROS false it returns an empty
     * list. Example: "day,m3,,week," gives [day, week]. split drops the trailing empty token, and
     * the inner one fails the isEmpty check.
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
            }
            return codes;
        }
        if (TextUtils.isEmpty(commons)) {
            return codes;
        }
        String[] codeArray = commons.split(",");
        for (String code : codeArray) {
            if (TextUtils.isEmpty(code)) continue;
            // m3 is dropped here, so a stored futures string never brings it back into either
            // list.
            if (code.equals("m3")) {
                continue;
            }
            codes.add(code);
        }
        return codes;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_period;
    }

    /**
     * Restores the default split in memory and refreshes both grids. The stored values change only
     * when saveSettings runs.
     */
    private void resetPeriods(View v) {
        Constants.commonPeriodsFuture.clear();
        Constants.commonPeriodsFuture.add("time");
        Constants.commonPeriodsFuture.add("day");
        Constants.commonPeriodsFuture.add("week");
        Constants.commonPeriodsFuture.add("month");
        commonAdapter.notifyDataSetChanged();

        Constants.otherPeriodsFuture.clear();
        Constants.otherPeriodsFuture.add("m5");
        Constants.otherPeriodsFuture.add("m15");
        Constants.otherPeriodsFuture.add("m30");
        Constants.otherPeriodsFuture.add("m60");
        otherAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {

        tvTitle.setText("K线设置");
        tvReset.setVisibility(View.VISIBLE);
        tvReset.setText("恢复默认");

        // Each RecyclerView gets its own GridLayoutManager because a layout manager cannot be
        // attached to two views.
        commonRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        commonRecycler.setAdapter(commonAdapter);

        otherRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        otherRecycler.setAdapter(otherAdapter);
    }

    @Override
    public void initListeners() {
        tvReset.setOnClickListener(this::resetPeriods);
        // A tap in the common grid appends that code to the end of the other list. The get must
        // come before remove(position). Removing first would shift later codes down, so the read
        // would take the wrong one or go out of range at the last index.
        commonAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Constants.otherPeriodsFuture.add(Constants.commonPeriodsFuture.get(position));
                Constants.commonPeriodsFuture.remove(position);
                commonAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });
        // Mirror of the common-grid handler: it moves the tapped code to the end of the common
        // list. Both adapters are refreshed because each tap changes both lists.
        otherAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Constants.commonPeriodsFuture.add(Constants.otherPeriodsFuture.get(position));
                Constants.otherPeriodsFuture.remove(position);
                commonAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initViews(@Nullable Bundle bundle) {

        // The back arrow saves and closes. initData and initListeners use the fields assigned
        // below, so they rely on this method having run first.
        findViewById(R.id.img_back).setOnClickListener(this::onSaveClick);
        tvTitle = findViewById(R.id.tv_title);
        commonRecycler = findViewById(R.id.rv_commons);
        otherRecycler = findViewById(R.id.rv_others);
        tvReset = findViewById(R.id.tv_reset);

        // The adapters are built from the same static lists that the tap handlers and resetPeriods
        // edit. Those handlers therefore only mutate the lists and call notifyDataSetChanged.
        commonAdapter = new KlineFutureSetActivity.RemovePeriodAdapter(Constants.commonPeriodsFuture);
        otherAdapter = new KlineFutureSetActivity.AddPeriodAdapter(Constants.otherPeriodsFuture);

        // This is the "sp_setting" store that the other two settings screens also open; the keys
        // used here carry a "_future" suffix.
        preferences = new PrefsStore(KlineFutureSetActivity.this, "sp_setting");

        sbCommon = new StringBuilder();
        sbOther = new StringBuilder();

    }


    /**
     * Clears the reused builders, then writes every code followed by a comma. So [time, day] is
     * stored as "time,day,", and an empty list is stored as an empty string; getSaveList reads
     * both forms. It then stores false under the futures first-init key and closes the screen.
     */
    public final void saveSettings() {
        sbCommon.setLength(0);
        sbOther.setLength(0);
        for (String code : Constants.commonPeriodsFuture) {
            sbCommon.append(code + ",");
        }
        for (String code : Constants.otherPeriodsFuture) {
            sbOther.append(code + ",");
        }
        preferences.putString("common_period_future", sbCommon.toString());
        preferences.putString("other_period_future", sbOther.toString());

        preferences.putBoolean("isfirst_init_index_data_future", false);
        finish();
    }

    //处理安卓返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed: it saves and finishes here and returns true, so the default
        // back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapter for the other grid. Each cell shows StockUtils.getPeriodName of its code, and
     * getRowType returns 0, giving a single row type.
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
     * Adapter for the common grid; it binds the same way as AddPeriodAdapter but uses the remove
     * item layout.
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
     * Static accessors for the instance's adapters; they return null until initViews has run on
     * that instance.
     */
    public static KlineFutureSetActivity.RemovePeriodAdapter getCommonAdapter(KlineFutureSetActivity set) {
        return set.commonAdapter;
    }

    public static KlineFutureSetActivity.AddPeriodAdapter getOtherAdapter(KlineFutureSetActivity set) {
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
