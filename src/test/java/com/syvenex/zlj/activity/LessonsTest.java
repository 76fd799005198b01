package com.syvenex.zlj.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ZljApi;
import app.chart.Constants;
import app.util2.AppInitializer;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.live.HistoryListActivity;
import com.syvenex.zlj.activity.live.XiaoEVideoActivity;
import com.syvenex.zlj.model.CourseObject;
import com.syvenex.zlj.view.MyRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Lessons and teachers against the stand-in server: the free video list shows the server's free
 * videos and a tap plays the chosen one; a system lesson picked from the chapter list is fetched and
 * handed to the video player (whose stand-in then reports the site unavailable); a past broadcast
 * and today's replays are fetched for the player; a teacher's system course stays closed unpaid; a
 * teacher's page lists its functions, follows and opens the blog, the voice samples and a locked
 * item's guide; a new user's trial starts once and opens the teacher's VIP room, from its page and
 * from 我的课程's tag, and once ended stands there as an expired course.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {
    private static final long TEACHER = 1371765374235354L;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        ShadowChoreographer.setPaused(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void freeVideoListOpensTheChosenVideo() throws Exception {
        V2MoreFreeVideoActivity list = (V2MoreFreeVideoActivity) launch(new Intent().setClassName("com.syvenex.zlj", V2MoreFreeVideoActivity.class.getName()));
        List<String> titles = new ArrayList<>();
        for (CourseObject.DataBean course : list.dataList) {
            titles.add(course.title);
        }
        assertEquals(Arrays.asList("止损与仓位", "读财报的三张表", "如何判断趋势", "开盘前的准备"), titles);

        list.recyclerView.recyclerView.getChildAt(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("4", play.getStringExtra("freeId"));
        V2VodPlayActivity player = (V2VodPlayActivity) launch(play);
        assertEquals("止损与仓位", player.titleView.getText().toString());
    }

    @Test
    public void systemLessonIsFetchedAndHandedToThePlayer() throws Exception {
        Activity list = launch(new Intent().setClassName("com.syvenex.zlj", V2AllSystemLessonActivity.class.getName()));
        ExpandableListView chapters = list.findViewById(R.id.els);
        int position = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        assertEquals("1.资产负债表", ((TextView) chapters.getChildAt(position).findViewById(R.id.tv_title)).getText().toString());

        chapters.performItemClick(chapters.getChildAt(position), position, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("1", detail.getStringExtra("videoId"));
        launch(detail);
        assertEquals("站点不可用", latestToast());
    }

    @Test
    public void pastBroadcastOpensTheRecording() throws Exception {
        Activity list = launch(new Intent().putExtra("teacherId", TEACHER).setClassName("com.syvenex.zlj", HistoryListActivity.class.getName()));
        assertTrue(shows(list, "2026-12-14"));
        ((MyRecyclerView) list.findViewById(R.id.mrv_history)).recyclerView.getChildAt(0).findViewById(R.id.llVoice).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals("7", play.getStringExtra("videoId"));
        launch(play);
        assertEquals("站点不可用", latestToast());
    }

    @Test
    public void systemCourseListsItsChaptersAndKeepsUnpaidLessonsClosed() throws Exception {
        Activity course = launch(new Intent().putExtra("teacherId", 1394202292180202L).setClassName("com.syvenex.zlj", SystemLessonActivity.class.getName()));
        ExpandableListView chapters = course.findViewById(R.id.els);
        int position = chapters.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        assertTrue(shows(chapters.getChildAt(position), "利润表"));
        chapters.performItemClick(chapters.getChildAt(position), position, 0);
        step();
        assertEquals("您没有权限", latestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void replaysListTodaysRoomsAndPlayTheChosenOne() throws Exception {
        signIn("13900008101");
        // today's replays: the webcasts (casts.csv) that have ended by now, China time
        java.text.SimpleDateFormat china = new java.text.SimpleDateFormat("HH:mm");
        china.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        String now = china.format(new java.util.Date());
        List<String> ended = new ArrayList<>();
        for (String[] cast : new String[][]{{"11:30", "股市早知道"}, {"15:00", "趋势解盘"}, {"21:30", "短线实战"}}) {
            if (now.compareTo(cast[0]) > 0) ended.add(cast[1]);
        }
        Activity replays = launch(new Intent().setClassName("com.syvenex.zlj", YqjdActivity.class.getName()));
        RecyclerView rows = ((MyRecyclerView) replays.findViewById(R.id.rv)).recyclerView;
        assertEquals(ended.size(), YqjdActivity.getItems((YqjdActivity) replays).size());
        for (int i = 0; i < ended.size(); i++) assertTrue(ended.get(i), shows(rows.getChildAt(i), ended.get(i)));
        if (ended.isEmpty()) return;
        assertTrue("the replays show below the player", rows.getChildAt(ended.size() - 1).getBottom() <= rows.getHeight());
        int toasts = ShadowToast.shownToastCount();
        rows.getChildAt(ended.size() - 1).performClick();
        step();
        assertEquals("the chosen recording is asked for", toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void teacherPageShowsItsFunctionsFollowsAndOpensBlogAndSamples() throws Exception {
        signIn("13900008102");
        Activity page = launch(new Intent().putExtra("teacherId", TEACHER).setClassName("com.syvenex.zlj", TeacherHomePageActivity.class.getName()));
        RecyclerView grid = page.findViewById(R.id.rv);
        List<String> functions = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            functions.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText().toString());
        }
        assertEquals(Arrays.asList("直播", "博客", "语音课试听", "VIP文字直播", "VIP语音直播", "历史回顾"), functions);
        page.findViewById(R.id.tvFellow).performClick();
        step();
        assertEquals("已关注", ((TextView) page.findViewById(R.id.tvFellow)).getText().toString());

        grid.getChildAt(1).performClick();
        assertTrue(shows(launch(shadowOf(page).getNextStartedActivity()), "股市早知道·博客"));
        grid.getChildAt(2).performClick();
        Activity samples = launch(shadowOf(page).getNextStartedActivity());
        assertTrue(shows(samples, "语音课试听：看懂成交量") && shows(samples, "语音课试听：消息面怎么读"));
        // a locked item shows its guide
        grid.getChildAt(3).performClick();
        Activity guide = launch(shadowOf(page).getNextStartedActivity());
        assertTrue(shows(guide, "VIP文字直播") && guide.findViewById(R.id.webView).getMeasuredHeight() > 0);
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void aNewUserStartsATrialOnce() throws Exception {
        signIn("13900008103");
        Activity pick = launch(new Intent().setClassName("com.syvenex.zlj", PickStockDetailActivity.class.getName()));
        pick.findViewById(R.id.tvTry).performClick();
        step();
        Intent tryIt = shadowOf(pick).getNextStartedActivity();
        Activity trial = launch(tryIt);
        trial.findViewById(R.id.tvTry).performClick();
        step();
        assertEquals("试用成功", latestToast());
        trial.findViewById(R.id.tvTry).performClick();
        step();
        assertEquals("您已经试用过", latestToast());

        // The trial opens the teacher's VIP text room from its page.
        Activity page = launch(new Intent().putExtra("teacherId", tryIt.getLongExtra("teacherId", 0)).setClassName("com.syvenex.zlj", TeacherHomePageActivity.class.getName()));
        RecyclerView grid = page.findViewById(R.id.rv);
        assertEquals("VIP文字直播", ((TextView) grid.getChildAt(3).findViewById(R.id.tv)).getText().toString());
        grid.getChildAt(3).performClick();
        assertEquals(VipTextRoomActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // and from 我的课程's 文字直播 tag, once the user's rights are loaded (as a start or login loads them),
        // past the warning that the trial ends within days
        AppInitializer.INSTANCE.refreshPermission();
        Activity lessons = launch(new Intent().setClassName("com.syvenex.zlj", V2MyLessonActivity.class.getName()));
        RecyclerView tags = ((MyRecyclerView) lessons.findViewById(R.id.rclv_my_lession)).recyclerView.getChildAt(0).findViewById(R.id.rclv_lession_jiaoshi);
        assertTrue(shows(tags.getChildAt(0), "文字直播"));
        tags.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(VipTextRoomActivity.class.getName(), shadowOf(lessons).getNextStartedActivity().getComponent().getClassName());
        // once the trial has run out (its order made 4 days ago), 我的课程 lists it as an expired course, 已过期 without its
        // tags, and with 显示过期课程 off not at all
        server.content.orders.get(server.content.orders.size() - 1).created =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 4 * 86400000L));
        AppInitializer.INSTANCE.refreshPermission();
        V2MyLessonActivity ended = (V2MyLessonActivity) launch(new Intent().setClassName("com.syvenex.zlj", V2MyLessonActivity.class.getName()));
        assertTrue(shows(ended, "已过期") && !shows(ended, "文字直播"));
        ended.showOutDateSwitch.setChecked(false);
        step();
        assertFalse(shows(ended, "已过期"));

        // the 语音直播 video page (teacherId and liveMode 0, as the lesson list's entry opens it) shows the teacher's page
        ActivityController<XiaoEVideoActivity> shown = Robolectric.buildActivity(XiaoEVideoActivity.class,
                new Intent().putExtra("teacherId", tryIt.getLongExtra("teacherId", 0)).putExtra("liveMode", 0)).setup();
        step();
        XiaoEVideoActivity video = shown.get();
        assertEquals("the page fills the video page", video.getFragment().getView().getHeight(),
                video.getFragment().getWebView().getRealWebView().getMeasuredHeight());
        // left and come back to, it shows that one page, not a second over it
        shown.pause().resume();
        step();
        assertEquals(1, video.<ViewGroup>findViewById(R.id.fl_xiaoe).getChildCount());
    }

    private static void signIn(String phone) throws Exception {
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone)).token.token;
    }

    private static String latestToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_tips)).getText().toString();
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.findViewById(android.R.id.content), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Moves the main looper on while server calls run on other threads. */
    private static void step() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens the screen and moves the main looper on while its server calls run on other threads. */
    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        step();
        return activity;
    }
}
