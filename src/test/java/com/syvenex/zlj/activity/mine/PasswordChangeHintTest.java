package com.syvenex.zlj.activity.mine;

import static com.syvenex.zlj.ScreenSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.zlj.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Changing the password (opened from the settings, as SettingActivity does) with a field left
 * empty: the toast reads that field's hint, so it names the field the user must fill in; a
 * confirmation that differs from the new password is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeHintTest {
    @Test
    public void anEmptyFieldIsNamedByItsHint() {
        Activity screen = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        screen.findViewById(R.id.btn_submit_edit_pwd).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入原密码", toast());

        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText("secret1");
        screen.findViewById(R.id.btn_submit_edit_pwd).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入新密码", toast());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        Activity screen = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText("secret1");
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("secret2");
        ((EditText) screen.findViewById(R.id.et_new_pwd_agin)).setText("secret3");
        screen.findViewById(R.id.btn_submit_edit_pwd).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("两次输入的新密码不一致", toast());
        assertFalse(screen.isFinishing());
    }
}
