/*
 * Sorts the ranking screen by two column titles and checks the rows against a StandInServer
 * started for the class. StockBangdanActivity is opened directly with type 0 and cat "hs". It
 * keeps names and figures in two lists that must stay in step, and its titles sit in a horizontal
 * list. Each title is scrolled into view and laid out before its view holder is tapped, and cell
 * reads the figures by row and column index.
 */
package market;

import static com.syvenex.zlj.ScreenSteps.waitFor;
import static com.syvenex.zlj.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.market.StockBangdanActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The ranking list sorted by tapping its 市盈率 title: the first tap sorts upwards, so the stocks
 * with losses lead (seed: 隆基绿能 closes at 18.00 on -1.13 a share, 万科A, which the name list
 * shows lower-cased, at 6.75 on -4.20, then 中国建筑 at 5.60 on 1.12), each row showing its P/E,
 * earnings and turnover (隆基绿能 trades 35,260,200 of its 7,578,000,000 float shares: 0.47%);
 * then its 流通市值 title sorts it downwards by the float market value shown (工商银行 first).
 */
@RunWith(RobolectricTestRunner.class)
public class RankingSortTest {
    /**
     * Column positions are used both as the title's adapter position and as the cell index within
     * a row, so titles and cells share one order.
     */
    private static final int TURNOVER = 7;
    private static final int PE = 8;
    private static final int EARNINGS = 9;
    private static final int CURRENCY = 10;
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
    public void tappingThePriceEarningsTitleSortsTheStocksByIt() throws Exception {
        ShadowChoreographer.setPaused(true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StockBangdanActivity.class)
                .putExtra("type", 0).putExtra("cat", "hs");
        StockBangdanActivity ranking = Robolectric.buildActivity(StockBangdanActivity.class, open).setup().get();
        RecyclerView names = ranking.findViewById(R.id.rlv_name);
        RecyclerView figures = ranking.findViewById(R.id.rlv_stock_bd_data);
        waitFor(() -> names.getChildCount() > 2);

        RecyclerView titles = ranking.findViewById(R.id.hlv_stock_title);
        // Scrolling, idling the looper, then measuring and laying out at fixed sizes makes the
        // holder at PE exist; findViewHolderForAdapterPosition returns null for a position not
        // laid out.
        titles.scrollToPosition(PE);
        ShadowLooper.idleMainLooper();
        titles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        titles.layout(0, 0, 480, 100);
        View title = titles.findViewHolderForAdapterPosition(PE).itemView;
        assertEquals("市盈率(pe)", ((TextView) title.findViewById(R.id.tv_stock_title)).getText().toString());
        title.performClick();
        // The wait ends when the sort has reordered the names and the loss-making stock leads.
        waitFor(() -> "隆基绿能".equals(text(names.getChildAt(0), R.id.tv_name)));

        assertEquals("万科a", text(names.getChildAt(1), R.id.tv_name));
        assertEquals("中国建筑", text(names.getChildAt(2), R.id.tv_name));
        // P/E is price over earnings: 18.00 / −1.13 ≈ −15.93, 6.75 / −4.20 ≈ −1.61 and 5.60 / 1.12
        // = 5.00, so the upward sort gives −15.93, −1.61, 5.00.
        assertEquals("-15.93", cell(figures, 0, PE));
        assertEquals("-1.61", cell(figures, 1, PE));
        assertEquals("5.00", cell(figures, 2, PE));
        assertEquals("-1.13", cell(figures, 0, EARNINGS));
        // Turnover is 35,260,200 / 7,578,000,000 ≈ 0.00465, shown as 0.47%.
        assertEquals("0.47%", cell(figures, 0, TURNOVER));

        titles.scrollToPosition(CURRENCY);
        ShadowLooper.idleMainLooper();
        // The titles are laid out again after the scroll so the CURRENCY holder is bound; the
        // earlier measure still applies.
        titles.layout(0, 0, 480, 100);
        titles.findViewHolderForAdapterPosition(CURRENCY).itemView.performClick();
        waitFor(() -> "工商银行".equals(text(names.getChildAt(0), R.id.tv_name)));
        assertEquals("2.06万亿", cell(figures, 0, CURRENCY));
        assertEquals("贵州茅台", text(names.getChildAt(1), R.id.tv_name));
        assertEquals("1.88万亿", cell(figures, 1, CURRENCY));
    }

    /**
     * Reads the text of the cell at the given index in the given row's ll_own_stock_data; the row
     * must already be laid out or getChildAt returns null.
     */
    private static String cell(RecyclerView figures, int row, int column) {
        ViewGroup cells = figures.getChildAt(row).findViewById(R.id.ll_own_stock_data);
        return text(cells.getChildAt(column), R.id.tv_stock_info);
    }
}
