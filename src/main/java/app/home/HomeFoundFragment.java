/*
 * Builds the home "found" tab: a pull-to-refresh list of encyclopedia articles plus a header view
 * holding a function grid, an ad pager and an ad banner, a scrolling live-status strip, the latest
 * live-room posts, an embedded web view and a free-course grid. initViews inflates the header and
 * initHeaderViews binds each adapter to one of the fragment's shared lists; initListeners then
 * wires clicks and page changes to those adapters. onViewReady creates one cancellable task per
 * section, and setResume (run by pull-to-refresh and setRefresh) starts them. Each task fetches in
 * doInBackground and, in onResult, rewrites its shared list in place before notifying the adapter
 * bound to that same list. teacherTask chains homeTask, and liveTask's result restarts the
 * auto-scroll runnable, which setResume and onDestroy remove.
 */
package app.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BaikeListAdapter;
import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.adapter.CourseAdapter;
import app.adapter.FunctionAdapter;
import app.adapter.LiveStatusAdapter;
import app.api.ArticleApi;
import app.api.F10UrlConfig;
import app.api.ServerConfig;
import app.api.StatisManager;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.indicator.GridSpaceDecoration;
import app.localstore.StockLocalDao;
import app.recycler.ItemClickListener;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.AppInitializer;
import app.util2.DateUtils;
import app.util2.ImageLoader;
import app.util2.NumberFormatter;
import app.util2.PermissionManager;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockAndZFBActivity;
import com.syvenex.zlj.activity.V2MoreFreeVideoActivity;
import com.syvenex.zlj.activity.V2MyLessonActivity;
import com.syvenex.zlj.activity.V2TeacherHomeActivity;
import com.syvenex.zlj.activity.V2VodPlayActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.XuanguActivity;
import com.syvenex.zlj.activity.YanBaoSjActivity;
import com.syvenex.zlj.activity.home.SjybListActivity;
import com.syvenex.zlj.activity.live.LiveStatusListActivity;
import com.syvenex.zlj.activity.live.V2TextRoomActivity;
import com.syvenex.zlj.activity.market.HotBlockActivity;
import com.syvenex.zlj.activity.market.HotIndustryActivity;
import com.syvenex.zlj.activity.xuangu.LTXuanguActivity;
import com.syvenex.zlj.activity.xuangu.QSLTXuanguActivity;
import com.syvenex.zlj.model.BaiKeObject;
import com.syvenex.zlj.model.CourseObject;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.FunctionItem;
import com.syvenex.zlj.model.HomeNewsObject;
import com.syvenex.zlj.model.HomeObj;
import com.syvenex.zlj.model.HomeRefreshObj;
import com.syvenex.zlj.model.LiveTeacherCastObject;
import com.syvenex.zlj.model.RoomMessage;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.model.V2AdImages;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.ScrollLinearLayoutManager;
import com.syvenex.zlj.view.WebViewCors;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * @Description 主页 发现Fragment
 */
public class HomeFoundFragment extends BaseLazyFragment {

    /**
     * Outer pull-to-refresh list. Its adapter shows baikeList, and the inflated header view is
     * attached to it through addFooterView.
     */
    public MyRecyclerView refreshList;

    public RecyclerView newsRecycler;
    public ConstraintLayout liveContainer;
    public Banner banner;
    public AdBannerAdapter bannerAdapter;
    public ViewPager adPager;
    public LinearLayout dotsContainer;
    public AdPagerAdapter pagerAdapter;
    public FunctionAdapter functionAdapter;
    public RecyclerView functionRecycler;
    /**
     * Created only in onViewReady, so each is null until then; setResume null-checks the ones it
     * starts. homeTask is started only from teacherTask's result, never directly.
     */
    public CancellableTask adTask, liveTask, teacherSyncTask, teacherTask, courseTask, baikeTask,
            homeTask;

    public CourseAdapter freeAdapter;
    public BaikeListAdapter baikeAdapter;
    /**
     * One list instance is handed to both AdPagerAdapter and AdBannerAdapter. adTask's onResult
     * clears and refills it in place and then notifies both adapters, so it must not be
     * reassigned.
     */
    public List<V2AdImages.DataBean> adList = new ArrayList<>();
    public List<HomeNewsObject.DataEntity> newsList = new ArrayList<>();
    public TextView noLiveText;
    public View headerView;
    public LiveStatusAdapter newsAdapter;
    /**
     * Backs newsAdapter; liveTask replaces its contents only when the response carries a non-null
     * list.
     */
    public List<LiveTeacherCastObject.DataInfo> liveList = new ArrayList<>();
    /**
     * Backs liveAdapter. homeTask fills it with at most six entries, and clears it when it gets
     * nothing.
     */
    public List<HomeObj> homeList = new ArrayList<>();
    /**
     * Replaced with the visible local teachers each time teacherTask gets a non-null result.
     */
    public List<TeacherList.ListBean.InfoBean> teacherList = new ArrayList<>();
    /**
     * Backs freeAdapter. The free-course click handler indexes this list directly by the clicked
     * position.
     */
    public List<CourseObject.DataBean> courseList = new ArrayList<>();
    /**
     * Backs baikeAdapter. The article click handler builds its detail URL from the entry at the
     * clicked position.
     */
    public List<BaiKeObject.BaikeInfo> baikeList = new ArrayList<>();

    public RecyclerView liveRecycler;
    public LiveRoomAdapter liveAdapter;
    public FrameLayout webContainer;

