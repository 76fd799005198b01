/*
 * Buys from the screens as a user would and follows each purchase to the server's records: a
 * course through the lesson page, the norms web page, the pay screen and the questionnaire, and a
 * tip from a room's reward web page. The shadow WebView runs no page or script, so each web page
 * is fetched over HTTP to check its HTML, and the JavaScript bridge is called directly with the
 * arguments the page's buttons pass. Each screen is reached by waiting for the intent its
 * predecessor started and building that activity from it. The local step() alternates real sleeps
 * with main-looper time so server replies arrive. Both tests end with the payment failing, the pay
 * screen closing and one unpaid order notice.
 */
package com.syvenex.zlj.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import app.api.ZljApi;
import app.chart.Constants;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.LessonActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.live.V2TextRoomActivity;
import com.syvenex.zlj.model.NotificationNewList;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInServer;

/**
 * Buying from the screens, against the stand-in (which never pays): a course from the lesson page
 * through the norms page and the risk questionnaire, and a tip from the room's 打赏 page; each
 * creates the order the user chose and ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BuyTest {
    /**
     * The teacher id given to the lesson and room screens and to the bridge calls; the pages must
     * embed the same value.
     */
    private static final long TEACHER = 1371765374235354L;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Paused once for the class, before any screen is built.
        ShadowChoreographer.setPaused(true);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void signUp(String phone) throws Exception {
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        // The new user's token goes into Constants.teacherPermissionsCache; the screens started
        // afterwards run with it, and the final checks read it back for their API calls.
        Constants.teacherPermissionsCache = ZljApi.INSTANCE.signUp(phone, "secret1",
                server.accounts.lastCode("register", phone)).token.token;
    }

    @Test
    public void aCourseBoughtAfterTheQuestionnaireIsOrderedAndLeftUnpaid() throws Exception {
        signUp("13900007101");
        Activity lesson = Robolectric.buildActivity(LessonActivity.class,
                new Intent().putExtra("teacherId", TEACHER)).setup().get();
        lesson.findViewById(R.id.tvBuy1).performClick();
        WebViewActivity norms = (WebViewActivity) launch(nextStarted(lesson));
        assertTrue(norms.getIntent().getStringExtra("url").contains("/page/norms?sku_id=4665100003"));
        assertTrue("the page has room", norms.webView.getMeasuredHeight() > 0); // a WebView's frame is left to its engine
        // the norms page's 购买 of the year plan, with 微信 chosen there and 支付宝支付 ticked on the pay screen
        String page = page(norms);
        // The page's button must call the bridge with these arguments; the test then makes the
        // same call, passing "wx" as the chosen pay way.
        assertTrue(page, page.contains("jsInterface.goToBuySingle(" + TEACHER + ", 4665100003, payWay())"));
        bridge(norms).goToBuySingle(TEACHER, 4665100003L, "wx");
        Activity pay = launch(nextStarted(norms));
        // a new user: the plan's 立减 alone, no renewal discount
        assertEquals("年付立减200元", ((WXPayEntryActivity) pay).discountList.get(0).Title);
        assertEquals(1, ((WXPayEntryActivity) pay).discountList.size());
        // cbPay0 is ticked when the pay screen opens; the test then clicks llPya1 to choose the
        // other way.
        assertTrue(((CheckBox) pay.findViewById(R.id.cbPay0)).isChecked());
        assertTrue("the pay choices have height", pay.findViewById(R.id.llPya1).getHeight() > 0);
        assertTrue("the discounts have height", pay.findViewById(R.id.rvDiscount).getHeight() > 0);
        pay.findViewById(R.id.llPya1).performClick();
        ((CheckBox) pay.findViewById(R.id.cb_xieyi)).setChecked(true);
        // Without a risk assessment, the buy click opens the information page instead of paying.
        pay.findViewById(R.id.btnBuy).performClick();
        // no assessment yet: the information page with its questionnaire
        WebViewActivity info = (WebViewActivity) launch(nextStarted(pay));
        assertTrue(page(info).contains("action=\"/page/ceping\""));
        // the questionnaire sent as its form does
        assertTrue(fetch(app.api.ServerConfig.BASE_URL + "/page/ceping?token=" + Constants.teacherPermissionsCache
                + "&q1=3&q2=1&q3=1").contains("稳健型"));
        // With the assessment now stored on the server, the same click goes on to payment.
        pay.findViewById(R.id.btnBuy).performClick();
        endsUnpaid(pay);
        assertOrderedAndUnpaid("股市早知道会员 年");
    }

    @Test
    public void aTipChosenOnTheRewardPageIsOrderedAndLeftUnpaid() throws Exception {
        signUp("13900007102");
        Activity room = Robolectric.buildActivity(V2TextRoomActivity.class,
                new Intent().putExtra("teacherId", TEACHER)).setup().get();
        step(10);
        room.findViewById(R.id.dashang_layout).performClick();
        // The room's tip button starts a web screen showing the reward page.
        WebViewActivity reward = (WebViewActivity) launch(nextStarted(room));
        String page = page(reward);
        assertTrue(page, page.contains("jsInterface.dashang(" + TEACHER + ", 4665100010, payWay(), 'true')\">鼓励 ¥18.8"));
        // Calls the tip bridge as the page's 鼓励 button would, choosing "ali" as the pay way.
        bridge(reward).dashang(TEACHER, 4665100010L, "ali", "true");
        Activity pay = launch(nextStarted(reward));
        endsUnpaid(pay);
        assertOrderedAndUnpaid("打赏 鼓励");
    }

    /** The order's notice says it waits for payment, and the app's order list (paid orders) stays empty. */
    private static void assertOrderedAndUnpaid(String title) throws Exception {
        // Exactly one notice means the flow created one order; its text names the item, as in （打赏
        // 鼓励）等待支付.
        List<NotificationNewList.DataBean> notices = ZljApi.INSTANCE.getNotifications(Constants.teacherPermissionsCache, 0);
        assertEquals(1, notices.size());
        assertTrue(notices.get(0).content, notices.get(0).content.contains("（" + title + "）等待支付"));
        // No order appears in the app's order list, since none was paid.
        assertEquals(0, ZljApi.INSTANCE.getMyOrders(Constants.teacherPermissionsCache).size());
    }

    /** The payment stand-in pays nothing: the pay screen says so and closes. */
    private static void endsUnpaid(Activity pay) throws InterruptedException {
        // Waits up to 1000 steps, about 30 s of sleeping, for the pay screen to finish, then 5
        // more so its toast is posted.
        for (int i = 0; i < 1000 && !pay.isFinishing(); i++) {
            step(1);
        }
        step(5);
        // The app's toast uses its own view, so the text is read from tv_toast_tips.
        assertEquals("支付失败", ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_tips)).getText().toString());
        assertTrue(pay.isFinishing());
    }

    private static WebViewActivity.JsBridge bridge(WebViewActivity activity) {
        // The shadow WebView keeps the object registered as "jsInterface", so calling its methods
        // does what the page's buttons would.
        return (WebViewActivity.JsBridge) ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(activity.webView))
                .getJavascriptInterface("jsInterface");
    }

    private static String page(WebViewActivity activity) throws Exception {
        // Re-fetches the URL the screen's WebView last loaded, as the shadow WebView holds no page
        // content.
        return fetch(shadowOf(activity.webView).getLastLoadedUrl());
    }

    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // Reads the whole body as UTF-8.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        // The started class is known only by name in the intent; the unchecked cast takes it as an
        // Activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume; the following steps let its
        // first requests get their replies.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        step(10);
        return activity;
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Polls one step at a time for up to 200 steps, about 6 s of sleeping, and returns the
        // first queued intent.
        for (int i = 0; i < 200; i++) {
            step(1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        // Fails with the activity's name when it started nothing in time.
        throw new AssertionError(activity.getClass().getSimpleName() + " started no other screen");
    }

    private static void step(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            // Each step sleeps 30 ms of real time so background threads can reach the server, then
            // runs the main looper with 100 ms of its clock; step(10) thus waits 300 ms and moves
            // the looper 1 s.
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
