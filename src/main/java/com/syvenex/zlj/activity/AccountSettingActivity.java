/*
 * Account settings screen with two entries. The first opens the login screen when
 * Constants.teacherPermissionsCache is empty; otherwise it shows an account dialog whose confirm
 * button is handled by AccountConfirmClickListener. The second opens WXPayEntryActivity. The
 * dialog is built on first use and kept in accountDialog for later taps.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.wxapi.WXPayEntryActivity;

import androidx.appcompat.app.AlertDialog;

import p6.AccountConfirmClickListener;
import com.syvenex.zlj.activity.BaseActivity;

import app.chart.Constants;

/**
 * 账户设置
 */

public class AccountSettingActivity extends BaseActivity {
    public TextView tvSwitchAccount;
    public TextView tvPay;
    public TextView tvTitle;
    public long strategyId;
    public AlertDialog accountDialog = null;

    @Override
    public int getLayout() {
        return R.layout.activity_account_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvSwitchAccount = (TextView) findViewById(R.id.tv1);
        tvPay = (TextView) findViewById(R.id.tv2);
        tvTitle = (TextView) findViewById(R.id.tv_topCenter);
        findViewById(R.id.iv_topLeft).setOnClickListener(view -> AccountSettingActivity.this.finish());
    }

    @Override
    public void initData() {

        tvTitle.setText("设置");
        // A missing strategyId extra reads as 0.
        strategyId = getIntent().getLongExtra("strategyId", 0);
    }

    @Override
    public void initEvent() {
        tvSwitchAccount.setOnClickListener(view -> {
                    if (TextUtils.isEmpty(Constants.teacherPermissionsCache))
                        startActivity(new Intent(AccountSettingActivity.this, LoginMessageActivity.class));
                    else {
                        // Built only on the first tap; later taps show the same dialog with the
                        // same listeners, so changes to its setup take effect only in a new
                        // activity instance.
                        if (accountDialog == null) {
                            View dialogView = View.inflate(AccountSettingActivity.this, R.layout.dialog_custom_account, null);
                            View cancle = dialogView.findViewById(R.id.tv_cancle);
                            View confirm = dialogView.findViewById(R.id.tv_confirm);

                            /*创建Dialog,并设置布局*/
                            final AlertDialog.Builder builder = new AlertDialog.Builder(AccountSettingActivity.this, R.style.dialogRoundRect).setView(dialogView);
                            accountDialog = builder.create();
                            // The confirm listener receives this activity, so its action runs
                            // against this screen; the cancel view only dismisses the dialog.
                            confirm.setOnClickListener(new AccountConfirmClickListener(AccountSettingActivity.this));
                            cancle.setOnClickListener(view1 -> accountDialog.dismiss());
                            //设置点击Dialog外部 不消失
                            accountDialog.setCancelable(false);
                            // Because the dialog is not cancelable, the back key does nothing
                            // while it is open; the cancel view is the shown way to close it.
                            accountDialog.show();
                        } else {
                            accountDialog.show();
                        }

                    }
                }
        );
        tvPay.setOnClickListener(view -> startActivity(new Intent(AccountSettingActivity.this, WXPayEntryActivity.class)));
    }
}