    public WebViewCors webView;

    public RecyclerView freeRecycler;

    /**
     * Fallback covers. courseTask picks one at random, index 0 to 3, for each course whose cover
     * string is empty.
     */
    public int[] defaultCovers = {R.mipmap.v2_icon_cover_default1,
            R.mipmap.v2_icon_cover_default2, R.mipmap.v2_icon_cover_default3,
            R.mipmap.v2_icon_cover_default4};

    public HomeFoundFragment() {
    }

    /**
     * Runs AppInitializer init and prints any exception, so a failure never reaches the caller.
     * setResume calls this on the thread pool only when Constants.teacherPermissionsCache is
     * non-empty.
     */
    public static void preloadData() {
        try {
            AppInitializer.instance.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.v2_fragment_home_found;
    }

    /**
     * Must run before initListeners and onViewReady, because both use the adapters and views
     * assigned here.
     */
    public final void initHeaderViews(View headView) {

        functionRecycler = headView.findViewById(R.id.rclv_home_found_head_function);
        functionAdapter = new FunctionAdapter(StockUtils.getHomeFunctions());
        // Five-column grid. Nested scrolling is turned off so that the outer refreshList does all
        // the scrolling.
        functionRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        functionRecycler.setNestedScrollingEnabled(false);
        functionRecycler.setAdapter(functionAdapter);

        adPager = headView.findViewById(R.id.vp_home_found_ad);

        dotsContainer = headView.findViewById(R.id.ll_vp_dots);
        // The pager and the banner below receive the same adList reference, so one refresh of that
        // list drives both.
        pagerAdapter = new AdPagerAdapter(getContext(), adList);
        adPager.setAdapter(pagerAdapter);

        banner = headView.findViewById(R.id.b_home_found_header);
        bannerAdapter = new AdBannerAdapter(adList);
        banner.setAdapter(bannerAdapter);

        newsRecycler = headView.findViewById(R.id.rclv_home_found_head_news);
        newsRecycler.setLayoutManager(new ScrollLinearLayoutManager(getContext()));
        newsAdapter = new LiveStatusAdapter(liveList);
        newsRecycler.setAdapter(newsAdapter);
        // With this false, the parent does not save or restore this recycler's view state, so the
        // strip's position comes only from scrollPosition.
        newsRecycler.setSaveFromParentEnabled(false);


        // The "more" buttons for live and encyclopedia only post EventHome events, which are
        // handled by whichever EventBus subscriber is registered. The free-course "more" button
        // opens an activity directly.
        headView.findViewById(R.id.cl_more_live).setOnClickListener(v -> {
            onMoreLiveClicked(v);
        });


        headView.findViewById(R.id.ctl_home_found_head_free_more).setOnClickListener(v -> {
            onFreeMoreClicked(v);
        });
        headView.findViewById(R.id.ctl_home_found_head_baike_more).setOnClickListener(v -> {
            onBaikeMoreClicked(v);
        });

        noLiveText = headView.findViewById(R.id.tv_no_live);

        liveRecycler = headView.findViewById(R.id.rclv_home_found_head_live);
        liveAdapter = new LiveRoomAdapter(homeList);
        liveRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        liveRecycler.setNestedScrollingEnabled(false);
        // Not focusable, so the nested live list cannot take focus inside the outer list.
        liveRecycler.setFocusable(false);
        liveRecycler.setFocusableInTouchMode(false);
        liveRecycler.setAdapter(liveAdapter);

        webContainer = headView.findViewById(R.id.header_fl_found_web_free);
        // decorateUrl is an instance field initialised at construction, so it already holds its
        // value here even though it is declared at the end of the class.
        StockUtils.createWebView(getActivity(), webContainer, decorateUrl, false,
                true,
                false, false);

        freeRecycler = headView.findViewById(R.id.rclv_home_found_head_free);
        // Two-column grid of free courses, with a GridSpaceDecoration built from the value 5
        // between cells.
        freeRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        freeRecycler.addItemDecoration(new GridSpaceDecoration(getActivity(), 5));
        freeAdapter = new CourseAdapter(courseList);
        freeRecycler.setNestedScrollingEnabled(false);
        freeRecycler.setAdapter(freeAdapter);
    }

    public static void onMoreLiveClicked(View view) {
        EventBus.getDefault().post(new EventHome(EventHome.EVENT_MORE_LIVE));
    }

    private void onFreeMoreClicked(View view) {
        startActivity(new Intent(getActivity(), V2MoreFreeVideoActivity.class));
    }

    public static void onBaikeMoreClicked(View view) {
        EventBus.getDefault().post(new EventHome(EventHome.EVENT_MORE_BAIKE));
    }

    /**
     * Rebuilds every dot on each call instead of updating the old ones. With 3 ads and selected =
     * 1, three ImageViews are added and only the second gets the selected icon. With no ads, or a
     * position past the end, the container is left empty.
     */
    public final void updateDots(int selected) {
        int size = adList.size();
        dotsContainer.removeAllViews();
        if (size <= 0 || selected >= size) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            // setPadding takes pixels, so the 10 px gap on each side does not scale with screen
            // density.
            imageView.setPadding(10, 0, 10, 0);
            if (i == selected) {
                imageView.setImageResource(R.mipmap.v2_icon_vp_sel_point);
            } else {
                imageView.setImageResource(R.mipmap.banner_point_unselect);
            }
            dotsContainer.addView(imageView);
        }
    }


    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {

        refreshList = view.findViewById(R.id.rclv_home_found_list);
        refreshList.setFocusable(false);
        refreshList.setFocusableInTouchMode(false);
        //Head
        headerView = inflater.inflate(R.layout.v2_header_home_found, refreshList.recyclerView, false);
        initHeaderViews(headerView);
        refreshList.addFooterView(headerView);


        refreshList.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // FOCUS_BLOCK_DESCENDANTS stops any row of the outer list from taking focus.
        refreshList.recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        baikeAdapter = new BaikeListAdapter(baikeList);
        refreshList.setAdapter(baikeAdapter);
        // Scrollbar size is set to 0, so no scrollbar is drawn.
        refreshList.setScrollBarSize(0);
    }

