/*
 * Screen offering two live-room entries, each opened in WebViewActivity with a title, a URL taken
 * from F10UrlConfig and a header background drawable. A click on either entry first calls
 * PermissionHelper.ensureLogin and stops if it returns true. It then asks
 * PermissionManager.hasQuotaById, using the id found in keyLevels under that entry's Chinese name.
 * Without quota it shows a one-button PromptDialog with a denial message instead of navigating.
 * Both the back icon and the back text finish the screen.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;

import app.api.F10UrlConfig;

import app.stock.group.PromptDialog;

import app.util.PermissionHelper;

import app.util2.PermissionManager;

import androidx.annotation.Nullable;

/**
 * 当下赚钱直播间选择页面
 *
 * 包含button: 当下赚钱直播间  未来值钱直播间
 */

public class MarketingLiveSelActivity extends BaseActivity {

    /**
     * Found in initViews and given its text in initData, so initData depends on initViews having
     * assigned it first.
     */
    public TextView tvBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_marketing_live_sel;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        tvBack = findViewById(R.id.tv_back);
        // Shown explicitly because this text acts as a second back control next to iv_back.
        tvBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        tvBack.setText("返回");

    }

    @Override
    public void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //测试文件视频
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketingLiveSelActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_TITLE, "当下赚钱");
                intent.putExtra("url", "https://www.w3school.com.cn/tiy/t.asp?f=eg_html5_video");
                intent.putExtra(WebViewActivity.PARAM_TITLE_BG, R.drawable.now_live_bg);
                startActivity(intent);
            }
        });

        //1.当下赚钱
        findViewById(R.id.rl_to_live_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A true result from ensureLogin ends the click here with neither navigation nor a
                // dialog; only a false result goes on to the quota check.
                if (PermissionHelper.ensureLogin(MarketingLiveSelActivity.this)) {
                    return;
                }


                // The quota id is looked up by the same Chinese string used as the page title, so
                // that key must match an entry in keyLevels.
                if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("当下赚钱"))) {
                    Intent intent1 = new Intent(MarketingLiveSelActivity.this, WebViewActivity.class);
                    intent1.putExtra(WebViewActivity.PARAM_TITLE, "当下赚钱");
                    // Only the URL getter and the background drawable set this entry apart from
                    // the future entry; the title extra doubles as the keyLevels key.
                    intent1.putExtra("url", F10UrlConfig.INSTANCE.getCurrencyIndexUrl());
                    intent1.putExtra(WebViewActivity.PARAM_TITLE_BG, R.drawable.now_live_bg);
                    startActivity(intent1);
                } else {
                    showPermissionDialog(MarketingLiveSelActivity.this, "亲，暂无权限观看此直播。为了您的学习和投资不受影响，请立即联系您的专属客服以获得帮助吧！");
                }

            }
        });


        //2.未来值钱
        findViewById(R.id.rl_to_live_future).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PermissionHelper.ensureLogin(MarketingLiveSelActivity.this)) {
                    return;
                }

                // Mirrors the first entry with the "未来值钱" key, the futures index URL and
                // future_live_bg; only the denial text differs.
                if (PermissionManager.hasQuotaById(PermissionManager.keyLevels.get("未来值钱"))) {
                    Intent intent2 = new Intent(MarketingLiveSelActivity.this, WebViewActivity.class);
                    intent2.putExtra(WebViewActivity.PARAM_TITLE, "未来值钱");
                    intent2.putExtra("url", F10UrlConfig.INSTANCE.getFuturesIndexUrl());
                    intent2.putExtra(WebViewActivity.PARAM_TITLE_BG, R.drawable.future_live_bg);
                    startActivity(intent2);
                } else {
                    showPermissionDialog(MarketingLiveSelActivity.this, "亲，此直播内容只针对“大师版”用 户开放。为了您的学习和投资不受影响，请立即联系您的专属客服以获得帮助吧！");
                }


            }
        });


    }


    /**
     * The button's listener has an empty body, so pressing it does nothing beyond whatever
     * PromptDialog does on its own.
     */
    public final void showDialog(String msg) {
        new PromptDialog.Builder(this).setMessage(msg).setIcon(R.mipmap.icon_permisition_dead)
                .setButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).build().show();
    }

    /**
     * Static wrapper that forwards to the instance method; the click handlers pass this activity
     * in explicitly.
     */
    public static void showPermissionDialog(MarketingLiveSelActivity activity, String msg) {
        activity.showDialog(msg);
    }


}
