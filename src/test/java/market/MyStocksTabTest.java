/*
 * Follows a stock from the search screen to the My-stocks tab against a StandInServer started for
 * the class. The test signs up, types a code into StockSearchActivity, and taps the first hit's +
 * through real touch dispatch. It then builds a new home screen, whose My-stocks list must show
 * the stock with the server's quote. Finally it asks the server for the account's list.
 */
package market;

import static com.syvenex.zlj.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.MyStockApi;
import app.api.ZljApi;
import app.chart.Constants;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.activity.V2HomeActivity;

import java.util.Collections;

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
 * A signed-in user finds 600519 on the search screen (the bundled stock database), one hit a line,
 * taps its +, and the My-stocks tab of the home screen lists it with the stand-in server's name and
 * last price (sh600519 closes at 1493.88 after 1488.00); the stock is on the account's list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyStocksTabTest {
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
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stockAddedFromSearchShowsInTheMyStocksTabWithItsQuote() throws Exception {
        // Pauses the choreographer so frames advance only as the looper is idled during waitFor.
        ShadowChoreographer.setPaused(true);
        String phone = "13900002001";
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        // The sign-up token is stored in Constants.teacherPermissionsCache before the search
        // screen is built; lastCode needs the verification request sent first.
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1",
                server.accounts.lastCode("register", phone)).token.token;

        StockSearchActivity search = Robolectric.buildActivity(StockSearchActivity.class, new Intent()).setup().get();
        search.searchEdit.setText("600519");
        ListView results = search.searchListView;
        // Beyond the hit count, the wait needs the first row inflated with its name field, so the
        // row read below is a real hit.
        waitFor(() -> results.getAdapter().getCount() > 1 && results.getChildCount() > 0
                && results.getChildAt(0).findViewById(R.id.et_name) != null);
        View row = results.getChildAt(0);
        assertEquals("贵州茅台", ((TextView) row.findViewById(R.id.et_name)).getText().toString());
        // Five rows must fit within the list's height with room to spare.
        assertTrue("a hit is one line, several a screen", 5 * row.getHeight() < results.getHeight());
        View plus = row.findViewById(R.id.iv_add_stock); // a finger on the + (through the window)
        int[] at = new int[2];
        plus.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN then UP at the centre of the + goes through hit-testing from the window, so the
            // tap fails if something overlaps the button.
            search.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + plus.getWidth() / 2, at[1] + plus.getHeight() / 2, 0));
        }
        // The button's content description turns to "added" once the add has gone through, which
        // is what this polls for.
        waitFor(() -> "added".contentEquals(plus.getContentDescription()));

        // The home screen is built after the add, so its tab loads a list that already holds the
        // stock.
        V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.cb2).performClick();
        waitFor(() -> home.selfSelectFragment.getView() != null
                && home.selfSelectFragment.getView().findViewById(R.id.rv_stock) != null);
        RecyclerView list = home.selfSelectFragment.getView().findViewById(R.id.rv_stock);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The fixed 480 × 800 px layout gives the row a width, which the line count check below
        // needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View stock = list.getChildAt(0);
        assertEquals("贵州茅台", ((TextView) stock.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("the name on one line", 1, ((TextView) stock.findViewById(R.id.tv_name)).getLineCount());
        assertEquals("1493.88", ((TextView) stock.findViewById(R.id.tv_last_price)).getText().toString());
        // The rate is (1493.88 − 1488.00) / 1488.00 = 5.88 / 1488 ≈ 0.395%, shown as 0.40%.
        assertEquals("0.40%", ((TextView) stock.findViewById(R.id.tv_rise)).getText().toString());
        // syncStocks(0, 0) reads the server's list, which must hold exactly sh600519.
        assertEquals(Collections.singletonList("sh600519"), MyStockApi.syncStocks(0, 0).getData());
    }
}
