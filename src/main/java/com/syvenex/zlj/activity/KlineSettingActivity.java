/*
 * Edits chart display options held in static CommonData fields: klineStyle, futuStyle, futuQuan
 * and showMaxMin. setupViews checks the radio buttons from the current values. The shared
 * onCheckedChanged writes each new choice back at once. saveAndExit stores all four under
 * sp_setting keys when the user leaves by the back arrow or the back key. Two entries open the
 * stock and futures period screens.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.syvenex.zlj.R;

import util.SettingsStore;

import base.BaseActivity;

import data.CommonData;

public class KlineSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    public static final int KLINE_TYPE_0 = 0;
    public static final int KLINE_TYPE_1 = 1;

    public static final int FUTU_TYPE_0 = 0;
    public static final int FUTU_TYPE_1 = 1;

    public static final int QUAN_TYPE_0 = 0;
    public static final int QUAN_TYPE_1 = 1;
    public ImageView backButton;
    public TextView resetButton;
    public RadioGroup klineStyleGroup;
    public RadioGroup futuStyleGroup;
    public RadioGroup futuQuanGroup;
    public View stockSetEntry;
    public View futureSetEntry;
    public SwitchCompat maxMinSwitch;
    public TextView titleView;
    public SettingsStore settings;

    /**
     * The radio groups update CommonData on every change, but the switch is read only here, so
     * showMaxMin changes only when the user leaves.
     */
    private void saveAndExit() {
        settings.put("fu_quan", CommonData.futuQuan);
        settings.put("kline_style", CommonData.klineStyle);
        settings.put("fu_tu", CommonData.futuStyle);
        CommonData.showMaxMin = maxMinSwitch.isChecked();
        settings.put("showMM", CommonData.showMaxMin);
        finish();
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(v -> saveAndExit());
        // Reset sets each field and checks the matching button. When the checked button changes,
        // check() also calls onCheckedChanged, which writes the same value.
        resetButton.setOnClickListener(v -> {
            CommonData.klineStyle = KLINE_TYPE_1;
            klineStyleGroup.check(R.id.rb1_k_line);

            CommonData.futuStyle = FUTU_TYPE_0;
            futuStyleGroup.check(R.id.rbFutuSingle);

            CommonData.futuQuan = QUAN_TYPE_0;
            futuQuanGroup.check(R.id.rbFuQuan0);

            CommonData.showMaxMin = true;
            maxMinSwitch.setChecked(true);
        });
        stockSetEntry.setOnClickListener(v -> startActivity(new Intent(this,
                KlineStockSetActivity.class)));
        futureSetEntry.setOnClickListener(v -> startActivity(new Intent(this, KlineFutureSetActivity.class)));

        // One listener serves all three groups. It works because it switches only on the checked
        // button id, and each id belongs to one group.
        klineStyleGroup.setOnCheckedChangeListener(this);
        futuStyleGroup.setOnCheckedChangeListener(this);
        futuQuanGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = findViewById(R.id.backButton);
        resetButton = findViewById(R.id.tv_reset);
        titleView = findViewById(R.id.tv_title);
        klineStyleGroup = findViewById(R.id.rg_k_line);
        futuStyleGroup = findViewById(R.id.rgFutu);
        futuQuanGroup = findViewById(R.id.rgFuQuan);
        stockSetEntry = findViewById(R.id.tvStockSet);
        futureSetEntry = findViewById(R.id.tvFutureSet);
        maxMinSwitch = findViewById(R.id.switchMaxMin);
        settings = new SettingsStore(this, "sp_setting");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_k_line;
    }

    @Override
    public void setupViews() {
        titleView.setText("K线设置");
        resetButton.setVisibility(View.VISIBLE);
        resetButton.setText("恢复默认");

        // Each switch maps the stored int to its radio id; onCheckedChanged holds the reverse
        // mapping.
        switch (CommonData.klineStyle) {
            case KLINE_TYPE_0:
                klineStyleGroup.check(R.id.rb0_k_line);
                break;
            case KLINE_TYPE_1:
                klineStyleGroup.check(R.id.rb1_k_line);
                break;
        }

        switch (CommonData.futuStyle) {
            case FUTU_TYPE_0:
                futuStyleGroup.check(R.id.rbFutuSingle);
                break;
            case FUTU_TYPE_1:
                futuStyleGroup.check(R.id.rbFutuDouble);
                break;
        }

        switch (CommonData.futuQuan) {
            case QUAN_TYPE_0:
                futuQuanGroup.check(R.id.rbFuQuan0);
                break;
            case QUAN_TYPE_1:
                futuQuanGroup.check(R.id.rbFuQuan1);
                break;
        }
        maxMinSwitch.setChecked(CommonData.showMaxMin);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group argument is not used; the button id alone decides which field changes.
        switch (checkedId) {
            case R.id.rb0_k_line:
                CommonData.klineStyle = KLINE_TYPE_0;
                break;
            case R.id.rb1_k_line:
                CommonData.klineStyle = 1;
                break;
            case R.id.rbFutuSingle:
                CommonData.futuStyle = FUTU_TYPE_0;
                break;
            case R.id.rbFutuDouble:
                CommonData.futuStyle = FUTU_TYPE_1;
                break;
            case R.id.rbFuQuan1:
                CommonData.futuQuan = QUAN_TYPE_1;
                break;
            case R.id.rbFuQuan0:
                CommonData.futuQuan = QUAN_TYPE_0;
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. The key is consumed so the values are stored before finish.
        if (keyCode == 4) {
            saveAndExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
