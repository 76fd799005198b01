/*
 * Builds the home screen: four child page fragments in one ViewPager, with two MagicIndicator tab
 * strips bound to that pager so both follow swipes and either can change page on a tap. The pager
 * and both strips share the titles array, whose length sets the tab count and must match the four
 * pages added in setupFragments. initViews binds views, builds adapters and then fills the pages,
 * and initListeners relies on those bound views. The top bar swaps a login text for the user's
 * avatar by login state, rechecked on resume, on refresh and on EventBus login, logout and
 * page-jump events.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.activity.mine.V2MineActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.view.shape.RTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.LessonPagerAdapter;
import app.chart.Constants;
import app.home.BaikeListFragment;
import app.home.HomeFoundFragment;
import app.home.HomeFunctionFragment;
import app.home.HomeLessonFragment;
import app.util2.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 首页
 */

public class HomeFragment extends BaseLazyFragment{

    /**
     * Looked up in initViews and null until then, so any method that touches these views needs
     * initViews to have run first.
     */
    AppBarLayout abl_home_top;
    MagicIndicator mi_home_magic_indicator;
    MagicIndicator mi_home_magic_indicator_small;
    ViewPager vp_home;
    TextView tv_login;
    ImageView iv_home_search;

    /**
     * Tab labels in page order: indexes 0 to 3 match the order in which setupFragments adds the
     * pages, so reordering one list means reordering the other.
     */
    private String[] defaultTitles = new String[]{"发现", "世基培伴", "功能", "我的课程"};
    /**
     * getCount of both tab adapters and the offscreen limit read this array's length, so it must
     * hold exactly one entry per page in fragments.
     */
    private String[] titles;
    /**
     * Page list the pager adapter is built over; it is recreated empty on each initViews and then
     * filled by setupFragments.
     */
    private List<BaseLazyFragment> fragments;
    private LessonPagerAdapter pagerAdapter;
    private CommonNavigator navigator;
    private CommonNavigatorAdapter tabAdapter;
    /**
     * These page instances outlive a view rebuild: setupFragments creates one only while its field
     * is still null, and setPause and setRefresh forward calls to some of them.
     */
    private HomeFoundFragment discoverFragment;
    private BaikeListFragment functionFragment;
    private HomeFunctionFragment coursesFragment;
    private HomeLessonFragment partnerFragment;
    /**
     * Second, smaller tab strip; its adapter is the anonymous one in initViews, while navigator
     * uses TabAdapter.
     */
    private CommonNavigator smallNavigator;

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // EventBus throws on a second register of the same subscriber, so the check lets initViews
        // run again after a view rebuild; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        abl_home_top = view.findViewById(R.id.abl_home_top);
        mi_home_magic_indicator = view.findViewById(R.id.mi_home_magic_indicator);
        mi_home_magic_indicator_small = view.findViewById(R.id.mi_home_magic_indicator_small);
        vp_home = view.findViewById(R.id.vp_home);
        tv_login = view.findViewById(R.id.tv_login);
        iv_home_search = view.findViewById(R.id.iv_home_search);

        // A fresh list for each view build, so setupFragments adds the four pages once per view
        // instead of piling up duplicates.
        fragments = new ArrayList<>();
        titles = defaultTitles;
        // The adapter starts with no pages; setupFragments fills the list afterwards and then
        // notifies it.
        pagerAdapter = new LessonPagerAdapter(getChildFragmentManager(), fragments);
        vp_home.setAdapter(pagerAdapter);

        navigator = new CommonNavigator(getActivity());
        tabAdapter = new TabAdapter();
        navigator.setAdapter(tabAdapter);
        mi_home_magic_indicator.setNavigator(navigator);

        smallNavigator = new CommonNavigator(getActivity());
        // Plain-text variant of the tabs: 15sp bold titles, grey when unselected, a rounded 10dp
        // line indicator and 10dp of right padding between titles.
        smallNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setRoundRadius(5f);
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
                linePagerIndicator.setColors(getResources().getColor(R.color.indicator_color));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final SimplePagerTitleView commonPagerTitleView = new SimplePagerTitleView(context);
                commonPagerTitleView.setPadding(0, 0, UIUtil.dip2px(context, 10), 0);
                commonPagerTitleView.setTextSize(15);
                // index runs from 0 to titles.length - 1 because getCount returns titles.length.
                commonPagerTitleView.setText(titles[index]);
                commonPagerTitleView.getPaint().setFakeBoldText(true);
                commonPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                commonPagerTitleView.setSelectedColor(getResources().getColor(R.color.v2_tab_item_select));
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps go through the pager rather than the strip, so both strips update
                        // from the same page change.
                        vp_home.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        mi_home_magic_indicator_small.setNavigator(smallNavigator);

