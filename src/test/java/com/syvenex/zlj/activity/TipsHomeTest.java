/*
 * Takes a first run from the splash screen's privacy dialog through its tips link to the legacy
 * HomeActivity, then checks the laid-out home with native graphics. It checks the first tab's news
 * list, a 自选 tab holding the one stock added beforehand, and 行情's concept tiles, futures pager and
 * ranked list. The server is started once for the class. Frames are paused, so layout and posted
 * work advance only as launch and ScreenSteps move the main looper's clock while server calls
 * finish on other threads.
 */
package com.syvenex.zlj.activity;

import static com.syvenex.zlj.ScreenSteps.text;
import static com.syvenex.zlj.ScreenSteps.step;
import static com.syvenex.zlj.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.localstore.StockLocalDao;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.nouse.HomeActivity;
import com.syvenex.zlj.view.MyRecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/** The splash screen's tips link: the tips page is confirmed and the legacy home shows its first tab's news, 自选's stock and 行情's tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipsHomeTest {
    /**
     * Shared by the class's tests; started before the first test and stopped after the last.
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
    public void theTipsPageLeadsToTheLegacyHome() throws Exception {
        // With the choreographer paused, frames run only when the looper clock is moved, so
        // animations or tickers cannot keep the main looper busy for ever.
        ShadowChoreographer.setPaused(true);
        // Built without an intent extra; on a first run its privacy dialog is the latest dialog,
        // and accepting it lets the splash go on.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        // Puts one stock into local group 0 before the home exists, which is why the 自选 wait below
        // expects exactly one row.
        StockLocalDao.addStockToGroup("贵州茅台", "sh600519", 0);
        splash.findViewById(R.id.tvHint).performClick();
        Activity hint = launch(shadowOf(splash).getNextStartedActivity());
        hint.findViewById(R.id.tvConfirm).performClick();
        Activity home = launch(shadowOf(hint).getNextStartedActivity());
        assertEquals(HomeActivity.class, home.getClass());
        View content = home.findViewById(R.id.fl_content);
        assertTrue("the content area has room", content.getHeight() > 0);
        assertTrue("the tabs have room", home.findViewById(R.id.ll_navigation).getHeight() > 0);
        View news = content.findViewById(R.id.mrv);
        assertEquals(View.VISIBLE, news.getVisibility());
        // Equal heights, not just a nonzero one: the news list must take the whole content frame.
        assertTrue("the first tab's news list fills the content area", news.getHeight() == content.getHeight());
        RecyclerView newsRows = ((MyRecyclerView) news).recyclerView;
        // Child 0 is the list's header, so more than one child means at least one news row has
        // come back from the server.
        waitFor(() -> newsRows.getChildCount() > 1);
        assertTrue("the first news shows under the header", newsRows.getChildAt(1).getHeight() > 0 && newsRows.getChildAt(1).getTop() < newsRows.getHeight());
        home.findViewById(R.id.cb1).performClick();
        // rl_recycler exists only once the 自选 tab's view has been built, so the condition checks
        // for null before counting its rows.
        waitFor(() -> home.findViewById(R.id.rl_recycler) != null && ((RecyclerView) home.findViewById(R.id.rl_recycler)).getChildCount() == 1);
        View stock = ((RecyclerView) home.findViewById(R.id.rl_recycler)).getChildAt(0);
        assertTrue("the 自选 tab shows the stock on the screen", stock.getHeight() > 0 && stock.getBottom() < content.getHeight());
        home.findViewById(R.id.market_select_radio).performClick();
        // An empty tv1 means the tile is laid out but not yet filled from the server, so the wait
        // lasts until it has text.
        waitFor(() -> home.findViewById(R.id.tv_item1) != null && !text(home.findViewById(R.id.tv_item1), R.id.tv1).isEmpty());
        View electronics = home.findViewById(R.id.tv_item1), dividends = home.findViewById(R.id.tv_item0);
        assertEquals("消费电子", text(electronics, R.id.tv1));
        // Side by side means the same top and electronics starting at or right of dividends' right
        // edge.
        assertTrue("行情's concept tiles stand side by side", electronics.getTop() == dividends.getTop() && electronics.getLeft() >= dividends.getRight());
        androidx.viewpager.widget.ViewPager futures = home.findViewById(R.id.vp2);
        assertEquals("行情's 股指期货 pager: six contracts on two pages", 2, futures.getAdapter().getCount());
        waitFor(() -> futures.getChildAt(0).getHeight() > 0 && !text(futures.getChildAt(0), R.id.tv1).isEmpty());
        RecyclerView ranked = ((MyRecyclerView) home.findViewById(R.id.rv_list)).recyclerView;
        waitFor(() -> ranked.getChildCount() > 1);
        assertTrue("行情's ranked rows start within the first screen", ranked.getChildAt(1).getTop() < ranked.getHeight());
        // Two more steps give the tiles' text layout frames with real fonts before their line
        // counts are read.
        step(2);
        for (int id : new int[]{R.id.tv3, R.id.tv4, R.id.tv5}) {
            assertEquals("with real fonts a tile's figures stay on their lines", 1, electronics.<TextView>findViewById(id).getLineCount());
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // Resolves the activity class from the intent's component, so it works for any intent that
        // getNextStartedActivity returns.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Twenty rounds of a 30 ms sleep and a 100 ms looper advance come to about 0.6 s of real
        // time and 2 s of looper time, leaving the screen's server calls room to answer.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return activity;
    }
}
