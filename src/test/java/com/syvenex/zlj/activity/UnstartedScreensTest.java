/*
 * Opens screens and fragments directly by class, with the extras they read, and checks them
 * against the StandInServer started once for the class. Each test signs up its own phone number,
 * so accounts don't mix. The returned token goes into Constants.teacherPermissionsCache, which the
 * API calls here also take as their token. Follows, live messages and orders are made through
 * ZljApi and RoomMessageApi before a screen is built. The screen is then stepped so its own
 * fetches on other threads can land. Visibility is judged by shows, which counts only visible
 * views that have height.
 */
package com.syvenex.zlj.activity;

import static com.syvenex.zlj.ScreenSteps.step;
import static com.syvenex.zlj.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.RoomMessageApi;
import app.api.ZljApi;
import app.chart.Constants;
import app.util2.AppInitializer;
import app.util2.DateUtils;
import app.fragment.FollowFragment;
import app.fragment.MyTeacherFragment;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.home.MoreFreeSystemLessionListActivity;
import com.syvenex.zlj.activity.mine.V2LessonActivity;
import com.syvenex.zlj.activity.nouse.CompanyDeatialActivity;
import com.syvenex.zlj.activity.nouse.HomeListByUidActivity;
import com.syvenex.zlj.activity.nouse.LongTouActivity;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.NoticeNewList;
import com.syvenex.zlj.model.SystemClassEntity;
import com.syvenex.zlj.model.UmengMsg;
import com.syvenex.zlj.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Screens that no code of the app starts (a push can open any of them by class name), opened with
 * the extras they read, against the stand-in server: the old home feed (a followed teacher's live
 * text with its counts), the old lesson home (a trial's teacher last updated, opened by a tap), the
 * notice and message lists, the company data pages, the service page with a push's date and 消息 with
 * its badge.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    /**
     * Each order made with this SKU adds one system message, as the messages test counts: two
     * orders give two, a third gives three.
     */
    private static final String SKU = "4665100002";
    /**
     * The teacher followed and written to in the old-home test.
     */
    private static final long TEACHER = 1371765374235354L;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Frames run only as the looper clock is moved, so no animation keeps the main looper
        // busy.
        ShadowChoreographer.setPaused(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void oldHomeListsTheTeachers() throws Exception {
        // Clears the cached token, so this first fragment loads without the account signed up
        // later in the test.
        Constants.teacherPermissionsCache = "";
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views exist before the looper is
        // stepped.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowFragment()).commitNow();
        step(30);
        View list = host.findViewById(R.id.mrv);
        assertTrue(shows(list, "股市早知道"));
        assertTrue(shows(list, "每日开盘前梳理隔夜消息与当日策略"));
        assertTrue("the search icon sits in the title bar", host.findViewById(R.id.ivTxtSearch).isShown());
        // One row means the bar is shorter than two search icons stacked.
        assertTrue("the title bar over the feed is one row", host.findViewById(R.id.flTitleBar).getHeight() < 2 * host.findViewById(R.id.ivTxtSearch).getHeight());

        // Signs up, follows TEACHER with the new token, then signs in as the teacher and posts a
        // live message to that room, so the follower's feed has live text.
        signUp("13900016001");
        ZljApi.INSTANCE.followResource("teacher", TEACHER, Constants.teacherPermissionsCache, "add");
        String teacher = ZljApi.INSTANCE.loginByPassword("13800000001", "teacher1").token.token;
        RoomMessageApi.sendMessage(RoomMessageApi.fetchMessageToken(TEACHER, teacher), 1001, "live", "旧首页看直播", TEACHER);
        // Counted before the second fragment loads, so the last check can tell that loading it
        // raised no error toast.
        int toasts = ShadowToast.shownToastCount();
        // A new host builds a new fragment that loads with the follow in place; the first host
        // stays for its bar height.
        AppCompatActivity followed = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        followed.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FollowFragment()).commitNow();
        step(30);
        RecyclerView feed = ((MyRecyclerView) followed.findViewById(R.id.mrv)).recyclerView;
        int[] feedAt = new int[2], barAt = new int[2];
        feed.getLocationInWindow(feedAt);
        followed.findViewById(R.id.flTitleBar).getLocationInWindow(barAt);
        // In window coordinates the feed's top must equal the bar's bottom, with no gap between
        // them.
        assertEquals("with a follow the feed starts right under the bar", barAt[1] + followed.findViewById(R.id.flTitleBar).getHeight(), feedAt[1]);
        assertTrue("the followed teacher's live text, in a row that fits the list",
                shows(feed.getChildAt(1), "旧首页看直播") && feed.getChildAt(1).getHeight() <= feed.getHeight());
        // Scrolls first and steps, because findViewHolderForAdapterPosition finds only holders
        // that are laid out.
        feed.scrollToPosition(2);
        step(2);
        View blog = feed.findViewHolderForAdapterPosition(2).itemView;
        assertTrue("its blog row names the teacher", blog.findViewById(R.id.tvSummary) != null && text(blog, R.id.tvInfoTitle).equals("股市早知道"));
        View bar = followed.findViewById(R.id.flTitleBar);
        // Compared with the signed-out host's bar from the start of the test.
        assertEquals("signed in with a follow and scrolled, the bar keeps its height", host.findViewById(R.id.flTitleBar).getHeight(), bar.getHeight());
        assertEquals("its font icon at the right", bar.getWidth(), followed.findViewById(R.id.ivFont).getRight());
        assertEquals("its counts load without an error", toasts, ShadowToast.shownToastCount());
        // a teacher's posts, listed by the teacher's user id
        Activity posts = launch(new Intent().setClassName("com.syvenex.zlj", HomeListByUidActivity.class.getName())
                .putExtra(HomeListByUidActivity.PARAM_UID, "200001").putExtra(HomeListByUidActivity.PARAM_NAME, "股市早知道"));
        assertTrue(shows(posts.findViewById(R.id.mrv), "周度市场回顾"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void oldLessonHomeAndFreeSystemLessons() throws Exception {
        signUp("13900016002");
        Activity lessons = launch(new Intent().setClassName("com.syvenex.zlj", V2LessonActivity.class.getName()));
        // The screen's labels are read only after this event has been posted and the looper
        // stepped.
        EventBus.getDefault().post(new EventHome(19));
        step(20);
        assertEquals("课程", text(lessons, R.id.title_tv));
        assertEquals("signed in, no teacher bought", "暂无大师版权限", text(lessons, R.id.tv_empty_tips));
        assertEquals("联系客服", text(lessons, R.id.tv_go));
        // A trial of 趋势解盘 (ordered as the room does), read at the next start, lists it as last updated by its blog.
        ZljApi.INSTANCE.createOrder("4665100004", "1", Constants.teacherPermissionsCache, "alipay");
        AppInitializer.INSTANCE.refreshPermission();
        Activity tried = launch(new Intent().setClassName("com.syvenex.zlj", V2LessonActivity.class.getName()));
        EventBus.getDefault().post(new EventHome(19));
        step(20);
        // The expected text is built with the app's own DateUtils, so its relative form matches
        // whatever the current date is.
        assertEquals("最近更新/ " + DateUtils.formatSmartDate(DateUtils.parseDateTime("2026-12-13 19:30:00")), text(tried, R.id.tv_lession_time));
        // A finger on the row (through the window) opens its teacher; the row fits its list.
        View row = ((MyRecyclerView) tried.findViewById(R.id.recycler_view)).recyclerView.getChildAt(0);
        // The row's bottom must stay within its parent's height.
        assertTrue(row.getHeight() > 0 && row.getBottom() <= ((View) row.getParent()).getHeight());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // DOWN then UP, 10 px inside the row's window position, sent through the decor view so the
        // tap takes the window's real touch path instead of performClick.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            tried.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        step(1);
        assertEquals(V2TeacherHomeActivity.class.getName(), shadowOf(tried).getNextStartedActivity().getComponent().getClassName());
        // The old lesson home's teachers (a bought one, then the others): several rows a screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyTeacherFragment()).commitNow();
        step(30);
        RecyclerView teachers = host.findViewById(R.id.rv);
        assertEquals("续费", text(teachers.getChildAt(0), R.id.tv_myTeacher_mainButton));
        assertTrue(shows(teachers.getChildAt(1), "每日开盘前梳理隔夜消息与当日策略"));
        assertTrue("the teacher's tags", shows(teachers.getChildAt(1).findViewById(R.id.tvTag), "宏观") && shows(teachers.getChildAt(1).findViewById(R.id.tvTag1), "策略"));
        // Each of the first two rows takes under a fifth of the list, so more than five such rows
        // fit.
        for (int i = 0; i < 2; i++) assertTrue(teachers.getChildAt(i).getHeight() * 5 < teachers.getHeight());

        Activity free = launch(new Intent().setClassName("com.syvenex.zlj", MoreFreeSystemLessionListActivity.class.getName()));
        MyRecyclerView list = free.findViewById(R.id.rclv_free);
        List<String> titles = new ArrayList<>();
        // Reads the adapter's data, not its views, so titles count even when their rows lie off
        // screen.
        for (Object lesson : list.adapter.getData4()) {
            titles.add(((SystemClassEntity) lesson).title);
        }
        assertEquals(Arrays.asList("资产负债表", "分时图的读法"), titles);
        assertTrue(shows(list, "资产负债表"));
        // The list must take the whole height of its pull-to-refresh frame.
        assertEquals("the list fills its frame", free.findViewById(R.id.ptr).getHeight(), list.getHeight());
    }

    @Test
    public void noticesStayOnPullAndNewMessagesComeOnTop() throws Exception {
        signUp("13900016003");
        Activity notices = launch(new Intent().setClassName("com.syvenex.zlj", SystemNoticeMoreActivity.class.getName()));
        MyRecyclerView list = notices.findViewById(R.id.mrv);
        List<String> shown = Arrays.asList("投资有风险，入市需谨慎。", "元旦期间休市，1月2日起照常开市。", "行情服务器已完成升级，行情刷新更快。");
        assertEquals(shown, noticeTexts(list));
        // Calls the refresh listener directly, as a pull would.
        list.listener.onRefresh(list.refreshLayout);
        step(20);
        assertEquals("a pull with nothing newer keeps the list", shown, noticeTexts(list));
        assertTrue(shows(list, "投资有风险，入市需谨慎。"));

        // Two orders before the screen opens give the two messages it first shows.
        ZljApi.INSTANCE.createOrder(SKU, "1", Constants.teacherPermissionsCache, "alipay");
        ZljApi.INSTANCE.createOrder(SKU, "1", Constants.teacherPermissionsCache, "alipay");
        SystemMessageActivtiy messages = (SystemMessageActivtiy) launch(new Intent().setClassName("com.syvenex.zlj", SystemMessageActivtiy.class.getName()));
        assertEquals(2, messages.messages.size());
        // Index 0 holds the newest message; its id is kept to find it again after the reload.
        long newest = messages.messages.get(0).id;
        // This third order is made after the screen has loaded, so only a refresh can bring it.
        ZljApi.INSTANCE.createOrder(SKU, "1", Constants.teacherPermissionsCache, "alipay");
        MyRecyclerView rows = messages.findViewById(R.id.fragment_rv);
        // A refresh and then a load-more tap both run. The size of three and the old newest at
        // index 1 show that neither added a message twice.
        rows.listener.onRefresh(rows.refreshLayout);
        step(20);
        rows.footerText.performClick();
        step(20);
        assertEquals("no message twice", 3, messages.messages.size());
        assertTrue("the new message on top", messages.messages.get(0).id > newest);
        assertEquals(newest, messages.messages.get(1).id);
        assertTrue(shows(rows, messages.messages.get(0).content));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void companyDataAndLeaderStocks() throws Exception {
        // as BriefIntroFragment opens it from its second row
        Activity company = launch(new Intent().setClassName("com.syvenex.zlj", CompanyDeatialActivity.class.getName())
                .putExtra("position", 1).putExtra("name", "贵州茅台").putExtra("code", "sh600519"));
        ViewPager pages = company.findViewById(R.id.vp);
        assertEquals(1, pages.getCurrentItem());
        for (String text : new String[]{"186420 (-2.31%)", "中国贵州茅台酒厂(集团)有限责任公司", "易方达蓝筹精选混合型证券投资基金",
                "茅台酒", "10派276.73元(含税)", "机构专用", "王芳", "1460.00",
                "茅台酒及系列酒的生产和销售", "白酒", "上海", "31.39", "2001-08-27"}) {
            assertTrue(text, shows(pages, text));
        }

        Activity leaders = launch(new Intent().setClassName("com.syvenex.zlj", LongTouActivity.class.getName()));
        assertTrue("绩优龙头 is the bar's one title", text(leaders, R.id.tv_title).equals("绩优龙头")
                && leaders.findViewById(R.id.tv_title).getLeft() == leaders.findViewById(R.id.llBack).getRight());
        RecyclerView industries = leaders.findViewById(R.id.rvLfet);
        assertTrue(shows(industries, "电力煤炭"));
        industries.getChildAt(0).performClick();
        step(20);
        RecyclerView stocks = leaders.findViewById(R.id.rvContent);
        assertTrue(shows(stocks, "长江电力"));
        assertTrue("the price in yuan", shows(stocks, "30.34"));
        assertTrue(shows(stocks, "4.08%"));
        assertTrue("the change in yuan", shows(stocks, "1.19"));
        int[] left = new int[2];
        int[] right = new int[2];
        industries.getLocationOnScreen(left);
        stocks.getLocationOnScreen(right);
        // Beside means the stocks start at or right of the industries' right edge and their top
        // lies above the industries' bottom.
        assertTrue("the stocks stand beside the industries", right[0] >= left[0] + industries.getWidth() && right[1] < left[1] + industries.getHeight());
        assertTrue("a stock row fits its list", 3 * stocks.getChildAt(0).getHeight() < stocks.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPushedServicePageShowsThePushedDate() throws Exception {
        // The date stays in push.extra when type is added below, so the second push carries both.
        UmengMsg push = new UmengMsg(); // as the push's click handler hands it to the home screen
        push.activity = MyServiceActivity.class.getName();
        push.extra.put("date", "1814328000"); // 2027-06-30 12:00 in China, seconds as the push sends them
        // The home reads the UMessage extra and starts the named screen, which
        // getNextStartedActivity then returns.
        Activity home = Robolectric.buildActivity(V2HomeActivity.class, new Intent().putExtra("UMessage", push)).setup().get();
        Activity service = launch(shadowOf(home).getNextStartedActivity());
        assertTrue(shows(service.findViewById(android.R.id.content), "到期时间:2027-06-30"));
        // a push to 消息 with type "1" badges 系统消息
        push.activity = MessageActivity.class.getName();
        push.extra.put("type", "1");
        // A new home is built because the first one has already handled its push.
        home = Robolectric.buildActivity(V2HomeActivity.class, new Intent().putExtra("UMessage", push)).setup().get();
        MessageActivity messages = (MessageActivity) launch(shadowOf(home).getNextStartedActivity());
        assertTrue(messages.badgeView.isShown() && messages.badgeView.getHeight() > 0);
    }

    /**
     * Collects the content of each notice from the adapter's data in order, rows off screen
     * included.
     */
    private static List<String> noticeTexts(MyRecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (Object notice : list.adapter.getData4()) {
            texts.add(((NoticeNewList.DataBean) notice).content);
        }
        return texts;
    }

    /**
     * Asks for a register code, reads the code the server recorded for this phone, and signs up
     * with a fixed password. The token it stores is used by later ZljApi calls and screens.
     */
    private static void signUp(String phone) throws Exception {
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone)).token.token;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // setup runs the activity through create, start and resume; step(30) then lets its server
        // calls answer.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        step(30);
        return activity;
    }

    /**
     * Depth first: a view that is not VISIBLE or has no height hides its whole subtree. A TextView
     * matches when its text contains the given text anywhere.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
