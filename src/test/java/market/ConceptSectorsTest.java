package market;

import static com.syvenex.zlj.ScreenSteps.waitFor;
import static com.syvenex.zlj.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.market.HotIndustryActivity;
import com.syvenex.zlj.activity.market.KLineActivity;
import com.syvenex.zlj.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
 * The concept sectors opened as the Market tab's 概念 "more" opens them (type 1): the seed's six
 * concept blocks by their members' change weighted by float market value (加权), 高股息 first
 * (+5.79%), 消费电子 second (+4.09%, led by 海康威视); switched to 算术, by their members' mean change,
 * 锂电池 fifth and 芯片 third (+1.23%); tapping it opens its page, which lists its four members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ConceptSectorsTest {
    /**
     * Used as the view id of a row's sector-name text, passed to text() beside the R.id ids.
     */
    private static final int NAME = 2131297615;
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
    public void listsTheConceptSectorsAndASectorsMembers() throws Exception {
        // Paused before any activity is built, so frames run only when the test lets the looper
        // go.
        ShadowChoreographer.setPaused(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HotIndustryActivity.class).putExtra("type", 1);
        HotIndustryActivity concepts = Robolectric.buildActivity(HotIndustryActivity.class, open).setup().get();
        RecyclerView rows = concepts.recyclerView.recyclerView;
        // Both conditions are needed: the data list can hold six sectors before the adapter has
        // bound any rows.
        waitFor(() -> concepts.dataList.size() == 6 && rows.getChildCount() > 1);
        View top = rows.getChildAt(0);
        // This check runs before layOut, while the list still has the height the 360x640dp
        // qualifier gives it.
        assertTrue("a row keeps name and figures on one line and several rows fit the list",
                top.getHeight() < 2 * top.findViewById(R.id.tv_rate).getHeight() && 5 * top.getHeight() <= rows.getHeight());
        // With the list at 4000 px tall and scrolled to its top, the child at index n is the row
        // at position n.
        layOut(rows);

        assertEquals("高股息", text(rows.getChildAt(0), NAME));
        assertEquals("+5.79%", text(rows.getChildAt(0), R.id.tv_rate));
        assertEquals("消费电子", text(rows.getChildAt(1), NAME));
        assertEquals("+4.09%", text(rows.getChildAt(1), R.id.tv_rate));
        assertEquals("海康威视", text(rows.getChildAt(1), R.id.tv_stock_name));

        concepts.sortLayout.performClick();
        // The sort's reply comes later, so the test waits until 锂电池 sits at data index 4, the
        // fifth place.
        waitFor(() -> "锂电池".equals(concepts.dataList.get(4).name));
        // The re-sorted data rebinds the rows, so the list is laid out again before they are read.
        layOut(rows);
        assertEquals("芯片", text(rows.getChildAt(2), NAME));
        assertEquals("+1.23%", text(rows.getChildAt(2), R.id.tv_rate));
        rows.getChildAt(2).performClick();
        // Robolectric records the tapped row's intent instead of starting the page, so the test
        // builds the page from that intent.
        Intent page = shadowOf(concepts).getNextStartedActivity();
        KLineActivity sector = Robolectric.buildActivity(KLineActivity.class, page).setup().get();
        // The members list sits inside a pager page that may not be inflated yet; it is awaited
        // first, then its four entries.
        waitFor(() -> sector.viewPager.findViewById(R.id.mrv_block) != null);
        MyRecyclerView members = sector.viewPager.findViewById(R.id.mrv_block);
        waitFor(() -> members.adapter.getData4().size() == 4);
        layOut(members.recyclerView);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Data index i is turned into an adapter position before its view holder is looked up,
            // so rows are matched by data entry rather than by child order.
            View row = members.recyclerView.findViewHolderForAdapterPosition(members.adapter.toAdapterPosition(i)).itemView;
            shown.add(text(row, R.id.tv_a));
        }
        // Sorting both lists makes the check hold whatever order the page lists its members in.
        Collections.sort(shown);
        List<String> expected = new ArrayList<>(Arrays.asList("中芯国际", "立讯精密", "京东方A", "中兴通讯"));
        Collections.sort(expected);
        assertEquals(expected, shown);
    }

    /** Gives a list the height of all its rows (the screen shows the first of them). */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Layout uses the same 480x4000 box as the measure, so every row gets a real position.
        list.layout(0, 0, 480, 4000);
    }
}
