/*
 * Shows a company's detail screen as three swipeable tabs for the brief, shareholders and
 * transaction data. initData reads the code, name and starting tab from the intent. The code and
 * name go into a single Bundle that all three fragments get as arguments. The tab labels come from
 * the titles array by page index, so titles and fragments must stay in the same order and length.
 * The intent's position picks the page shown first.
 */
package com.syvenex.zlj.activity.nouse;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.fragment.CompanyBriefFragment;
import app.fragment.ShareHolderFragment;
import app.fragment.TransactionDataFragment;

public class CompanyDeatialActivity extends BaseActivity {

    public TextView titleView;
    public ImageView backButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Tab labels, indexed by page position in getPageTitle.
     */
    public String[] titles = new String[]{"公司简介", "股东股本", "交易数据"};
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_company_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleView = findViewById(2131298104);
        backButton = findViewById(2131296933);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.vp);
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        String code = getIntent().getStringExtra("code");
        // Defaults to the first tab when the intent has no "position" extra.
        int position = getIntent().getIntExtra("position", 0);
        String name = getIntent().getStringExtra("name");
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        tabLayout.setBackgroundResource(R.color.setting_item_bg);
        // The TabLayout builds its tabs from the pager adapter's page titles, so the labels appear
        // once the adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        // The same Bundle instance is set as the arguments of all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("name", name);
        Fragment companyBriefFragment = new CompanyBriefFragment();
        companyBriefFragment.setArguments(bundle);
        fragments.add(companyBriefFragment);
        Fragment shareHolderFragment = new ShareHolderFragment();
        shareHolderFragment.setArguments(bundle);
        fragments.add(shareHolderFragment);
        Fragment transactionDataFragment = new TransactionDataFragment();
        transactionDataFragment.setArguments(bundle);
        fragments.add(transactionDataFragment);
        // The fragment order here must match titles: brief, shareholders, transactions. getPageTitle indexes
        // titles by the same position, so adding a fragment without a title would run past the
        // array.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any tab. From page 0, pages 1
        // and 2 are both within two steps.
        viewPager.setOffscreenPageLimit(2);
        titleView.setText(name);

        // Jumps straight to the requested tab without animation. Any value other than 0, 1 or 2
        // leaves the pager on its first page.
        switch (position) {
            case 0://简介
                viewPager.setCurrentItem(0, false);
                break;
            case 1://股本
                viewPager.setCurrentItem(1, false);
                break;
            case 2://交易
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * Serves the prebuilt fragment instances by index instead of creating new ones in getItem.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer activity's titles array, so a position past its three entries would
            // fail.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
