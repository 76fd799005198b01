/*
 * Hosts a paged list of stocks, one chart fragment per entry, and keeps the header in step with
 * the visible page. initViews restores the list from saved state, resets the indicator slots in
 * Constants to defaults when logged out, registers with EventBus and finds the views. initData
 * then takes the list and start index from the sticky ChartArgs event, builds a pager adapter that
 * picks the fragment class by market type, and moves to the start page. EventVpEnable events lock,
 * unlock or move the pager, a QuoteEvent either jumps to a code or updates the status text, and
 * onStart shows a two-step tutorial hint once.
 */
package com.syvenex.zlj.activity.market;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.fragment.BlockLineFragment;
import app.fragment.EtfFragment;
import app.fragment.ExponentLineFragment;
import app.fragment.FutureLineFragment;
import app.fragment.StockDetailFragment;
import app.indicator.KLinePagerAdapter;
import app.indicator.TutorialHintDialog;
import app.chart.Constants;
import app.util.DebugLog;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.EventVpEnable;
import com.syvenex.zlj.view.MyViewPager;
import com.syvenex.zlj.view.NoPreloadViewPager;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class KLineActivity extends BaseActivity {

    public MyViewPager viewPager;
    /**
     * The pager's data source: getItem and getCount read it directly, and initData also copies it
     * into Constants.klineEntries.
     */
    public ArrayList<StockEntry> dataList = new ArrayList<>();
    public ImageView backButton;
    public TextView titleView;
    public TextView tvTopStatus;
    public TextView dateView;
    public ImageView searchButton;
    public String stockName;
    public String stockCode;
    /**
     * Index of the page shown. setStockTitle updates it on every page change, and it is saved
     * across recreation.
     */
    public int currentPosition;
    public ImageView prevButton;
    public ImageView nextButton;
    public boolean hasPendingSwitch;
    public static final int ACTION_GO = 1;
    public static final int ACTION_ORIENTATION = 2;
    /**
     * Time of the last event-driven page switch, used by the 500 ms guard in onEvent.
     */
    public long lastSwitchTime = 0L;
    public PrefsStore prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_kline;
    }

    @Override
    public void initData() {
        // Paging starts locked; only an EVENT_CAN_SCROLLER event unlocks it.
        this.viewPager.setCanScroll(false);
        // The sticky event is read but not removed, so each call, including from onNewIntent, sees
        // the last posted ChartArgs. A null list keeps the current entries and moves only the
        // index. This method relies on initViews having already found viewPager and the header
        // views.
        KLineActivity.ChartArgs args = EventBus.getDefault().getStickyEvent(KLineActivity.ChartArgs.class);
        if (args != null) {
            if (args.list != null) {
                this.dataList.clear();
                this.dataList.addAll(args.list);
                Constants.klineEntries.clear();
                Constants.klineEntries.addAll(this.dataList);
            }

            this.currentPosition = args.index;
        }

        // The header is set before the adapter exists; with an empty list setStockTitle does
        // nothing.
        this.setStockTitle(this.currentPosition);
        this.viewPager.setAdapter(new KLinePagerAdapter(this.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                KLineActivity.StockEntry entry = KLineActivity.this.dataList.get(position);
                int marketType = StockUtils.getMarketType(entry.code);
                Fragment fragment;
                // Market type picks the fragment: 0 StockDetailFragment, 1 ExponentLineFragment, 2
                // BlockLineFragment, 3 FutureLineFragment, 5 EtfFragment; 4 and any other value
                // fall back to ExponentLineFragment.
                switch (marketType) {
                    case 0:
                        fragment = new StockDetailFragment();
                        break;
                    case 1:
                        fragment = new ExponentLineFragment();
                        break;
                    case 2:
                        fragment = new BlockLineFragment();
                        break;
                    case 3:
                        fragment = new FutureLineFragment();
                        break;
                    case 5:
                        fragment = new EtfFragment();
                        break;
                    default:
                        fragment = new ExponentLineFragment();
                }

                // Each fragment receives only the name and the code, under these keys.
                Bundle bundle = new Bundle();
                bundle.putString("name", entry.name);
                bundle.putString("code", entry.code);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return KLineActivity.this.dataList.size();
            }
        });
        this.viewPager.setOnPageChangeListener(new NoPreloadViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                KLineActivity.this.setStockTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.viewPager.setCurrentItem(this.currentPosition);
    }

    @Override
    public void initListeners() {
        this.backButton.setOnClickListener(this::onBackClick);
        this.searchButton.setOnClickListener(this::onSearchClick);
        this.prevButton.setOnClickListener(this::onPrevClick);
        this.nextButton.setOnClickListener(this::onNextClick);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Restores the list and position saved by onSaveInstanceState; initData later replaces
        // them if a sticky ChartArgs with a list exists.
        if (savedInstanceState != null && this.dataList != null) {
            this.currentPosition = savedInstanceState.getInt("index");
            this.dataList.clear();
            this.dataList.addAll((ArrayList)savedInstanceState.getSerializable("list"));
        }

        // When logged out, every minute and day slot is reset to fixed codes (main 15, first sub
        // 13, second sub 10), overriding any saved choice.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            Constants.mainIndexMinute = 15;
            Constants.fu1IndexMinute = 13;
            Constants.fu2IndexMinute = 10;
            Constants.mainIndexDay = 15;
            Constants.fu1IndexDay = 13;
            Constants.fu2IndexDay = 10;
        }

        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        this.backButton = (ImageView)this.findViewById(R.id.imgBack);
        this.titleView = (TextView)this.findViewById(R.id.tv_title_title);
        this.tvTopStatus = (TextView)this.findViewById(R.id.tv_top_status);
        this.dateView = (TextView)this.findViewById(R.id.tv_top_date);
        this.searchButton = (ImageView)this.findViewById(R.id.imgSearch);
        this.viewPager = (MyViewPager)this.findViewById(R.id.mViewPager);
        this.prevButton = (ImageView)this.findViewById(R.id.imgPrev);
        this.nextButton = (ImageView)this.findViewById(R.id.imgNext);
        this.prefs = new PrefsStore(this, "sp_setting");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(EventVpEnable event) {
        int action = event.getAction();
        switch (action) {
            case EventVpEnable.EVENT_CAN_SCROLLER:
                this.viewPager.setCanScroll(true);
                return;
            case EventVpEnable.EVENT_NOT_SCROLLER:
                this.viewPager.setCanScroll(false);
                return;
            case EventVpEnable.EVENT_SCROLLER_LEFT:
                // Ignored on the first page or within 500 ms of the last switch; for example, a
                // second left event 300 ms after a page change is dropped. The move is relative to
                // currentPosition, which setStockTitle keeps in step with the selected page.
                if (this.viewPager.getCurrentItem() <= 0 || System.currentTimeMillis() - this.lastSwitchTime <= 500L) {
                    return;
                }

                this.viewPager.setCurrentItem(this.currentPosition - 1);
                this.lastSwitchTime = System.currentTimeMillis();
                return;
            case EventVpEnable.EVENT_SCROLLER_RIGHT:
                // Mirror of the left case: ignored on the last page or within 500 ms of the last
                // switch.
                if (this.viewPager.getCurrentItem() >= this.viewPager.getAdapter().getCount() - 1 || System.currentTimeMillis() - this.lastSwitchTime <= 500L) {
                    return;
                }

                this.viewPager.setCurrentItem(this.currentPosition + 1);
                this.lastSwitchTime = System.currentTimeMillis();
                return;
            case EventVpEnable.EVENT_SCROLLER_TITLE:
                // The payload must be a MotionEvent. It is logged and forwarded to the pager's
                // handleTouchEvent.
                MotionEvent motionEvent = (MotionEvent)event.getData();
                DebugLog.error("EventVpEnable EVENT_SCROLLER_TITLE === ====" + motionEvent.toString());
                this.viewPager.handleTouchEvent(motionEvent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the sticky ChartArgs and rebuilds the pager adapter for the new intent.
        this.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bar colors follow night mode and are reapplied on each resume; dark status-bar icons are
        // used only in day mode.
        if (StockUtils.isNightMode()) {
            ImmersionBar.with(this).statusBarColor(R.color.bg_title_theme_night).navigationBarColor(R.color.bg_title_theme_night).fitsSystemWindows(true).statusBarDarkFont(false).init();
        } else {
            ImmersionBar.with(this).statusBarColor(R.color.bg_title_top_theme).navigationBarColor(R.color.bg_title_top_theme).fitsSystemWindows(true).statusBarDarkFont(true).init();
        }

    }

    @Override
    public Boolean useCustomDelegate() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", this.currentPosition);
        // StockEntry is Serializable, which lets the whole list be stored here.
        outState.putSerializable("list", this.dataList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The hints are shown only while the flag is false. The flag is written right after the
        // first dialog is shown, so the hints appear once even if neither dialog is dismissed;
        // dismissing the second one writes it again.
        if (!this.prefs.getBooleanWithDefault("is_remind_index_main", false)) {
            Dialog firstDialog = new TutorialHintDialog(this, true);
            final TutorialHintDialog secondDialog = new TutorialHintDialog(this, false);
            secondDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onRemindDismissed(dialogInterface);
                }
            });
            // The second hint is shown once the first one is dismissed
            firstDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    secondDialog.show();
                }
            });
            firstDialog.show();
            this.prefs.putBoolean("is_remind_index_main", true);
        }

    }

    /**
     * Updates currentPosition and the header for a page. With more than one entry, prev is dimmed
     * and disabled on the first page and next on the last; with 3 entries, position 2 disables
     * only next. A single entry hides both buttons.
     */
    public void setStockTitle(int position) {
        if (this.dataList != null && !this.dataList.isEmpty()) {
            this.currentPosition = position;
            KLineActivity.StockEntry entry = this.dataList.get(position);
            this.stockName = entry.name;
            this.stockCode = entry.code;
            this.titleView.setText(this.stockName);
            this.tvTopStatus.setText(StockUtils.stripMarketPrefix(this.stockCode));
            if (this.dataList.size() > 1) {
                this.prevButton.setVisibility(View.VISIBLE);
                this.nextButton.setVisibility(View.VISIBLE);
                if (position == 0) {
                    this.prevButton.setAlpha(0.5F);
                    this.prevButton.setEnabled(false);
                } else {
                    this.prevButton.setAlpha(1.0F);
                    this.prevButton.setEnabled(true);
                }

                if (position == this.dataList.size() - 1) {
                    this.nextButton.setAlpha(0.5F);
                    this.nextButton.setEnabled(false);
                } else {
                    this.nextButton.setAlpha(1.0F);
                    this.nextButton.setEnabled(true);
                }

            } else {
                this.prevButton.setVisibility(View.GONE);
                this.nextButton.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(KLineActivity.QuoteEvent event) {
        // Type 1 jumps to the page whose code equals event.code exactly and does nothing if no
        // page has it. Any other type updates the status text when the code matches the shown
        // stock, ignoring case.
        if (event.eventType == 1) {
            int found = -1;

            for(int index = 0; index < this.dataList.size(); ++index) {
                if (TextUtils.equals(this.dataList.get(index).code, event.code)) {
                    found = index;
                    break;
                }
            }

            if (found != -1) {
                this.viewPager.setCurrentItem(found);
            }
        } else if (!TextUtils.isEmpty(this.stockCode) && !TextUtils.isEmpty(event.code) && TextUtils.equals(this.stockCode.toLowerCase(), event.code.toLowerCase())) {
            this.tvTopStatus.setText(event.statusText);
        }

    }

    private void onRemindDismissed(DialogInterface dialogInterface) {
        this.prefs.putBoolean("is_remind_index_main", true);
    }

    private void onBackClick(View view) {
        this.finish();
    }

    private void onSearchClick(View view) {
        this.startActivity(new Intent(this, StockSearchActivity.class));
    }

    private void onPrevClick(View view) {
        // Relies on setStockTitle disabling this button on the first page, and the next button on
        // the last.
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1);
    }

    private void onNextClick(View view) {
        this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() + 1);
    }

    /**
     * Carries either an event type with a payload or a code with status text; onEvent reads only
     * eventType, code and statusText.
     */
    public static class QuoteEvent {
        public int eventType;
        public Object payload;
        public String code;
        public String statusText;
        public long timestamp;

        public QuoteEvent() {
        }

        public QuoteEvent(int eventType, Object payload) {
            this.eventType = eventType;
            this.payload = payload;
        }

        public QuoteEvent(String code, String statusText, long timestamp) {
            this.code = code;
            this.statusText = statusText;
            this.timestamp = timestamp;
        }
    }

    /**
     * Read as a sticky event in initData: index is the start page and list holds the entries,
     * where a null list keeps the current ones.
     */
    public static class ChartArgs {
        public int index;
        public ArrayList<KLineActivity.StockEntry> list;

        public ChartArgs(int index, ArrayList<KLineActivity.StockEntry> list) {
            this.index = index;
            this.list = list;
        }
    }

    /**
     * One pager page: a display name and a code, where the code decides the fragment type and the
     * header status text.
     */
    public static class StockEntry implements Serializable {
        public String name;
        public String code;

        public StockEntry() {
        }

        public StockEntry(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }
}
