/*
 * Builds two five-column grids of function tiles and routes each tap to an activity, a chart, a
 * web page or an app-wide event. initViews fills one adapter from StockUtils.getMarketFunctions
 * and one from StockUtils.getStrategyItems. initListeners then attaches a click listener to each
 * adapter, so initViews must run first. A tap reads the FunctionItem at the tapped position and
 * switches on its resId to pick the action. Most actions pass a login check from PermissionHelper
 * and then a quota or permission check from PermissionManager, and show a tip instead of opening
 * the feature when the check fails.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.F10UrlConfig;
import app.api.StatisManager;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.recycler.ItemClickListener;
import app.adapter.FunctionAdapter;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util2.AppInitializer;
import app.util2.PermissionManager;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockAndZFBActivity;
import com.syvenex.zlj.activity.V2MyLessonActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.XuanguActivity;
import com.syvenex.zlj.activity.YanBaoSjActivity;
import com.syvenex.zlj.activity.home.SjybListActivity;
import com.syvenex.zlj.activity.live.LiveStatusListActivity;
import com.syvenex.zlj.activity.market.HotBlockActivity;
import com.syvenex.zlj.activity.market.HotIndustryActivity;
import com.syvenex.zlj.activity.xuangu.LTXuanguActivity;
import com.syvenex.zlj.activity.xuangu.QSLTXuanguActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.FunctionItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclass of BaseLazyFragment; its four public fields are assigned only in initViews and stay
 * null until then.
 */
public class HomeFunctionFragment extends BaseLazyFragment {
    /**
     * Grid for the tiles from getMarketFunctions, bound to funcAdapter.
     */
    public RecyclerView funcAllView;
    /**
     * Grid for the tiles from getStrategyItems, bound to selectAdapter.
     */
    public RecyclerView selectFuncView;
    /**
     * Holds the items behind the first listener in initListeners, which reads them back through
     * getFuncAdapter.
     */
    public FunctionAdapter funcAdapter;
    /**
     * Holds the items behind the second listener, which reads them back through getSelectAdapter
     * and getItem.
     */
    public FunctionAdapter selectAdapter;

    @Override
    public int getLayoutResId() {
        // The layout must contain rclv_func_all and rclv_func_select, because initViews looks up
        // both by id and casts them to RecyclerView.
        return R.layout.v2_fragment_home_function;
    }


