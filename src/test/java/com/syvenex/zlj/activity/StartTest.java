package com.syvenex.zlj.activity;

import static com.syvenex.zlj.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.syvenex.zlj.R;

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
 * The start: first run of the launcher, the user agrees to the privacy terms, the welcome guide of
 * this version is paged through and the home screen comes up with its five tabs; the next start's
 * 使用提示 keeps the tips page up over the ad's timer until 确定, and back on its ad leaves the app with no home
 * screen after it; against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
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
    public void firstRunAgreesAndReachesTheFiveHomeTabs() throws Exception {
        // Frames run only as the clock is moved on (below, 100 ms a step); otherwise each frame
        // moves it, and the home screen's news ticker (a smooth scroll every 3.5 s) keeps the main
        // looper busy for ever.
        ShadowChoreographer.setPaused(true);
        Activity splash = launch(new Intent().setClassName("com.syvenex.zlj", "com.syvenex.zlj.activity.SplashActivity"));

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy terms are asked on the first run", privacy);
        privacy.findViewById(R.id.tvYes).performClick();

        Activity guide = launch(nextStarted(splash));
        assertEquals("WelcomeGuideActivity", guide.getClass().getSimpleName());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the guide out
        ViewGroup dots = guide.findViewById(R.id.ll_point);
        View first = dots.getChildAt(0), last = dots.getChildAt(dots.getChildCount() - 1);
        assertTrue("the dots stand in a row", last.getLeft() > first.getLeft() && last.getTop() == first.getTop());
        assertFalse("the buttons wait for the last page", guide.findViewById(R.id.tv_jump).isShown());
        ViewPager pager = guide.findViewById(R.id.vp_welcom);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue("立即体验 shows on the last page", guide.findViewById(R.id.tv_jump).isShown() && guide.findViewById(R.id.tv_jump).getHeight() > 0);
        guide.findViewById(R.id.tv_jump).performClick();

        Activity home = launch(nextStarted(guide));
        assertEquals("V2HomeActivity", home.getClass().getSimpleName());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the screen out
        for (int id : new int[]{R.id.cb0, R.id.cb01, R.id.cb1, R.id.cb2, R.id.cb3}) {
            CheckBox tab = home.findViewById(id);
            assertNotNull(tab);
            assertEquals(View.VISIBLE, tab.getVisibility());
            assertTrue(tab.getText().length() > 0);
            assertTrue("the tab has room", tab.getHeight() > 0);
        }
        assertTrue("the first tab is shown", ((CheckBox) home.findViewById(R.id.cb0)).isChecked());
        assertEquals("no SDK notice after consent", 0, ShadowToast.shownToastCount());

        // The next start shows the ad; 使用提示 opens the tips page, and the ad's timer starts no home over it.
        Activity again = launch(new Intent().setClassName("com.syvenex.zlj", "com.syvenex.zlj.activity.SplashActivity"));
        waitFor(() -> again.findViewById(R.id.rl_ad_view).isShown());
        again.findViewById(R.id.tvHint).performClick();
        Activity tips = launch(shadowOf(again).getNextStartedActivity());
        assertEquals("HintActivity", tips.getClass().getSimpleName());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull("the tips page stays", shadowOf(again).getNextStartedActivity());
        tips.findViewById(R.id.tvConfirm).performClick();
        assertEquals("com.syvenex.zlj.activity.nouse.HomeActivity", shadowOf(tips).getNextStartedActivity().getComponent().getClassName());

        // Back on a later start's ad leaves the app: the ad's timer opens no home screen after it.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class,
                new Intent().setClassName("com.syvenex.zlj", "com.syvenex.zlj.activity.SplashActivity")).setup();
        waitFor(() -> left.get().findViewById(R.id.rl_ad_view).isShown());
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull("no home screen after back", shadowOf(left.get()).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Waits (moving the main looper's clock on) for the screen the activity starts next; server calls run on other threads. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " started no other screen");
    }
}
