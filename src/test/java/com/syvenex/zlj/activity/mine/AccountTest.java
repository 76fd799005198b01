package com.syvenex.zlj.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.api.ZljApi;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * A user signed up through the client signs in with the password from the Mine tab, choosing it by the
 * login screen's title 账号密码登录 (a wrong
 * password first, which the server refuses), the Mine tab then shows the server's nickname and the
 * masked phone, and signing out in the settings brings the Mine tab back to "log in".
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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
        ZljApi.INSTANCE.sendVerificationCode(false, phone);
        String nickname = ZljApi.INSTANCE.signUp(phone, "secret1", server.accounts.lastCode("register", phone)).info.nickname;

        ShadowChoreographer.setPaused(true);
        ActivityController<V2HomeActivity> home = Robolectric.buildActivity(V2HomeActivity.class).setup();
        step(20);
        home.get().findViewById(R.id.cb3).performClick();
        step(20);
        home.get().findViewById(R.id.tvLogin).performClick();
        home.pause();
        Activity login = Robolectric.buildActivity(LoginMessageActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        step(5);
        titled(login.findViewById(R.id.mi_login_magic_indicator), "账号密码登录").performClick();
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPwd)).setText("secret2");
        ((CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btnCommit).performClick();
        step(20);
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.etPwd)).setText("secret1");
        login.findViewById(R.id.btnCommit).performClick();
        step(20);
        assertTrue("signed in, the login screen closes", login.isFinishing());
        home.resume();
        step(20);
        assertEquals(nickname, text(home.get(), R.id.tvName));
        assertEquals("手机号：139xxxx7101", text(home.get(), R.id.tvPhoneNumber));

        home.get().findViewById(R.id.tvSetting).performClick();
        home.pause();
        Activity settings = Robolectric.buildActivity(Class.forName(shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName())
                .asSubclass(Activity.class)).setup().get();
        settings.findViewById(R.id.tvLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(5);
        settings.finish();
        home.resume();
        step(20);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.tvLogin).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.tvName).getVisibility());
        assertFalse("the phone is no longer shown", home.get().findViewById(R.id.tvPhoneNumber).isShown());
    }

    /** The view under root showing the text (the login type titles of the indicator). */
    private static View titled(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = titled(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_tips)).getText().toString();
    }

    /** Moves the main looper's clock on in steps; server calls run on other threads. */
    private static void step(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
