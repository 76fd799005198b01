package live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.api.RoomMessageApi;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.VipTextRoomActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Two signed-in users and a teacher's room: what the teacher posts shows on a user's open Live-tab
 * teacher page within a poll, once, also after paging across and back and after the home screen
 * paused and resumed; the room's live area is read-only for a user, whose live post is refused, and
 * takes the teacher's post. (A class of its own: the home screen runs slowly after other screens' tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static final long TEACHER = 1371765374235354L;
    static StandInServer server;
    private static String user;
    static String otherUser;
    private static String teacher;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
    }

    @Before
    public void signIn() throws Exception {
        signInUsers();
    }

    /** Two users, the one of the screens signed in; the teacher's live text posted once. */
    static void signInUsers() throws Exception {
        if (user == null) {
            user = signUp("13900007001");
            otherUser = signUp("13900007002");
            teacher = ZljApi.INSTANCE.loginByPassword("13800000001", "teacher1").token.token;
            // The teacher's live text, as the teacher's client posts it.
            post("早盘关注券商板块");
        }
        Constants.teacherPermissionsCache = user;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void liveTabShowsTheTeachersTextAndNewPostsOnce() throws Exception {
        ActivityController<V2HomeActivity> controller = Robolectric.buildActivity(V2HomeActivity.class).setup();
        Activity home = controller.get();
        step(30);
        home.findViewById(R.id.cb01).performClick();
        step(30);
        ViewPager pages = home.findViewById(R.id.viewPager);
        assertEquals("股市早知道", pages.getAdapter().getPageTitle(1).toString());
        pages.setCurrentItem(1);
        step(30);
        View teacherPage = pages.findViewById(R.id.recyler_view);
        assertEquals("the teacher's live text is shown", 1, count(teacherPage, "早盘关注券商板块"));

        post("午后看量能");
        poll();
        assertEquals(1, count(teacherPage, "午后看量能"));

        // Paging across and back drops the page beyond: this one keeps polling.
        pages.setCurrentItem(2);
        step(30);
        pages.setCurrentItem(1);
        step(30);
        controller.pause().resume();
        step(10);
        post("尾盘减仓");
        poll();
        scrollToEnd(teacherPage);
        assertEquals(1, count(teacherPage, "尾盘减仓"));
        assertEquals("the teacher's text and the two posts, each once", 3, ((RecyclerView) teacherPage).getAdapter().getItemCount());

        ActivityController<VipTextRoomActivity> roomScreen = Robolectric.buildActivity(VipTextRoomActivity.class,
                new Intent().putExtra("teacherId", TEACHER).putExtra("isLive", true)).setup();
        Activity room = roomScreen.get();
        step(30);
        assertEquals(1, count(room.findViewById(R.id.rv), "尾盘减仓"));
        assertEquals("a user reads the live area", View.GONE, room.findViewById(R.id.llInput).getVisibility());
        ChartException refused = assertThrows(ChartException.class, () -> RoomMessageApi.sendMessage(
                RoomMessageApi.fetchMessageToken(TEACHER, otherUser), 1001, "live", "券商能追吗", TEACHER));
        assertTrue(refused.getMessage().startsWith("400008"));
        roomScreen.pause().stop().destroy();
        step(10);
        View bubble = controller.get().backRoomView;
        assertTrue("leaving the room shows the way back in one row", bubble.getHeight() > 0
                && bubble.getHeight() < 2 * bubble.findViewById(R.id.ibBackRoom).getHeight());

        Constants.teacherPermissionsCache = teacher;
        Constants.lastPushTimestamp = 200001; // the teacher's user, as the login sets it
        try {
            Activity own = Robolectric.buildActivity(VipTextRoomActivity.class,
                    new Intent().putExtra("teacherId", TEACHER).putExtra("isLive", true)).setup().get();
            for (int i = 0; i < 300 && count(own.findViewById(R.id.rv), "尾盘减仓") == 0; i++) {
                step(1); // until the room has loaded
            }
            ((EditText) own.findViewById(R.id.et_input)).setText("券商分批止盈");
            own.findViewById(R.id.btn_send).performClick();
            for (int i = 0; i < 300 && !own.findViewById(R.id.btn_send).isEnabled(); i++) {
                Thread.sleep(30); // until the server has answered, the clock held short of the room's poll
                ShadowLooper.idleMainLooper();
            }
            step(30);
            assertEquals("the teacher's post is shown", 1, count(own.findViewById(R.id.rv), "券商分批止盈"));
        } finally {
            Constants.lastPushTimestamp = 0;
        }
        // a like tapped on the tab's page, and the app left within the second: its save comes after
        pages.findViewById(R.id.rl_like_layout).performClick();
        controller.pause().stop().destroy();
        step(15);
    }

    static String signUp(String phone) throws Exception {
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        return ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone)).token.token;
    }

    /** The teacher posts to the live room. */
    static void post(String text) throws Exception {
        RoomMessageApi.sendMessage(RoomMessageApi.fetchMessageToken(TEACHER, teacher), 1001, "live", text, TEACHER);
    }

    /** Scrolls the list to its newest row, as a user would to read it. */
    static void scrollToEnd(View list) throws InterruptedException {
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        step(3);
    }

    /** Moves the clock past one poll interval (30 s), a frame a second, and lets the poll's request finish. */
    static void poll() throws InterruptedException {
        Duration frameDelay = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setFrameDelay(Duration.ofSeconds(1));
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        ShadowChoreographer.setFrameDelay(frameDelay);
        step(30);
    }

    /** Moves the main looper's clock on in steps; server calls run on other threads. */
    static void step(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** How many shown text views hold the text. */
    static int count(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0) return 0;
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text) ? 1 : 0;
        int n = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
