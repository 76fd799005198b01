package com.syvenex.zlj.activity.market;

import static com.syvenex.zlj.ScreenSteps.text;
import static com.syvenex.zlj.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.view.StockLineView;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/**
 * A stock's chart screen opened as the lists open it (StockUtils.startKLine's intent), against the
 * stand-in server: the quote and the day bars of sh600519 come from stubs/server/data, whose last
 * two day bars close at 1488.00 and 1493.88 on 20261214 and 20261215; the week tab then shows week bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KLineActivityTest {
    /**
     * Started once for the class and stopped after its test.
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
    public void showsTheQuoteAndTheDayThenWeekBarsFromTheServer() throws Exception {
        // With the choreographer paused, layout and drawing run only as the waits below advance
        // the looper.
        ShadowChoreographer.setPaused(true);
        // A one-entry list, so index 0 passed to createKLineIntent selects this stock.
        ArrayList<KLineActivity.StockEntry> stocks = new ArrayList<>();
        stocks.add(new KLineActivity.StockEntry("贵州茅台", "sh600519"));
        KLineActivity screen = Robolectric.buildActivity(KLineActivity.class,
                StockUtils.createKLineIntent(RuntimeEnvironment.getApplication(), 0, stocks)).setup().get();
        // The pager fills its page later than setup, so the chart view is looked up only once it
        // exists.
        waitFor(() -> screen.viewPager.findViewById(R.id.minuteChart) != null);
        View page = screen.viewPager;
        assertTrue("the pages get room", page.getHeight() > 0);
        StockLineView chart = page.findViewById(R.id.minuteChart);
        // Kept as a reference: the waits below see a reload only if the chart refills this list
        // object rather than replacing it.
        List<List<Long>> bars = chart.dayRawData;
        TextView price = page.findViewById(R.id.tv_price);
        // The price and the bars come from separate loads, so both are awaited before anything is
        // checked.
        waitFor(() -> "1493.88".contentEquals(price.getText()) && !bars.isEmpty());
        waitFor(() -> price.getHeight() > 0 && chart.findViewById(R.id.dayChart).getHeight() > 0);
        assertEquals("贵州茅台", ((TextView) screen.findViewById(R.id.tv_title_title)).getText().toString());
        // 1493.88 − 1488.00 = 5.88, the change from the previous day's close.
        assertEquals("+5.88", ((TextView) page.findViewById(R.id.tv_change)).getText().toString());
        assertEquals("day", StockLineView.periodKey);
        // The day chart holds 120 bars.
        assertEquals(120, bars.size());
        // Each bar is a list of longs. Index 3 is the close scaled by 1000 (1493.88 → 1493880),
        // and index 6 is the date as yyyyMMdd.
        assertEquals(Long.valueOf(1493880), bars.get(bars.size() - 1).get(3));
        assertEquals(Long.valueOf(20261215), bars.get(bars.size() - 1).get(6));

        // rb_line2 is the week tab. Fewer than 30 bars tells the week load from the 120 day bars.
        chart.findViewById(R.id.rb_line2).performClick();
        waitFor(() -> bars.size() > 0 && bars.size() < 30);
        assertEquals("week", StockLineView.periodKey);
        // The last week bar closes at the same price as the last day bar, 1493880.
        assertEquals(Long.valueOf(1493880), bars.get(bars.size() - 1).get(3));

        // the day chart turns the phone: the landscape screen's week chart stands beside its indicator panel
        chart.findViewById(R.id.dayChart).performClick();
        // The qualifiers change before the landscape activity is built, so it inflates with
        // landscape resources.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        KlineLandscapeActivity land = Robolectric.buildActivity(KlineLandscapeActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> land.findViewById(R.id.dayChart).getHeight() > 0 && land.findViewById(R.id.qvDay).getHeight() > 0);
        assertTrue(land.findViewById(R.id.ll_side_panel).getHeight() > 0 && land.findViewById(R.id.ll_side_panel).getWidth() > 0);
        // The three buttons' labels are joined with spaces so one assertion checks all of them.
        assertEquals("上一只 下一只 修改分组", text(land, R.id.tvPre) + " " + text(land, R.id.tvNext) + " " + text(land, R.id.tv_add_group));
    }
}
