/*
 * Handles action callbacks from the XiaoEWeb page. For a login request, a user with no cached
 * permissions is sent to the login screen; otherwise UserTokenTask syncs a video token into the
 * web view. Action 4 forwards the response data on EventBus. Other action types are only logged.
 */
package app.util2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.bridge.JsBridgeListener;
import com.xiaoe.shop.webcore.core.bridge.JsCallbackResponse;

import org.greenrobot.eventbus.EventBus;

import app.util.DebugLog;
import app.util.ToastUtils;
import app.chart.Constants;
import live.fragment.XiaoEVideoFragment;

//动作参数解析
public  class XiaoEJsBridgeListener implements JsBridgeListener
{
    private final boolean requireLogin;
    private final Activity activity;
    private final boolean finishAfterLogin;
    /**
     * Package-visible so UserTokenTask can sync the fetched token into this web instance.
     */
    final XiaoEWeb web;

    @Override
	public void onJsInteract(int actionType, JsCallbackResponse response)
	{
        DebugLog.debug("onJsInteract = actionType = " + actionType + " response = " + response.getResponseData());
        switch (actionType) {
            case 2://登录页面
                // When requireLogin is false, login requests from the page are ignored. An empty
                // Constants.teacherPermissionsCache counts as logged out.
                if (this.requireLogin) {
                    if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                        ToastUtils.showToastWithAppContext("请先登录");
                        activity.startActivity(new Intent(activity, LoginMessageActivity.class));
                        if (this.finishAfterLogin)
                            activity.finish();
                    } else {
                        new UserTokenTask(this).run();
                    }
                }
                break;
            case 4:
                // Posted with 0 as the integer part and the raw response data as the string, on
                // the default EventBus.
                EventBus.getDefault().post(new XiaoEVideoFragment.IntStringPair(0,response.getResponseData()));
                break;
        }
	}

    public XiaoEJsBridgeListener(boolean requireLogin, Activity activity, boolean finishAfterLogin, XiaoEWeb web) {
        this.requireLogin = requireLogin;
        this.activity = activity;
        this.finishAfterLogin = finishAfterLogin;
        this.web = web;
    }
}
