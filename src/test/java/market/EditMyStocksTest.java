package market;

import static com.syvenex.zlj.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.api.MyStockApi;
import app.api.ZljApi;
import app.chart.Constants;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.market.EditStockActivity;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * A signed-in user with two stocks on the server opens the editor from the My-stocks tab's 编辑,
 * checks 000001 (平安银行) and deletes it: the editor, the tab and the server's list keep 600519.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditMyStocksTest {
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
    public void aStockDeletedInTheEditorLeavesTheListAndTheServer() throws Exception {
        ShadowChoreographer.setPaused(true);
        String phone = "13900002003";
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1",
                server.accounts.lastCode("register", phone)).token.token;
        MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache, 0, "add", "sh600519,sz000001,", null);

        V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.cb2).performClick();
        waitFor(() -> stocksShown(home) == 2);

        ViewGroup titleBar = (ViewGroup) ((ViewGroup) home.selfSelectFragment.getView()).getChildAt(0);
        TextView edit = (TextView) titleBar.getChildAt(0);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        EditStockActivity editor = Robolectric.buildActivity(EditStockActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = editor.findViewById(R.id.rvStock);
        waitFor(() -> rows.getChildCount() == 2);
        View pingan = rows.getChildAt(1);
        assertEquals("000001", ((TextView) pingan.findViewById(R.id.tv_code)).getText().toString());
        assertTrue("rows fit the list", 3 * pingan.getHeight() <= rows.getHeight());
        pingan.findViewById(R.id.ll_stock).performClick();
        editor.findViewById(R.id.tvDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> rows.getChildCount() == 1 && stocksShown(home) == 1);
        assertEquals("600519", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_code)).getText().toString());
        assertEquals(Collections.singletonList("sh600519"), MyStockApi.syncStocks(0, 0).getData());
    }

    private static int stocksShown(V2HomeActivity home) {
        View page = home.selfSelectFragment.getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.rv_stock);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
