package live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.api.RoomMessageApi;
import app.api.ZljApi;
import app.chart.Constants;
import app.http.HttpUtil;
import app.http.ParamBuilder;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.VipTextRoomActivity;
import com.syvenex.zlj.model.RoomMessageObject;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * A logged-in user finds a teacher's room in the Live tab with the teacher's live text from the
 * server, opens the room's live area as the room page does and posts a message, which shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static final long TEACHER = 1371765374235354L;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void liveTabShowsTheTeachersTextAndAPostShows() throws Exception {
        String phone = "13900007001";
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1",
                server.accounts.lastCode("register", phone)).token.token;
        // The teacher's live text, as the teacher's client posts it.
        String messageToken = RoomMessageApi.fetchMessageToken(TEACHER, Constants.teacherPermissionsCache);
        HttpUtil.getWithClass(RoomMessageApi.resolveUrl(RoomMessageApi.addPath), new ParamBuilder()
                .addParam("message_token", messageToken).addParam("rid", 1001).addParam("rtype", "live")
                .addParam("content", "早盘关注券商板块").addParam("teacher_id", TEACHER).getParams(), RoomMessageObject.class);

        ShadowChoreographer.setPaused(true);
        Activity home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
        step(30);
        home.findViewById(R.id.cb01).performClick();
        step(30);
        ViewPager pages = home.findViewById(R.id.viewPager);
        assertEquals("股市早知道", pages.getAdapter().getPageTitle(1).toString());
        pages.setCurrentItem(1);
        step(30);
        assertTrue("the teacher's live text is shown", shows(pages, "早盘关注券商板块"));

        Activity room = Robolectric.buildActivity(VipTextRoomActivity.class,
                new Intent().putExtra("teacherId", TEACHER).putExtra("isLive", true)).setup().get();
        step(30);
        assertTrue(shows(room.findViewById(R.id.rv), "早盘关注券商板块"));
        ((EditText) room.findViewById(R.id.et_input)).setText("券商能追吗");
        room.findViewById(R.id.btn_send).performClick();
        step(30);
        assertTrue("the post is shown", shows(room.findViewById(R.id.rv), "券商能追吗"));
    }

    /** Moves the main looper's clock on in steps; server calls run on other threads. */
    private static void step(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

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
