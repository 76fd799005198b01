/*
 * Edits chart display options held in static Constants fields and saves them to the "sp_setting"
 * store. initViews finds the views and opens the store, and initData checks the buttons that match
 * the current Constants values. initListeners routes all four radio groups to one
 * onCheckedChanged, which writes Constants as soon as a choice changes. The store is written only
 * in saveSettings, which the back arrow and the back key both call before closing. Two rows open
 * the stock and futures period screens.
 */
package com.syvenex.zlj.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

import app.chart.Constants;
import app.util2.PrefsStore;

/**
 * Each pair of int codes belongs to one Constants field. The values repeat across pairs, so a 0 or
 * 1 only has meaning next to the field it is read from.
 */
public class KlineSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final int FU_QUAN_QIAN = 0;
    public static final int FU_QUAN_NO = 1;
    public static final int BLOCK_QUAN_MATH = 0;
    public static final int BLOCK_QUAN_JIA = 1;
    public static final int FU_TU_SINGLE = 0;
    public static final int FU_TU_DOUBLE = 1;
    public static final int K_LINE_EMPTY = 0;
    public static final int K_LINE_SOLID = 1;
    public ImageView ivBack;
    public TextView tvReset;
    public TextView tvTitle;
    public RadioGroup rgKLine;
    public RadioGroup rgFutu;
    public RadioGroup rgFuQuan;
    public RadioGroup rgBlock;//板块统计方式，等权重，加权平均
    public View tvStockKLineSet;
    public View tvFuKLineSet;
    public SwitchCompat switchMaxMin;

    public PrefsStore spf;


    @Override
    public int getLayoutId() {
        return R.layout.activity_k_line;
    }

    /**
     * Restores the defaults: solid style, single, FU_QUAN_QIAN, BLOCK_QUAN_JIA, and the max/min
     * switch on. Each Constants field is set and the matching button checked. check can also fire
     * onCheckedChanged, which writes the same value again. Nothing reaches the store until
     * saveSettings.
     */
    private void resetDefaults(View v) {
        Constants.klineStyle = K_LINE_SOLID;
        rgKLine.check(R.id.rb1_k_line);
        Constants.fuTu = FU_TU_SINGLE;
        rgFutu.check(R.id.rbFutuSingle);
        Constants.fuQuan = FU_QUAN_QIAN;
        rgFuQuan.check(R.id.rbFuQuan0);
        Constants.blockQuan = BLOCK_QUAN_JIA;
        rgBlock.check(R.id.rgBlockjiaquan);
        Constants.showMaxMin = true;
        switchMaxMin.setChecked(true);
    }

    @Override
    public void initData() {
        tvTitle.setText("K线设置");
        tvReset.setVisibility(View.VISIBLE);
        tvReset.setText("恢复默认");

        // A Constants value outside the listed cases leaves that group with no button checked,
        // since none of these switches has a default branch.
        switch (Constants.klineStyle) {
            case K_LINE_EMPTY:
                rgKLine.check(R.id.rb0_k_line);
                break;
            case K_LINE_SOLID:
                rgKLine.check(R.id.rb1_k_line);
                break;
        }
        switch (Constants.fuTu) {
            case FU_TU_SINGLE:
                rgFutu.check(R.id.rbFutuSingle);
                break;
            case FU_TU_DOUBLE:
                rgFutu.check(R.id.rbFutuDouble);
                break;
        }
        switch (Constants.fuQuan) {
            case FU_QUAN_QIAN:
                rgFuQuan.check(R.id.rbFuQuan0);
                break;
            case FU_QUAN_NO:
                rgFuQuan.check(R.id.rbFuQuan1);
                break;
        }
        switch (Constants.blockQuan) {
            case BLOCK_QUAN_MATH:
                rgBlock.check(R.id.rgBlockMath);
                break;
            case BLOCK_QUAN_JIA:
                rgBlock.check(R.id.rgBlockjiaquan);
                break;
        }
        // The switch has no listener, so its state reaches Constants.showMaxMin only in
        // saveSettings.
        switchMaxMin.setChecked(Constants.showMaxMin);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this::onBackClick);
        tvReset.setOnClickListener(this::resetDefaults);
        tvStockKLineSet.setOnClickListener(this::openStockSet);
        tvFuKLineSet.setOnClickListener(this::openFutureSet);
        // All four groups share this listener, which tells them apart by checked id alone, so the
        // ids must stay distinct across groups.
        rgKLine.setOnCheckedChangeListener(this);
        rgFutu.setOnCheckedChangeListener(this);
        rgFuQuan.setOnCheckedChangeListener(this);
        rgBlock.setOnCheckedChangeListener(this);
    }

    @Override
    public void initViews(Bundle bundle) {
        ivBack = findViewById(R.id.img_back);
        tvReset = findViewById(R.id.tv_reset);
        tvTitle = findViewById(R.id.tv_title);
        rgKLine = findViewById(R.id.rg_k_line);
        rgFutu = findViewById(R.id.rgFutu);
        rgFuQuan = findViewById(R.id.rgFuQuan);
        rgBlock = findViewById(R.id.rgBlock);
        tvStockKLineSet = findViewById(R.id.tvStockSet);
        tvFuKLineSet = findViewById(R.id.tvFutureSet);
        switchMaxMin = findViewById(R.id.switchMaxMin);
        // This store is also opened by the two period screens; this screen writes the keys
        // fu_quan, kline_style, fu_tu, kline_block_quan and showMM.
        spf = new PrefsStore(this, "sp_setting");
    }

    /**
     * Each id maps to one Constants field, and an id not listed, such as -1 when a group is
     * cleared, changes nothing. Example: checking rbFutuDouble sets Constants.fuTu to FU_TU_DOUBLE
     * (1) and leaves the other fields as they were.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb0_k_line:
                Constants.klineStyle = K_LINE_EMPTY;
                break;
            case R.id.rb1_k_line:
                Constants.klineStyle = K_LINE_SOLID;
                break;
            case R.id.rbFuQuan0:
                Constants.fuQuan = FU_QUAN_QIAN;
                break;
            case R.id.rbFuQuan1:
                Constants.fuQuan = FU_QUAN_NO;
                break;
            case R.id.rbFutuDouble:
                Constants.fuTu = FU_TU_DOUBLE;
                break;
            case R.id.rbFutuSingle:
                Constants.fuTu = FU_TU_SINGLE;
                break;
            case R.id.rgBlockjiaquan:
                Constants.blockQuan = BLOCK_QUAN_JIA;
                break;
            case R.id.rgBlockMath:
                Constants.blockQuan = BLOCK_QUAN_MATH;
                break;
        }
    }

    //处理安卓返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key: it saves, finishes and returns true, so the default back handling
        // is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Persists the four int options and the switch, updates Constants.showMaxMin from the
     * switch, then closes.
     */
    public final void saveSettings() {
        spf.putInt("fu_quan", Constants.fuQuan);
        spf.putInt("kline_style", Constants.klineStyle);
        spf.putInt("fu_tu", Constants.fuTu);
        spf.putInt("kline_block_quan", Constants.blockQuan);
        boolean showmm = switchMaxMin.isChecked();
        Constants.showMaxMin = showmm;
        spf.putBoolean("showMM", showmm);
        finish();
    }

    /**
     * 处理页面按钮的点击事件
     */
    private void onBackClick(View v) {
        //保存设置数据
        saveSettings();
    }

    /**
     * Launches KlineStockSetActivity over this screen; that screen saves its own lists to the same
     * store when it closes.
     */
    private void openStockSet(View v) {
        Intent intent = new Intent(KlineSettingActivity.this, KlineStockSetActivity.class);
        startActivity(intent);
    }

    /**
     * Launches KlineFutureSetActivity, which writes the "_future" keys of the same store when it
     * closes.
     */
    private void openFutureSet(View v) {
        Intent intent = new Intent(KlineSettingActivity.this, KlineFutureSetActivity.class);
        startActivity(intent);
    }

}