        // Binding both strips to one pager keeps their selection and scroll position in step with
        // every swipe and every tap on either strip.
        ViewPagerHelper.bind(mi_home_magic_indicator, vp_home);
        ViewPagerHelper.bind(mi_home_magic_indicator_small, vp_home);

        // Runs last, so both navigators already have adapters when setupFragments notifies them.
        setupFragments();
    }


    @Override
    public void initListeners() {
        // This image view holds the avatar while signed in and is hidden otherwise; a tap opens
        // V2MineActivity.
        iv_home_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), V2MineActivity.class));
            }
        });
        // The login text is visible only while signed out; a tap opens LoginMessageActivity.
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginMessageActivity.class));
            }
        });
        abl_home_top.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                onAppBarOffset(verticalOffset);
            }
        });
    }

    private void onAppBarOffset(int verticalOffset){
        Math.abs((float) (verticalOffset / 115.0));
    }

    private void setupFragments() {
        // Reuses the instance kept from an earlier view build instead of creating a new one.
        if (discoverFragment == null) {
            discoverFragment = new HomeFoundFragment();
        }
        // Add order fixes the page indexes: 0 HomeFoundFragment, 1 BaikeListFragment, 2
        // HomeFunctionFragment, 3 HomeLessonFragment. onEvent relies on this order when it jumps
        // to pages 1 and 2.
        fragments.add(discoverFragment);
        if (functionFragment == null) {
            functionFragment = new BaikeListFragment();
        }
        fragments.add(functionFragment);
        if (coursesFragment == null) {
            coursesFragment = new HomeFunctionFragment();
        }
        fragments.add(coursesFragment);
        if (partnerFragment == null) {
            partnerFragment = new HomeLessonFragment();
        }
        fragments.add(partnerFragment);

        // The pages were added after the adapter was set on the pager, so the adapter must be told
        // that the page set changed.
        pagerAdapter.notifyDataSetChanged();
        // Four titles give a limit of 3, so all four pages stay loaded whichever page is current.
        vp_home.setOffscreenPageLimit(titles.length - 1);

        // Rebuilds both tab strips from titles now that the pages are in place.
        navigator.getAdapter().notifyDataSetChanged();
        smallNavigator.getAdapter().notifyDataSetChanged();

        // A null or empty teacherPermissionsCache counts as signed out: show the login text and
        // hide the avatar. Otherwise do the reverse and load the picture from cachedAvatar.
        // onResume, setRefresh and setResume repeat this check and must stay in step with it.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            tv_login.setVisibility(View.VISIBLE);
            iv_home_search.setVisibility(View.GONE);
        } else {
            tv_login.setVisibility(View.GONE);
            iv_home_search.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlByFlag(Constants.cachedAvatar, iv_home_search, true);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.v2_fragment_home;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onFragmentShown() {
    }

    public void onFragmentHidden() {
    }

    @Override
    public void onResume() {
        // Rechecks login state whenever the fragment resumes, so a login or logout made in another
        // activity shows on return.
        super.onResume();
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            tv_login.setVisibility(View.VISIBLE);
            iv_home_search.setVisibility(View.GONE);
        } else {
            tv_login.setVisibility(View.GONE);
            iv_home_search.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlByFlag(Constants.cachedAvatar, iv_home_search, true);
        }
    }

    @Override
    public void setPause() {
        super.setPause();
        // Only the first page, HomeFoundFragment, is paused here; no other page receives this
        // call.
        if (discoverFragment != null) {
            discoverFragment.onPause();
        }
    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // The refresh reaches pages 0 and 3 only, and the login state is then reapplied.
        if (discoverFragment != null) {
            discoverFragment.setRefresh();
        }
        if (partnerFragment != null) {
            partnerFragment.setRefresh();
        }
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            // The null check lets setRefresh run before initViews has bound the views; the
            // visibility update is skipped in that case.
            if (tv_login != null) {
                tv_login.setVisibility(View.VISIBLE);
                iv_home_search.setVisibility(View.GONE);
            }
        } else {
            if (tv_login != null) {
                tv_login.setVisibility(View.GONE);
                iv_home_search.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlByFlag(Constants.cachedAvatar, iv_home_search, true);
            }
        }
    }

    @Override
    public void setResume() {
        super.setResume();
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            tv_login.setVisibility(View.VISIBLE);
            iv_home_search.setVisibility(View.GONE);
        } else {
            tv_login.setVisibility(View.GONE);
            iv_home_search.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlByFlag(Constants.cachedAvatar, iv_home_search, true);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initViews, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivery runs each event on the UI thread, so the view calls below work whichever
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        // Actions not listed here are ignored. The page indexes used below match the add order in
        // setupFragments.
        switch (event.getAction()) {
            // Both logout actions only show the login text and hide the avatar; nothing else is
            // reset.
            case EventHome.EVENT_LOGOUT_SELF:
                tv_login.setVisibility(View.VISIBLE);
                iv_home_search.setVisibility(View.GONE);
                break;
            // Login shows the avatar and loads it from whatever Constants.cachedAvatar holds when
            // the event arrives.
            case EventHome.EVENT_LOGIN:
                tv_login.setVisibility(View.GONE);
                iv_home_search.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlByFlag(Constants.cachedAvatar, iv_home_search, true);
                break;
            case EventHome.EVENT_MORE_BAIKE:
                vp_home.setCurrentItem(1);
                break;
            case EventHome.EVENT_MORE_FUNC:
                vp_home.setCurrentItem(2);
                break;
            case EventHome.EVENT_LOGOUT:
                tv_login.setVisibility(View.VISIBLE);
                iv_home_search.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Adapter for the large tab strip: each title inflates v2_home_tab_item, scales between 75%
     * and 100% as the pager moves and gets wider side margins while selected.
     */
    class TabAdapter extends CommonNavigatorAdapter {
        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
            linePagerIndicator.setMode(2);
            linePagerIndicator.setRoundRadius(5f);
            linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 10));
            linePagerIndicator.setColors(getResources().getColor(R.color.indicator_color));
            return linePagerIndicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // CommonPagerTitleView lets a custom layout react to pager progress through the
            // listener set below.
            CommonPagerTitleView scaleTransitionPagerTitleView = new CommonPagerTitleView(getActivity());
            scaleTransitionPagerTitleView.setContentView(R.layout.v2_home_tab_item);
            // One LayoutParams object per title view, shared by onSelected and onDeselected, which
            // change only its side margins. Bottom gravity holds the item against the bottom edge.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            final LinearLayout mRlTabItemRoot = scaleTransitionPagerTitleView.findViewById(R.id.rl_tab_item_root);
            final TextView mTvTabItemTitle = scaleTransitionPagerTitleView.findViewById(R.id.tv_tab_item_title);

            mTvTabItemTitle.getPaint().setFakeBoldText(true);
            // 20sp is the fully selected size; at scale 0.75 the text shows as 15sp, the same size
            // as the small strip's titles.
            mTvTabItemTitle.setTextSize(20);

            final RTextView mTvTabItemTip = scaleTransitionPagerTitleView.findViewById(R.id.tv_tab_item_tip);

            mTvTabItemTitle.setText(titles[index]);

            scaleTransitionPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onDeselected(int index, int totalCount) {
                    mTvTabItemTitle.setTextColor(getResources().getColor(R.color.v2_tab_item_normal));
                    // Unselected tabs get 3dp side margins and the selected tab gets 5dp, so the
                    // active tab takes a little more room.
                    params.setMargins(UIUtil.dip2px(context, 3), 0, UIUtil.dip2px(context, 3), 0);
                    mRlTabItemRoot.setLayoutParams(params);

                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    // Pivot at bottom centre, so scaling keeps the text anchored to its bottom
                    // edge and centred instead of drifting up or sideways.
                    mTvTabItemTitle.setPivotX(mTvTabItemTitle.getWidth() / 2);
                    mTvTabItemTitle.setPivotY(mTvTabItemTitle.getHeight());
                    // Grows as the tab enters: enterPercent 0 gives 0.75, 0.5 gives 0.875 and 1
                    // gives 1.0.
                    float scale = 0.75f + 0.25f * enterPercent;
                    mTvTabItemTitle.setScaleX(scale);
                    mTvTabItemTitle.setScaleY(scale);

                }

                @Override
                public void onSelected(int index, int totalCount) {
                    mTvTabItemTitle.setTextColor(getResources().getColor(R.color.v2_tab_item_select));
                    params.setMargins(UIUtil.dip2px(context, 5), 0, UIUtil.dip2px(context, 5), 0);
                    mRlTabItemRoot.setLayoutParams(params);

                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    mTvTabItemTitle.setPivotX(mTvTabItemTitle.getWidth() / 2);
                    mTvTabItemTitle.setPivotY(mTvTabItemTitle.getHeight());
                    // Mirror of onEnter: leavePercent 0 gives 1.0, 0.5 gives 0.875 and 1 gives
                    // 0.75, so a leaving tab shrinks back to 15sp on screen.
                    float scale = 1.0f + (-0.25f * leavePercent);
                    mTvTabItemTitle.setScaleX(scale);
                    mTvTabItemTitle.setScaleY(scale);
                }
            });

            scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same index as the title, so a tap opens the matching page.
                    vp_home.setCurrentItem(index);
                }
            });

            return scaleTransitionPagerTitleView;
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
