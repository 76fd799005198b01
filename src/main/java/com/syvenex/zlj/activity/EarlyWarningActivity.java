/*
 * Shows two warning pages, price and monitor, behind a pair of radio tabs. Tabs and pages are kept
 * in step in both directions: checking a tab moves the pager, and selecting a page checks the
 * matching tab. The fragment list order must match that mapping, with price at index 0 and monitor
 * at index 1.
 */
package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.zlj.R;

import base.BaseActivity;

import fragment.MonitorWarningFragment;
import fragment.PriceWarningFragment;

import java.util.ArrayList;
import java.util.List;

import k1.l_2;

import util.CommonUtil;
import util.SettingsStore;

public class EarlyWarningActivity extends BaseActivity {

    public RadioGroup tabGroup;
    public RadioButton priceRadio;
    public RadioButton monitorRadio;
    public ViewPager viewPager;
    public SettingsStore settings;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_early_warning;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.back).setOnClickListener(view -> {
            CommonUtil.beforeFinish(this);
            finish();
        });
        tabGroup = findViewById(R.id.tab_group);
        priceRadio = findViewById(R.id.rb_price);
        monitorRadio = findViewById(R.id.rb_monitor);
        viewPager = findViewById(R.id.vp);
        settings = new SettingsStore(this, "sp_setting");

        // The price tab starts checked, which matches the pager's default first page, index 0.
        tabGroup.check(R.id.rb_price);

    }

    @Override
    public void initData() {
        priceRadio.setText("价格预警");
        monitorRadio.setText("监控预警");
        // The order of these adds fixes the page indices that the tab listener and onPageSelected
        // rely on.
        fragments.add(new PriceWarningFragment());
        fragments.add(new MonitorWarningFragment());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void initEvent() {
        tabGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Any checked id other than the price tab selects page 1, so a third tab would need
            // its own branch.
            if (checkedId == R.id.rb_price) {
                selectPage(0);
            } else {
                selectPage(1);
            }
        });


        viewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the price tab and every other position maps to the monitor
                // tab.
                if (position == 0) {
                    tabGroup.check(R.id.rb_price);
                } else {
                    tabGroup.check(R.id.rb_monitor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Serves pages straight from the list it is given, and the page count is the list's size.
     * Pages added to that list later change what the adapter reports.
     */
    public class TabPagerAdapter extends l_2 {

        public List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment a(int position) {
            // The position must be a valid index into the list, or get throws.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

}
