package p6;

import android.content.Intent;
import android.view.View;

import com.syvenex.zlj.activity.AccountSettingActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventHome;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirm button of the switch-account dialog: logs the current user out (EventHome(2), the
 * app's logout path), opens the login screen and closes the settings screen.
 */
public class AccountConfirmClickListener implements View.OnClickListener {

    private final AccountSettingActivity activity;

    public AccountConfirmClickListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountDialog.dismiss();
        EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
        activity.startActivity(new Intent(activity, LoginMessageActivity.class));
        activity.finish();
    }
}
