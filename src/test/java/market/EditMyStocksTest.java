/*
 * Drives the stock editor under Robolectric against one StandInServer started for the class. The
 * test signs up, then seeds two stocks and a second group through the API. It then walks from the
 * home screen's My-stocks tab into EditStockActivity. Robolectric records a started activity's
 * intent without launching it, so each next screen is built from the intent that the previous
 * click left behind. Asynchronous results are polled with waitFor through the two helpers at the
 * bottom, which return null or 0 until the views exist.
 */
package market;

import static com.syvenex.zlj.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
 * checks 000001 (平安银行) and deletes it: the editor, the tab and the server's list keep 600519. The 移动
 * dialog, the 分组 and the 栏目 lists show a row a line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class EditMyStocksTest {
    /**
     * One server serves the whole class: it starts before the test and stops after it, so the
     * account and stocks created here live on it until stopServer.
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
    public void aStockDeletedInTheEditorLeavesTheListAndTheServer() throws Exception {
        // Pauses Robolectric's choreographer so frame callbacks run only as the main looper's
        // clock is advanced, which the waitFor polling does.
        ShadowChoreographer.setPaused(true);
        String phone = "13900002003";
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        // lastCode reads the code that the server recorded for this phone's registration, so
        // sendVerificationCode has to run first. The returned token is kept in
        // Constants.teacherPermissionsCache, which the two MyStockApi calls below take as their
        // first argument.
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1",
                server.accounts.lastCode("register", phone)).token.token;
        // sh600519 comes before sz000001, so 000001 is expected as the second row (index 1) of the
        // editor list below.
        MyStockApi.multiModifyStocks(Constants.teacherPermissionsCache, 0, "add", "sh600519,sz000001,", null);
        // This extra group gives the move dialog one other group to list and the 分组 page two rows,
        // the default plus 科技.
        MyStockApi.createGroup(Constants.teacherPermissionsCache, "科技");

        V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.cb2).performClick();
        waitFor(() -> stocksShown(home) == 2);

        // This reaches the 编辑 label by position: the title bar is the fragment root's first child
        // and the label is its first child, so reordering that layout breaks this line before the
        // text check does.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) home.selfSelectFragment.getView()).getChildAt(0);
        TextView edit = (TextView) titleBar.getChildAt(0);
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // The click only recorded an intent; the editor is built from it here, carrying whatever
        // extras the tab put on it.
        EditStockActivity editor = Robolectric.buildActivity(EditStockActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = editor.findViewById(R.id.rvStock);
        waitFor(() -> rows.getChildCount() == 2);
        View pingan = rows.getChildAt(1);
        assertEquals("000001", ((TextView) pingan.findViewById(R.id.tv_code)).getText().toString());
        // At least three rows must fit in the list's height, so a row can't have grown to fill the
        // screen.
        assertTrue("rows fit the list", 3 * pingan.getHeight() <= rows.getHeight());
        // Tapping the row's ll_stock area marks 000001, which the move and delete buttons then act
        // on.
        pingan.findViewById(R.id.ll_stock).performClick();
        // 移动: the title row (移动, 新建分组) over the other groups, 取消 and 确定 in a row under them
        editor.findViewById(R.id.tvMove).performClick();
        // The dialog is searched for again on each poll because it is created asynchronously;
        // waiting for the ok button to have a height ensures the getTop comparisons below read
        // laid-out positions rather than zeros.
        waitFor(() -> moveDialog() != null && moveDialog().findViewById(R.id.tv_dialog_group_ok).getHeight() > 0);
        Dialog move = moveDialog();
        RecyclerView others = move.findViewById(R.id.rclv_group_list);
        // The first entry is 科技 because it is the only group created besides the default one.
        assertEquals("科技", ((TextView) others.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(move.findViewById(R.id.tv_edit_group_title).getTop(), move.findViewById(R.id.tv_add_group).getTop());
        assertEquals(move.findViewById(R.id.tv_dialog_group_cancle).getTop(), move.findViewById(R.id.tv_dialog_group_ok).getTop());
        // The group list must end exactly where the button row (the ok button's parent) begins,
        // with nothing between them.
        assertEquals(others.getBottom(), ((View) move.findViewById(R.id.tv_dialog_group_ok).getParent()).getTop());
        move.findViewById(R.id.tv_dialog_group_cancle).performClick();
        // Delete asks for confirmation in an AlertDialog; pressing its positive button carries out
        // the removal.
        editor.findViewById(R.id.tvDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both lists must shrink: the editor's rows and the still-open home tab's adapter, which
        // has to pick up the deletion without being rebuilt.
        waitFor(() -> rows.getChildCount() == 1 && stocksShown(home) == 1);
        assertEquals("600519", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_code)).getText().toString());
        // syncStocks(0, 0) reads the list back from the server, which must now hold only sh600519.
        assertEquals(Collections.singletonList("sh600519"), MyStockApi.syncStocks(0, 0).getData());

        // 分组 lists a group a line, 栏目 a column a line: most of the 18 on a screen
        editor.findViewById(R.id.tvGroup).performClick();
        RecyclerView groups = editor.findViewById(R.id.rvGroup);
        waitFor(() -> groups.getChildCount() == 2);
        // A group row shorter than two delete icons is a single line.
        assertTrue(groups.getChildAt(1).getHeight() < 2 * groups.getChildAt(1).findViewById(R.id.ivDel).getHeight());
        editor.findViewById(R.id.tvTitle).performClick();
        RecyclerView columns = editor.findViewById(R.id.rvTitle);
        waitFor(() -> columns.getChildCount() > 0);
        // Requiring at least ten laid-out column rows checks that the rows are compact enough for
        // most columns to show at once.
        assertTrue(columns.getChildCount() >= 10);
        // 栏目 is a tab beside 自选股, which shows its list alone again
        assertEquals(editor.findViewById(R.id.tvStock).getParent(), editor.findViewById(R.id.tvTitle).getParent());
        editor.findViewById(R.id.tvStock).performClick();
        // Going back to 自选股 must show the stock rows and hide the column list.
        assertTrue(rows.isShown() && !columns.isShown());
    }

    /**
     * Returns the showing dialog that contains the group list, or null before one appears, so
     * callers must check for null before using it.
     */
    private static Dialog moveDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.rclv_group_list) != null) return d;
        }
        return null;
    }

    /**
     * Counts 0 while the fragment's view, its list or the list's adapter is still missing, so it
     * is safe to poll from the moment the tab is tapped.
     */
    private static int stocksShown(V2HomeActivity home) {
        View page = home.selfSelectFragment.getView();
        RecyclerView list = page == null ? null : page.findViewById(R.id.rv_stock);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
