/*
 * Drives the app's real screens under Robolectric against one StandInServer that is started before
 * the first test of the class and stopped after the last, so every test shares its accounts
 * record. Each test makes its user through ZljApi, reading back the verification code the server
 * recorded for that phone. Robolectric only queues the intent a screen starts, so each next screen
 * is built from the intent taken off that queue. The home screen is paused while another screen is
 * open and resumed after it closes, and the Mine tab is checked only after that resume. titled
 * finds a login tab by the text it shows.
 */
package com.syvenex.zlj.activity.mine;

import static com.syvenex.zlj.ScreenSteps.toast;
import static com.syvenex.zlj.ScreenSteps.step;
import static com.syvenex.zlj.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.ZljApi;
import app.util.PermissionHelper;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.ThirdLoginActivity;
import com.syvenex.zlj.activity.V2HomeActivity;
import com.syvenex.zlj.activity.VipTextRoomActivity;
import com.syvenex.zlj.model.UserObject;
import com.syvenex.zlj.model.UserSigninList;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * A user signed up through the client signs in with the password from the Mine tab, choosing it by the
 * login screen's title 账号密码登录 (a wrong
 * password first, which the server refuses), the Mine tab then shows the server's nickname and the
 * masked phone and the user's trial opens the teacher's VIP room, and signing out in the settings brings the Mine tab
 * back to "log in" and leaves no right (the room's entry offers to buy); a login the server revoked
 * signs the Mine tab out, a forgotten password is reset by code, and a third-party sign-in shows its nickname.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountTest {
    /**
     * Shared by all tests of the class; its accounts record keeps the codes sent to each phone,
     * per purpose, which the sign-ups and the reset read back.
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
    public void passwordLoginShowsTheUserInMineAndSignOutClearsIt() throws Exception {
        String phone = "13900007101";
        // The code must be requested first, because signUp takes the one the server recorded for
        // this phone under "register".
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        UserSigninList user = ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone));
        String nickname = user.info.nickname;
        ZljApi.INSTANCE.payOrder("4665100001", "1", user.token.token, "alipay"); // a teacher's trial: a VIP room right

        // With the choreographer paused, frame callbacks wait for the looper's clock, which the
        // steps between actions move on.
        ShadowChoreographer.setPaused(true);
        ActivityController<V2HomeActivity> home = Robolectric.buildActivity(V2HomeActivity.class).setup();
        step(20);
        // Switches to the Mine tab, whose login entry is clicked next.
        home.get().findViewById(R.id.cb3).performClick();
        step(20);
        home.get().findViewById(R.id.tvLogin).performClick();
        // Paused as it would be behind the login screen; the resume after the login closes is what
        // the Mine tab assertions follow.
        home.pause();
        // The home screen's started intent is only queued, so the login screen is built from it
        // here.
        Activity login = Robolectric.buildActivity(LoginMessageActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        step(5);
        // Holds under the class's 360x640 dp qualifiers; a form squeezed to zero height fails
        // here.
        assertTrue("the form has room", login.findViewById(R.id.etPhone).getHeight() > 0);
        // Switches the indicator to the password login by the tab's title; if no tab shows that
        // text, titled returns null and this click throws.
        titled(login.findViewById(R.id.mi_login_magic_indicator), "账号密码登录").performClick();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPwd)).setText("secret2");
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        // A wrong password first: the server refuses it, its message comes back as the toast, and
        // the screen stays open for another try.
        login.findViewById(R.id.btnCommit).performClick();
        step(20);
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.etPwd)).setText("secret1");
        login.findViewById(R.id.btnCommit).performClick();
        step(20);
        // With the right password the login succeeds and the screen finishes itself.
        assertTrue("signed in, the login screen closes", login.isFinishing());
        home.resume();
        step(20);
        assertEquals(nickname, text(home.get(), R.id.tvName));
        // The phone is masked to its first three and last four digits: 13900007101 shows as
        // 139xxxx7101.
        assertEquals("手机号：139xxxx7101", text(home.get(), R.id.tvPhoneNumber));
        PermissionHelper.checkPermissionAndOpen(home.get(), 1371765374235354L, "", 0, false); // the VIP room's entry
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // past the trial's days-left notice
        // getNextStartedActivity removes the intent it returns, so this reads the one the room
        // entry just started.
        assertEquals(VipTextRoomActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        home.get().findViewById(R.id.tvSetting).performClick();
        home.pause();
        // The settings screen's class is taken from the queued intent by name rather than named in
        // the test.
        Activity settings = Robolectric.buildActivity(Class.forName(shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName())
                .asSubclass(Activity.class)).setup().get();
        settings.findViewById(R.id.tvLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(5);
        // Finishing settings and resuming home is the return trip after which the Mine tab must
        // read signed out.
        settings.finish();
        home.resume();
        step(20);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.tvName).getVisibility());
        // isShown is false when the view or any of its parents is hidden, so this holds whichever
        // of them the sign-out hides.
        assertFalse("the phone is no longer shown", home.get().findViewById(R.id.tvPhoneNumber).isShown());
        PermissionHelper.checkPermissionAndOpen(home.get(), 1371765374235354L, "", 0, false);
        step(20);
        // Without the trial's right, the same entry now shows the no-permission dialog instead of
        // opening the room.
        assertEquals("no right is left: the entry offers to buy", "您暂无该功能使用权限，如有需要 请联系客服获取。", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips));
        // The room's and settings' intents were already taken off the queue, so null means this
        // entry started nothing.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void aRevokedLoginSignsTheMineTabOut() throws Exception {
        String phone = "13900007102";
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        UserSigninList user = ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone));
        // Signs in without the login screen: onLoginSuccess gets the token and an entity carrying
        // the nickname, which the Mine tab must then show.
        UserObject.DataEntity entity = new UserObject.DataEntity();
        entity.setUsername(user.info.nickname);
        StockUtils.onLoginSuccess(user.token.token, entity);
        ShadowChoreographer.setPaused(true);
        ActivityController<V2HomeActivity> home = Robolectric.buildActivity(V2HomeActivity.class).setup();
        step(20);
        home.get().findViewById(R.id.cb3).performClick();
        step(20);
        assertEquals(user.info.nickname, text(home.get(), R.id.tvName));

        ZljApi.INSTANCE.logout(user.token.token); // the login is revoked on the server
        // Pausing and resuming makes the home screen check the login again; the server now rejects
        // the token, so the expired-login toast appears and the Mine tab goes back to its login
        // entry.
        home.pause().resume();
        step(30);
        assertEquals("用户登陆信息已过期", toast());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.tvLogin).getVisibility());
    }

    @Test
    public void aForgottenPasswordIsResetByCode() throws Exception {
        String phone = "13900007103";
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone));
        ShadowChoreographer.setPaused(true);
        Activity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // Only the phone and code part is shown until a code passes the check.
        assertFalse(find.findViewById(R.id.ll_set_pwd).isShown());
        ((EditText) find.findViewById(R.id.et_phone)).setText(phone);
        find.findViewById(R.id.btn_code).performClick();
        step(20);
        ((EditText) find.findViewById(R.id.et_num)).setText("000000");
        find.findViewById(R.id.btn_check_code).performClick();
        step(20);
        assertEquals("请检查验证码", toast());

        ((EditText) find.findViewById(R.id.et_num)).setText(server.accounts.lastCode("forget", phone));
        find.findViewById(R.id.btn_check_code).performClick();
        step(20);
        assertFalse(find.findViewById(R.id.ll_phone_code).isShown());
        ((EditText) find.findViewById(R.id.et_psw)).setText("secret9");
        find.findViewById(R.id.btn_submit_edit_pwd).performClick();
        step(20);
        assertEquals("重置成功", toast());
        // Proof on the server side: the new password logs in and returns this phone.
        assertEquals(phone, ZljApi.INSTANCE.loginByPassword(phone, "secret9").info.phone);
    }

    @Test
    public void thirdPartySignInShowsTheNicknameInMine() throws Exception {
        // The bind page's URL with the query a WeChat sign-in carries; the nickname is URL-encoded
        // as UTF-8 and the avatar left empty.
        String url = ThirdLoginActivity.WEIXIN_BIND + "?origin=mobile&source_type=android&platform=weixin&uid=wx7&nickname="
                + URLEncoder.encode("微信老王", "UTF-8") + "&mAvatar=";
        ShadowChoreographer.setPaused(true);
        ThirdLoginActivity login = Robolectric.buildActivity(ThirdLoginActivity.class, new Intent().putExtra("url", url)).setup().get();
        // The page hook is called by hand on a fresh WebView, because the shadow WebView loads no
        // page to trigger it.
        new ThirdLoginActivity.LoginWebViewClient().onPageStarted(new WebView(login), url, null);
        try (InputStream page = new URL(url).openStream()) { // the page's text, which the WebView hands to the bridge
            // The regex strips every tag, leaving only the page's text for showSource.
            login.new JsBridge().showSource(new String(page.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", ""));
        }
        step(20);
        // Once the bridge has the sign-in result, the third-party login screen finishes.
        assertTrue(login.isFinishing());
        // A home screen built after the sign-in must show the third-party nickname on its Mine
        // tab.
        ActivityController<V2HomeActivity> home = Robolectric.buildActivity(V2HomeActivity.class).setup();
        step(20);
        home.get().findViewById(R.id.cb3).performClick();
        step(20);
        assertEquals("微信老王", text(home.get(), R.id.tvName));
    }

    /** The view under root showing the text (the login type titles of the indicator). */
    private static View titled(View root, String text) {
        // Searches depth-first in child order: a TextView whose text equals the wanted one is
        // returned as is, otherwise each child of a ViewGroup is searched and the first hit wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = titled(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // No view under root shows the text.
        return null;
    }
}