    /**
     * Left empty because initViews builds both lists synchronously from StockUtils, so nothing is
     * fetched here.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initListeners() {
        // funcAdapter must be non-null here, so initViews has to run before this method; otherwise
        // this call throws a NullPointerException.
        funcAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                // The position i indexes getData4(), so it must lie within that list, and the cast
                // assumes each entry is a FunctionItem.
                FunctionItem functionItem = (FunctionItem) getFuncAdapter(HomeFunctionFragment.this).getData4().get(i);
                // Tiles are told apart only by their icon resource id. Two items with the same
                // icon get the same action, and an item whose icon matches no case does nothing.
                switch (functionItem.resId) {
                    case R.mipmap.v2_icon_func_live:
                        // A true result from requireLogin ends the tap at once, before any
                        // statistic is recorded; most cases below repeat this pattern.
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("盘中直播");
                        // The event is recorded between the two login checks, so it counts even
                        // when ensureLogin then keeps the live room from opening.
                        if (PermissionHelper.ensureLogin(getActivity())) return;

                        StockUtils.openLiveRoom(getActivity());
                        break;
                    case R.mipmap.v2_icon_func_lzlt:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("领涨龙头");
                        // The quota id is looked up by feature name in keyLevels. The statistic
                        // above is recorded before this check, so a denied tap is still counted.
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("领涨龙头"))) {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra(WebViewActivity.PARAM_TITLE, "领涨龙头");
                            intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getLzltUrl());
                            startActivity(intent);
                        } else {
                            // Without the quota the user sees this feature's tip instead of the
                            // web page; the false flag goes through unchanged to showTipWithFlag.
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_LZLT,false);
                        }
                        break;
                    case R.mipmap.v2_icon_fun_ybsj:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("示例研报");
                        startActivity(new Intent(getActivity(), SjybListActivity.class));
                        break;
                    case R.mipmap.v2_icon_func_lession:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("培训课程");
                        startActivity(new Intent(getActivity(), V2MyLessonActivity.class));
                        break;
                    case R.mipmap.v2_icon_func_zfb:
                        StatisManager.instance.addEvent("涨幅榜");
                        Intent intent4 = new Intent(getActivity(), StockAndZFBActivity.class);
                        // Passes position 1 to StockAndZFBActivity; unlike most cases here, this
                        // one has no login check.
                        intent4.putExtra("position", 1);
                        startActivity(intent4);
                        break;
                    case R.mipmap.v2_icon_func_hot_gn:
                        StatisManager.instance.addEvent("热点概念");
                        Intent intescpt = new Intent(getActivity(), HotIndustryActivity.class);
                        // This tile passes type 1 to HotIndustryActivity, while the hot industry
                        // tile further down passes type 0 to HotBlockActivity; neither has a login
                        // check.
                        intescpt.putExtra("type",1);
                        startActivity(intescpt);
                        break;
                    case R.mipmap.v2_icon_func_qstd:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        // The same number, 0, goes to checkPermission and to openKLine. The
                        // statistic is recorded only after the check passes, so denied taps are
                        // not counted here, unlike the quota cases above.
                        if (PermissionManager.checkPermission(0, StockUtils.getMarketType("sh000001"))) {
                            StatisManager.instance.addEvent("趋势通道");
                            StockUtils.openKLine(getActivity(), "上证指数", "sh000001", true, 0, "day");
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_CHANNEL,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_dktd:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        // Id 26 is used for both the check and the chart; on failure this case
                        // calls showTip with TIP_CHANNEL, the tip constant of the case above, but
                        // without the flag argument.
                        if (PermissionManager.checkPermission(26, StockUtils.getMarketType("sh000001"))) {
                            StatisManager.instance.addEvent("多空通道");
                            StockUtils.openKLine(getActivity(), "上证指数", "sh000001", true, 26, "day");
                        } else {
                            PermissionHelper.showTip(getActivity(), Constants.TIP_CHANNEL);
                        }
                        break;
                    case R.mipmap.v2_icon_func_jylt:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("绩优龙头");
                        // Same shape as the lzlt case: record the event, check the quota for the
                        // feature name, then open WebViewActivity with a title and a URL from
                        // F10UrlConfig, or show the matching tip. The zjlt case below repeats it
                        // with its own name, URL and tip.
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("绩优龙头"))) {
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra(WebViewActivity.PARAM_TITLE, "绩优龙头");
                            intent1.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getJyltUrl());
                            startActivity(intent1);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_JYLT,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_zjlt:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("资金龙头");
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("资金龙头"))) {
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra(WebViewActivity.PARAM_TITLE, "资金龙头");
                            intent1.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getZjltUrl());
                            startActivity(intent1);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_ZJLT,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_bankuai:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("板块周期");
                        // This web page opens after the login check alone, with no quota check.
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra(WebViewActivity.PARAM_TITLE, "板块周期");
                        intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getBankuaiUrl());
                        startActivity(intent);
                        break;
                    case R.mipmap.v2_icon_func_lhb:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        // This case records no StatisManager event in either branch.
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("龙虎榜"))) {
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra(WebViewActivity.PARAM_TITLE, "龙虎榜");
                            intent1.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getLhbUrl());
                            startActivity(intent1);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_LHB,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_hot_hy:
                        StatisManager.instance.addEvent("热门行业");
                        Intent intent5 = new Intent(getActivity(),HotBlockActivity.class);
                        // Passes type 0 to HotBlockActivity and records an event, without a login
                        // check.
                        intent5.putExtra("type",0);
                        startActivity(intent5);
                        break;
                    case R.mipmap.v2_icon_func_hot_block:
                        // Starts HotBlockActivity without the type extra that the hot industry
                        // case sets, and records no event.
                        startActivity(new Intent(getActivity(), HotBlockActivity.class));
                        break;
                    case R.mipmap.v2_icon_func_voice:
                        // Opens LiveStatusListActivity with no login check and no event.
                        startActivity(new Intent(getActivity(), LiveStatusListActivity.class));
                        break;
                    case R.mipmap.v2_icon_fun_dapan:
                        StatisManager.instance.addEvent("大盘指数");
                        // Posts an EventHome with EVENT_TO_MARKET on the default EventBus instead
                        // of starting an activity; whatever subscribes to EventHome decides what
                        // happens next, and this fragment does nothing more.
                        EventBus.getDefault().post(new EventHome(EventHome.EVENT_TO_MARKET));
                        break;
                    case R.mipmap.v2_icon_func_jzxl:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        // Id 19 is checked and passed to openKLine; the jzzs case below also
                        // stores 19, in Constants.mainIndexDay, but checks and opens 20.
                        if (PermissionManager.checkPermission(19, StockUtils.getMarketType("sh000001"))) {
                            StatisManager.instance.addEvent("主战系统");
                            StockUtils.openKLine(getActivity(), "上证指数", "sh000001", true, 19, "day");
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_JZXL,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_report:
                        StatisManager.instance.addEvent("研究报告");
                        // Opens YanBaoSjActivity with no login check.
                        startActivity(new Intent(getActivity(), YanBaoSjActivity.class));
                        break;

                    case R.mipmap.v2_icon_func_jzzs:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        StatisManager.instance.addEvent("主战择时");
                        // hasPermissions decides which path runs. If it is true, the check below
                        // runs right away; otherwise it runs only after the background load in the
                        // else branch.
                        if (PermissionManager.hasPermissions()) {
                            if (PermissionManager.checkPermission(20, StockUtils.getMarketType("sh000001"))) {
                                // mainIndexDay is set before openKLine so it already holds
                                // 19 when the chart starts.
                                Constants.mainIndexDay = 19;
                                StockUtils.openKLine(getActivity(), "上证指数", "sh000001", false, 20, "day");
                            } else {
                                PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_JZZS,false);
                            }
                        } else {
                            // permissions not loaded yet: load them in the background, then check again
                            PermissionHelper.showLoading(getActivity());
                            // The permission set is not loaded yet, so it is loaded off the main
                            // thread and the same check as above runs again in onResult. Both
                            // branches must stay identical: same id 20, same mainIndexDay
                            // value and same tip.
                            new CancellableTask<Boolean>() {
                                @Nullable
                                @Override
                                public Boolean doInBackground() throws ChartException {
                                    // The returned true is never read: onResult decides from
                                    // checkPermission alone, after initialize has run.
                                    AppInitializer.instance.initialize();
                                    return true;
                                }

                                @Override
                                public void onResult(@Nullable Boolean success) {
                                    // The loading shown by showLoading is closed before either
                                    // outcome, so it is gone whether the chart opens or the tip
                                    // appears.
                                    PermissionHelper.dismissProgress();
                                    if (PermissionManager.checkPermission(20, StockUtils.getMarketType("sh000001"))) {
                                        Constants.mainIndexDay = 19;
                                        StockUtils.openKLine(getActivity(), "上证指数", "sh000001", false, 20, "day");
                                    } else {
                                        PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_JZZS,false);
                                    }
                                }
                            }.run();
                        }
                        break;
                }
            }
        });

        // Same precondition as the first listener: initViews must already have set selectAdapter.
        selectAdapter.setOnItemClickListener2(new ItemClickListener() {
            @Override
            public void onItemClick(int i, View view) {
                // Every strategy tile needs login, checked once before the item is read; a few
                // cases below call requireLogin again.
                if (PermissionHelper.requireLogin(getActivity())) return;
                // This listener reads the tapped item through getItem, while the first one indexes
                // getData4(). Both take i as a position in that adapter's list.
                FunctionItem item = (FunctionItem) getSelectAdapter(HomeFunctionFragment.this).getItem(i);
                switch (item.resId) {
                    case R.mipmap.v2_icon_func_dtxg:
                        // The quota is checked first and the event recorded only when it passes,
                        // so in this listener denied taps are not counted.
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("动态选股"))) {
                            StatisManager.instance.addEvent("选股动态选股");
                            Intent intent = new Intent(getActivity(), XuanguActivity.class);
                            // XuanguActivity opens with index 0 here, 1 for tsxg, 2 for rmql and 3
                            // for yjsd, and each index has its own quota name and tip.
                            intent.putExtra("index", 0);
                            startActivity(intent);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_DTXG,false);
                        }
                        break;

                    case R.mipmap.v2_icon_func_jzxg:
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("主战系统选股"))) {
                            StatisManager.instance.addEvent("主站系统选股");

                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra(WebViewActivity.PARAM_TITLE, "主站系统选股");
                            // The URL comes from F10UrlConfig.getJzxgUrl; the dktdxg and dljgxg
                            // cases below follow this same quota, event and WebViewActivity
                            // pattern with their own getters.
                            intent1.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getJzxgUrl());
                            startActivity(intent1);

                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_JZXG,false);
                        }
                        break;

                    case R.mipmap.v2_icon_func_tsxg:
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("特色选股"))) {
                            StatisManager.instance.addEvent("选股特色选股");
                            Intent intent = new Intent(getActivity(), XuanguActivity.class);
                            intent.putExtra("index", 1);
                            startActivity(intent);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_TSXG,false);
                        }
                        break;

                    case R.mipmap.v2_icon_func_rmql:
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("热门强龙选股"))) {
                            StatisManager.instance.addEvent("选股热门选股");
                            Intent intent = new Intent(getActivity(), XuanguActivity.class);
                            intent.putExtra("index", 2);
                            startActivity(intent);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_RMQL,false);
                        }
                        break;

                    case R.mipmap.v2_icon_func_yjsd:
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("一箭三雕选股"))) {
                            StatisManager.instance.addEvent("选股一箭三雕");
                            Intent intent = new Intent(getActivity(), XuanguActivity.class);
                            intent.putExtra("index", 3);
                            startActivity(intent);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_YJSD,false);
                        }
                        break;

                    case R.mipmap.v2_icon_func_kzjy:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("龙头空中加油选股"))) {
                            // Opens LTXuanguActivity through its start helper with
                            // PERMISSION_LTKZJY; the wjjzdx case uses the same screen with
                            // PERMISSION_WJJZDX, and neither records an event.
                            LTXuanguActivity.start(getActivity(), LTXuanguActivity.PERMISSION_LTKZJY);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_KZJY,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_wjjzdx:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("稳健价值低吸选股"))) {
                            LTXuanguActivity.start(getActivity(), LTXuanguActivity.PERMISSION_WJJZDX);
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_WJJZDX,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_zzjxxg:
                        // The quota key, event name and page title here are the same literal, and
                        // the URL comes from getZzjxxgUrl.
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("吉时定股"))) {
                            StatisManager.instance.addEvent("吉时定股");

                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra(WebViewActivity.PARAM_TITLE, "吉时定股");
                            intent1.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getZzjxxgUrl());
                            startActivity(intent1);

                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_ZZJXXG,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_qsltcj:
                        if (PermissionHelper.requireLogin(getActivity())) return;
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("强制龙头出击选股"))) {
                            // Opens QSLTXuanguActivity directly when the quota passes; no event is
                            // recorded.
                            startActivity(new Intent(getActivity(), QSLTXuanguActivity.class));
                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_QSLTCJ,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_dktdxg:
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("多空通道选股"))) {
                            StatisManager.instance.addEvent("多空通道选股");

                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra(WebViewActivity.PARAM_TITLE, "多空通道选股");
                            intent1.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getDktdxgUrl());
                            startActivity(intent1);

                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_DKTDXG,false);
                        }
                        break;
                    case R.mipmap.v2_icon_func_dljgxg:
                        if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("定量结构选股"))) {
                            StatisManager.instance.addEvent("定量结构选股");

                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra(WebViewActivity.PARAM_TITLE, "定量结构选股");
                            intent1.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.instance.getDljgxgUrl());
                            startActivity(intent1);

                        } else {
                            PermissionHelper.showTipWithFlag(getActivity(), Constants.TIP_DLJGXG,false);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void initViews(@NonNull View rootView, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // The cast needs rclv_func_all in the layout to be a RecyclerView.
        funcAllView = (RecyclerView) rootView.findViewById(R.id.rclv_func_all);
        // The adapter is built from the list that getMarketFunctions returns; the first listener
        // later reads tapped positions back from it through getData4.
        funcAdapter = new FunctionAdapter(StockUtils.getMarketFunctions());
        // Five columns per row, so twelve items would lay out as rows of 5, 5 and 2.
        funcAllView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // With nested scrolling off, this grid takes no part in nested scrolling with its parent
        // views.
        funcAllView.setNestedScrollingEnabled(false);
        funcAllView.setAdapter(funcAdapter);


        selectFuncView = (RecyclerView) rootView.findViewById(R.id.rclv_func_select);
        // The strategy tiles come from getStrategyItems; the second listener reads them back by
        // position through getItem.
        selectAdapter = new FunctionAdapter(StockUtils.getStrategyItems());
        selectFuncView.setNestedScrollingEnabled(false);
        selectFuncView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        selectFuncView.setAdapter(selectAdapter);
    }

    /**
     * Static accessor the anonymous listener uses to reach funcAdapter through
     * HomeFunctionFragment.this; it returns null if called before initViews.
     */
    public static FunctionAdapter getFuncAdapter(HomeFunctionFragment fragment) {
        return fragment.funcAdapter;
    }

    /**
     * Counterpart of getFuncAdapter for selectAdapter, used by the second listener.
     */
    public static FunctionAdapter getSelectAdapter(HomeFunctionFragment fragment) {
        return fragment.selectAdapter;
    }
}
