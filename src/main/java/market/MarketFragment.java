/*
 * Builds the market screen: a ViewPager of four child pages, a tab strip bound to it, and a search
 * icon that opens StockSearchActivity. initViews wires the pager adapter and the navigator, then
 * addTabs fills the fragments list so that each page index matches the title at the same index in
 * tabTitles. The lifecycle overrides pass visibility down to the pages. When this fragment is
 * visible, only the current page is resumed and the others are paused. When it is hidden or
 * paused, all pages are paused. Pages that are null or not yet lazily initialised are skipped
 * throughout.
 */
package market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.LessonPagerAdapter;
import app.fragment.BaseLazyFragment;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.view.shape.RTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MarketFragment extends BaseLazyFragment {
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    public ImageView searchIcon;

    /**
     * Pages in tab order; index i must line up with tabTitles[i], because titles and pages are
     * looked up by the same position.
     */
    public List<BaseLazyFragment> fragments;

    /**
     * Sets the tab count in getCount and the offscreen limit. Adding a tab means adding a title
     * here and a page in addTabs.
     */
    public String[] tabTitles = new String[]{"沪深京", "股指期货", "ETF基金", "科创板"};
    public LessonPagerAdapter pagerAdapter;
    public CommonNavigator navigator;


    @Override
    public int getLayoutResId() {
        return R.layout.v2_fragment_market_main;
    }

    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        searchIcon = rootView.findViewById(R.id.iv_home_search);

        magicIndicator = rootView.findViewById(R.id.mi_market_magic_indicator);
        viewPager = rootView.findViewById(R.id.vp_market);

        fragments = new ArrayList<>();
        // The adapter is handed the list while it is still empty; addTabs fills it later and then
        // notifies the adapter.
        pagerAdapter = new LessonPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Builds one title view per tab from the adapter below, and is attached to the indicator
        // after the adapter is set.
        navigator = new CommonNavigator(getActivity());

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setRoundRadius(5f);
                // The line width is 10dp converted to pixels for the current screen density.
                indicator.setLineWidth(UIUtil.dip2px(context, 10.0));
                indicator.setColors(getResources().getColor(R.color.indicator_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each call builds a fresh title view, so the params, root and title captured by
                // its listeners belong to that tab alone.
                CommonPagerTitleView titleView = new CommonPagerTitleView(getActivity());
                titleView.setContentView(R.layout.v2_home_tab_item);
                // -1 is MATCH_PARENT in both directions; these bottom-gravity params are put back
                // on the tab root each time the tab is deselected.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = Gravity.BOTTOM;
                LinearLayout root = titleView.findViewById(R.id.rl_tab_item_root);
                TextView title = titleView.findViewById(R.id.tv_tab_item_title);
                // setTextSize(float) takes sp, so titles are 20sp and drawn in fake bold.
                title.getPaint().setFakeBoldText(true);
                title.setTextSize(20f);
                RTextView tip = titleView.findViewById(R.id.tv_tab_item_tip);

                title.setText(tabTitles[position]);

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int total) {
                        // The selected colour depends on the night-mode flag read at selection
                        // time: white at night, the select colour otherwise.
                        if (StockUtils.isNightMode()) {
                            title.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            title.setTextColor(getResources().getColor(R.color.v2_tab_item_select));
                        }


                    }

                    @Override
                    public void onDeselected(int index, int total) {
                        title.setTextColor(getResources().getColor(R.color.v2_tab_item_normal));
                        // Margins are zeroed and the same params object is set on the root again
                        // on every deselection.
                        params.setMargins(0, 0, 0, 0);
                        root.setLayoutParams(params);
                    }

                    @Override
                    public void onLeave(int index, int total, float leavePercent, boolean leftToRight) {
                        // The pivot is at the bottom centre, so the title shrinks toward its
                        // bottom edge; width / 2 is integer division, so 101 px gives 50. Scale
                        // falls linearly from 1.0 to 0.75 as leavePercent goes from 0 to 1,
                        // reaching 0.875 halfway.
                        title.setPivotX(title.getWidth() / 2);
                        title.setPivotY(title.getHeight());
                        title.setScaleX(1.0f + (-0.25f) * leavePercent);
                        title.setScaleY(1.0f + (-0.25f) * leavePercent);
                    }

                    @Override
                    public void onEnter(int index, int total, float enterPercent, boolean leftToRight) {
                        // Mirror of onLeave: scale rises from 0.75 at enterPercent 0 to 1.0 at 1,
                        // so the fully selected title is full size and the others settle at three
                        // quarters.
                        title.setPivotX(title.getWidth() / 2);
                        title.setPivotY(title.getHeight());
                        title.setScaleX(0.75f + (0.25f) * enterPercent);
                        title.setScaleY(0.75f + (0.25f) * enterPercent);
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that page; the indicator follows
                        // through the binding made below.
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding forwards pager scrolls and selections to the indicator, which drives the title
        // callbacks above.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Pages are added only after the pager adapter and the navigator exist, so both notify
        // calls in addTabs find their adapters in place.
        addTabs();
        // With a limit equal to the tab count of 4, every page is within range of any current
        // page, so the pager keeps all of them while swiping.
        viewPager.setOffscreenPageLimit(tabTitles.length);
    }

    @Override
    public void initListeners() {
        // The page-change callbacks are empty; page visibility is handled by the lifecycle
        // overrides below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchIcon.setOnClickListener(this::startSearch);
    }

    /**
     * Empty: this fragment loads no data of its own.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void setResume() {
        super.setResume();
        // viewPager is read without a null check, so initViews must have run first. Example with
        // current item 1 while visible: page 1 gets onResume called directly, and pages 0, 2 and 3
        // are paused.
        int currentItem = viewPager.getCurrentItem();
        if (isHidden()) {
            for (int i = 0; i < fragments.size(); i++) {
                // Null pages and pages whose lazy init has not run are skipped, so they are
                // neither paused nor resumed early.
                if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                    continue;
                }
                fragments.get(i).setPause();
            }
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                if (i == currentItem) {
                    //当前显示
                    if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                        continue;
                    }
                    fragments.get(currentItem).onResume();
                } else {
                    if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                        continue;
                    }
                    fragments.get(i).setPause();
                }
            }
        }
    }

    @Override
    public void setPause() {
        // Pauses every initialised page, regardless of which one is current.
        super.setPause();

        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                continue;
            }
            fragments.get(i).setPause();
        }
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // Unlike setResume and onHiddenChanged, this checks viewPager first, so it does nothing if
        // called before initViews.
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == currentItem) {
                    //当前显示
                    if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                        continue;
                    }
                    fragments.get(currentItem).onResume();
                } else {
                    if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                        continue;
                    }
                    fragments.get(i).setPause();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Same split as setResume, but keyed on the hidden flag passed in rather than on
        // isHidden().
        int currentItem = viewPager.getCurrentItem();
        if (hidden) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                    continue;
                }
                fragments.get(i).setPause();
            }
        } else {
            for (int i = 0; i < fragments.size(); i++) {
                if (i == currentItem) {
                    //当前显示
                    if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                        continue;
                    }
                    fragments.get(currentItem).onResume();
                } else {
                    if (fragments.get(i) == null || !fragments.get(i).lazyInitDone) {
                        continue;
                    }
                    fragments.get(i).setPause();
                }
            }
        }
    }

    /**
     * The order here defines page order: HushenMarketFragment at index 0, then three
     * FuturesIncreaseFragment pages made with getTypeDefault, getTypeEtf and getTypeKc, matching
     * titles 1 to 3.
     */
    public final void addTabs() {
        //沪深京
        fragments.add(new HushenMarketFragment());
        fragments.add(FuturesIncreaseFragment.Companion.newInstance(FuturesIncreaseFragment.Companion.getTypeDefault()));
        fragments.add(FuturesIncreaseFragment.Companion.newInstance(FuturesIncreaseFragment.Companion.getTypeEtf()));
        fragments.add(FuturesIncreaseFragment.Companion.newInstance(FuturesIncreaseFragment.Companion.getTypeKc()));

        // Both the pager adapter and the tab-strip adapter are notified, so pages and titles show
        // the same count.
        pagerAdapter.notifyDataSetChanged();
        navigator.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the navigator to refresh its tab views from the adapter each time the fragment
        // resumes.
        navigator.getAdapter().notifyDataSetChanged();
    }


    /**
     * Method-reference target for the search icon's click; the View argument is unused.
     */
    private void startSearch(View view) {
        Intent searchIntent = new Intent(getActivity(), StockSearchActivity.class);
        startActivity(searchIntent);
    }
}
