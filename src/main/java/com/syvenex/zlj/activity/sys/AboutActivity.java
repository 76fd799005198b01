/*
 * Shows the app's installed version name under a fixed title and wires three taps: back closes the
 * screen, one row opens the disclaimer screen, and another opens the privacy policy in a web view.
 * initData writes to tv_title and tv_version_num, which this class assigns only in initViews, so
 * initViews must have run first or those calls hit null views.
 */
package com.syvenex.zlj.activity.sys;

import app.api.ServerConfig;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.base.BaseActivity;

    public class AboutActivity extends BaseActivity {

        public ImageView iv_back;
        public TextView tv_title;
        public TextView tv_version_num;
        public RelativeLayout rl_free_duty;

        @Override
        public int getLayoutId() {
            return R.layout.activity_about;
        }

        @Override
        public void initData() {
            tv_title.setText("版本");
            try {
                // Looks up this app's own package with no extra flags; if the lookup fails, the
                // exception is printed and the version text keeps whatever the layout set.
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                tv_version_num.setText(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void initListeners() {
        }

        private void onBackClick(View clickedView) {
            AboutActivity.this.finish();
        }

        private void onFreeDutyClick(View clickedView) {
            startActivity(new Intent(this, FreeDutyActivity.class));
        }

        private void onProtocolClick(View clickedView) {
            // The page address is the configured server base with a fixed path appended; the third
            // argument is the page title.
            WebViewActivity.startWithUrl(this, ServerConfig.BASE_URL + "/user/app/protocol", "隐私政策");
        }

        @Override
        public void initViews(Bundle savedInstanceState) {
            // Clicks are wired here through lambdas to the private handlers, which is why
            // initListeners is empty.
            findViewById(2131296933).setOnClickListener(v -> onBackClick(v));

            findViewById(R.id.rl).setOnClickListener(v -> onFreeDutyClick(v));

            tv_title = (TextView) findViewById(2131298104);
            tv_version_num = (TextView) this.findViewById(R.id.tv_version_num);

            findViewById(R.id.rl_proto).setOnClickListener(v -> onProtocolClick(v));
        }
    }
