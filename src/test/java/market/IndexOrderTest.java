/*
 * Checks the order of the index list across three screens against a StandInServer started for the
 * class. The Market tab shows six index cards. A touch on 大盘指数 opens MarketIndexQuoteActivity with
 * nine quotes, and its setting button opens EditIndexQuoteActivity, where 沪深300 is pinned. A
 * freshly built home screen must then lead with it. The helper layOut forces lists to lay out more
 * rows than the 360×640 dp screen would, so that rows past the visible ones can be read.
 */
package market;

import static com.syvenex.zlj.ScreenSteps.waitFor;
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

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.market.EditIndexQuoteActivity;
import com.syvenex.zlj.activity.market.MarketIndexQuoteActivity;
import com.syvenex.zlj.view.MyRecyclerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/**
 * The index list opened from the Market tab lists the seed's nine indexes, the tab's six first;
 * its editor pins 沪深300 to the top, and the Market tab then shows it first, with 北证50 still
 * sixth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class IndexOrderTest {
    /**
     * Started before and stopped after the class's test, so the index order saved during the test
     * stays on it to the end.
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
    public void anIndexPinnedInTheEditorLeadsTheMarketTab() throws Exception {
        ShadowChoreographer.setPaused(true);
        V2HomeActivity home = marketTab();
        ViewGroup cards = home.findViewById(R.id.rclv_marktet_hushen);
        // The tab shows exactly six cards out of the nine indexes.
        assertEquals(6, cards.getChildCount());
        assertEquals("上证指数", text(cards.getChildAt(0), R.id.tv1));
        assertEquals("北证50", text(cards.getChildAt(5), R.id.tv1));

        // a finger on 大盘指数, through the window
        int[] at = new int[2];
        home.findViewById(R.id.fl_dapan_all).getLocationInWindow(at);
        // Dispatching DOWN then UP through the decor view goes through real hit-testing, so the
        // tap fails if another view covers fl_dapan_all; the offset of 10 px lands just inside its
        // top-left corner.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            home.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 10, at[1] + 10, 0));
        }
        MarketIndexQuoteActivity all = Robolectric.buildActivity(MarketIndexQuoteActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        MyRecyclerView quotes = all.findViewById(R.id.recyclerView);
        // The wait needs both the nine items in the adapter's data and at least three rows laid
        // out before sizes are read.
        waitFor(() -> quotes.adapter.getData4().size() == 9 && quotes.recyclerView.getChildCount() > 2);
        assertTrue("rows fit the list", 3 * quotes.recyclerView.getChildAt(0).getHeight() <= quotes.recyclerView.getHeight());
        // name over code, the rate under its column's title
        View first = quotes.recyclerView.getChildAt(0), rate = first.findViewById(R.id.tv5), rateTitle = all.findViewById(R.id.changeSortLayout);
        assertEquals("000001", text(first, R.id.tv2));
        assertTrue(first.findViewById(R.id.tv2).getTop() >= first.findViewById(R.id.tv1).getBottom());
        // The rate cell's left and right edges must equal its column title's exactly, not merely
        // overlap it.
        assertTrue(rate.getLeft() == rateTitle.getLeft() && rate.getRight() == rateTitle.getRight());
        // Laying the list out 4000 px tall binds rows well past the screen, so getChildAt(5)
        // reaches the sixth quote.
        RecyclerView quoteRows = layOut(quotes.recyclerView);
        assertEquals("上证指数", text(quoteRows.getChildAt(0), R.id.tv1));
        assertEquals("北证50", text(quoteRows.getChildAt(5), R.id.tv1));

        all.findViewById(R.id.settingButton).performClick();
        EditIndexQuoteActivity editor = Robolectric.buildActivity(EditIndexQuoteActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        // The editor must hold all nine indexes and lay out more than two rows before the row
        // height is checked against the list's.
        waitFor(() -> editor.indexes.size() == 9 && editor.recyclerView.getChildCount() > 2);
        assertTrue("rows fit the list", 6 * editor.recyclerView.getChildAt(0).getHeight() <= editor.recyclerView.getHeight());
        // The fourth row is 沪深300, so pinning it moves it up past three others.
        View hushen300 = layOut(editor.recyclerView).getChildAt(3);
        assertEquals("沪深300", text(hushen300, R.id.tv_index_name));
        assertEquals(View.VISIBLE, hushen300.findViewById(R.id.tv_show).getVisibility());
        assertEquals("已显示", text(hushen300, R.id.tv_show));
        hushen300.findViewById(R.id.ivTop).performClick();
        // Clicking lit_7f09020c must finish the editor, as the assertion after it checks.
        editor.findViewById(R.id.lit_7f09020c).performClick();
        assertTrue("返回 leaves the editor", editor.isFinishing());

        // A new home activity reads the order afresh. If the tab shows the list's first six,
        // pinning the fourth turns [上证指数, a, b, 沪深300, c, 北证50] into [沪深300, 上证指数, a, b, c, 北证50],
        // so 北证50 keeps index 5.
        cards = marketTab().findViewById(R.id.rclv_marktet_hushen);
        assertEquals("沪深300", text(cards.getChildAt(0), R.id.tv1));
        assertEquals("上证指数", text(cards.getChildAt(1), R.id.tv1));
        assertEquals("北证50", text(cards.getChildAt(5), R.id.tv1));
    }

    /**
     * Builds a home screen, opens the Market tab with cb1 and waits for the six cards, so callers
     * get a tab already filled.
     */
    private static V2HomeActivity marketTab() throws InterruptedException {
        V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
        home.findViewById(R.id.cb1).performClick();
        waitFor(() -> rows(home, R.id.rclv_marktet_hushen) == 6);
        return home;
    }

    /**
     * Measures and lays out at a fixed 480 × 4000 px, overriding the screen size, and returns the
     * same list for chaining.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Returns 0 while the list view is absent, so polling it is safe.
     */
    private static int rows(Activity screen, int id) {
        ViewGroup list = screen.findViewById(id);
        return list == null ? 0 : list.getChildCount();
    }
}
