/*
 * Shows one chart page per stock in a swipeable pager, with a header (name and formatted code) and
 * prev/next arrows kept in step with the selected page. The stock list and the starting index come
 * from saved instance state in initViews, or from a sticky StockListState on EventBus in
 * setupViews. setupViews uses the views looked up in initViews. Every page change goes through
 * selectPage, which updates the header and the arrow state. QuoteEvent posts received on the main
 * thread either jump to a stock by code or replace the header code text for the current stock.
 */
package com.syvenex.zlj.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.zlj.R;
import com.syvenex.zlj.view.MyViewPager;

import java.io.Serializable;
import java.util.ArrayList;

import util.CommonUtil;
import util.SettingsStore;

import ui.KlinePagerAdapter;
import ui.RemindDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseActivity;

import data.CommonData;

import fragments.DayKLineFragment;
import fragments.MinuteKLineFragment;
import fragments.MonthKLineFragment;
import fragments.TimeShareFragment;
import fragments.WeekKLineFragment;

public class KLineActivity extends BaseActivity {
    public static final int DEFAULT_PAGE = 1;

    public SettingsStore settings;
    public ImageView backButton;
    public TextView titleView;
    public TextView priceView;
    public TextView dateView;
    public ImageView searchButton;
    public MyViewPager pager;
    public ImageView prevButton;
    public ImageView nextButton;

