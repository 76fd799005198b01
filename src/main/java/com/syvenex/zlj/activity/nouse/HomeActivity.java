/*
 * Hosts the main screen: four checkbox tabs at the bottom select one of four fragments. switchTab
 * adds each fragment on first use under a fixed tag, and afterwards shows and refreshes it while
 * hideOtherFragments pauses and hides the rest. The selected tab id lives in currentTabId; clicks,
 * EventBus events, new intents and the saved instance state write it, and onResumeFragments
 * reapplies it on each resume. EventBus messages also toggle the navigation bar and badge dots,
 * wipe cached login state on logout, and show or hide a draggable overlay window that leads back
 * to a live room. onResume rebuilds the local teacher table when the stored day differs from
 * today, and syncs the user session when a permissions cache is present.
 */
package com.syvenex.zlj.activity.nouse;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.TextRoomActivity;
import com.syvenex.zlj.activity.VipTextRoomActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.BackRoomObject;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.model.v2.PermissionObject;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import androidx.annotation.NonNull;

import app.api.StatisManager;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.fragment.HomeSjFragment;
import app.fragment.MyFragment;
import app.fragment.MyStockFragment;
import app.fragment.StockPickFragment;
import app.localstore.DatabaseManager;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.ActivityStack;
import app.util2.AppInitializer;
import app.util2.DateUtils;
import app.util2.LoginWelcomeDialog;
import app.util2.PermissionManager;
import app.util2.PinyinUtils;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onRequestPermissionsResult checks, to show a warning toast when storage
     * access is denied.
     */
    public static final int STORAGE_PERMISSION_REQUEST = 1;
    public static final int PAGE_VIP_REQUEST = 2;
    public static final long DOUBLE_BACK_INTERVAL = 20_000L;
    public static final String PARAM_HINT = "showHint";
    /**
     * Fragment tags indexed by tab position, from the first tab box to the fourth. switchTab looks
     * fragments up by these tags, so an instance the FragmentManager restored is reused instead of
     * a second one being added.
     */
    public String[] fragmentTags = {"tag0", "tag1", "tag2", "tag3"};
    /**
     * Written only through setForeground: true at the end of onResume, false in onPause.
     */
    public boolean inForeground;

    public String firstText = "";

    public String secondText = "";

    public String thirdText = "";

    public String fourthText = "";

    public String separator = "_";

    /**
     * Tab to show, starting at the first tab. onResumeFragments reapplies it on every resume, and
     * it is saved under "switchID".
     */
    public int currentTabId = R.id.cb0;

    public HomeSjFragment homeFragment;

    public MyStockFragment liveFragment;

    public StockPickFragment stockFragment;

    public MyFragment mineFragment;

    public CheckBox tabHomeBox;

    public CheckBox tabLiveBox;

    public CheckBox tabStockBox;

    public CheckBox tabMineBox;
    public View navLayout;

    public View divider;

    public View dot0;

    public View dot1;

    /**
     * Room the overlay returns to; null means no overlay is pending. showBackRoom and
     * enterBackRoom switch on its type, and closing, entering or hiding clears it.
     */
    public BackRoomObject backRoomObject;

    public View backRoomView;

    /**
     * Vertical window offset kept across drags and re-shows, so a re-added overlay appears where
     * it was last dragged.
     */
    public int backRoomOffsetY;

    public TextView backRoomText;

    public WindowManager windowManager;

    /**
     * Date string stored under "oneDay", read once in initData; onResume compares it with today's
     * formatted date.
     */
    public String lastOpenDay;

    public PrefsStore cacheStore;
    public PrefsStore userStore;

    public long pendingRoomId = -1L;

    public Handler uiHandler = new Handler();

    /**
     * 登陆失效弹窗
     */

    public AlertDialog exitDialog;

    public ImageView dialogBackground;

    /**
     * Epoch milliseconds of the previous back press while the login dialog is showing; 0 until the
     * first press.
     */
    public long lastBackPressTime = 0L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * 隐藏除选中页以外已创建的 fragment
     */
    public final void hideOtherFragments(FragmentTransaction fragmentTransaction, int selectTabId) {
        // Each fragment other than the selected one is handled only if it has been created: its
        // tab box is unchecked, it gets setPause only while its active flag is set, and it is
        // queued for hiding. The caller commits the transaction.
        if (homeFragment != null && selectTabId != R.id.cb0) {
            tabHomeBox.setChecked(false);
            if (homeFragment.active) {
                homeFragment.setPause();
            }
            fragmentTransaction.hide(homeFragment);
        }
        if (liveFragment != null && selectTabId != R.id.cb1) {
            tabLiveBox.setChecked(false);
            if (liveFragment.active) {
                liveFragment.setPause();
            }
            fragmentTransaction.hide(liveFragment);
        }
        if (stockFragment != null && selectTabId != R.id.cb2) {
            tabStockBox.setChecked(false);
            if (stockFragment.active) {
                stockFragment.setPause();
            }
            fragmentTransaction.hide(stockFragment);
        }
        if (mineFragment != null && selectTabId != R.id.cb3) {
            tabMineBox.setChecked(false);
            if (mineFragment.active) {
                mineFragment.setPause();
            }
            fragmentTransaction.hide(mineFragment);
        }
    }

    public final void switchTab(int selectTabId) {
        // White bar and the divider colour are the defaults; only the second tab overrides them
        // below.
        navLayout.setBackgroundColor(Color.WHITE);
        divider.setBackgroundColor(getResources().getColor(R.color.divider_df));
        //开始事务
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        //隐藏其它Fragment
        hideOtherFragments(fragmentTransaction, selectTabId);
        //显示当前Fragment
        switch (selectTabId) {
            case R.id.cb0:
                StatisManager.INSTANCE.addEvent("首页");
                //获取标记tag对应的fragment
                homeFragment = (HomeSjFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);
                tabHomeBox.setChecked(true);
                if (homeFragment == null) {
                    //不存在则创建并添加
                    homeFragment = new HomeSjFragment();
                    fragmentTransaction.add(R.id.fl_content, homeFragment, fragmentTags[0]).show(homeFragment).commit();
                } else {
                    //存在,显示并刷新
                    fragmentTransaction
                            .show(homeFragment)
                            .commit();
                    // An existing fragment is also refreshed when its tab is already showing,
                    // which happens on every onResumeFragments call.
                    homeFragment.setRefresh();
                }
                break;
            case R.id.cb1:
                navLayout.setBackgroundResource(R.color.fragment_bg_title);
                divider.setBackgroundResource(R.color.divider_df);
                //获取标记tag对应的fragment
                liveFragment = (MyStockFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);
                tabLiveBox.setChecked(true);
                if (liveFragment == null) {
                    //不存在则创建并添加
                    liveFragment = new MyStockFragment();
                    fragmentTransaction.add(R.id.fl_content, liveFragment, fragmentTags[1]).show(liveFragment).commit();
                } else {
                    //存在,显示并刷新
                    fragmentTransaction.show(liveFragment).commit();
                    liveFragment.setRefresh();
                }
                break;
            case R.id.cb2:
                StatisManager.INSTANCE.addEvent("选股");
                //获取标记tag对应的fragment
                stockFragment = (StockPickFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);
                tabStockBox.setChecked(true);
                if (stockFragment == null) {
                    //不存在则创建并添加
                    stockFragment = new StockPickFragment();
                    fragmentTransaction.add(R.id.fl_content, stockFragment, fragmentTags[2]).show(stockFragment).commit();
                } else {
                    //存在,显示并刷新
                    fragmentTransaction.show(stockFragment).commit();
                    stockFragment.setRefresh();
                }
                break;
            case R.id.cb3:
                StatisManager.INSTANCE.addEvent("我的");
                //获取标记tag对应的fragment
                mineFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);
                tabMineBox.setChecked(true);
                if (mineFragment == null) {
                    //不存在则创建并添加
                    mineFragment = new MyFragment();
                    fragmentTransaction.add(R.id.fl_content, mineFragment, fragmentTags[3]).show(mineFragment).commit();
                } else {
                    //存在,显示并刷新
                    fragmentTransaction.show(mineFragment).commit();
                    mineFragment.setRefresh();
                }
                break;
            // Ids other than the four tab boxes commit nothing, so the queued hides are dropped
            // too.
            default:
                break;
        }
    }

    public final void showLoginDialog() {
        // An empty permissions cache means logged out: a non-cancelable dialog is built once and
        // reused, and tapping its background opens the login screen. With a cache present, any
        // showing dialog is dismissed and a welcome dialog appears if StockUtils.isFirstTime
        // reports the push timestamp key as new.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            if (exitDialog == null) {
                View view = View.inflate(this, R.layout.dialog_home, null);
                dialogBackground = view.findViewById(R.id.sdvBg);
                dialogBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(HomeActivity.this, LoginMessageActivity.class));
                    }
                });
                exitDialog = new AlertDialog.Builder(this, R.style.dialogNoTitle)
                        .setView(view)
                        .setCancelable(false)
                        .create();

                exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the key-up of a non-repeated back press counts. For example, a
                        // press at 10000 ms followed by one at 11500 ms gives a difference of
                        // 1500, which is under 2000, so the activity finishes; a slower second
                        // press only restarts the timer and shows the hint. Returning true
                        // consumes every key, so back never closes the dialog.
                        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()
                                && event.getRepeatCount() == 0) {
                            // 两秒内连续点击两次后退按钮才能退出程序
                            if (System.currentTimeMillis() - lastBackPressTime < 2_000) {
                                finish();
                            } else {
                                lastBackPressTime = System.currentTimeMillis();
                                ToastUtils.showToast(HomeActivity.this, "再按一次退出");
                            }
                        }
                        return true;
                    }
                });
            }
            if (exitDialog == null || !exitDialog.isShowing()) {
                exitDialog.show();

            }
        } else {
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            // The push timestamp as a string serves as the first-time key; after logout it is 0,
            // giving "0".
            String uniqueId = Constants.lastPushTimestamp + "";
            if (StockUtils.isFirstTime(uniqueId)) {
                new LoginWelcomeDialog(this, null).show();
            }
        }
    }

    @Override
    public void initData() {
        // Optional tips dialog, shown only when the launching intent sets showHint; its close
        // image dismisses it.
        if (getIntent().getBooleanExtra(PARAM_HINT, false)) {
            View contentView = View.inflate(this, R.layout.home_tips, null);
            View ivClose = contentView.findViewById(R.id.ivClose);
            AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView).show();
            ivClose.setOnClickListener(view -> dismissDialog(dialog, view));
        }

        // onResume writes through cacheStore and compares against lastOpenDay, so both are set up
        // here.
        cacheStore = new PrefsStore(this, "sp_cache");
        userStore = new PrefsStore(this, "sp_user");
        lastOpenDay = cacheStore.getString("oneDay");
        //注册到事件Event中
        EventBus.getDefault().register(this);

        // Window service from the application context; the back-room overlay is added to it
        // directly, outside this activity's layout.
        windowManager = (WindowManager) MyApplication.context.getSystemService(Context.WINDOW_SERVICE);

        StatisManager.INSTANCE.addEvent("start_app");
        StatisManager.INSTANCE.start();
    }

    @Override
    public void initListeners() {
        tabHomeBox.setOnClickListener(this);
        tabLiveBox.setOnClickListener(this);
        tabStockBox.setOnClickListener(this);
        tabMineBox.setOnClickListener(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        tabHomeBox = findViewById(R.id.cb0);
        tabLiveBox = findViewById(R.id.cb1);
        tabStockBox = findViewById(R.id.cb2);
        tabMineBox = findViewById(R.id.cb3);
        navLayout = findViewById(R.id.ll_navigation);
        divider = findViewById(R.id.divider);
        dot0 = findViewById(R.id.ivDot0);
        dot1 = findViewById(R.id.ivDot1);
        // On recreation the saved tab is restored and shown at once; on a fresh start the default
        // tab is first shown by onResumeFragments.
        if (savedInstanceState != null) {
            currentTabId = savedInstanceState.getInt("switchID");
            switchTab(currentTabId);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限请求结果
        if (requestCode == STORAGE_PERMISSION_REQUEST) {
            // An empty result array, as returned for an interrupted request, counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 存储权限被拒绝
                ToastUtils.showToast(HomeActivity.this, "请允许存储权限，以免影响使用");
            }
        }
    }

    /**
     * Delivered on the main thread because every branch touches views or fragments; onNewIntent
     * also calls this method directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome eventHome) {
        switch (eventHome.getAction()) {
            //隐藏底部导航
            case EventHome.EVENT_HIDE_NAVIGATION:
                navLayout.setVisibility(View.GONE);
                break;
            //显示底部导航
            case EventHome.EVENT_SHOW_NAVIGATION:
                navLayout.setVisibility(View.VISIBLE);
                break;
            //显示返回直播间的悬浮窗
            case EventHome.EVENT_BACK_ROOM_SHOW:
                // The payload must be a BackRoomObject; it is stored before showBackRoom, which
                // reads its type.
                backRoomObject = (BackRoomObject) eventHome.getObject();
                showBackRoom();
                break;
            //关闭返回直播间的悬浮窗
            case EventHome.EVENT_BACK_ROOM_HIDE:
                hideBackRoomIfShown();
                break;
            //切换到自选
            case EventHome.ALL_FUNCTION_EDIT:
                // currentTabId is set as well, so the next onResumeFragments keeps this tab
                // instead of switching back.
                currentTabId = R.id.cb1;
                switchTab(R.id.cb1);
                // switchTab assigns liveFragment, so selectMarketTab has to follow it.
                liveFragment.selectMarketTab();
                break;
            //切换到选股
            case EventHome.HOME_FUNC:
                currentTabId = R.id.cb2;
                switchTab(R.id.cb2);
                break;
            case EventHome.EVENT_HIDE_BADGE_VIEW1:
                dot1.setVisibility(View.GONE);
                break;
            case EventHome.EVENT_HIDE_BADGE_VIEW0:
                dot0.setVisibility(View.GONE);
                break;
            case EventHome.EVENT_LOGOUT:
                //登录失效
                ToastUtils.showToast(MyApplication.context, "用户登陆信息已过期");
                // Local stock tables are cleared only while the permissions cache is still set,
                // which is checked before the cache is emptied further down.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    StockLocalDao.clearTable("my_stock");
                    StockLocalDao.clearTable("stock_group");
                }
                List<PermissionObject.DataEntity> permissions = PermissionManager.permissions;
                if (permissions != null) {
                    permissions.clear();
                }
                PushAgent pushAgent = PushAgent.getInstance(MyApplication.context);
                // Unbinds the push alias keyed by the push timestamp; this must run before the
                // timestamp is reset to 0 below.
                pushAgent.deleteAlias(String.valueOf(Constants.lastPushTimestamp), "Android", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        DebugLog.debug("set alias del : " + message + " b=" + isSuccess);
                    }
                });
                final TagManager tagManager = pushAgent.getTagManager();
                //删除已设置的全部 tag
                tagManager.getTags(new TagManager.TagListCallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, List<String> result) {
                        // A single empty tag or a failed lookup means there is nothing to delete.
                        // Otherwise every returned tag is copied into an array and passed to
                        // deleteTags.
                        if ((result.size() == 1 && TextUtils.isEmpty(result.get(0))) || !isSuccess) {
                            return;
                        }
                        String[] tmp = new String[result.size()];
                        result.toArray(tmp);

                        tagManager.deleteTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                if (isSuccess) {
                                    DebugLog.debug("del tags " + result.toString());
                                }
                            }
                        }, tmp);
                    }
                });

                // Emptying these cached user fields is what later code reads as logged out, for
                // example showLoginDialog and the session sync in onResume.
                Constants.teacherPermissionsCache = "";
                Constants.cachedAvatar = "";
                Constants.cachedNickname = "";
                Constants.lastPushTimestamp = 0L;
                Constants.cachedPhone = "";
                StatisManager.INSTANCE.stop();

                //清除字号
                new PrefsStore(this, "sp_user").clearAll();
                new PrefsStore(this, "sp_cache_user").clearAll();
                // After the user preferences are wiped, the indicator settings go back to fixed
                // values, with the same three values used for minute and day charts.
                Constants.mainIndexMinute = 15;
                Constants.fu1IndexMinute = 13;
                Constants.fu2IndexMinute = 10;
                Constants.mainIndexDay = 15;
                Constants.fu1IndexDay = 13;
                Constants.fu2IndexDay = 10;

                // Only fragments that have been created are updated; tabs never opened have
                // nothing to reset.
                if (liveFragment != null) {
                    liveFragment.resetTitle();
                }
                if (mineFragment != null) {
                    mineFragment.showLoggedOutState();
                }
                dot0.setVisibility(View.GONE);
                dot1.setVisibility(View.GONE);
                hideBackRoomIfShown();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id becomes the tab id, so only the four tab boxes may use this
        // listener. The second tab swaps to night-style backgrounds when night mode is on; any
        // other tab restores the normal ones.
        currentTabId = v.getId();
        if (currentTabId == R.id.cb1) {
            if (StockUtils.isNightMode()) {
                tabHomeBox.setBackgroundResource(R.drawable.rb0_nigh);
                tabLiveBox.setBackgroundResource(R.drawable.rb1_nigh);
                tabStockBox.setBackgroundResource(R.drawable.rb2_nigh);
                tabMineBox.setBackgroundResource(R.drawable.rb3_nigh);
            } else {
                tabHomeBox.setBackgroundResource(R.drawable.rb0);
                tabLiveBox.setBackgroundResource(R.drawable.rb1);
                tabStockBox.setBackgroundResource(R.drawable.rb2);
                tabMineBox.setBackgroundResource(R.drawable.rb3);
            }
        } else {
            tabHomeBox.setBackgroundResource(R.drawable.rb0);
            tabLiveBox.setBackgroundResource(R.drawable.rb1);
            tabStockBox.setBackgroundResource(R.drawable.rb2);
            tabMineBox.setBackgroundResource(R.drawable.rb3);
        }
        switchTab(currentTabId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
        // The overlay is attached to the window manager, not to this activity's layout, so it must
        // be removed explicitly while still attached.
        if (backRoomView != null && backRoomView.getParent() != null) {
            windowManager.removeViewImmediate(backRoomView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        setForeground(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Today's date is formatted with DateUtils.FORMAT_DATE. If it differs from lastOpenDay,
        // the new day is stored and a background task reloads the teacher list and refetches close
        // days.
        final long timestamp = System.currentTimeMillis();
        String newDay = DateUtils.FORMAT_DATE.format(new Date(timestamp));
        if (!TextUtils.equals(lastOpenDay, newDay)) {
            cacheStore.putString("oneDay", newDay);
            new CancellableTask<String>(false) {
                @Override
                public String doInBackground() throws ChartException {
                    //更新列表 数据库
                    List<TeacherList.ListBean> listBeans = ZljApi.INSTANCE.getTeacherList(2);
                    //更新本地数据库
                    if (listBeans != null && listBeans.size() > 0) {
                        SQLiteDatabase localDb = DatabaseManager.getInstance().getDatabase();
                        // Deleting and inserting share one transaction, so the table is replaced
                        // as a whole; a null or empty list leaves the old rows in place.
                        localDb.beginTransaction();
                        localDb.delete("teacher_table", null, null);
                        for (TeacherList.ListBean bean : listBeans) {
                            // Entries without info are skipped. Each kept row stores the title,
                            // the id parsed as a long, and two pinyin forms of the title.
                            if (bean.info != null) {
                                ContentValues cv = new ContentValues();
                                cv.put("name", bean.info.title);
                                cv.put("teacherid", Long.valueOf(bean.info.id));
                                cv.put("spell", PinyinUtils.getSpell(bean.info.title));
                                cv.put("firstsp", PinyinUtils.getFirstSpell(bean.info.title));
                                localDb.insert("teacher_table", null, cv);
                            }
                        }
                        localDb.setTransactionSuccessful();
                        localDb.endTransaction();
                    }

                    StockUtils.fetchCloseDays(2);

                    return "";
                }

                @Override
                public void onResult(String result) {
                }
            }.run();
        }
        setForeground(true);

        // The session sync runs on a pool thread through PermissionHelper, off the main thread,
        // and only when a permissions cache is present.
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            PermissionHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    syncUserSession();
                }
            });
        }

        StatisManager.INSTANCE.start();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Reapplies the current tab after each resume, once the fragments are resumed, which also
        // refreshes that tab's fragment.
        switchTab(currentTabId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initViews under the same key.
        outState.putInt("switchID", currentTabId);
    }

    public final void setForeground(boolean foreground) {
        // Repeated calls with the same value return early.
        if (foreground == inForeground) {
            return;
        }
        inForeground = foreground;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the second tab's fragment is editing its self-selected list;
        // otherwise exit is left to ActivityStack.exitOnDoubleBackPress. Back is always consumed
        // and never passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (liveFragment != null && liveFragment.isSelfSelectEditing()) {
                return true;
            }
            ActivityStack.exitOnDoubleBackPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The view and its listeners are created once and reused. Each call applies the current
     * object's label and adds the view to the window unless it is already attached.
     */
    public final void showBackRoom() {
        if (backRoomView == null) {
            backRoomView = LayoutInflater.from(this).inflate(R.layout.layout_back_room, null);
            backRoomText = backRoomView.findViewById(R.id.tvBackRoom);
            backRoomView.findViewById(R.id.ibBackRoom).setOnClickListener(view -> closeBackRoom(view));
            // ACTION_DOWN records the start y and sets touchMoved; a move of more than 8 px clears
            // it. Each move shifts the window by half the distance from the start point and saves
            // the offset: a finger 40 px below the start moves the window down 20 px. On ACTION_UP
            // the event is consumed only if the finger moved, so a plain tap reaches the click
            // listener.
            backRoomView.setOnTouchListener(new View.OnTouchListener() {
                private boolean touchMoved;
                private float touchStartY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean consumed = false;
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchMoved = true;
                            touchStartY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            consumed = true;
                            if (touchMoved && Math.abs(motionEvent.getY() - touchStartY) > 8) {
                                touchMoved = false;
                            }

                            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) backRoomView.getLayoutParams();
                            layoutParams.y += (motionEvent.getY() - touchStartY) / 2.0f;
                            backRoomOffsetY = layoutParams.y;
                            windowManager.updateViewLayout(backRoomView, layoutParams);
                            break;
                        case MotionEvent.ACTION_UP:
                            consumed = !touchMoved;
                            break;
                    }
                    return consumed;
                }
            });
        }

        // The click listener is set on every call, outside the one-time setup block.
        backRoomView.setOnClickListener(view -> enterBackRoom(view));

        // Type 1 is labelled as VIP text live and type 2 as VIP voice live; every other type is
        // labelled as the text room. enterBackRoom uses the same split.
        switch (backRoomObject.getType()) {
            case 1:
                backRoomText.setText("返回VIP文字直播");
                break;
            case 2:
                backRoomText.setText("返回VIP语音直播");
                break;
            default:
                backRoomText.setText("返回文字直播间");
                break;
        }
        // The overlay is right-aligned and vertically centred, then offset by the last dragged y.
        // It is neither focusable nor touch-modal, so touches outside it still reach the screen
        // below.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.x = 0;
        layoutParams.y = backRoomOffsetY;
        // The view is added only when it is not already attached, so a repeated show just relabels
        // it.
        if (backRoomView.getParent() == null) {
            windowManager.addView(backRoomView, layoutParams);
        }
    }

    /**
     * Removes the overlay and forgets the room; the view itself is kept for showBackRoom to reuse.
     */
    private void closeBackRoom(View view) {
        if (backRoomView != null) {
            windowManager.removeViewImmediate(backRoomView);
        }
        backRoomObject = null;
    }

    private void enterBackRoom(View view) {
        Intent intent;
        // Types 1 and 2 open the VIP room with the see type, and type 2 also sets isLive; any
        // other type opens the text room. Every intent carries the teacher id.
        switch (backRoomObject.getType()) {
            case 1:
                intent = new Intent(this, VipTextRoomActivity.class);
                intent.putExtra("seeType", backRoomObject.getSeeType());
                break;
            case 2:
                intent = new Intent(this, VipTextRoomActivity.class);
                intent.putExtra("seeType", backRoomObject.getSeeType());
                intent.putExtra("isLive", true);
                break;
            default:
                intent = new Intent(this, TextRoomActivity.class);
                break;
        }
        intent.putExtra("teacherId", backRoomObject.getTeacherId());
        startActivity(intent);

        if (backRoomView != null) {
            windowManager.removeViewImmediate(backRoomView);
        }
        backRoomObject = null;
    }

    public final void hideBackRoomIfShown() {
        // Removes the overlay only while a room is pending, then clears that room.
        if (backRoomObject != null && backRoomView != null) {
            windowManager.removeViewImmediate(backRoomView);
            backRoomObject = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Maps the "page" extra to a tab: 0 or a missing extra to the first tab, 2 to the
        // stock-pick tab, 3 to the mine tab; other values keep the current tab. onResumeFragments
        // then shows it. For page 2, a HOME_LESSON_ALL event is also passed straight to onEvent.
        switch (intent.getIntExtra("page", 0)) {
            case 0:
                currentTabId = R.id.cb0;
                break;
            case 2:
                currentTabId = R.id.cb2;
                onEvent(new EventHome(EventHome.HOME_LESSON_ALL));
                break;
            case 3:
                currentTabId = R.id.cb3;
                break;
        }
    }

    /**
     * Static helper called by the lambda in initData to dismiss the tips dialog.
     */
    public static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Static accessors that take the activity explicitly and read or write its fields; each setter
     * returns the value it stored.
     */
    public static long getLastBackPressTime(HomeActivity activity) {
        return activity.lastBackPressTime;
    }

    public static long setLastBackPressTime(HomeActivity activity, long lastBackPressTime) {
        activity.lastBackPressTime = lastBackPressTime;
        return lastBackPressTime;
    }

    public static View getBackRoomView(HomeActivity activity) {
        return activity.backRoomView;
    }

    public static int setBackRoomOffsetY(HomeActivity activity, int backRoomOffsetY) {
        activity.backRoomOffsetY = backRoomOffsetY;
        return backRoomOffsetY;
    }

    public static WindowManager getWindowManager(HomeActivity activity) {
        return activity.windowManager;
    }

    /**
     * Re-runs the app initializer; onResume calls it on a pool thread.
     */
    public static void syncUserSession() {
        AppInitializer.instance.init();
    }
}
