package com.syvenex.zlj.activity.market;

import static com.syvenex.zlj.ScreenSteps.step;
import static com.syvenex.zlj.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.MyStockApi;
import app.api.ZljApi;
import app.chart.Constants;
import app.chart.StockHelper;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.AppInitializer;
import app.util2.PermissionManager;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.ParamSetActivity;
import com.syvenex.zlj.model.IndexBean;
import com.syvenex.zlj.view.MyRecyclerView;
import com.syvenex.zlj.view.QuotaView;
import com.syvenex.zlj.view.StockLineView;
import com.syvenex.zlj.view.wheelview.CustomWheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The stock page (KLineActivity as the lists open it) of a signed-in user against the stand-in server:
 * indicators picked in the day chart's sub-charts and their parameters, the chart settings, 自选 and its
 * groups, the F10 tabs, and a sector's list of stocks, on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StockPageTest {
    /**
     * Started once for the class and shared by every test.
     */
    private static StandInServer server;
    /**
     * Controller of the page most recently opened by open(); the restart test pauses and resumes
     * it.
     */
    private static ActivityController<KLineActivity> shown;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void picksKdjAndRsiInTheSubChartsAndSetsKdjsParameters() throws Exception {
        // Each test that signs in uses its own phone number for the sign-up on the shared server.
        signIn("13900012001");
        StockLineView chart = chart(open("宁德时代", "sz300750"));
        // Indicator 9 is shown as KDJ and 12 as RSI, as the title checks confirm.
        pick(chart, R.id.fl_wrap_ft0_day, 9);
        QuotaView first = chart.findViewById(R.id.qvDay0);
        // KDJ draws three lines, each with one point per day bar (120).
        waitFor(() -> first.getLineList().size() == 3);
        assertEquals(120, first.getLineList().get(0).getLineData().size());
        assertTrue(text(chart, R.id.tv_ft0_day).startsWith("KDJ"));
        pick(chart, R.id.fl_wrap_ft1_day, 12);
        QuotaView second = chart.findViewById(R.id.qvDay1);
        waitFor(() -> second.getLineList().size() == 3);
        assertTrue(text(chart, R.id.tv_ft1_day).startsWith("RSI"));

        // the picker's settings button, on KDJ
        chart.findViewById(R.id.fl_wrap_ft0_day).performClick();
        // The settings button starts ParamSetActivity with the indicator number in the "param_set"
        // extra.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((CustomWheelView) picker.findViewById(R.id.wheelview)).setCurrentItem(position(9));
        picker.findViewById(R.id.tv_sett).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(9, intent.getIntExtra("param_set", 0));
        ParamSetActivity params = Robolectric.buildActivity(ParamSetActivity.class, intent).setup().get();
        ((EditText) params.findViewById(R.id.etCurrValue0)).setText("0");
        assertEquals("请输入合法值", ((TextView) ToastUtils.getCurrentToast().getView().findViewById(R.id.tv_toast_tips)).getText());
        ((EditText) params.findViewById(R.id.etCurrValue0)).setText("14");
        ((EditText) params.findViewById(R.id.etCurrValue1)).setText("5");
        ((EditText) params.findViewById(R.id.etCurrValue2)).setText("4");
        params.findViewById(R.id.btnSubmit).performClick();
        assertTrue(params.isFinishing());
        // Picking KDJ again shows the saved parameters in the sub-chart title.
        pick(chart, R.id.fl_wrap_ft0_day, 9);
        waitFor(() -> text(chart, R.id.tv_ft0_day).equals("KDJ (14, 5, 4)"));

        // every type with parameters opens with its ranges; M alone for type 8
        for (int type : new int[]{2, 6, 7, 8, 10, 12}) {
            ParamSetActivity other = Robolectric.buildActivity(ParamSetActivity.class,
                    new Intent().putExtra("param_set", type)).setup().get();
            assertTrue(((TextView) other.findViewById(R.id.tvRange0)).getText().toString().startsWith("1-"));
            assertEquals(type == 8 ? View.GONE : View.VISIBLE, other.findViewById(R.id.param_row_1).getVisibility());
        }
    }

    @Test
    public void chartSettingsAndTheSubChartChoiceSurviveARestart() throws Exception {
        signIn("13900012002");
        KLineActivity screen = open("宁德时代", "sz300750");
        StockLineView chart = chart(screen);
        // The page starts with a single day sub-chart, so the RSI picked for the second one is not
        // drawn yet.
        waitFor(() -> subCharts(chart) == 1);
        pick(chart, R.id.fl_wrap_ft1_day, 12);
        chart.findViewById(R.id.ivSetting).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        KlineSettingActivity settings = Robolectric.buildActivity(KlineSettingActivity.class, intent).setup().get();
        // rbFutuDouble turns on the second day sub-chart. The page applies the setting when it is
        // paused and resumed.
        settings.findViewById(R.id.rbFutuDouble).performClick();
        settings.findViewById(R.id.img_back).performClick();
        assertTrue(settings.isFinishing());
        shown.pause().resume();
        waitFor(() -> subCharts(chart) == 2);
        // compared with 上证指数 the chart keeps one sub-chart; 关闭对比 brings back the two chosen
        screen.viewPager.findViewById(R.id.fl_btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_sz).performClick();
        View compared = screen.viewPager.findViewById(R.id.compareLine);
        waitFor(() -> compared.getHeight() > 0 && subCharts(chart) == 1);
        assertEquals("关闭对比", text(screen.viewPager, R.id.tvTitle3));
        screen.viewPager.findViewById(R.id.tvTitle3).performClick();
        waitFor(() -> !compared.isShown() && subCharts(chart) == 2);

        // The statics are overwritten with other values. Reloading the preferences must bring back
        // 12 (RSI) and 1 (two sub-charts), which proves both choices were stored.
        Constants.fu2IndexDay = 10;
        Constants.fuTu = 0;
        ((MyApplication) RuntimeEnvironment.getApplication()).loadPreferences();
        assertEquals(12, Constants.fu2IndexDay);
        assertEquals(1, Constants.fuTu);
    }

    @Test
    public void addsToAGroupAndRemovesFromTheStockPage() throws Exception {
        signIn("13900012003");
        KLineActivity screen = open("宁德时代", "sz300750");
        // The label flips between 加自选 and 删自选 after each change confirmed in the group dialog.
        TextView button = screen.viewPager.findViewById(R.id.tvFloat3);
        waitFor(() -> "加自选".contentEquals(button.getText()));
        toggleTheFirstGroup(screen);
        waitFor(() -> "删自选".contentEquals(button.getText()));
        // The server's list for the account holds only this stock after the add, and nothing after
        // the removal.
        assertEquals(Collections.singletonList("sz300750"), MyStockApi.syncStocks(0, 0).getData());
        toggleTheFirstGroup(screen);
        waitFor(() -> "加自选".contentEquals(button.getText()));
        assertTrue(MyStockApi.syncStocks(0, 0).getData().isEmpty());
    }

    @Test
    public void eachF10TabLoadsItsPage() throws Exception {
        // No sign-in is needed for the F10 tabs.
        KLineActivity screen = open("宁德时代", "sz300750");
        TabLayout tabs = screen.viewPager.findViewById(R.id.tl);
        WebView web = screen.viewPager.findViewById(R.id.web);
        assertEquals(5, tabs.getTabCount());
        // under the chart in the page's scroll view (Robolectric lays out no WebView, so its measured height)
        assertTrue(web.getMeasuredHeight() > 0 && web.getParent().getParent() == screen.viewPager.findViewById(R.id.scrollView));
        String[] pages = {"general", "financial", "information", "jiankuang", "saolei"};
        // Tab 0 starts out selected, and selecting an already selected tab only reselects it.
        // Walking from the last tab down makes each select a real change that loads a page.
        for (int i = 4; i >= 0; i--) {
            tabs.getTabAt(i).select();
            // Each tab loads /page/f10/<page name> with the stock code as the query.
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/page/f10/" + pages[i] + "?code=sz300750"));
        }
    }

    @Test
    public void aSectorListsItsStocks() throws Exception {
        KLineActivity screen = open("新能源汽车", "bi0008");
        waitFor(() -> screen.viewPager.findViewById(R.id.mrv_block) != null);
        RecyclerView list = ((MyRecyclerView) screen.viewPager.findViewById(R.id.mrv_block)).recyclerView;
        // the chart above, the sector's six stocks, the footer
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        waitFor(() -> list.getHeight() > 0 && screen.viewPager.findViewById(R.id.dayChart).getHeight() > 0);
        // Measuring and laying out by hand with a tall box creates a child for every row. Children
        // 1 to 6 are then the stocks, in the order the server lists them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < 7; i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_a)).getText()).append(' ');
        }
        assertEquals("隆基绿能 上汽集团 贝特瑞 天合光能 宁德时代 比亚迪 ", rows.toString());
    }

    @Test
    public void theMonitorWarningsListTheOtherSubscriptionsToo() throws Exception {
        // One warning is stored under each key; the second fragment's list must show both.
        PrefsStore settings = new PrefsStore(RuntimeEnvironment.getApplication(), "sp_setting");
        settings.putString("stock_warn_common", "底部结构预警");
        settings.putString("stock_warn_other", "顶部钝化预警");
        EarlyWarningActivity warnings = Robolectric.buildActivity(EarlyWarningActivity.class).setup().get();
        step(5);
        assertEquals(2, ((RecyclerView) warnings.fragments.get(1).requireView().findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void anIndexAndAFutureShowTheirMinuteAndDayCharts() throws Exception {
        KLineActivity index = open("创业板指", "sz399006");
        View page = index.viewPager;
        // An index page holds its chart under main_chart rather than minuteChart.
        StockLineView chart = page.findViewById(R.id.main_chart);
        showsMinuteAndDay(chart);
        // MACD ticked in the minute view takes its first sub-chart; unticked, VOL comes back
        chart.findViewById(R.id.rb_line0).performClick();
        chart.findViewById(R.id.cb_macd).performClick();
        waitFor(() -> text(chart, R.id.tv_ft0_minute).startsWith("MACD"));
        chart.findViewById(R.id.cb_macd).performClick();
        waitFor(() -> text(chart, R.id.tv_ft0_minute).startsWith("VOL"));
        chart.findViewById(R.id.rb_line1).performClick();
        // the list (with the chart as its header) gets the page, the buttons stand in one row under it
        assertTrue(page.findViewById(R.id.recycler).getHeight() * 2 > page.getHeight());
        assertEquals(page.findViewById(R.id.tvFloat0).getTop(), page.findViewById(R.id.tvFloat5).getTop());
        // compared with 上证指数, its chart (day bars, as the page's) shares the chart area
        page.findViewById(R.id.fl_sheet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.fl_sz).performClick();
        // The compared chart is the dayChart inside minute_chart, not the page's own chart.
        View compared = page.findViewById(R.id.minute_chart).findViewById(R.id.dayChart);
        waitFor(() -> compared.getHeight() > 0 && chart.findViewById(R.id.dayChart).getHeight() > 0);
        assertEquals("关闭对比", text(page, R.id.tv_shanghai_index));
        page.findViewById(R.id.tv_shanghai_index).performClick();
        assertFalse("it closes the comparison", page.findViewById(R.id.fl_minute).isShown());

        // A future's page holds its chart under stockline_top.
        showsMinuteAndDay(open("沪金主力", "sqau2702").viewPager.findViewById(R.id.stockline_top));
    }

    private static void showsMinuteAndDay(StockLineView chart) throws Exception {
        // rb_line0 shows the minute chart and rb_line1 the day chart. The day chart counts only
        // once bars are loaded and it has been given height.
        chart.findViewById(R.id.rb_line0).performClick();
        waitFor(() -> chart.findViewById(R.id.minuteChart).getHeight() > 0);
        chart.findViewById(R.id.rb_line1).performClick();
        waitFor(() -> !chart.dayRawData.isEmpty() && chart.findViewById(R.id.dayChart).getHeight() > 0);
    }

    private static void toggleTheFirstGroup(KLineActivity screen) throws Exception {
        // tvFloat5 opens the group dialog. The same steps add the stock when it is absent and
        // remove it when it is present.
        screen.viewPager.findViewById(R.id.tvFloat5).performClick();
        waitFor(() -> groupDialog() != null);
        Dialog groups = groupDialog();
        RecyclerView list = groups.findViewById(R.id.rclv_group_list);
        // The dialog's list is laid out by hand so its first row exists as a child.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("自选", text(row, R.id.tv_title_item));
        // The 自选 row shows its own checkbox, cb_group_select1, while the shared chb box stays
        // hidden.
        assertTrue("its own box alone", row.findViewById(R.id.cb_group_select1).isShown() && !row.findViewById(R.id.chb).isShown());
        row.performClick();
        groups.findViewById(R.id.tv_dialog_group_ok).performClick();
    }

    private static Dialog groupDialog() {
        // All shown dialogs are searched, because the latest one need not be the group dialog.
        // Null means none is showing yet.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rclv_group_list) != null) {
                return d;
            }
        }
        return null;
    }

    private static void signIn(String phone) throws Exception {
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1",
                server.accounts.lastCode("register", phone)).token.token;
        // Rebuilds the app's start-up state so the new token takes effect.
        AppInitializer.INSTANCE.refresh();
    }

    private static KLineActivity open(String name, String code) throws Exception {
        ShadowChoreographer.setPaused(true);
        ArrayList<KLineActivity.StockEntry> stocks = new ArrayList<>();
        stocks.add(new KLineActivity.StockEntry(name, code));
        shown = Robolectric.buildActivity(KLineActivity.class,
                StockUtils.createKLineIntent(RuntimeEnvironment.getApplication(), 0, stocks)).setup();
        KLineActivity screen = shown.get();
        // The pager fills its page after setup, so the chart view is awaited before any test uses
        // it.
        waitFor(() -> screen.viewPager.findViewById(R.id.minuteChart) != null);
        return screen;
    }

    private static StockLineView chart(KLineActivity screen) throws Exception {
        StockLineView chart = screen.viewPager.findViewById(R.id.minuteChart);
        // Returns only after the day bars have arrived.
        waitFor(() -> !chart.dayRawData.isEmpty());
        return chart;
    }

    /** The day sub-charts on screen, with height. */
    private static int subCharts(StockLineView chart) {
        // A sub-chart counts only when it is shown and has height, so the result is 0, 1 or 2.
        int n = 0;
        for (int id : new int[]{R.id.qvDay0, R.id.qvDay1}) {
            View sub = chart.findViewById(id);
            n += sub.isShown() && sub.getHeight() > 0 ? 1 : 0;
        }
        return n;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Opens the picker of a day sub-chart, turns its wheel to the indicator and confirms, once the background work
     * has settled: the chart's own box check reloads the rights on opening, and a choice confirmed meanwhile is refused.
     */
    private static void pick(StockLineView chart, int subChart, int indicator) throws Exception {
        // The thread pool is cast to ThreadPoolExecutor for its active count. The check also needs
        // the rights of the stock's market type to allow this indicator.
        waitFor(() -> ((ThreadPoolExecutor) PermissionHelper.getThreadPool()).getActiveCount() == 0
                && PermissionManager.checkPermission(indicator, StockUtils.getMarketType(chart.code)));
        chart.findViewById(subChart).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((CustomWheelView) picker.findViewById(R.id.wheelview)).setCurrentItem(position(indicator));
        picker.findViewById(R.id.tv_ok).performClick();
    }

    /** Where the day sub-chart picker lists the indicator. */
    private static int position(int indicator) {
        // Collects the indicator numbers of entries with type 1 and a non-zero period, in list
        // order. indexOf then gives the wheel slot, or −1 if the indicator is not listed.
        List<Integer> shown = new ArrayList<>();
        for (IndexBean bean : StockHelper.INSTANCE.getIndexBeans()) {
            if (bean.type == 1 && bean.period != 0) {
                shown.add(bean.indexNumber);
            }
        }
        return shown.indexOf(indicator);
    }
}
