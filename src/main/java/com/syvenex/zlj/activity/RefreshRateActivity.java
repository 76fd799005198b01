/*
 * Lets the user choose a data refresh interval from six values, none through 60. The chosen value
 * lives in the shared static Constants.refreshInterval. initData checks the matching radio button,
 * and onCheckedChanged writes the value back each time the selection changes. Leaving by the back
 * arrow or the back key stores the value under "refresh_time" in the "sp_setting" PrefsStore
 * before finishing. onResume shows the current connection type.
 */
package com.syvenex.zlj.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

import app.chart.Constants;
import app.http.HttpUtil;
import app.util2.PrefsStore;

public class RefreshRateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * These are final ints set from literals, so they are constant variables and can serve as case
     * labels in both switches below.
     */
    public final int noRefreshInterval = 0;
    public final int interval5 = 5;
    public final int interval10 = 10;
    public final int interval15 = 15;
    public final int interval30 = 30;
    public final int interval60 = 60;

    public ImageView backButton;
    public TextView titleText;
    public TextView networkStatusText;
    public RadioGroup networkGroup;
    public RadioGroup wifiGroup;

    public PrefsStore settingsStore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_rate;
    }

    @Override
    public void initData() {
        // refreshInterval holds the chosen interval value. A value outside the
        // six cases leaves no button checked.
        int refreshInterval = Constants.refreshInterval;
        // For example, a value of 15 checks rb4_3g_4g and 30 checks rb4, so the button ids do not
        // follow the order of the values.
        switch (refreshInterval) {
            case noRefreshInterval:
                networkGroup.check(R.id.rb1);
                break;
            case interval5:
                networkGroup.check(R.id.rb2);
                break;
            case interval10:
                networkGroup.check(R.id.rb3);
                break;
            case interval15:
                networkGroup.check(R.id.rb4_3g_4g);
                break;
            case interval30:
                networkGroup.check(R.id.rb4);
                break;
            case interval60:
                networkGroup.check(R.id.rb5);
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RefreshRateActivity.onBackClicked(RefreshRateActivity.this);
            }
        });
        // Both groups share one listener. onCheckedChanged tells buttons apart only by their id,
        // not by which group they belong to.
        networkGroup.setOnCheckedChangeListener(this);
        wifiGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title);
        networkStatusText = (TextView) findViewById(R.id.network_status);
        networkGroup = (RadioGroup) findViewById(R.id.rg_3g4g);
        wifiGroup = (RadioGroup) findViewById(R.id.rg_wifi);

        backButton.setImageResource(R.mipmap.back_arrow_theme);
        titleText.setText("设置刷新频率");
    }

    /**
     * Static entry point for the anonymous back-arrow listener, which saves the same way the back
     * key does.
     */
    public static void onBackClicked(RefreshRateActivity activity) {
        activity.saveRefreshTimeAndFinish();
    }

    /**
     * 保存设置并finish
     */
    public final void saveRefreshTimeAndFinish() {
        // A new PrefsStore is created on each save. It stores whatever Constants.refreshInterval
        // holds at that moment, which is the value onCheckedChanged last set.
        settingsStore = new PrefsStore(this, "sp_setting");
        settingsStore.putInt("refresh_time", Constants.refreshInterval);
        finish();
    }

    /**
     * Maps the checked button id back to its interval, the reverse of initData. An id outside the
     * six cases leaves Constants.refreshInterval unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                Constants.refreshInterval = noRefreshInterval;
                break;
            case R.id.rb2:
                Constants.refreshInterval = interval5;
                break;
            case R.id.rb3:
                Constants.refreshInterval = interval10;
                break;
            case R.id.rb4_3g_4g:
                Constants.refreshInterval = interval15;
                break;
            case R.id.rb4:
                Constants.refreshInterval = interval30;
                break;
            case R.id.rb5:
                Constants.refreshInterval = interval60;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key saves before finishing. Returning true consumes the event so the
            // default back handling does not also run, and all other keys go to super.
            case KeyEvent.KEYCODE_BACK:
                saveRefreshTimeAndFinish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The texts below pair -1 with no connection, 1 with WIFI and 2 with 3G/4G. Any other
        // value leaves the previous text in place. The check runs again each time the screen
        // resumes.
        int networkType = HttpUtil.getNetworkType(this);
        switch (networkType) {
            case -1:
                networkStatusText.setText("网络不给力，请检查网络设置。");
                break;
            case 1:
                networkStatusText.setText("当前网络状态：WIFI");
                break;
            case 2:
                networkStatusText.setText("当前网络状态：3G/4G");
                break;
            default:
                break;
        }
    }
}
