package com.syvenex.zlj.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.api.StatisManager;
import app.api.ZljApi;
import app.chart.Constants;

import com.syvenex.zlj.R;
import com.syvenex.zlj.model.V2AdImages;

import java.util.List;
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
 * The home screen's ads from the stand-in's seed: a signed-in user taps the web-page, text-room,
 * replay and public-class ads, and each opens its screen with the ad's own value.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Started in startServer and stopped in stopServer. The test reads the sign-up code from its
     * accounts.
     */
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
    public void eachAdTypeOpensItsScreen() throws Exception {
        String phone = "13900007201";
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        // signUp needs the code that sendVerificationCode made the server record under "register"
        // for this phone. The resulting token is set before the home screen is built.
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1",
                server.accounts.lastCode("register", phone)).token.token;
        // The analytics loop's SystemClock.sleep(60 s) would move the paused clock for every screen:
        // taken as running, it is not started.
        StatisManager.runFlag = true;
        // Frames no longer move the clock, so it advances only through step.
        ShadowChoreographer.setPaused(true);
        Activity home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
        // the text-room ad opens the room of a teacher the app has stored
        for (int i = 0; i < 300 && app.localstore.StockLocalDao.findTeacherByTeacherId("1371765374235354") == null; i++) {
            // Each step sleeps 30 ms and moves the looper 100 ms; after 300 steps the loop gives
            // up without failing.
            step(1);
        }
        // Ten more steps run whatever calls the home screen still has due before the pager is
        // read.
        step(10);
        ViewPager ads = home.findViewById(R.id.vp_home_found_ad);
        // Reads the ad list straight from the adapter, which must be a
        // HomeFoundFragment.AdPagerAdapter or the cast throws.
        List<V2AdImages.DataBean> list = ((app.home.HomeFoundFragment.AdPagerAdapter) ads.getAdapter()).adList;
        // Indexed by click type; index 0 is unused.
        String[] screens = {"", "WebViewActivity", "TextRoomActivity", "YqjdActivity", "PublicVideoActivity"};
        for (int type = 1; type <= 4; type++) {
            int position = 0;
            while (list.get(position).click != type) position++;
            ads.setCurrentItem(position, false);
            step(3);
            for (int i = 0; i < ads.getChildCount(); i++) {
                View page = ads.getChildAt(i);
                // Pages lie side by side one pager width apart, so only the page whose left edge
                // is position × width is clicked. For example, position 2 with a 1080 px pager is
                // the page at 2160.
                if (page.getLeft() == position * ads.getWidth()) page.performClick();
            }
            // getNextStartedActivity also removes the Intent it returns, so each pass sees only
            // the screen this click started.
            Intent next = shadowOf(home).getNextStartedActivity();
            // Strips everything up to the last dot, so ".activity.WebViewActivity" compares as
            // "WebViewActivity".
            assertEquals(screens[type], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (type == 1) {
                assertEquals(app.api.ServerConfig.BASE_URL + "/page/article?id=1", next.getStringExtra("url"));
            } else if (type != 3) {
                assertEquals(list.get(position).click_value, String.valueOf(next.getExtras().get("teacherId")));
            }
        }
    }

    /**
     * The real sleep gives the server calls on other threads time to finish. The 100 ms idle then
     * runs whatever they posted to the paused main looper.
     */
    private static void step(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
