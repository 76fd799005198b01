/*
 * Sets up a full-screen portrait one-tap phone login page on the auth helper. configure() first
 * installs a click listener for the SDK's built-in controls, then clears earlier registrations and
 * registers the base class's other-login button under the key switch_msg. Only after that does it
 * apply the page's UI config. The default back handling and the other-login button both leave
 * through quitLoginPage, and both act differently when the host activity is LoginMessageActivity.
 */
package app.login;

import app.api.ServerConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ToastUtils;

public class PortraitAuthPageConfig extends AuthPageConfig {
    /**
     * Used only as the log tag for the click events below.
     */
    public final String styleName="全屏竖屏样式";
    public PortraitAuthPageConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configure() {
        this.authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                try {
                    JSONObject json = new JSONObject(jsonString);
                    // The SDK reports each control click as a code plus a JSON payload. Code
                    // 700000 quits the page and also finishes the host when it is
                    // LoginMessageActivity. Code 700002 shows a toast when the payload's isChecked
                    // is false. The other listed codes only log.
                    switch(code){
                        case "700000":
                            Log.e(styleName, "点击了授权页默认返回按钮");
                            authHelper.quitLoginPage();
                            if(activity instanceof LoginMessageActivity){
                                activity.finish();
                            }
                            break;
                        case "700001":
                            Log.e(styleName, "点击了授权页默认切换其他登录方式");
                            break;
                        case "700002":
                            if(!json.getBoolean("isChecked")){
                                Toast.makeText(appContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case "700003":
                            Log.e(styleName, "checkbox状态变为" + json.getBoolean("isChecked"));
                            break;
                        case "700004":
                            Log.e(styleName, "点击协议，name: " + json.getString("name") + ", url: " + json.getString("url"));
                            break;
                        default:
                            break;
                    }
                }catch (JSONException exception){

                }
            }
        });
        // Clears the XML and view registrations already on the helper, so only the view added
        // below is registered when configure() runs again.
        this.authHelper.removeAuthRegisterXmlConfig();
        this.authHelper.removeAuthRegisterViewConfig();
        // On API level 26 the page uses SCREEN_ORIENTATION_BEHIND; every other level locks it to
        // sensor portrait.
        int i= Build.VERSION.SDK_INT;
        // The base class button is placed with a 350dp top margin, and its click is handled by the
        // custom interface below.
        AuthRegisterViewConfig build = new AuthRegisterViewConfig.Builder()
                .setView(createOtherLoginView(350))
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        // Opens LoginMessageActivity only when the host is some other activity,
                        // then always quits the auth page. From LoginMessageActivity itself, the
                        // click just closes the page.
                        if( !(activity instanceof LoginMessageActivity) ) {
                            ToastUtils.showToastWithAppContext("切换登录方式");
                            Intent intent = new Intent(activity, LoginMessageActivity.class);
                            activity.startActivity(intent);
                        }
                        authHelper.quitLoginPage();
                    }
                })
                .build();
        //注册控件
        this.authHelper.addAuthRegistViewConfig("switch_msg", build);

        // The privacy box starts unchecked and the SDK's own login-button toast is hidden, so the
        // 700002 handler above supplies the unchecked warning. The built-in switch-account link is
        // hidden in favour of the registered button.
        AuthUIConfig configBuilder = new AuthUIConfig.Builder()
                .setAppPrivacyOne("《隐私协议》", ServerConfig.BASE_URL + "/user/app/protocol")
                .setAppPrivacyColor(-7829368, Color.parseColor("#3A4A77"))
                .setPrivacyState(false)
                .setSwitchAccHidden(true)
                .setSwitchAccText("其他登录方式")
                .setLogBtnToastHidden(true)

                .setStatusBarColor(Color.TRANSPARENT)
                .setNavText("")
                .setNavColor(Color.parseColor("#00000000"))
                .setNavReturnImgPath("close_x_small")
                .setNavHidden(false)
                .setNavReturnHidden(false)
                .setLogoImgPath("ic_logo")

                .setLogBtnText("本机号码一键登录/注册")
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setLogBtnBackgroundPath("bg_primary_radio")

                .setLightColor(true)
                .setLogBtnTextSize(16)
                .setWebNavTextSize(20)
                .setWebNavColor(Color.parseColor("#00000000"))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPageBackgroundPath("page_background_color")
                .setScreenOrientation(i == 26 ? ActivityInfo.SCREEN_ORIENTATION_BEHIND
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
                .create();
        // Applied last, after the click listener and the custom view are in place.
        this.authHelper.setAuthUIConfig(configBuilder);
    }
}
