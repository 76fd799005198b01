/*
 * Checks each job of the Mine tab on its own screen, with results compared both on screen (toasts,
 * texts, visibility) and on the server through ZljApi. One StandInServer serves the whole class,
 * while @Before signs up a new phone for every test, so accounts, notes and orders of one test are
 * not another's. The new token goes into Constants.teacherPermissionsCache before any screen is
 * built, and screens are either built directly or reached from the home screen's Mine tab by
 * taking the intent each click queued. Helpers find the customer-service tile, accept the latest
 * dialog, tell whether a call throws, and run the app's init service until its local stock list is
 * ready.
 */
package com.syvenex.zlj.activity.mine;

import static com.syvenex.zlj.ScreenSteps.toast;
import static com.syvenex.zlj.ScreenSteps.step;
import static com.syvenex.zlj.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ZljApi;
import app.chart.Constants;
import app.localstore.DatabaseManager;
import app.localstore.StockLocalDao;
import app.util2.PrefsStore;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.MessageActivity;
import com.syvenex.zlj.activity.MessageDetailActivity;
import com.syvenex.zlj.activity.MyOrderActivity;
import com.syvenex.zlj.activity.NoteSjActivity;
import com.syvenex.zlj.activity.NoteSjEditActivity;
import com.syvenex.zlj.activity.SettingActivity;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.V2MyLessonActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.nouse.FeedBackActivity;
import com.syvenex.zlj.model.NotificationNewList;
import com.syvenex.zlj.service.MyService;
import com.syvenex.zlj.view.MyRecyclerView;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The Mine tab's jobs for a signed-up user, each from its screen against the stand-in server: the
 * avatar (picked, cropped, uploaded), closing the account, trade notes, feedback, clearing the
 * cache, orders, messages, my courses and customer service (its unread dot).
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    private static StandInServer server;
    private static int users;
    private String phone;
    /**
     * The current test user's login token, used for the checks made directly against the server.
     */
    private String token;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        DatabaseManager.INSTANCE = null; // each test has a new data folder: the app opens its database there afresh
        phone = "1390000720" + users++;
        // Requests the code the server then records, which signUp reads back through
        // server.accounts.
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        token = ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone)).token.token;
        // Every screen built afterwards runs with this user's token set; the static field outlives
        // the test, so each sign-up overwrites it.
        Constants.teacherPermissionsCache = token;
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        // Granted up front so the avatar click goes straight on to the picker without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A blank 320x240 PNG in the cache folder serves as the picked photo.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", picture);
        Activity mine = Robolectric.buildActivity(V2MineActivity.class).setup().get();
        mine.findViewById(R.id.iv_avatar).performClick();
        step(5);
        // The avatar click started the picker for a result; answering RESULT_OK with the file's
        // Uri makes the Mine screen start the cropper next.
        Intent picker = shadowOf(mine).getNextStartedActivityForResult().intent;
        shadowOf(mine).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(mine).getNextStartedActivityForResult().intent;
        // The cropper is built from the crop intent so that it produces a real result code and
        // intent.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // That result goes back to the Mine screen under the crop intent, which then uploads the
        // picture.
        shadowOf(mine).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        step(20);

        assertEquals("修改成功", toast());
        String avatar = ZljApi.INSTANCE.getUserInfo(token).avatar;
        assertFalse("the server stored a picture", avatar.isEmpty());
        // The app keeps the same avatar the server stored in its sp_user preferences.
        assertEquals(avatar, new PrefsStore(mine, "sp_user").getStringWithDefault("avatar", ""));
    }

    @Test
    public void closingTheAccountSignsOut() throws Exception {
        ActivityController<V2HomeActivity> home = Robolectric.buildActivity(V2HomeActivity.class).setup();
        step(20);
        home.get().findViewById(R.id.cb3).performClick();
        step(20);
        home.get().findViewById(R.id.tvSetting).performClick();
        home.pause();
        // Built from the intent the settings click queued; home stays paused until the settings
        // screen is finished.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        assertTrue(settings.findViewById(R.id.rl_close).isShown());
        settings.findViewById(R.id.rl_close).performClick();
        // Accepts the dialog that confirms closing the account.
        confirm();
        step(10);
        assertEquals("已注销", toast());
        settings.finish();
        home.resume();
        step(20);

        assertEquals(View.VISIBLE, home.get().findViewById(R.id.tvLogin).getVisibility());
        // Logging in again with the old password must throw, which refused reports as true.
        assertTrue("the server refuses the closed account", refused(() -> ZljApi.INSTANCE.loginByPassword(phone, "secret1")));
    }

    @Test
    public void tradeNoteIsViewedChangedAndDeleted() throws Exception {
        // The note screens look stocks up in the local database, so the init service must fill it
        // first.
        startInitService();
        ZljApi.INSTANCE.addNote(token, "sh600519", "贵州茅台", "", "1480.5", "100", "2026-12-01", "trend", "1500", "2026-12-10", "target");
        Activity list = Robolectric.buildActivity(NoteSjActivity.class).setup().get();
        step(20);
        RecyclerView rows = list.findViewById(R.id.rv);
        // Measuring and laying out the list by hand at 480x800 px gives it child rows to click
        // without waiting for a frame.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        rows.getChildAt(0).performClick();
        Activity note = Robolectric.buildActivity(NoteSjEditActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The code shows without its market prefix (sh600519 as 600519), and the price 1480.5 with
        // two decimals as 1480.50.
        assertEquals("600519", text(note, R.id.tvCode));
        assertEquals("1480.50", text(note, R.id.tvBuyPrice));
        assertEquals("100", text(note, R.id.tvBuyNum));

        // Switches the note screen into editing.
        note.findViewById(R.id.tv_topRight).performClick();
        ((EditText) note.findViewById(R.id.etBuyPrice)).setText("1490");
        ((EditText) note.findViewById(R.id.etCode)).setText("60051"); // a code no stock has: not saved under the old one
        note.findViewById(R.id.tvBtn).performClick();
        step(20);
        // Saving with a code that matches no stock is refused with this toast.
        assertEquals("股票代码不能为空", toast());
        ((EditText) note.findViewById(R.id.etCode)).setText("600519");
        ((EditText) note.findViewById(R.id.etSoldPrice)).setText(""); // not sold yet: no profit, not a loss of the whole buy
        ((TextView) note.findViewById(R.id.tvSoldTime)).setText("");
        note.findViewById(R.id.tvBtn).performClick();
        step(20);
        // After the save the view shows the new price as typed, the server holds 1490, and with no
        // sold price the profit is zero rather than minus the whole buy.
        assertEquals("1490", text(note, R.id.tvBuyPrice));
        assertEquals("0元", text(note, R.id.tvProfit));
        assertEquals(1490.0, ZljApi.INSTANCE.getNoteList(token).get(0).buy_price, 0.001);
        // A fresh list screen shows the saved note: its row reads 0 and the note it opens reads
        // 0元.
        Activity unsold = Robolectric.buildActivity(NoteSjActivity.class).setup().get();
        step(20);
        rows = unsold.findViewById(R.id.rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("0", text(rows.getChildAt(0), R.id.tvProfit));
        rows.getChildAt(0).performClick();
        assertEquals("0元", text(Robolectric.buildActivity(NoteSjEditActivity.class, shadowOf(unsold).getNextStartedActivity()).setup().get(), R.id.tvProfit));

        // Back in view mode the same button deletes; after confirming, the server's note list is
        // empty.
        note.findViewById(R.id.tvBtn).performClick();
        confirm();
        step(20);
        assertEquals("删除成功", toast());
        assertTrue(ZljApi.INSTANCE.getNoteList(token).isEmpty());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void feedbackReachesTheServer() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Each message is sent in turn and must get its own success toast before the next one is
        // typed.
        for (String sent : new String[]{"行情刷新太慢", "希望增加夜间模式"}) {
            ((EditText) feedback.findViewById(R.id.et_content)).setText(sent);
            // The send button, looked up by its resource id as a number.
            feedback.findViewById(2131296399).performClick();
            step(20);
            assertEquals("发送成功", toast());
        }
        RecyclerView rows = feedback.findViewById(2131297428);
        // Two messages give two rows, both laid out inside the list's height under this test's
        // 360x640 dp qualifiers.
        assertEquals("a row each", 2, rows.getChildCount());
        assertTrue("with room", rows.getChildAt(0).getHeight() > 0 && rows.getChildAt(1).getBottom() <= rows.getHeight());
        // The second row's first child must hold the acknowledgement text.
        assertEquals("您的反馈已发送，感谢您的支持", ((TextView) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getText().toString());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        startInitService();
        // An entry in the sp_cache preferences that the clear must remove.
        PrefsStore cache = new PrefsStore(RuntimeEnvironment.getApplication(), "sp_cache");
        cache.putString("quotes", "cached");
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_clean_cache).performClick();
        confirm();
        // Waits up to 200 steps for the entry to disappear, then a few more for the toast.
        for (int i = 0; i < 200 && !cache.getString("quotes").isEmpty(); i++) {
            step(1);
        }
        step(5);
        assertEquals("清理成功", toast());
        assertEquals("", cache.getString("quotes"));
    }

    @Test
    public void anUnpaidOrderIsNotListed() throws Exception {
        // The order is created but never paid; the order list shows paid orders only, so it stays
        // empty and the screen toasts that there is no data.
        ZljApi.INSTANCE.createOrder("4665100002", "1", token, "alipay");
        Activity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        step(20);
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals("暂无数据", toast());
    }

    @Test
    public void systemMessagesListTheOrderNoticesAndAPullAddsTheNewOneOnTop() throws Exception {
        // Creating the order is what adds the notice this screen lists.
        ZljApi.INSTANCE.createOrder("4665100002", "1", token, "alipay");
        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        step(10);
        messages.findViewById(R.id.ll_system_message).performClick();
        // The system-message entry's queued intent opens the detail screen.
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        step(20);
        RecyclerView.Adapter adapter = ((MyRecyclerView) detail.findViewById(R.id.mrv)).adapter;
        // The first row is created and bound by hand under a FrameLayout parent, so its title can
        // be read without a layout pass.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(detail), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("订单已创建", ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());

        // a pull puts the new notice on top of the one shown
        ZljApi.INSTANCE.createOrder("4665100002", "1", token, "alipay");
        ((MyRecyclerView) detail.findViewById(R.id.mrv)).listener.onRefresh(null);
        step(20);
        List<NotificationNewList.DataBean> shown = ((MessageDetailActivity) detail).getMessages();
        assertEquals(2, shown.size());
        // The newer notice has the larger id, so a larger first id means newest first.
        assertTrue("the new notice on top", shown.get(0).id > shown.get(1).id);
    }

    @Test
    public void myCoursesShowTheEmptyStateWithoutCourses() throws Exception {
        Activity lessons = Robolectric.buildActivity(V2MyLessonActivity.class).setup().get();
        step(20);
        assertTrue(lessons.findViewById(R.id.tv_empty_tips).isShown());
        // A new user has no courses, so the empty tip shows and the course list is hidden.
        assertEquals("暂无VIP权限", text(lessons, R.id.tv_empty_tips));
        assertFalse(lessons.findViewById(R.id.rclv_my_lession).isShown());
    }

    @Test
    public void thePermissionEntryOpensMyPermissions() throws Exception {
        V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
        step(20);
        home.findViewById(R.id.cb3).performClick();
        step(20);
        // getNextStartedActivity removes each intent it returns, so this loop empties whatever
        // home started while loading and the next call yields only the permission entry's intent.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // only the entry's screen is looked at
        }
        home.findViewById(R.id.llPermission).performClick();
        assertEquals(V2MyPermissionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceOpensTheServicePage() throws Exception {
        // a user customer service has written to (service.csv): the tile's dot shows until 在线客服 is opened
        String seeded = "13800000021";
        // The seeded phone signs up like any other; its token replaces the one @Before stored.
        ZljApi.INSTANCE.sendVerificationCode(false, seeded);
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(seeded, "secret1", server.accounts.lastCode("register", seeded)).token.token;
        Constants.lastPushTimestamp = ZljApi.INSTANCE.getUserInfo(Constants.teacherPermissionsCache).id; // as the login sets it
        V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
        step(20);
        home.findViewById(R.id.cb3).performClick();
        step(20);
        // The tile's dot shows while the service message is still unread.
        assertTrue("the service dot shows", serviceTile(home).findViewById(R.id.iv_user_message_tip).isShown());
        // The dot must not change the tile's size: it keeps the height of the first tile in the
        // same list.
        assertEquals("a dot: the tile keeps its height", ((ViewGroup) serviceTile(home).getParent()).getChildAt(0).getHeight(), serviceTile(home).getHeight());
        serviceTile(home).performClick();
        step(20);
        // The service dialog's online option starts the web page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_to_online).performClick();
        step(20);
        Intent service = shadowOf(home).getNextStartedActivity();
        String url = service.getStringExtra(WebViewActivity.PARAM_URL);
        // The page URL must point at the server's service page, with a query after it.
        assertTrue(url, url.contains("/page/service?"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, service).setup().get();
        // The shadow WebView renders nothing, so the loaded URL is fetched over HTTP to check the
        // page's text.
        try (InputStream in = new URL(shadowOf(page.webView).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("本周五晚八点有老师直播答疑"));
        }
        // another site's link opens in the browser, and another site's page gets no login token
        String page1 = shadowOf(page.webView).getLastLoadedUrl();
        // A link to another host is handled by the app itself: the method returns true, a view
        // intent is started for the browser, and the WebView keeps its page.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://elsewhere.example/a"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(page1, shadowOf(page.webView).getLastLoadedUrl());
        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra(WebViewActivity.PARAM_URL, "https://elsewhere.example/b")).setup().get();
        // A page on another host is loaded without a token parameter.
        assertFalse(shadowOf(other.webView).getLastLoadedUrl().contains("token="));
        page.finish();
        // Switching to another tab and back makes the Mine tab redraw after the service page was
        // opened.
        home.findViewById(R.id.cb0).performClick();
        step(10);
        home.findViewById(R.id.cb3).performClick();
        step(20);
        assertFalse("read once opened", serviceTile(home).findViewById(R.id.iv_user_message_tip).isShown());
        // The static timestamp is set back to 0 so later tests do not start with this user's
        // value.
        Constants.lastPushTimestamp = 0;
    }

    private static View serviceTile(Activity home) {
        // Looks through the function tiles laid out so far for the one named 联系客服 and fails the
        // test if none is.
        RecyclerView tiles = home.findViewById(R.id.rclv_my_func);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if ("联系客服".contentEquals(((TextView) tiles.getChildAt(i).findViewById(R.id.tv_my_func_name)).getText())) {
                return tiles.getChildAt(i);
            }
        }
        throw new AssertionError("no 联系客服 tile");
    }

    /**
     * Lets refused take a lambda that throws checked exceptions.
     */
    private interface Call {
        Object run() throws Exception;
    }

    /**
     * True when the call throws any Exception, false when it returns normally.
     */
    private static boolean refused(Call call) {
        try {
            call.run();
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    private static void confirm() {
        // Clicks the positive button of the latest dialog, whether it is an AndroidX or a
        // framework AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
    }

    /** Starts the app's init service as the splash screen does; waits until it has stored the stock list. */
    private static void startInitService() throws InterruptedException {
        // startCommand with flags 0 and start id 1 hands the init intent to the service's
        // onStartCommand.
        Robolectric.buildService(MyService.class, new Intent().putExtra("init", true)).create().startCommand(0, 1);
        PrefsStore setting = new PrefsStore(RuntimeEnvironment.getApplication(), "sp_setting");
        // Each wait is capped at 500 steps: first until sp_setting holds a dbVersion, then until a
        // hot search finds 600519.
        for (int i = 0; i < 500 && setting.getInt("dbVersion") == 0; i++) {
            step(1); // the bundled database is being copied
        }
        // Ends once the stock list holds 600519, the code the note test uses.
        for (int i = 0; i < 500 && StockLocalDao.searchStocksByHot("code", "600519").isEmpty(); i++) {
            step(1);
        }
    }
}
