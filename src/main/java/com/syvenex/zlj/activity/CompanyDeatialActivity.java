/*
 * Hosts three company-detail tabs for one stock in a ViewPager with a TabLayout. initData reads
 * code, name and a starting tab from the intent and gives all three fragments an argument Bundle
 * holding code and name. It then installs TabPagerAdapter, which serves the fragments list and
 * takes each tab label from titles by the same index.
 */
package com.syvenex.zlj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.zlj.R;

import java.util.ArrayList;
import java.util.List;

import k1.h_2;
import k1.l_2;

import p6.BaseActivity;

import w6.CompanyProfileFragment;
import w6.ShareholderFragment;
import w6.TradeDataFragment;

/**
 * 公司详情页面
 */

public class CompanyDeatialActivity extends BaseActivity {
    public TextView tvTitle;
    public ImageView ivBack;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * The order must match the fragments added in initData, since getPageTitle indexes this array
     * with the pager position.
     */
    public String[] titles = {"公司简介", "股东股本","交易数据"};
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_company_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tvTitle = (TextView) findViewById(R.id.tv_topCenter);
        ivBack = (ImageView) findViewById(R.id.iv_topLeft);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.vp);

    }

    @Override
    public void initData() {

        final String code = getIntent().getStringExtra("code");
        int position = getIntent().getIntExtra("position", 0);
        String name = getIntent().getStringExtra("name");

        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        tabLayout.setBackgroundResource(R.color.setting_item_bg);
        // Linked before the adapter is set; the TabLayout builds its tabs from the adapter's page
        // titles once the adapter is attached.
        tabLayout.setupWithViewPager(viewPager);
        // One Bundle object is shared by all three fragments, so each receives the same code and
        // name.
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        //公司简介
        Fragment fragment1 = new CompanyProfileFragment();
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        //股东股本
        Fragment fragment2 = new ShareholderFragment();
        fragment2.setArguments(bundle);
        fragments.add(fragment2);
        //交易数据
        Fragment fragment3 = new TradeDataFragment();
        fragment3.setArguments(bundle);
        fragments.add(fragment3);

        TabPagerAdapter tabAdapter = new TabPagerAdapter(m(), fragments);
        viewPager.setAdapter(tabAdapter);
        // With three pages, a limit of 2 keeps every page alive from any tab, so switching tabs
        // does not recreate the fragments.
        viewPager.setOffscreenPageLimit(2);
        tvTitle.setText(name);
        // Values 0 to 2 jump straight to that tab without animation, and a missing extra reads as
        // 0. Any other value leaves the pager on its first page.
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0, false);
                break;
            case 1:
                viewPager.setCurrentItem(1, false);
                break;
            case 2:
                viewPager.setCurrentItem(2, false);
                break;
            default:
                break;
        }
    }
    @Override
    public void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public class TabPagerAdapter extends l_2 {
        public List<Fragment> fragments;

        public TabPagerAdapter(h_2 fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment a(int position) {
            // Returns the fragment at the pager position from the list passed to the constructor.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
