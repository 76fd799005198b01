package market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.StockSearchActivity;
import com.syvenex.zlj.model.SearchStockObj;
import com.syvenex.zlj.service.MyService;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The start's background service copies the bundled stock database and adds what the stand-in
 * server lists beyond it; the search screen then finds 平安银行 by the initials of its bundled
 * spelling (payh: 银行 reads yinhang, not yinxing), then, typed while those show, 银行 lists banks,
 * and the concept block 锂电池, new to the database, by its own initials; a name that finds nothing
 * leaves none of them listed; after 清空 the screen says
 * there are no recent searches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StockSearchTest {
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
    public void findsStocksByPinyinInitialsAfterTheStartsServiceRan() throws Exception {
        ShadowChoreographer.setPaused(true);
        MyService service = Robolectric.buildService(MyService.class, new Intent().putExtra("init", true))
                .create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());

        StockSearchActivity search = Robolectric.buildActivity(StockSearchActivity.class, new Intent()).setup().get();
        assertEquals("平安银行", firstFound(search, "payh"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the results out
        assertTrue("the results get room for more than a row", search.searchListView.getHeight() > search.searchListView.getChildAt(0).getHeight());
        assertTrue("the box, its clear icon and 取消 stand in one row", search.clearButton.getTop() < search.searchEdit.getBottom()
                && search.findViewById(R.id.delete_icon).getTop() < search.searchEdit.getBottom());
        assertEquals("the title stands in the title bar", search.findViewById(R.id.iv_back).getParent(), search.titleView.getParent());
        // a finger on 语音 (through the window) shows its dialog, lifted closes it
        shadowOf(search.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        int[] at = new int[2];
        search.voiceView.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            search.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
            assertEquals(action == MotionEvent.ACTION_DOWN, search.voiceDialog.isShowing());
        }
        assertTrue("typed while results show, 银行 lists its banks", firstFound(search, "银行").contains("银行") && search.searchResults.size() > 1);
        for (SearchStockObj hit : search.searchResults) {
            assertTrue(hit.getName().contains("银行"));
        }
        assertEquals("锂电池", firstFound(search, "ldc"));
        search.searchEdit.setText("无此股票");
        waitFor(() -> search.searchResults.isEmpty()); // a search that finds nothing leaves no old hit

        // 清空 empties the recent searches: the screen, opened again, says there are none
        search.searchEdit.setText("");
        waitFor(() -> search.clearHistoryView.isShown());
        search.clearHistoryView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StockSearchActivity again = Robolectric.buildActivity(StockSearchActivity.class, new Intent()).setup().get();
        waitFor(() -> again.emptyRecentView.getHeight() > 0);
        assertEquals("暂无最近搜索", again.emptyRecentView.getText().toString());
    }

    private static String firstFound(StockSearchActivity search, String typed) throws InterruptedException {
        ListView results = search.searchListView;
        Object before = search.searchResults.isEmpty() ? null : search.searchResults.get(0);
        search.searchEdit.setText(typed);
        waitFor(() -> results.getAdapter().getCount() > 1 && search.searchResults.get(0) != before);
        return ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.et_name)).getText().toString();
    }

    /** Moves the main looper's clock on while the server calls run on other threads. */
    private static void waitFor(BooleanSupplier shown) throws InterruptedException {
        for (int i = 0; i < 600 && !shown.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("the screen shows the server's data in time", shown.getAsBoolean());
    }
}
