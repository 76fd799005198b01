/*
 * Lets the user see and change the login state. The labels follow
 * Constants.teacherPermissionsCache: onResume shows the cached phone when it is non-empty and a
 * logged-out prompt otherwise, so returning from the login screen refreshes them. Tapping the
 * account row opens LoginMessageActivity when logged out, or asks for confirmation and then posts
 * a logout EventHome on EventBus and resets the labels on screen.
 */
package com.syvenex.zlj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.EventHome;

import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import com.syvenex.zlj.activity.BaseActivity;

import app.chart.Constants;

public class AccountManagerActivity extends BaseActivity {

    public ImageView ivBack;
    public TextView tvTitle;
    public TextView tvLoginStatus;
    public TextView tvLoginInfo;
    public TextView tvLoginExit;
    public RelativeLayout rlAccountManager;

    @Override
    public int getLayout() {
        return R.layout.activity_account_manager;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // All view lookups happen here because initEvent and onResume read these fields; the back
        // arrow gets its image and the header gets fixed text.
        ivBack = (ImageView) findViewById(R.id.iv_topLeft);
        tvTitle = (TextView) findViewById(R.id.tv_topCenter);
        tvLoginStatus = (TextView) findViewById(R.id.tv_login_status);
        tvLoginInfo = (TextView) findViewById(R.id.tv_login_info);
        tvLoginExit = (TextView) findViewById(R.id.tv_login_exit);
        rlAccountManager = (RelativeLayout) findViewById(R.id.rl_setting_account_manager);
        tvTitle = (TextView) findViewById(R.id.tv_topCenter);
        ivBack.setImageResource(R.mipmap.back_arrow);
        tvTitle.setText("账号管理");

    }

    @Override
    public void initData() {

    }


    @Override
    public void initEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlAccountManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty cache means logged out, so the row acts as a login entry; any non-empty
                // value counts as logged in, and the row offers logout instead.
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    startActivity(new Intent(AccountManagerActivity.this, LoginMessageActivity.class));
                } else {
                    // Cancelling passes a null listener, which only closes the dialog and leaves
                    // the login state and labels as they were.
                    new androidx.appcompat.app.AlertDialog.Builder(AccountManagerActivity.this)
                            .setTitle("退出登录")

                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The labels are reset here directly. onResume later rebuilds
                                    // them from Constants.teacherPermissionsCache, so the token must be cleared by
                                    // whatever handles EventHome(2), or the logged-in state comes
                                    // back on the next resume.
                                    EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
                                    tvLoginStatus.setText("未登录");
                                    tvLoginInfo.setText("请您用手机号");
                                    tvLoginExit.setText("登录");
                                    ToastUtils.showToast(AccountManagerActivity.this, "已退出");
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();

                }

            }
        });
    }

    /**
     * Runs on every return to this screen, including after LoginMessageActivity finishes, so the
     * three labels reflect the cache at that moment rather than whatever the dialog last set.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            tvLoginStatus.setText("已登录");
            // The number shown comes from Constants.cachedPhone, not from the token, so it is only
            // meaningful when both were filled at login.
            tvLoginInfo.setText(Constants.cachedPhone);
            tvLoginExit.setText("退出");
        } else {
            tvLoginStatus.setText("未登录");
            tvLoginInfo.setText("请您用手机号");
            tvLoginExit.setText("登录");
        }
    }
}