    @Override
    public void initListeners() {
        // Pull-to-refresh only. Load-more is disabled, and its callback is left empty.
        refreshList.setCanRefresh(true);
        refreshList.setEnableLoadMore(false);
        refreshList.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // A pull re-runs every section task through setResume. adTask's and homeTask's
                // results are what call refreshComplete.
                setResume();
            }

            @Override
            public void onLoadMore() {

            }
        });


        functionAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The switch is keyed on the FunctionItem icon resource id, so each tile is
                // identified by its icon. A tile whose id matches no case does nothing. A return
                // inside a case leaves the whole click handler.
                int resId = ((FunctionItem) functionAdapter.getData4().get(position)).resId;

                switch (resId) {
                    // The common pattern is a login gate, a permission or quota check that shows a
                    // tip and returns, a statistics event, and then a launch. The order of the
                    // event and the check differs between tiles.
                    case R.mipmap.v2_icon_func_more: {//发现功能更多
                        StatisManager.instance.addEvent("功能更多");
                        EventBus.getDefault().post(new EventHome(EventHome.EVENT_MORE_FUNC));
                        break;
                    }
                    case R.mipmap.v2_icon_fun_dapan: {//大盘指数
                        StatisManager.instance.addEvent("大盘指数");
                        EventBus.getDefault().post(new EventHome(EventHome.EVENT_TO_MARKET));
                        break;
                    }
                    case R.mipmap.v2_icon_fun_ybsj: {//世基研报
                        // requireLogin returning true ends the click here, before the statistics
                        // event or the launch.
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("世基研报");
                        Intent intent = new Intent(getActivity(), SjybListActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_bankuai: {//板块周期
                        StatisManager.instance.addEvent("板块周期");
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra(WebViewActivity.PARAM_TITLE, "板块周期");
                        // Web-based tiles open WebViewActivity with a title and a URL taken from
                        // F10UrlConfig.
                        String url = F10UrlConfig.instance.getPlateCycleUrl();
                        intent.putExtra(WebViewActivity.PARAM_URL, url);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_dktd: {//多空通道
                        String code = "sh000001";
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        // Permission is checked against the market type derived from the
                        // hard-coded index code. On failure a tip is shown and the chart is not
                        // opened.
                        if (!PermissionManager.checkPermission(26, StockUtils.getMarketType(code))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_20);
                            return;
                        }
                        StatisManager.instance.addEvent("多空通道");
                        // Opens the K-line chart for the code with the title shown. The 26 passed
                        // here is the same value used in the permission check above.
                        StockUtils.openKLine(getActivity(), "上证指数", code, true, 26,
                                "day");
                        break;
                    }
                    case R.mipmap.v2_icon_func_dtxg: {//动态选股
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        // Quota is looked up through PermissionManager.keyLevels by the tile's
                        // label, and the resulting id is passed to hasQuotaById.
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("动态选股"))) {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.MARKET_CODE_16
                                    , false);
                            return;
                        }
                        StatisManager.instance.addEvent("选股动态选股");
                        Intent intent = new Intent(getActivity(), XuanguActivity.class);
                        // XuanguActivity is shared by four tiles. The "index" extra, 0 to 3,
                        // selects which one this launch is for.
                        intent.putExtra("index", 0);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_hot_block: {// 热门板块
                        startActivity(new Intent(getActivity(), HotBlockActivity.class));
                        break;
                    }
                    case R.mipmap.v2_icon_func_hot_gn: {// 热门概念
                        StatisManager.instance.addEvent("热点概念");
                        Intent intent = new Intent(getActivity(), HotIndustryActivity.class);
                        // HotIndustryActivity is shared: "type" 1 here and 0 for the next tile.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_hot_hy: {// 热门行业
                        StatisManager.instance.addEvent("热门行业");
                        Intent intent = new Intent(getActivity(), HotIndustryActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_jylt: {// 绩优龙头 权限
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        // Here the statistics event is recorded before the quota check, so it is
                        // counted even when the tip is shown instead of the page.
                        StatisManager.instance.addEvent("绩优龙头");
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("绩优龙头"))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_13);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra(WebViewActivity.PARAM_TITLE, "绩优龙头");
                        String url = F10UrlConfig.instance.getPerformanceDragonUrl();
                        intent.putExtra(WebViewActivity.PARAM_URL, url);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_jzxg: {// 主战系统选股
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("主战系统选股"))) {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.MARKET_CODE_19, false);
                            return;
                        }
                        StatisManager.instance.addEvent("主站系统选股");
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra(WebViewActivity.PARAM_TITLE, "主站系统选股");
                        String url = F10UrlConfig.instance.getNineTurnSelectUrl();
                        intent.putExtra(WebViewActivity.PARAM_URL, url);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_jzxl: {// 主战系统
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        String code = "sh000001";
                        // Uses the same index code as the channel tiles, but checks and opens with
                        // the value 19.
                        if (!PermissionManager.checkPermission(19, StockUtils.getMarketType(code))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_5);
                            return;
                        }
                        StatisManager.instance.addEvent("主战系统");
                        StockUtils.openKLine(getActivity(), "上证指数", code, true, 19, "day");
                        break;
                    }
                    case R.mipmap.v2_icon_func_jzzs: {// 主战择时
                        // A fixed individual stock code, opened with the K-line value 20 rather
                        // than as an index.
                        String code = "sh600600";
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("主战择时");
                        // When hasPermissions is false, the check cannot be trusted yet. A loading
                        // view is shown, and the check moves into the task's onResult after
                        // AppInitializer init runs in the background.
                        if (!PermissionManager.hasPermissions()) {
                            // 权限未加载时先拉取再判断
                            PermissionHelper.showLoading(getActivity());
                            new CancellableTask<Boolean>() {
                                @Nullable
                                @Override
                                public Boolean doInBackground() throws ChartException {
                                    AppInitializer.instance.init();
                                    return true;
                                }

                                @Override
                                public void onResult(@Nullable Boolean result) {
                                    PermissionHelper.dismissProgress();
                                    // The check and launch here duplicate the synchronous path
                                    // below. The return after run() keeps both from executing for
                                    // one click.
                                    if (!PermissionManager.checkPermission(20,
                                            StockUtils.getMarketType(code))) {
                                        PermissionHelper.showTipWithFlag(getActivity(),
                                                Constants.MARKET_CODE_9, false);
                                        return;
                                    }
                                    // Constants.mainIndexDay is set to 19 before every launch from
                                    // this tile, on both paths.
                                    Constants.mainIndexDay = 19;
                                    StockUtils.openKLine(getActivity(), "青岛啤酒", code, false, 20,
                                            "day");
                                }
                            }.run();
                            return;
                        }
                        // Reached only when permissions were already present at click time.
                        if (!PermissionManager.checkPermission(20,
                                StockUtils.getMarketType(code))) {
                            PermissionHelper.showTipWithFlag(getActivity(),
                                    Constants.MARKET_CODE_9, false);
                            return;
                        }
                        Constants.mainIndexDay = 19;
                        StockUtils.openKLine(getActivity(), "青岛啤酒", code, false, 20, "day");
                        break;
                    }
                    case R.mipmap.v2_icon_func_kzjy: {// 龙头空中加油选股 权限
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("龙头空中加油选股"))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_22);
                            return;
                        }
                        // Launched through LTXuanguActivity.start with a mode constant rather than
                        // a plain Intent. The next such tile passes PERMISSION_WJJZDX.
                        LTXuanguActivity.start(getActivity(), LTXuanguActivity.PERMISSION_LTKZJY);
                        break;
                    }
                    case R.mipmap.v2_icon_func_lession: {// 培训课程
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("培训课程");
                        Intent intent = new Intent(getActivity(), V2MyLessonActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_lhb: {// 龙虎榜 权限
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("龙虎榜"))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_11);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra(WebViewActivity.PARAM_TITLE, "龙虎榜");
                        String url = F10UrlConfig.instance.getDragonTigerListUrl();
                        intent.putExtra(WebViewActivity.PARAM_URL, url);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_live: {// 盘中直播
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("盘中直播");
                        // After requireLogin passes, ensureLogin is consulted as a second gate
                        // before the live room opens.
                        if (PermissionHelper.ensureLogin(getActivity())) return;
                        StockUtils.openLiveRoom(getActivity());
                        break;
                    }
                    case R.mipmap.v2_icon_func_lzlt: {// 领涨龙头 权限
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("领涨龙头");
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("领涨龙头"))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_12);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra(WebViewActivity.PARAM_TITLE, "领涨龙头");
                        String url = F10UrlConfig.instance.getLeadingDragonUrl();
                        intent.putExtra(WebViewActivity.PARAM_URL, url);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_qsltcj: {//强制龙头出击选股
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("强制龙头出击选股"))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_21);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), QSLTXuanguActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_qstd: {//趋势通道
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        String code = "sh000001";
                        // The same index chart as the channel tile above, but gated and opened
                        // with the value 0 and tip MARKET_CODE_20.
                        if (!PermissionManager.checkPermission(0, StockUtils.getMarketType(code))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_20);
                            return;
                        }
                        StatisManager.instance.addEvent("趋势通道");
                        StockUtils.openKLine(getActivity(), "上证指数", code, true, 0, "day");

                        break;
                    }
                    case R.mipmap.v2_icon_func_report: {//研报
                        StatisManager.instance.addEvent("研究报告");
                        Intent intent = new Intent(getActivity(), YanBaoSjActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_rmql: {//热门强龙选股 权限
                        if (PermissionHelper.requireLogin(getActivity())) return;

                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("热门强龙选股"))) {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.MARKET_CODE_18
                                    , false);
                            return;
                        }
                        StatisManager.instance.addEvent("选股热门选股");
                        Intent intent = new Intent(getActivity(), XuanguActivity.class);
                        intent.putExtra("index", 2);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_tsxg: {// 特色选股 权限
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("特色选股"))) {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.MARKET_CODE_17
                                    , false);
                            return;
                        }
                        StatisManager.instance.addEvent("选股特色选股");
                        Intent intent = new Intent(getActivity(), XuanguActivity.class);
                        intent.putExtra("index", 1);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_voice: {// 语音直播
                        // Opens without a login or permission check, like the hot-block, report,
                        // market and gainers tiles.
                        startActivity(new Intent(getActivity(), LiveStatusListActivity.class));
                        break;
                    }
                    case R.mipmap.v2_icon_func_wjjzdx: {//稳健价值低吸选股
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("稳健价值低吸选股"))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_23);
                            return;
                        }
                        LTXuanguActivity.start(getActivity(), LTXuanguActivity.PERMISSION_WJJZDX);
                        break;
                    }
                    case R.mipmap.v2_icon_func_yjsd: {// 选股一箭三雕
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("一箭三雕选股"))) {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.MARKET_CODE_15, false);
                            return;
                        }
                        StatisManager.instance.addEvent("选股一箭三雕");
                        Intent intent = new Intent(getActivity(), XuanguActivity.class);
                        intent.putExtra("index", 3);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_zfb: {// 涨幅榜
                        StatisManager.instance.addEvent("涨幅榜");
                        Intent intent = new Intent(getActivity(), StockAndZFBActivity.class);
                        // StockAndZFBActivity is opened with "position" 1.
                        intent.putExtra("position", 1);
                        startActivity(intent);
                        break;
                    }
                    case R.mipmap.v2_icon_func_zjlt: {// 资金龙头 权限
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("资金龙头");
                        if (!PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("资金龙头"))) {
                            PermissionHelper.showTip(getActivity(), Constants.MARKET_CODE_14);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra(WebViewActivity.PARAM_TITLE, "资金龙头");
                        String url = F10UrlConfig.instance.getCapitalDragonUrl();
                        intent.putExtra(WebViewActivity.PARAM_URL, url);
                        startActivity(intent);
                        break;
                    }

                    case R.mipmap.v2_icon_func_zzjxxg: {// 吉时定股 权限
                        // The only gated tile with no login check. The quota check alone decides
                        // between opening the page and showing tip MARKET_CODE_29.
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("吉时定股"))) {
                            StatisManager.instance.addEvent("吉时定股");
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra(WebViewActivity.PARAM_TITLE, "吉时定股");
                            String url = F10UrlConfig.instance.getJiShiSelectUrl();
                            intent.putExtra(WebViewActivity.PARAM_URL, url);
                            startActivity(intent);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.MARKET_CODE_29
                                    , false);
                        }
                        break;
                    }
                }
            }
        });

        // Both the pager and the banner report the selected page to updateDots. They share
        // dotsContainer, so whichever reports last decides the highlighted dot.
        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bannerAdapter.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The banner's reported position is used directly as an index into adList, the
                // same list the banner adapter was built on.
                V2AdImages.DataBean dataBean = adList.get(position);
                StockUtils.handleAdClick(getActivity(), dataBean);
            }
        });

        liveAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The item's data is cast to RoomMessage without the instanceof check that
                // bindData uses. teacherId comes from the HomeObj and feedId from the message.
                RoomMessage data = (RoomMessage) liveAdapter.getItem(position).getData();
                Intent intent = new Intent(getActivity(), V2TextRoomActivity.class);
                intent.putExtra("teacherId", liveAdapter.getItem(position).getTeacherId());
                intent.putExtra("feedId", data.getId());
                startActivity(intent);
            }
        });


        newsAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Every strip item opens the same list screen; the position is ignored.
                startActivity(new Intent(getActivity(), LiveStatusListActivity.class));
            }
        });

        freeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                CourseObject.DataBean dataBean = courseList.get(position);
                Intent intent = new Intent(getActivity(), V2VodPlayActivity.class);
                intent.putExtra("freeId", dataBean.id);
                // teacher_id is a string in the model, but the player receives a long; one that is
                // not a number passes 0.
                intent.putExtra("teacherId", NumberFormatter.parseLongOrZero(dataBean.teacher_id));
                // The course's number field is sent as "videoId", and "isFreeListen" is always 0
                // from this entry point.
                intent.putExtra("videoId", dataBean.number);
                intent.putExtra("isFreeListen", 0);
                intent.putExtra("type", dataBean.webcast_type);
                getActivity().startActivity(intent);

            }
        });

        baikeAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_TITLE, "百科详情");
                String url = F10UrlConfig.instance.getWikipediaDetailUrl();
                // The id is appended straight onto the detail URL, under the literal key "url". A
                // base ending in "id=" and an id of 42 give a URL ending in "id=42".
                intent.putExtra("url", url + baikeList.get(position).id);
                startActivity(intent);
            }
        });

    }

    @Override
    public void loadData() {

    }

    /**
     * Pages are views created on demand from the shared adList. getCount reads the live list size,
     * so notifyDataSetChanged after adTask's refill changes the page count.
     */
    public class AdPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        public List<V2AdImages.DataBean> adList;
        public Context context;

        public AdPagerAdapter(Context context, List<V2AdImages.DataBean> list) {
            this.adList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            // When adTask has filled the list, at least one entry exists. Before the first result
            // the pager has zero pages.
            return adList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a fresh ImageView that is added to the container and returned as the
            // page object. isViewFromObject compares against it by identity, and destroyItem removes that same view.
            V2AdImages.DataBean dataBean = adList.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(v -> {
                onAdClick(dataBean, v);
            });
            String url = dataBean.src;
            if (!TextUtils.isEmpty(url) && url.startsWith("res:///")) {
                ImageLoader.loadUrl(url, imageView, 1);
            } else {
                // 去掉原有参数后追加缩放参数
                if (!TextUtils.isEmpty(url) && url.contains("?")) {
                    // Any existing query string is dropped before the resize suffix is added. For
                    // example, "a/b.jpg?x=1" becomes "a/b.jpg?imageView2/2/w/720", while "a/b.jpg"
                    // just gets the suffix appended.
                    url = url.substring(0, url.indexOf("?"));
                    url += "?imageView2/2/w/720";
                } else {
                    url += "?imageView2/2/w/720";
                }
                ImageLoader.loadUrl(url, imageView, 1);
            }
            container.addView(imageView);
            return imageView;
        }

        private void onAdClick(V2AdImages.DataBean dataBean, View view) {
            // Pager and banner clicks both end in StockUtils.handleAdClick with the tapped entry,
            // so fallback entries, which only have src set, go through the same handler.
            StockUtils.handleAdClick(getActivity(), dataBean);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Banner counterpart of AdPagerAdapter, built on the same adList reference.
     */
    public class AdBannerAdapter extends BannerAdapter<V2AdImages.DataBean, AdBannerAdapter.AdViewHolder> {

        public AdBannerAdapter(List<V2AdImages.DataBean> adList) {
            super(adList);
        }

        @Override
        public AdViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new AdViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.v2_item_home_found_ad_banner, parent, false));
        }

        @Override
        public void onBindView(AdViewHolder holder, V2AdImages.DataBean data, int position,
                               int size) {

            ImageView imageView = holder.image;
            // Unlike the pager, the banner loads src unchanged, without stripping the query or
            // adding the resize suffix.
            ImageLoader.loadUrl(data.src, imageView, 1);
            // The video badge is always hidden, and titleText is not set in this binding.
            holder.videoIcon.setVisibility(View.GONE);

        }

        //----------- ViewHolder ------------//
        public class AdViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public ImageView videoIcon;
            public TextView titleText;

            public AdViewHolder(@NonNull View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_ad_banner_item);
                videoIcon = itemView.findViewById(R.id.iv_ad_banner_video);
                titleText = itemView.findViewById(R.id.tv_ad_banner_item);
            }
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

        // Creates every section task without running any. setResume starts them, so nothing loads
        // until it is called.
        adTask = new CancellableTask<List<V2AdImages.DataBean>>(this.getLogTag()) {
            @Nullable
            @Override
            public List<V2AdImages.DataBean> doInBackground() throws ChartException {
                // Returns an empty list, not null, when the response or its home_banner list is
                // missing, so onResult takes the fallback branch.
                List<V2AdImages.DataBean> list = new ArrayList<>();
                V2AdImages adImages = ZljApi.INSTANCE.getV2AdImages();
                if (adImages != null) {
                    List<V2AdImages.DataBean> homeBanner = adImages.home_banner;
                    if (homeBanner != null) list.addAll(homeBanner);
                }
                return list;
            }

            @Override
            public void onResult(@Nullable List<V2AdImages.DataBean> result) {
                // The old ads are cleared before the branch, so adList ends up with either the
                // fresh ads or exactly the two local fallback entries.
                adList.clear();
                // Ends the pull-to-refresh indicator. homeTask's result does the same, and
                // whichever arrives first closes it.
                refreshList.refreshComplete();
                if (result != null && result.size() > 0) {
                    adList.addAll(result);
                    if (adList.isEmpty()) {
                        V2AdImages.DataBean dataBeanCbek = new V2AdImages.DataBean();
                        dataBeanCbek.src = "res:///" + R.mipmap.v2_img_unity_ad_stock_down;
                        adList.add(dataBeanCbek);
                        V2AdImages.DataBean dataBeanCbek1 = new V2AdImages.DataBean();
                        dataBeanCbek1.src = "res:///" + R.mipmap.v2_img_unity_ad_stock_up;
                        adList.add(dataBeanCbek1);
                    }
                } else {
                    V2AdImages.DataBean dataBeanCbek = new V2AdImages.DataBean();
                    dataBeanCbek.src = "res:///" + R.mipmap.v2_img_unity_ad_stock_down;
                    adList.add(dataBeanCbek);

                    V2AdImages.DataBean dataBeanCbek1 = new V2AdImages.DataBean();
                    dataBeanCbek1.src = "res:///" + R.mipmap.v2_img_unity_ad_stock_up;
                    adList.add(dataBeanCbek1);
                }
                pagerAdapter.notifyDataSetChanged();
                bannerAdapter.notifyDataSetChanged();
                // adList holds at least one entry here. The dot of the page shown is selected:
                // page zero after the first load.
                updateDots(adPager.getCurrentItem());
            }
        };

        liveTask = new CancellableTask<LiveTeacherCastObject>(logTag) {
            @Override
            public void onResult(@Nullable LiveTeacherCastObject result) {
                // A null result or null list keeps the previous entries, and the adapter is still
                // notified below.
                if (result != null && result.list != null) {
                    liveList.clear();
                    liveList.addAll(result.list);
                }
                if (newsAdapter != null) newsAdapter.notifyDataSetChanged();
                // Restores the strip to the auto-scroll position before the auto-scroll chain is
                // restarted.
                newsRecycler.scrollToPosition(scrollPosition);

                // Restarts the auto-scroll chain. setResume removed any pending run before
                // starting this task.
                appState.post(autoScrollTask);
            }

            @Nullable
            @Override
            public LiveTeacherCastObject doInBackground() throws ChartException {
                return ZljApi.INSTANCE.getLiveTeacherCast();
            }
        };

        teacherSyncTask = new CancellableTask<TeacherList.ListBean>(this.getLogTag()) {
            @Nullable
            @Override
            public TeacherList.ListBean doInBackground() throws ChartException {
                // Stores the room-status response for this call into Constants.subscriptionStates.
                // The task result is always null and onResult does nothing.
                Constants.subscriptionStates = ZljApi.INSTANCE.getRoomStatus(3);
                return null;
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean result) {
            }
        };

        teacherTask = new CancellableTask<List<TeacherList.ListBean.InfoBean>>(this.getLogTag()) {
            @Nullable
            @Override
            public List<TeacherList.ListBean.InfoBean> doInBackground() throws ChartException {
                // Reconciles the local teacher table with the server list. The local snapshot is
                // taken before any writes, so teachers saved in this pass are never candidates for
                // deletion.
                List<TeacherList.ListBean> list = ZljApi.INSTANCE.getTeacherList(3);
                List<TeacherList.ListBean.InfoBean> localList =
                        StockLocalDao.getAllTeachersSorted();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        TeacherList.ListBean listBean = list.get(i);
                        if (listBean != null && listBean.info != null) {
                            // Upsert by id: an unknown id is saved, and a known id is updated.
                            // Entries that are null or have no info are skipped.
                            if (StockLocalDao.findTeacherByTeacherId("" + listBean.info.id) == null) {
                                StockLocalDao.saveTeacher(listBean.info);
                            } else {
                                StockLocalDao.updateTeacher(listBean.info);
                            }
                        }
                    }
                    // Deletes each local teacher whose id is absent from the server list. With
                    // local ids {1,2} and server ids {2,3}, 3 is saved, 2 is updated and 1 is
                    // deleted.
                    for (int i = 0; i < localList.size(); i++) {
                        TeacherList.ListBean.InfoBean listBean = localList.get(i);
                        boolean contains = false;
                        for (int j = 0; j < list.size(); j++) {
                            TeacherList.ListBean listBeanNew = list.get(j);
                            if (listBeanNew != null && listBeanNew.info != null
                                    && listBean.id == listBeanNew.info.id) {
                                contains = true;
                                break;
                            } else {
                                contains = false;
                            }
                        }
                        if (!contains) {
                            StockLocalDao.deleteTeacherById(String.valueOf(listBean.id));
                        }
                    }


                } else {
                    // A missing or empty server list clears the whole table, so no teachers are
                    // shown.
                    StockLocalDao.clearTable("teacher_table");
                }
                // The returned list comes from getVisibleTeachers after the sync, not from the
                // server response itself.
                return StockLocalDao.getVisibleTeachers();
            }

            @Override
            public void onResult(@Nullable List<TeacherList.ListBean.InfoBean> result) {
                if (result != null) {
                    teacherList.clear();
                    teacherList.addAll(result);
                    // homeTask runs only after a non-null teacher result, so the latest posts are
                    // fetched after the local teacher table has been synced. It is read as a field
                    // when the result arrives, so assigning it after this task is fine.
                    homeTask.run();

                } else {
                    // When the result is null, teacherList keeps its old contents and homeTask is
                    // not started.
                    ToastUtils.showToast(getActivity(), "没有获取到直播老师信息");
                }
            }
        };

        homeTask = new CancellableTask<List<HomeObj>>(this.getLogTag()) {
            @Nullable
            @Override
            public List<HomeObj> doInBackground() throws ChartException {
                // Fetches the home feed with the teacher permission cache, then keeps only entries
                // whose getType() is 0.
                HomeRefreshObj homeRefreshObj = ZljApi.INSTANCE.getHomeRefreshWithCount(0,
                        Constants.teacherPermissionsCache, false, "", 50, 1);
                if (homeRefreshObj != null) {
                    List<HomeObj> list = homeRefreshObj.getList();
                    if (list != null && list.size() > 0) {
                        List<HomeObj> iList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getType() == 0) {
                                iList.add(list.get(i));
                            }
                        }
                        // Caps the section at six entries. With nine type-0 entries the first six
                        // are kept. subList is only a view, but onResult copies the entries into
                        // homeList.
                        if (iList.size() > 6) {
                            return iList.subList(0, 6);
                        }
                        return iList;
                    }
                }
                // Null means no response or an empty feed. A feed with no type-0 entries returns
                // an empty list instead, and both cases show noLiveText.
                return null;
            }

            @Override
            public void onResult(@Nullable List<HomeObj> result) {
                refreshList.refreshComplete();
                if (result != null && result.size() > 0) {
                    homeList.clear();
                    homeList.addAll(result);
                    noLiveText.setVisibility(View.GONE);
                    liveAdapter.notifyDataSetChanged();
                } else {
                    noLiveText.setVisibility(View.VISIBLE);
                    homeList.clear();
                    liveAdapter.notifyDataSetChanged();
                }
            }
        };

        courseTask = new CancellableTask<List<CourseObject.DataBean>>(this.getLogTag()) {
            @Nullable
            @Override
            public List<CourseObject.DataBean> doInBackground() throws ChartException {
                List<CourseObject.DataBean> list = ZljApi.INSTANCE.getCourseList(4, 1, -1);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.isEmpty(list.get(i).cover)) {
                            // A new Random is drawn per course, so each coverless course gets any
                            // one of the four defaults independently.
                            list.get(i).resId = defaultCovers[new Random().nextInt(defaultCovers.length)];
                        }
                    }
                }
                return list;
            }

            @Override
            public void onResult(@Nullable List<CourseObject.DataBean> result) {
                // Unlike the encyclopedia task, a null result leaves the previous courses on
                // screen.
                if (result != null) {
                    courseList.clear();
                    courseList.addAll(result);
                    freeAdapter.notifyDataSetChanged();
                }
            }
        };
        baikeTask = new CancellableTask<List<BaiKeObject.BaikeInfo>>(this.getLogTag()) {
            @Nullable
            @Override
            public List<BaiKeObject.BaikeInfo> doInBackground() throws ChartException {
                return ArticleApi.SINGLETON.searchArticles(5, 1);
            }

            @Override
            public void onResult(@Nullable List<BaiKeObject.BaikeInfo> result) {
                // Cleared unconditionally, so a null result empties the article list.
                baikeList.clear();
                if (result != null) {
                    baikeList.addAll(result);
                }
                baikeAdapter.notifyDataSetChanged();
            }
        };

    }

    @Override
    public void setRefresh() {
        super.setRefresh();
        // An external refresh re-runs every section through setResume.
        setResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending auto-scroll run, so the chain stops re-posting itself once the
        // fragment is destroyed.
        appState.removeCallbacks(autoScrollTask);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The strip index the auto-scroll moves to next. It is only incremented here, and liveTask
     * scrolls back to it after each refresh.
     */
    public int scrollPosition;
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The chain keeps ticking every 3.5 s while the fragment is not visible, but the index
            // advances only while getUserVisibleHint is true. Starting at 0, it scrolls to 0 and
            // the index becomes 1; the next tick scrolls to 1.
            if (getUserVisibleHint()) {
                newsRecycler.smoothScrollToPosition(scrollPosition++);
            }
            appState.postDelayed(autoScrollTask, 3500);
        }
    };

    @Override
    public void setResume() {
        super.setResume();
        // Start order: teacher status sync first, then the auto-scroll chain is stopped, then ads,
        // live status, teachers (which chain the home feed), courses and encyclopedia articles.
        // Results may arrive in any order.
        if (teacherSyncTask != null) teacherSyncTask.run();


        // Removing the pending run here leaves liveTask's result to restart the chain from its own
        // scroll position.
        appState.removeCallbacks(autoScrollTask);

        if (adTask != null)
            adTask.run();

        if (liveTask != null)
            liveTask.run();

        if (teacherTask != null) {
            teacherTask.run();
        }

        if (courseTask != null) courseTask.run();

        if (baikeTask != null) baikeTask.run();

        // The preload runs only when a teacher permission cache already exists, and off the main
        // thread.
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            PermissionHelper.runOnThreadPool(() -> preloadData());
        }
    }

    public int scrollIndex = 0;

    /**
     * Binds the latest live-room posts from homeList with one row layout. Only items whose data is
     * a RoomMessage get their views filled.
     */
    public class LiveRoomAdapter extends BaseRecyclerAdapter<HomeObj> {

        public LiveRoomAdapter(@org.jetbrains.annotations.NotNull List<HomeObj> data) {
            super(data);
        }

        @Override
        public void bindData(@org.jetbrains.annotations.NotNull BaseViewHolder2 holder,
                                int layoutResId, HomeObj item, int position) {
            Object data = item.getData();
            if (data instanceof RoomMessage) {
                RoomMessage liveMessage = (RoomMessage) data;

                ImageView ivIcon = holder.getView(R.id.sdvIcon);
                // Listeners are set again on every bind and replace the previous ones on recycled
                // views, so each row opens the teacher home for the item it currently shows. The
                // avatar and the name open the same page.
                ivIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent =
                                new Intent(getActivity(), V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", item.getTeacherId());
                        startActivity(intent);

                    }
                });
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent =
                                new Intent(getActivity(), V2TeacherHomeActivity.class);
                        intent.putExtra("teacherId", item.getTeacherId());
                        startActivity(intent);

                    }
                });

                ImageLoader.loadUrlByFlag(liveMessage.getmAvatar(), ivIcon, true);
                holder.setText2(R.id.tv_name, liveMessage.getmName());


                TextView tvContentP = holder.getView(R.id.tv_content_p);
                ImageView staticImage = holder.getView(R.id.image);
                holder.setText2(R.id.tv_time,
                        "发布时间 " + DateUtils.formatTimeAgo(StockUtils.parseDate(liveMessage.getCreated_at())));
                // A post with no text shows the static image view and clears the text. Otherwise
                // the image view is hidden and the text is rendered by setMessageTextBase, which
                // is told whether the post has image URLs.
                if (TextUtils.isEmpty(liveMessage.getContent())) {
                    staticImage.setVisibility(View.VISIBLE);
                    tvContentP.setText("");
                } else {
                    staticImage.setVisibility(View.GONE);
                    StockUtils.setMessageTextBase(getActivity(), true,
                            (!TextUtils.isEmpty(liveMessage.getImage_urls())), liveMessage,
                            tvContentP, true, false);
                }
            }
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.v2_home_found_item_live;
        }
    }


    /**
     * Used by initHeaderViews when it creates the embedded web view. The "PAGE_ID" segment is part
     * of the literal string as written.
     */
    public String decorateUrl = ServerConfig.BASE_URL + "/p/decorate/page/PAGE_ID";
}
