/*
 * Exercises the Market tab and the ranking screen it opens, against a StandInServer started for
 * the class and with native graphics, so that text measures with real fonts. The test waits for
 * the index cards and risers, checks their figures, tiles and positions in window coordinates,
 * then switches the pager to the 股指期货 page. It then records the risers' codes, follows 更多 to
 * StockBangdanActivity, and requires the ranking's first rows to list the same codes in the same
 * order. The helpers over, bottom and tile read positions and text; rows counts list children,
 * returning 0 while a list is missing.
 */
package market;

import static com.syvenex.zlj.ScreenSteps.step;
import static com.syvenex.zlj.ScreenSteps.waitFor;
import static com.syvenex.zlj.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.market.StockBangdanActivity;
import com.syvenex.zlj.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/**
 * The Market tab of the home screen and the ranking list it opens, against the stand-in server:
 * the seed day bars close 上证指数 at 3380.25 then 3448.48, and 工商银行 (7.12 then 7.63, +7.16%) is
 * the biggest riser of the seed stocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketTabTest {
    /**
     * Shared by the class's test between startServer and stopServer.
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
    public void showsTheIndexAndTheRisersAndOpensTheRankingInTheServersOrder() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
        home.findViewById(R.id.cb1).performClick();
        // Both the index cards and the risers load asynchronously, so the wait needs a row in each
        // before anything is read.
        waitFor(() -> rows(home, R.id.rclv_marktet_hushen) > 0 && rows(home, R.id.hushen) > 0);
        ViewGroup indices = home.findViewById(R.id.rclv_marktet_hushen);
        ViewGroup risers = home.findViewById(R.id.hushen);
        assertTrue("the pages get room", home.findViewById(R.id.vp_market).getHeight() > 0);

        View shanghai = indices.getChildAt(0);
        assertEquals("上证指数", text(shanghai, R.id.tv1));
        // The change is 3448.48 − 3380.25 = 68.23, and 68.23 / 3380.25 ≈ 2.02%, matching the two
        // checks below.
        assertEquals("3448.48", text(shanghai, R.id.tv2));
        assertEquals("+68.23", text(shanghai, R.id.tv4));
        assertEquals("+2.02%", text(shanghai, R.id.tv5));
        // A card at most three name-heights tall leaves no room for the change and the rate to sit
        // on separate lines.
        assertTrue("change and rate share a line", shanghai.getHeight() <= 3 * shanghai.findViewById(R.id.tv1).getHeight());
        assertEquals("601398", text(risers.getChildAt(0), R.id.tv1));
        // The riser's rate comes from (7.63 − 7.12) / 7.12 = 0.51 / 7.12 ≈ 7.16%.
        assertEquals("+7.16%", text(risers.getChildAt(0), R.id.tv3));
        // the six 热点概念 and 新概念 tiles, by float-market-value weighted change
        waitFor(() -> !tile(home, R.id.smivConceptNew5, R.id.tv1).isEmpty() && !tile(home, R.id.item05, R.id.tv1).isEmpty());
        assertEquals("高股息", tile(home, R.id.item00, R.id.tv1));
        assertEquals("+5.79%", tile(home, R.id.item00, R.id.tv2));
        assertEquals("锂电池", tile(home, R.id.item05, R.id.tv1));
        assertEquals("创新药", tile(home, R.id.smivConceptNew0, R.id.tv1));
        assertEquals("金融科技", tile(home, R.id.smivConceptNew5, R.id.tv1));
        // with real fonts: the distribution's nine bars side by side, then the index cards, on the first screen; the
        // sections' titles with their 更多 over the tiles; a tile's leading stock, change and rate each on one line
        step(2);
        ViewGroup bars = home.findViewById(R.id.llQuote);
        // Nine bars with the ninth's top equal to the first's form a single row; the nonzero
        // height rules out an unlaid-out container.
        assertTrue(bars.getChildCount() == 9 && bars.getChildAt(8).getTop() == bars.getChildAt(0).getTop() && bars.getHeight() > 0);
        assertTrue("涨跌幅 over the rates", over(home.findViewById(R.id.ranktitle_tv3), (View) risers.getChildAt(0).findViewById(R.id.tv3).getParent()));
        assertTrue("the index cards are on the first screen", bottom(indices) <= bottom(home.findViewById(R.id.vp_market)));
        // The bottom of the section title's iv2 must not pass item00's top (its bottom minus its
        // height), so the title sits above the first tile.
        assertTrue(bottom(home.findViewById(R.id.iv2)) <= bottom(home.findViewById(R.id.item00)) - home.findViewById(R.id.item00).getHeight());
        View tile = home.findViewById(R.id.item00);
        // Native graphics make getLineCount reflect real text widths, so each of the three figures
        // must fit on one line of its tile.
        for (int id : new int[]{R.id.tv3, R.id.tv4, R.id.tv5}) {
            assertEquals(1, tile.<TextView>findViewById(id).getLineCount());
        }
        // the 股指期货 page: a contract's name over its code, several rows in the list
        home.<ViewPager>findViewById(R.id.vp_market).setCurrentItem(1, false);
        // The futures list is reached through the second fragment held by sectionFragment, so this
        // depends on that page being built after setCurrentItem(1).
        RecyclerView futures = ((MyRecyclerView) ((V2HomeActivity) home).sectionFragment.fragments.get(1).getView().findViewById(R.id.mrv)).recyclerView;
        waitFor(() -> futures.getChildCount() > 2 && futures.getChildAt(0).getHeight() > 0);
        assertEquals("上证主力", text(futures.getChildAt(0), R.id.tv_name));
        assertTrue("rows fit the list", 3 * futures.getChildAt(0).getHeight() <= futures.getHeight());
        View page = ((V2HomeActivity) home).sectionFragment.fragments.get(1).getView();
        assertTrue("涨跌幅 and 涨跌额 over their figures", over(page.findViewById(R.id.llSort), futures.getChildAt(0).findViewById(R.id.tv3))
                && over(page.findViewById(R.id.llSort1), futures.getChildAt(0).findViewById(R.id.tv4)));
        // The risers' codes are captured in display order before leaving the tab, to compare with
        // the ranking screen.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < risers.getChildCount(); i++) {
            shown.add(text(risers.getChildAt(i), R.id.tv1));
        }

        home.findViewById(R.id.fl_rank_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        // 更多 must open the ranking with cat set to "hs", the same value RankingSortTest opens it
        // with.
        assertEquals("hs", more.getStringExtra("cat"));
        StockBangdanActivity ranking = Robolectric.buildActivity(StockBangdanActivity.class, more).setup().get();
        ViewGroup names = ranking.findViewById(R.id.rlv_name);
        waitFor(() -> names.getChildCount() > 0);
        // Only as many rows as both lists have are compared, so a shorter ranking page does not
        // fail the loop.
        for (int i = 0; i < Math.min(shown.size(), names.getChildCount()); i++) {
            assertEquals(shown.get(i), text(names.getChildAt(i), R.id.tv_code));
        }
        assertEquals("工商银行", text(names.getChildAt(0), R.id.tv_name));
    }

    /**
     * Reads the text of the view with the given id inside the tile's view.
     */
    private static String tile(Activity screen, int tile, int id) {
        return text(screen.findViewById(tile), id);
    }

    /** Whether the title's middle lies over the cell. */
    private static boolean over(View title, View cell) {
        // Uses window coordinates so title and cell can sit in different parents. For example, a
        // title at x 100 and 60 wide has its middle at 130, and a cell at x 120 and 40 wide spans
        // 120 to 160, so over returns true.
        int[] t = new int[2], c = new int[2];
        title.getLocationInWindow(t);
        cell.getLocationInWindow(c);
        return c[0] <= t[0] + title.getWidth() / 2 && t[0] + title.getWidth() / 2 <= c[0] + cell.getWidth();
    }

    /**
     * Window y plus height, so views in different containers compare on one scale.
     */
    private static int bottom(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] + view.getHeight();
    }

    /**
     * Returns 0 while the list view is absent, so polling it is safe.
     */
    private static int rows(Activity screen, int id) {
        ViewGroup list = screen.findViewById(id);
        return list == null ? 0 : list.getChildCount();
    }
}
