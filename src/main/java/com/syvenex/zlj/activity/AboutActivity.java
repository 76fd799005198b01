/*
 * Shows the app's version screen. initView makes the back arrow finish the screen and the rl row
 * open FreeDutyActivity, and initData sets the title and fills tvVersionNum with the installed
 * package's versionName.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvenex.zlj.R;

import p6.BaseActivity;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

    public ImageView ivTopLeft;
    public TextView tvTitle;
    public TextView tvVersionNum;

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.iv_topLeft).setOnClickListener(v -> finish());

        findViewById(R.id.rl).setOnClickListener(v -> {
            Intent intent = new Intent(AboutActivity.this, FreeDutyActivity.class);
            startActivity(intent);//免责声明
        });

        tvTitle = (TextView) findViewById(R.id.tv_topCenter);
        tvVersionNum = (TextView) findViewById(R.id.tv_version_num);
    }

    @Override
    public void initData() {
        tvTitle.setText("版本");
        try {
            PackageManager manager = this.getPackageManager();
            // Looks up this app's own package with no flags. versionName comes from the installed
            // manifest, and if the lookup fails the exception is only printed, so tvVersionNum
            // keeps its layout text.
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            tvVersionNum.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initEvent() {

    }
}
