/*
 * Checks that a group made on NewGroupActivity reaches the My-stocks tab, against a StandInServer
 * started for the class. The test signs up, opens the tab and waits for its one default tab. It
 * builds the group screen directly, names and confirms a group, and waits for that screen to
 * finish. The home screen, never rebuilt, must then show a second tab.
 */
package market;

import static com.syvenex.zlj.ScreenSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import app.api.ZljApi;
import app.chart.Constants;

import com.google.android.material.tabs.TabLayout;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.NewGroupActivity;
import com.syvenex.zlj.activity.V2HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/**
 * A signed-in user with the My-stocks tab open (the default group 自选) names a new group on the
 * group screen (as the group dialog's "add" opens it); the tab then shows it after the default.
 */
@RunWith(RobolectricTestRunner.class)
public class StockGroupsTest {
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
    public void aNewGroupShowsAsATabOfMyStocks() throws Exception {
        ShadowChoreographer.setPaused(true);
        String phone = "13900002002";
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        // The verification request must come first so lastCode finds a code; the token is left in
        // Constants.teacherPermissionsCache for the screens below.
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1",
                server.accounts.lastCode("register", phone)).token.token;

        V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class, new Intent()).setup().get();
        home.findViewById(R.id.cb2).performClick();
        // A fresh account starts with a single tab, the default group.
        waitFor(() -> tabCount(home) == 1);

        // The group screen is built directly with an empty intent rather than through the dialog,
        // so no extras are passed.
        NewGroupActivity newGroup = Robolectric.buildActivity(NewGroupActivity.class, new Intent()).setup().get();
        ((EditText) newGroup.findViewById(R.id.et)).setText("科技");
        newGroup.findViewById(R.id.btn_confirm).performClick();
        waitFor(newGroup::isFinishing);

        // The still-open home screen must pick up the new group without being rebuilt.
        waitFor(() -> tabCount(home) == 2);
        TabLayout tabs = home.selfSelectFragment.tabLayout;
        assertEquals("自选", tabs.getTabAt(0).getText().toString());
        assertEquals("科技", tabs.getTabAt(1).getText().toString());
    }

    private static int tabCount(V2HomeActivity home) {
        // Returns 0 until selfSelectFragment has created its tabLayout, so this can be polled from
        // the first tap.
        return home.selfSelectFragment.tabLayout == null ? 0 : home.selfSelectFragment.tabLayout.getTabCount();
    }
}