    public String currentName;
    public String currentCode;
    public boolean initialized;
    /**
     * Index of the selected stock. It is restored from the Bundle, overwritten by a sticky
     * StockListState when one exists, set by selectPage, and saved again in onSaveInstanceState.
     */
    public int currentIndex;
    /**
     * Backs the pager: page i is built from stockList.get(i), so the adapter count and the arrow
     * bounds in selectPage both follow this list.
     */
    public ArrayList<StockItem> stockList = new ArrayList<>();

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(v -> finish());
        searchButton.setOnClickListener(v -> {
            startActivity(new Intent(this, StockSearchActivity.class));
        });
        // The arrows only move the pager; the header is updated by the page-change listener
        // calling selectPage. ViewPager clamps an out-of-range item, so index - 1 on page 0 stays
        // on page 0.
        prevButton.setOnClickListener(v -> {
            int index = pager.getCurrentItem();
            pager.setCurrentItem(index - 1);
        });
        nextButton.setOnClickListener(v -> {
            int index = pager.getCurrentItem();
            pager.setCurrentItem(index + 1);
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // After the activity is recreated, the list and index come back under the keys written in
        // onSaveInstanceState. A sticky event read later in setupViews still overrides both.
        if (savedInstanceState != null && stockList != null) {
            currentIndex = savedInstanceState.getInt("index");
            stockList.clear();
            stockList.addAll((ArrayList<StockItem>) savedInstanceState.getSerializable("list"));
        }
        // When CommonData.sessionKey is empty, the shared portrait and landscape text sizes are
        // set to 15, 13 and 10.
        if (TextUtils.isEmpty(CommonData.sessionKey)) {
            CommonData.titleTextSize = 15;
            CommonData.subTextSize = 13;
            CommonData.smallTextSize = 10;

            CommonData.landTitleTextSize = 15;
            CommonData.landSubTextSize = 13;
            CommonData.landSmallTextSize = 10;
        }
        // Registered here and unregistered in onDestroy. Without this, onEvent receives no
        // QuoteEvent posts.
        EventBus.getDefault().register(this);
        backButton = findViewById(R.id.backButton);
        titleView = findViewById(R.id.tv_title);
        priceView = findViewById(R.id.tv_price);
        dateView = findViewById(R.id.tv_top_date);
        searchButton = findViewById(R.id.iv_search);
        pager = findViewById(R.id.view_pager);
        prevButton = findViewById(R.id.iv_left);
        nextButton = findViewById(R.id.iv_right);
        settings = new SettingsStore(this, "sp_setting");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kline;
    }

    @Override
    public void setupViews() {
        pager.setCanScroll(true);
        // A sticky event stays in EventBus after it is posted, so it can be read here even if it
        // was posted before this activity existed. Nothing here removes it, so a later setupViews
        // call from onNewIntent reads the latest one again.
        StockListState event = EventBus.getDefault().getStickyEvent(StockListState.class);
        if (event != null) {
            if (event.stocks != null) {
                stockList.clear();
                stockList.addAll(event.stocks);
                // The same stocks are also mirrored into the shared CommonData.klineStockList.
                CommonData.klineStockList.clear();
                CommonData.klineStockList.addAll(stockList);
            }
            currentIndex = event.index;
        }
        // Fills the header and arrows before the adapter is attached. It returns at once if the
        // list is empty.
        selectPage(currentIndex);
        pager.setAdapter(new KlinePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment;
                // The fragment class depends only on CommonUtil.getMarketType(item.code): 0 gives
                // TimeShareFragment, 1 and 4 give DayKLineFragment, 2 Week, 3 Month, 5 Minute, and
                // any other value DayKLineFragment.
                StockItem item = stockList.get(i);

                int kLineStyleType = CommonUtil.getMarketType(item.code);
                switch (kLineStyleType) {
                    case 0:

                        fragment = new TimeShareFragment();

                        break;
                    case 1:
                    case 4:
                        fragment = new DayKLineFragment();


                        break;
                    case 2:

                        fragment = new WeekKLineFragment();


                        break;
                    case 3:

                        fragment = new MonthKLineFragment();


                        break;

                    case 5:

                        fragment = new MinuteKLineFragment();

                        break;

                    default:
                        fragment = new DayKLineFragment();

                }
                // Each page receives the stock's name and code as arguments under the keys "name"
                // and "code".
                Bundle bundle = new Bundle();
                bundle.putString("name", item.name);
                bundle.putString("code", item.code);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return stockList.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // If currentIndex equals the pager's current item, onPageSelected does not fire; the
        // direct selectPage call above covers that case.
        pager.setCurrentItem(currentIndex);
    }

    /**
     * Sets currentName and currentCode from stockList.get(index), then shows the name and the
     * formatted code. With two or more stocks, both arrows show, and an arrow at an end is
     * disabled and dimmed to 0.5. For example, with 3 stocks, index 2 keeps prev enabled and
     * disables next. A single stock hides both arrows. index must be inside the list.
     */
    public void selectPage(int index) {
        if (stockList == null || stockList.isEmpty()) {
            return;
        }
        currentIndex = index;
        StockItem stock = stockList.get(index);
        currentName = stock.name;
        currentCode = stock.code;
        titleView.setText(currentName);
        priceView.setText(CommonUtil.formatCode(currentCode));
        if (stockList.size() > 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            if (index == 0) {
                prevButton.setAlpha(0.5f);
                prevButton.setEnabled(false);
            } else {
                prevButton.setAlpha(1.0f);
                prevButton.setEnabled(true);
            }

            if (index == stockList.size() - 1) {
                nextButton.setAlpha(0.5f);
                nextButton.setEnabled(false);
            } else {
                nextButton.setAlpha(1.0f);
                nextButton.setEnabled(true);
            }
        } else {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QuoteEvent event) {
        // Type 1 means jump: the first stock whose code matches exactly becomes the current page,
        // and onPageSelected then calls selectPage. No match leaves the pager unchanged.
        if (event.type == 1) {
            int index = -1;
            for (int i = 0; i < stockList.size(); i++) {
                StockItem stock = stockList.get(i);
                if (TextUtils.equals(stock.code, event.code)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                pager.setCurrentItem(index);
            }
        } else {
            // Any other type shows event.name in priceView, but only when the codes match ignoring
            // case. It replaces the formatted code until selectPage runs again.
            if (!TextUtils.isEmpty(currentCode) && !TextUtils.isEmpty(event.code)) {
                if (TextUtils.equals(currentCode.toLowerCase(), event.code.toLowerCase())) {
                    priceView.setText(event.name);
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the sticky StockListState, so a new list or index posted before this intent
        // arrived replaces the pages with a new adapter.
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bar colours follow night mode, with light status-bar icons at night and dark ones
        // otherwise. Running this in onResume applies a mode change when the user returns.
        if (CommonUtil.isNightMode()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_title_theme_night)
                    .navigationBarColor(R.color.bg_title_theme_night)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(false)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.bg_title_top_theme)
                    .navigationBarColor(R.color.bg_title_top_theme)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", currentIndex);
        // Works because StockItem implements Serializable.
        outState.putSerializable("list", stockList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Show the two reminder dialogs one after the other, only once
        if (!settings.getBoolean("is_remind_index_main", false)) {
            // Dismissing the first dialog shows the second. Writing the flag now, and not only
            // when the second closes, stops a later onStart from showing the pair again if the
            // user leaves midway.
            Dialog dialog = new RemindDialog(this, true);
            RemindDialog nextDialog = new RemindDialog(this, false);
            nextDialog.setOnDismissListener(d -> settings.put("is_remind_index_main", true));
            dialog.setOnDismissListener(d -> nextDialog.show());
            dialog.show();
            settings.put("is_remind_index_main", true);
        }
    }

    @Override
    public Boolean isImmersive() {
        return true;
    }

    /**
     * Sticky EventBus payload: the stocks to page through and the index to open on.
     */
    public static class StockListState {
        public int index;
        public ArrayList<StockItem> stocks;

        public StockListState(int index, ArrayList<StockItem> stocks) {
            this.index = index;
            this.stocks = stocks;
        }
    }

    /**
     * Posted message handled by onEvent. Type 1 selects the stock with this code; any other type
     * sets the header text to name for a matching code. The three-argument constructor leaves type
     * at 0.
     */
    public static class QuoteEvent {
        public String name;
        public String code;
        public int type;
        public long timestamp;

        public QuoteEvent() {
        }

        public QuoteEvent(String code, String name, long timestamp) {
            this.code = code;
            this.name = name;
            this.timestamp = timestamp;
        }
    }

    /**
     * One pager entry. It is Serializable so that stockList can be stored in the instance-state
     * Bundle.
     */
    public static class StockItem implements Serializable {
        public String name;
        public String code;

        public StockItem() {
        }

        public StockItem(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }
}
