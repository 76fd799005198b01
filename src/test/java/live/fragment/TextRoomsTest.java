package live.fragment;

import static live.fragment.LiveRoomTest.count;
import static live.fragment.LiveRoomTest.poll;
import static live.fragment.LiveRoomTest.post;
import static live.fragment.LiveRoomTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.RoomMessageApi;
import app.api.ServerConfig;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;

import com.github.piasy.biv.view.BigImageView;
import com.google.android.material.tabs.TabLayout;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2PLVideoTextureActivity;
import com.syvenex.zlj.activity.V2TeacherHomeActivity;
import com.syvenex.zlj.activity.VIPRoomSetActivity;
import com.syvenex.zlj.activity.VipTextRoomActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.live.ImageActivity;
import com.syvenex.zlj.activity.live.SearchChatMessageActivity;
import com.syvenex.zlj.activity.live.V2TextRoomActivity;
import com.syvenex.zlj.view.MyRecyclerView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A teacher's rooms with two signed-in users (LiveRoomTest's): the teacher's live post shows in the
 * open free room within a poll, once, and a message image opens; a VIP post (after a trial) survives
 * reopening, a user without a trial gets none, nor the user once the trial has ended, each like counts once, and the room's 设置 shows only the
 * teacher's or the user's own messages, large and in the chosen colours; the teacher's page shows the certificate number, a live text without a
 * webcast, and opens the video the server serves; a teacher without one shows no video entry; its 博客 and 免费课程
 * tabs list the teacher's own blogs and free courses, and a blog's page that fails to load is retried by a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class TextRoomsTest {
    private static final long TEACHER = 1371765374235354L;

    @BeforeClass
    public static void startServer() throws Exception {
        LiveRoomTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        LiveRoomTest.stopServer();
    }

    @Before
    public void signIn() throws Exception {
        LiveRoomTest.signInUsers();
    }

    @Test
    public void freeRoomShowsTheTeachersPostOnceAndOpensItsImages() throws Exception {
        Activity room = Robolectric.buildActivity(V2TextRoomActivity.class, new Intent().putExtra("teacherId", TEACHER)).setup().get();
        step(30);
        View list = room.findViewById(R.id.recycler_view);
        assertEquals(1, count(list, "早盘关注券商板块"));
        post("十点半看回踩");
        poll();
        assertEquals(1, count(list, "十点半看回踩"));

        // A message's image, as the room's image row opens it.
        Activity image = Robolectric.buildActivity(ImageActivity.class, new Intent()
                .putExtra("urls", new String[]{ServerConfig.BASE_URL + "/img/teacher_" + TEACHER + ".png"}).putExtra("index", 0)).setup().get();
        step(10);
        assertEquals("1/1", ((TextView) image.findViewById(R.id.tv_page)).getText().toString());
        assertTrue(((ViewGroup) image.findViewById(R.id.vp_content)).getChildAt(0) instanceof BigImageView);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vipPostSurvivesReopeningAndEachLikeCountsOnce() throws Exception {
        // The VIP room is read with the teacher's trial (ordered as the room does).
        ZljApi.INSTANCE.createOrder("4665100001", "1", Constants.teacherPermissionsCache, "alipay");
        Intent vip = new Intent().putExtra("teacherId", TEACHER);
        Activity room = Robolectric.buildActivity(VipTextRoomActivity.class, vip).setup().get();
        step(30);
        ((EditText) room.findViewById(R.id.et_input)).setText("会员提问：仓位多少合适");
        room.findViewById(R.id.btn_send).performClick();
        step(30);
        room.findViewById(R.id.tv_zan).performClick();
        step(15);
        room.findViewById(R.id.tv_zan).performClick();
        step(15);
        assertEquals("2", ((TextView) room.findViewById(R.id.tv_zan)).getText().toString());
        room.finish();

        ActivityController<VipTextRoomActivity> reopenedScreen = Robolectric.buildActivity(VipTextRoomActivity.class, vip).setup();
        Activity reopened = reopenedScreen.get();
        step(30);
        assertEquals(1, count(reopened.findViewById(R.id.rv), "会员提问：仓位多少合适"));
        // a message row: author and time on one line beside the avatar, over the text; several fit on the screen
        View row = ((RecyclerView) reopened.findViewById(R.id.rv)).getChildAt(0);
        assertTrue(row.findViewById(R.id.tv_time).getTop() < row.findViewById(R.id.tv_author).getBottom()
                && row.getHeight() < 120 && row.getHeight() * 4 < reopened.findViewById(R.id.rv).getHeight());
        // A user without a role or trial on the teacher gets none of the VIP room's messages.
        ChartException refused = assertThrows(ChartException.class, () -> RoomMessageApi.loadJsonMessages(
                RoomMessageApi.fetchMessageToken(TEACHER, LiveRoomTest.otherUser), 1001, "vip", "", TEACHER, 0, "gt"));
        assertTrue(refused.getMessage().startsWith("400007"));

        // the room's history search: box, clear and 取消 in one row over the results, which find the post
        reopened.findViewById(R.id.tvSearch).performClick();
        Activity search = Robolectric.buildActivity(SearchChatMessageActivity.class, shadowOf(reopened).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("仓位");
        step(30);
        assertTrue(search.findViewById(R.id.iv_del).getTop() < box.getBottom() && search.findViewById(R.id.lit_7f090258).getTop() < box.getBottom());
        assertEquals(1, count(search.findViewById(R.id.rclv_chat_search_list), "仓位多少合适"));

        // its 设置: 只看老师 hides the user's question, 只看我的 shows it, in the large font and blue on grey
        Constants.lastPushTimestamp = ZljApi.INSTANCE.getUserInfo(Constants.teacherPermissionsCache).id; // as the login sets it
        try {
            chooseSettings(reopenedScreen, R.id.rbContent1);
            assertEquals(0, count(reopened.findViewById(R.id.rv), "会员提问"));
            chooseSettings(reopenedScreen, R.id.rbContent2, R.id.btn1, R.id.rbColor0, R.id.rbBgColor1);
            TextView question = ((RecyclerView) reopened.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv_content);
            assertEquals("会员提问：仓位多少合适", question.getText().toString());
            assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, reopened.getResources().getDisplayMetrics()), question.getTextSize(), 0.01);
            assertEquals(reopened.getResources().getColor(R.color.blue_common), question.getCurrentTextColor());
            assertEquals(0xFFEEEEEE, ((ColorDrawable) ((View) question.getParent()).getBackground()).getColor());
        } finally {
            Constants.lastPushTimestamp = 0;
            Constants.vipRoomSeeMode = VIPRoomSetActivity.SEE_ALL;
        }

        // once the trial's 3 days have passed (its order made 4 days ago), the room shows no VIP post and the role is listed as ended
        LiveRoomTest.server.content.orders.get(LiveRoomTest.server.content.orders.size() - 1).created =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 4 * 86400000L));
        Activity ended = Robolectric.buildActivity(VipTextRoomActivity.class, vip).setup().get();
        step(30);
        assertEquals(0, count(ended.findViewById(R.id.rv), "会员提问：仓位多少合适"));
        assertFalse(ZljApi.INSTANCE.getTeacherRoles(Constants.teacherPermissionsCache).get(TEACHER).can_view);
        // 只看我的 chosen in 设置 survives a restart
        ((MyApplication) RuntimeEnvironment.getApplication()).loadPreferences();
        assertEquals(VIPRoomSetActivity.SEE_ME, Constants.vipRoomSeeMode);
        Constants.vipRoomSeeMode = VIPRoomSetActivity.SEE_ALL;
    }

    /** Opens the room's 设置 from its title bar, taps the choices and goes back to the room. */
    private static void chooseSettings(ActivityController<VipTextRoomActivity> room, int... choices) throws Exception {
        room.get().findViewById(R.id.tv_setting).performClick();
        room.pause().stop();
        Activity settings = Robolectric.buildActivity(VIPRoomSetActivity.class, shadowOf(room.get()).getNextStartedActivity()).setup().get();
        for (int choice : choices) {
            settings.findViewById(choice).performClick();
        }
        settings.findViewById(R.id.iv_topLeft).performClick();
        room.restart().resume();
        step(10);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void teacherPageShowsTheCertificateAndOpensTheVideo() throws Exception {
        Activity page = Robolectric.buildActivity(V2TeacherHomeActivity.class, new Intent().putExtra("teacherId", TEACHER)).setup().get();
        step(30);
        assertTrue("the function pages have room under the header", page.findViewById(R.id.vp_teacher_home).getHeight() > 100);
        assertEquals("执业证书编号:A0120611010001", ((TextView) page.findViewById(R.id.iv_teachr_home_num)).getText().toString());
        // The teacher's live texts are no webcast: 视频直播 only in its hours (casts.csv: 09:15 to 11:30).
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        boolean onAir = now.compareTo("09:15") >= 0 && now.compareTo("11:30") <= 0;
        assertEquals(onAir ? "视频直播" : "文字直播", ((TextView) page.findViewById(R.id.tv_live_statues)).getText().toString());
        page.findViewById(R.id.rl_video_status).performClick();
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(V2PLVideoTextureActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(ServerConfig.BASE_URL + "/video/intro_" + TEACHER + ".mp4", video.getStringExtra("url"));
        assertEquals("video/mp4", new java.net.URL(video.getStringExtra("url")).openConnection().getContentType());
        Activity none = Robolectric.buildActivity(V2TeacherHomeActivity.class, new Intent().putExtra("teacherId", 1371669226385749L)).setup().get();
        step(30);
        assertEquals(View.GONE, none.findViewById(R.id.rl_video_status).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void teacherPageTabsListItsBlogsAndFreeCoursesAndAFailedPageIsRetried() throws Exception {
        Activity page = Robolectric.buildActivity(V2TeacherHomeActivity.class, new Intent().putExtra("teacherId", TEACHER)).setup().get();
        step(30);
        TabLayout tabs = page.findViewById(R.id.tl_teacher_function);
        View pages = page.findViewById(R.id.vp_teacher_home);
        RecyclerView blogs = ((MyRecyclerView) pages.findViewById(R.id.mrv)).recyclerView;
        assertEquals("博客", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(1, count(blogs, "开盘前必读"));

        // A blog's page that fails to load shows the retry image; a tap loads the page again.
        blogs.getChildAt(0).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        String url = shadowOf(web.webView).getLastLoadedUrl();
        shadowOf(web.webView).getWebViewClient().onReceivedError(web.webView, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
        step(2);
        assertTrue("the retry image shows", web.findViewById(R.id.iv404).isShown() && web.findViewById(R.id.iv404).getHeight() > 0);
        web.findViewById(R.id.iv404).performClick();
        step(2);
        assertFalse(web.findViewById(R.id.fl404).isShown());
        assertTrue(new Scanner(new URL(shadowOf(web.webView).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next().contains("开盘前必读"));
        blogs.scrollToPosition(1);
        step(2);
        assertEquals("the teacher's other blog (blogs.csv)", 1, count(blogs, "周度市场回顾"));

        tabs.getTabAt(1).select();
        step(30);
        assertEquals("免费课程", ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals("the teacher's free course (videos.csv)", 1, count(pages.findViewById(R.id.rclv_free), "开盘前的准备"));
        assertEquals(0, count(pages.findViewById(R.id.rclv_free), "如何判断趋势"));
    }
}
