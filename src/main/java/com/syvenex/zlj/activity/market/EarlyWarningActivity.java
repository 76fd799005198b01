/*
 * Shows price alerts and monitoring alerts as two fragment pages in a ViewPager that is paired
 * with a two-button RadioGroup. initViews binds the views, wires the back control and checks the
 * first tab. initData labels the tabs and hands both fragments to the pager. initListeners keeps
 * the tabs and the pager in step in both directions.
 */
package com.syvenex.zlj.activity.market;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.fragment.MonitorWarnFragment;
import app.fragment.PriceWarnFragment;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

import androidx.fragment.app.FragmentPagerAdapter;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

 public class EarlyWarningActivity extends BaseActivity {

     public RadioGroup tabGroup;
     public RadioButton priceTab;
     public RadioButton monitorTab;
     public ViewPager viewPager;

     public List<Fragment> fragments = new ArrayList<>();

     public PrefsStore spHelper;

     @Override
     public void initData() {
         priceTab.setText("价格预警");
         monitorTab.setText("监控预警");

         fragments.add(new PriceWarnFragment());
         fragments.add(new MonitorWarnFragment());
         viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
     }

     @Override
     public void initListeners() {
         // Any checked id other than tab_one selects page 1.
         tabGroup.setOnCheckedChangeListener((group, id) -> {
             if (id == R.id.tab_one)
                 switchPage(0);
             else
                 switchPage(1);
         });

         viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageSelected(int position) {
                 // Checking the tab here fires the group listener, which then sets the page that
                 // is already showing.
                 if (position == 0) {
                     tabGroup.check(R.id.tab_one);
                 } else {
                     tabGroup.check(R.id.tab_tow);
                 }
             }

             @Override
             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

             }

             @Override
             public void onPageScrollStateChanged(int state) {

             }
         });
     }

     /**
      * Hides the keyboard before finishing, so it doesn't stay open on the previous screen.
      */
     private void onBackClick(View view) {
         StockUtils.hideKeyboard(this);
         finish();
     }



     @Override
     public void initViews(@Nullable Bundle savedInstanceStateNullable) {
         // The back control is found by a raw numeric id.
         findViewById(2131296933).setOnClickListener(this::onBackClick);
         tabGroup = (RadioGroup) findViewById(2131297349);
         priceTab = (RadioButton) findViewById(R.id.tab_one);
         monitorTab = (RadioButton) findViewById(R.id.tab_tow);
         viewPager = (ViewPager) findViewById(R.id.viewPageContent);
         spHelper = new PrefsStore(this, "sp_setting");
         // Starts with the first tab checked, matching the pager's initial page 0.
         tabGroup.check(R.id.tab_one);

     }


     @Override
     public int getLayoutId() {
         return R.layout.activity_early_warning;
     }


     public final void switchPage(int position) {
         viewPager.setCurrentItem(position);
     }

     @Override
     public void onResume() {
         super.onResume();
     }

     /**
      * Pages come straight from the list passed in, so page i is fragments.get(i) and the count is
      * the list size.
      */
     public class FragmentAdapter extends FragmentPagerAdapter {

         public List<Fragment> fragments;

         public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
             super(fm);
             this.fragments = fragments;
         }

         @Override
         public int getCount() {
             return fragments.size();
         }

         @Override
         public Fragment getItem(int position) {
             return fragments.get(position);
         }
     }


}
