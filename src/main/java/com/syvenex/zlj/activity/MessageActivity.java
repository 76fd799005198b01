/*
 * Message centre with three rows: system messages, stock reminders, and a row that opens
 * DXBMessageActivity. Its red dots ivDot0 and ivDot1 are driven by netTask. initData opens the
 * sp_user prefs and builds the task through initNet, and each onResume reruns it to compare the
 * server's latest ids with the stored ones. A separate "type" extra picks at most one icon to
 * carry a BadgeView. Each row needs a non-empty Constants.teacherPermissionsCache; otherwise it
 * opens LoginMessageActivity instead of the detail screen.
 */
package com.syvenex.zlj.activity;

import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.activity.nouse.DXBMessageActivity;
import com.syvenex.zlj.model.NotificationLastIdObject;
import com.syvenex.zlj.view.BadgeView;

import androidx.annotation.Nullable;

import app.chart.Constants;

import app.error.ChartException;

import app.api.ZljApi;

import app.util.CancellableTask;

import app.util2.NumberFormatter;
import app.util2.PrefsStore;

/**
 * 我的消息
 * prefs中 messageFirstId 记录系统消息本地最新id，winMsgFirstId 记录win消息本地最新id
 * 每次onResume时请求后台的最新id：
 * 若后台的id更大，小红点出现
 * 否则，小红点不显示
 */

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    public ImageView ivBack;
    public ImageView ivSystem;
    public ImageView ivDxb;
    public ImageView ivCaopan;
    public LinearLayout llSystemMessage, llStockRemind, llDuanxianbao;
    public TextView tvTitle;
    //消息数量显示
    public BadgeView badgeView;
    /**
     * Assigned in initData before initNet, so netTask's onResult can read the stored ids.
     */
    public PrefsStore prefs;

    /**
     * ivDot0 tracks system messages and ivDot1 tracks win messages; only netTask's result changes
     * their visibility.
     */
    public ImageView ivDot0, ivDot1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }



    @Override
    public void onResume() {
        super.onResume();

        // netTask is null until initData has called initNet; once it is set, the same task object
        // is run again on every resume, so the dots refresh after returning from a detail screen.
        if (netTask != null) {
            netTask.run();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivSystem = (ImageView) findViewById(R.id.ivSystem);
        ivDxb = (ImageView) findViewById(R.id.ivDxb);
        ivCaopan = (ImageView) findViewById(R.id.ivCaopan);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的消息");
        llSystemMessage = (LinearLayout) findViewById(R.id.ll_system_message);
        llStockRemind = (LinearLayout) findViewById(R.id.ll_stock_remind);
        llDuanxianbao = (LinearLayout) findViewById(R.id.ll_duanxianbao);
        ivDot0 = (ImageView) findViewById(R.id.ivDot0);
        ivDot1 = (ImageView) findViewById(R.id.ivDot1);
    }

    @Override
    public void initListeners() {
        ivBack.setOnClickListener(this);
        llSystemMessage.setOnClickListener(this);
        llStockRemind.setOnClickListener(this);
        llDuanxianbao.setOnClickListener(this);
    }

    @Override
    public void initData() {
        prefs = new PrefsStore(this, "sp_user");

        initNet();
        Intent intent = getIntent();
        if (intent != null) {
            //根据type给对应的图标设置小红点
            int type = NumberFormatter.parseIntOrZero(intent.getStringExtra("type")); // a string, as a push hands on its extras

            // Any value other than 1, 2 or 3 creates no badge; for example "2" puts the badge on
            // ivCaopan and "3" puts it on ivDxb.
            switch (type) {
                case 1:
                    // At most one badge exists on this screen, and every row click later clears
                    // that single instance.
                    if (badgeView == null) {
                        badgeView = createBadge(ivSystem);
                    }

                    break;
                case 2:
                    if (badgeView == null) {
                        badgeView = createBadge(ivCaopan);
                    }
                    break;
                case 3:
                    if (badgeView == null) {
                        badgeView = createBadge(ivDxb);
                    }
                    break;
            }
            if (badgeView != null) {
                badgeView.setText("");
            }
        }

    }

    /**
     * Builds a 20 by 20 red oval badge attached to the given view, with a right margin of 25.
     */
    public final BadgeView createBadge(View targetView) {
        BadgeView badgeView = new BadgeView(this);
        badgeView.setTargetView(targetView);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.getPaint().setColor(getResources().getColor(R.color.red));
        badgeView.setBackground(shapeDrawable);
        badgeView.setBadgeMargin(0, 0, 25, 0);
        badgeView.setWidth(20);
        badgeView.setHeight(20);
        return badgeView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_system_message:
                //系统消息
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    startActivity(new Intent(MessageActivity.this, LoginMessageActivity.class));
                    return;
                }
                if (badgeView != null) {
                    // Clearing the text here clears the single badge, whichever icon it was
                    // attached to.
                    badgeView.setText(null);
                }
                Intent i = new Intent(this, MessageDetailActivity.class);
                startActivity(i);
                break;

            case R.id.ll_stock_remind:
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    startActivity(new Intent(MessageActivity.this, LoginMessageActivity.class));
                    return;
                }
                if (badgeView != null) {
                    badgeView.setText(null);
                }
                // Same detail screen as system messages; the two are told apart only by the mtype
                // extra.
                Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                //目前就多了个类别mtype为5
                intent.putExtra("mtype", 5);
                startActivity(intent);
                break;

            case R.id.ll_duanxianbao:
                if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    startActivity(new Intent(MessageActivity.this, LoginMessageActivity.class));
                    return;
                }
                if (badgeView != null) {
                    badgeView.setText(null);
                }
                startActivity(new Intent(this, DXBMessageActivity.class));
                break;
        }
    }

    public final void initNet() {
        netTask = new CancellableTask<NotificationLastIdObject>() {
            @Override
            @Nullable
            public NotificationLastIdObject doInBackground() throws ChartException {
                // Fetches the server's latest system and win notification ids for the cached
                // permissions string.
                return ZljApi.INSTANCE.getNewLastNotificationId(Constants.teacherPermissionsCache);
            }

            @Override
            public void onResult(@Nullable NotificationLastIdObject object) {
                // A null result changes neither dot.
                if (object != null) {
                    long systemLatestId = prefs.getLong("messageFirstId");
                    long duanxianbaoLatestId = prefs.getLong("winMsgFirstId");

                    // A dot shows only when the server id is strictly greater than the stored one;
                    // for example, stored 40 and server 42 shows it, while equal ids hide it.
                    ivDot0.setVisibility((systemLatestId < object.system) ? View.VISIBLE : View.GONE);
                    ivDot1.setVisibility((duanxianbaoLatestId < object.win) ? View.VISIBLE : View.GONE);
                }
            }
        };
    }

    /**
     * Built in initNet and rerun from onResume.
     */
    public CancellableTask<NotificationLastIdObject> netTask;
}
