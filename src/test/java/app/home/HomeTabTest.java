/*
 * Drives V2HomeActivity through Robolectric against a StandInServer started once for the class.
 * Each test switches the vp_home pager and finds the page among the home fragment's child
 * fragments. Users are signed up fresh and signed in through StockUtils.onLoginSuccess, and rights
 * are reloaded with AppInitializer.refreshPermission after orders. Screens started by a tap are
 * read from the shadow's started intents, and launch builds them when their contents matter.
 * Helpers read rows by scrolling a RecyclerView and collect the texts of shown views.
 */
package app.home;

import static com.syvenex.zlj.ScreenSteps.waitFor;
import static com.syvenex.zlj.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.RoomMessageApi;
import app.api.ZljApi;
import app.chart.Constants;
import app.util2.AppInitializer;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.home.SjybDetailActivity;
import com.syvenex.zlj.activity.home.SjybListActivity;
import com.syvenex.zlj.activity.mine.V2MyPermissionActivity;
import com.syvenex.zlj.activity.xuangu.LTXuanguActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.PickStock;
import com.syvenex.zlj.model.UserObject;
import com.syvenex.zlj.model.UserSigninList;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The home screen's first tab against the stand-in server, page by page: 发现 (live messages with
 * their teacher, free courses, encyclopedia rows with dates, banners), 世基培伴, 功能, 我的课程, and
 * the report list and a strategy screen opened from the tiles, and what a paid order opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final long TEACHER = 1371765374235354L;
    private static StandInServer server;
    /**
     * Static counter, so each signUp in this class uses a new number.
     */
    private static int nextPhone = 20001;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Pauses Robolectric's choreographer for every test in the class.
        ShadowChoreographer.setPaused(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void discoverShowsTheServersBlocksAndABannerOpensItsTeachersRoom() throws Exception {
        // A known teacher account on the server posts a live message, so 发现 has a live row to
        // show.
        String teacher = ZljApi.INSTANCE.loginByPassword("13800000001", "teacher1").token.token;
        RoomMessageApi.sendMessage(RoomMessageApi.fetchMessageToken(TEACHER, teacher), 1001, "live", "今天关注银行板块", TEACHER);
        V2HomeActivity home = home();
        HomeFoundFragment found = page(home, HomeFoundFragment.class);
        // Waits until the live list has rows, the free courses show 4, the encyclopedia has 5
        // entries and the ad pager has more than one dot.
        waitFor(() -> found.liveRecycler.getChildCount() > 0 && found.freeRecycler.getChildCount() == 4 && found.baikeList.size() == 5
                && found.dotsContainer.getChildCount() > 1);
        // The fixed 360x640 dp screen from the qualifiers gives the views real sizes to check.
        assertTrue("the pages get room", home.findViewById(R.id.vp_home).getHeight() > 0);

        assertEquals("股市早知道", text(found.liveRecycler.getChildAt(0), R.id.tv_name));
        assertEquals(Arrays.asList("止损与仓位", "读财报的三张表", "如何判断趋势", "开盘前的准备"), texts(found.freeRecycler, R.id.tv_course_title));
        View newest = row(found.refreshList.recyclerView, 1);
        assertEquals("什么是板块轮动", text(newest, R.id.tvTitle));
        // Dates are shown as year.month.day-hour:minute:second.
        assertEquals("2026.12.07-19:10:00", text(newest, R.id.tvDate));
        assertEquals("什么是量比", text(row(found.refreshList.recyclerView, 4), R.id.tvTitle));

        // The first child of the banner's inner ViewPager2 holds the first page.
        View bannerPage = ((ViewGroup) found.banner.getViewPager2().getChildAt(0)).getChildAt(0);
        assertEquals("a banner's image fills its page", found.banner.getWidth(), bannerPage.findViewById(R.id.iv_ad_banner_item).getWidth());
        View dots = found.dotsContainer;
        // The dots start where the ad pager ends, and the first two share a top, so they lie in
        // one row.
        assertTrue("the ad pager's dots stand in a row under it", dots.getTop() == found.adPager.getBottom()
                && ((ViewGroup) dots).getChildAt(1).getTop() == ((ViewGroup) dots).getChildAt(0).getTop());
        found.adPager.getChildAt(0).performClick();
        // The tapped ad passes the teacher's id as the teacherId extra.
        assertEquals(TEACHER, shadowOf(home).getNextStartedActivity().getLongExtra("teacherId", 0));
    }

    @Test
    public void encyclopediaListsTheEntriesWithDatesAndOpensOne() throws Exception {
        V2HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(1);
        BaikeListFragment baike = page(home, BaikeListFragment.class);
        // Waits for the six entries of the encyclopedia list.
        waitFor(() -> baike.itemList.size() == 6);
        RecyclerView rows = baike.recyclerView.recyclerView;
        // The refresh layout takes the full height of its container.
        assertEquals("the list fills its page", baike.recyclerView.getHeight(), baike.recyclerView.refreshLayout.getHeight());
        assertEquals("什么是板块轮动", text(row(rows, 0), R.id.tvTitle));
        View second = row(rows, 1);
        assertEquals("K线怎么看", text(second, R.id.tvTitle));
        assertEquals("2026.11.30-08:50:00", text(second, R.id.tvDate));
        // Rows without a description hide that view entirely.
        assertEquals(View.GONE, second.findViewById(R.id.tv_descrip).getVisibility());

        second.performClick();
        // The row opens a URL ending with that entry's id.
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("url").endsWith("baike?id=5"));
    }

    @Test
    public void toolsTilesOpenTheirScreens() throws Exception {
        V2HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(2);
        HomeFunctionFragment tools = page(home, HomeFunctionFragment.class);
        waitFor(() -> tools.funcAllView.getChildCount() > 2);
        tools.funcAllView.getChildAt(2).performClick();
        // The short class name is relative to the app package, hence the leading dot.
        assertEquals(".activity.StockAndZFBActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());

        tools.funcAllView.getChildAt(0).performClick();
        // Tile 0 leads, at some point, to the cb1 box being checked.
        waitFor(() -> ((CheckBox) home.findViewById(R.id.cb1)).isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void myCoursesAsksASignedOutUserToLogInWithoutTheOldRows() throws Exception {
        signIn();
        // createOrder is called before refreshPermission so the loaded rights include the new
        // order.
        ZljApi.INSTANCE.createOrder("4665100004", "1", Constants.teacherPermissionsCache, "alipay"); // a trial of 趋势解盘
        AppInitializer.INSTANCE.refreshPermission();
        // The controller is kept so the activity can be paused and resumed around the logout and
        // the new sign-in.
        ActivityController<V2HomeActivity> started = Robolectric.buildActivity(V2HomeActivity.class).setup();
        V2HomeActivity home = started.get();
        ((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(3);
        HomeLessonFragment courses = page(home, HomeLessonFragment.class);
        waitFor(() -> texts(courses.getView()).contains("趋势解盘"));
        started.pause();
        // Posted while paused, as the settings screen would; the page is expected to show the
        // logged-out state after resume.
        EventBus.getDefault().post(new EventHome(2)); // 退出登录 in the settings
        started.resume();
        waitFor(() -> courses.emptyTips.getText().toString().equals("未登录"));
        // The page shows only an empty text, the button and the tip, so no course rows remain.
        assertEquals("only the login prompt", Arrays.asList("", "去登录", "未登录"), texts(courses.getView()));
        assertTrue(courses.goButton.getHeight() > 0);

        courses.goButton.performClick();
        assertEquals(".activity.mine.LoginMessageActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        started.pause();
        // Signed in while paused, so the resumed page must reload for a user who has no courses.
        signIn(); // a user without courses
        started.resume();
        waitFor(() -> courses.emptyTips.getText().toString().equals("暂无VIP权限"));
        assertEquals(Arrays.asList("", "去添加", "暂无VIP权限"), texts(courses.getView()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRefusedReportKeepsTheUserSignedInAndAPaidOrderOpensIt() throws Exception {
        signIn();
        V2HomeActivity home = home();
        HomeFoundFragment found = page(home, HomeFoundFragment.class);
        // More than 8 tiles must be laid out before tile 8 can be tapped.
        waitFor(() -> found.functionRecycler.getChildCount() > 8);
        found.functionRecycler.getChildAt(8).performClick();
        // Built from the started intent so the report list receives the same extras.
        SjybListActivity reports = (SjybListActivity) launch(shadowOf(home).getNextStartedActivity());
        SjybListFragment all = (SjybListFragment) reports.fragments.get(0);
        waitFor(() -> all.dataList.size() == 5);
        assertEquals("新能源产业链跟踪", text(row(all.recyclerView.recyclerView, 2), R.id.tv_yb_title));
        View newest = row(all.recyclerView.recyclerView, 0);
        assertEquals("量化择时月报", text(newest, R.id.tv_yb_title));

        newest.performClick();
        // Tapping a report without rights shows a dialog with this text.
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂无查看该研报的权限"));
        assertFalse("still signed in", Constants.teacherPermissionsCache.isEmpty());
        // Nothing is started from the report list after the refusal.
        assertNull(shadowOf(reports).getNextStartedActivity());
        found.functionRecycler.getChildAt(1).performClick(); // 主战系统, an indicator of 选股工具
        waitFor(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您暂无该功能使用权限，如有需要 请联系客服获取。"));

        // 选股工具 ordered and marked paid here (the stand-in pays nothing): the report opens in the viewer, 吉时定股
        // opens, 主战系统 opens its chart, and 我的权限 lists a right per function of the product
        ZljApi.INSTANCE.createOrder("4665100008", "1", Constants.teacherPermissionsCache, "alipay");
        // The order is marked paid directly in the server's content, since nothing is paid through
        // the client.
        server.content.orders.get(server.content.orders.size() - 1).paymentStatus = 1;
        AppInitializer.INSTANCE.refreshPermission(); // as a start or login loads the rights
        newest.performClick();
        // peek waits without taking the intent, which getNextStartedActivity then takes.
        waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
        SjybDetailActivity viewer = (SjybDetailActivity) launch(shadowOf(reports).getNextStartedActivity());
        waitFor(() -> shadowOf(viewer.webView).getLastLoadedUrl() != null);
        String url = shadowOf(viewer.webView).getLastLoadedUrl();
        // The query after '?' is itself a URL; opening it must return the report page with its
        // title.
        assertTrue(new String(new URL(url.substring(url.indexOf('?') + 1)).openStream().readAllBytes(), "UTF-8").contains("<h2>量化择时月报</h2>"));
        assertTrue("the page has room", viewer.webView.getMeasuredHeight() > 0);
        assertFalse("its file page reads no other file", viewer.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        found.functionRecycler.getChildAt(7).performClick();
        assertEquals("吉时定股", shadowOf(home).getNextStartedActivity().getStringExtra(WebViewActivity.PARAM_TITLE));
        found.functionRecycler.getChildAt(1).performClick();
        assertEquals(".activity.market.KLineActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        V2MyPermissionActivity rights = (V2MyPermissionActivity) launch(new Intent(home, V2MyPermissionActivity.class));
        // Nine rights, one per function of the product.
        waitFor(() -> rights.permissionList.size() == 9);
        View last = row(rights.recyclerView.recyclerView, 8);
        // The last row shows an expiry text and is laid out with a height.
        assertTrue(text(last, R.id.tv_permission_time).startsWith("到期时间 ") && last.getHeight() > 0);
    }

    @Test
    public void aFreeStrategyOpensForASignedInUserWithItsPicks() throws Exception {
        signIn();
        V2HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.vp_home)).setCurrentItem(2);
        HomeFunctionFragment tools = page(home, HomeFunctionFragment.class);
        waitFor(() -> tools.funcAllView.getChildCount() == 16 && tools.selectFuncView.getChildCount() == 11); // the page scrolls, not each grid
        tools.funcAllView.getChildAt(15).performClick();
        assertEquals("龙虎榜", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        tools.selectFuncView.getChildAt(6).performClick();
        LTXuanguActivity strategy = (LTXuanguActivity) launch(shadowOf(home).getNextStartedActivity());
        waitFor(() -> strategy.listView.getChildCount() > 0);
        assertEquals("龙头空中加油", strategy.titleText.getText().toString());
        assertTrue("the picks get room", strategy.listView.getHeight() > 0);
        assertEquals("浦发银行", text(strategy.listView.getChildAt(0), R.id.lit_7f0905e6));
        int all = strategy.stockList.size();
        // No code appears twice among the picks.
        assertEquals("each pick once", all, strategy.stockList.stream().map(PickStock::getCode).distinct().count());
        strategy.findViewById(R.id.rb_30m).performClick();
        // The 30-minute filter leaves some picks but fewer than all periods together.
        waitFor(() -> strategy.stockList.size() > 0 && strategy.stockList.size() < all); // 30分钟 alone, not 全部's periods
    }

    private static UserSigninList signUp() throws Exception {
        // The counter appended to "139000" gives each new user a new phone.
        String phone = "139000" + (nextPhone++);
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        return ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone));
    }

    /** Signs a new user in as the login screen does once the server took the password. */
    private static void signIn() throws Exception {
        // Builds the user entity from the sign-up answer and hands it, with the token, to
        // onLoginSuccess.
        UserSigninList user = signUp();
        UserObject.DataEntity entity = new UserObject.DataEntity();
        entity.setId(user.info.id);
        entity.setUsername(user.info.nickname);
        entity.setPhone(user.info.phone);
        StockUtils.onLoginSuccess(user.token.token, entity);
    }

    private static V2HomeActivity home() throws Exception {
        // setup runs the activity through create, start and resume so its fragments are made.
        V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
        waitFor(() -> home.findViewById(R.id.vp_home) != null);
        return home;
    }

    private static <T extends Fragment> T page(V2HomeActivity home, Class<T> type) {
        // Only pages the home fragment's child fragment manager has made are found; any other page
        // fails the test.
        for (Fragment f : home.homeFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // The activity class is taken from the intent's component and built with the intent, so
        // its extras arrive.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The row at this position of a list, scrolled to. */
    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        // Idling the main looper for 100 ms lets the scrolled row be bound; a row still not bound
        // gives a null holder and the test fails.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the view with this id in each shown row of a list. */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows attached as children, that is rows on screen, are read.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(text(list.getChildAt(i), id));
        }
        return texts;
    }

    /** Every text shown under a view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView counts only while it and its parents are shown.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Walks every child of a ViewGroup depth first, so texts come in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
