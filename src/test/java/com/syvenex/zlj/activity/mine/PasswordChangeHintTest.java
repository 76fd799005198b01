package com.syvenex.zlj.activity.mine;

import static com.syvenex.zlj.ScreenSteps.toast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.syvenex.zlj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Changing the password (opened from the settings, as SettingActivity does) with a field left
 * empty: the toast reads that field's hint, so it names the field the user must fill in.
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
}
