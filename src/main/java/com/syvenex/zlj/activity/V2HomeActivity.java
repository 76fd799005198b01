/*
 * Runs the app's main screen: five check boxes in a bottom bar switch between five fragments
 * inside R.id.fl_content, and a draggable "back to room" view floats above other windows through
 * the WindowManager. At startup the launch intent is read to route an ad click or a push message,
 * the overlay's cover loader is built in initNet, and permission flags are rechecked. EventBus
 * events arrive on the main thread and drive tab switches, badge dots, logout cleanup and the
 * overlay. Every tab change goes through switchTab, which restyles the bar, hides the other
 * fragments and shows or adds the chosen one in one transaction. The selected tab id lives in
 * currentTab; it is saved across recreation and reapplied on every onResumeFragments.
 */
package com.syvenex.zlj.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.live.V2TextRoomActivity;
import com.syvenex.zlj.activity.mine.LoginMessageActivity;
import com.syvenex.zlj.model.BackRoomObject;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.model.UmengMsg;
import com.syvenex.zlj.model.V2AdImages;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.List;

import app.fragment.HomeFragment;
import app.fragment.MyFragment;

import live.fragment.LiveMainFragment;

import android.annotation.SuppressLint;

import market.MarketFragment;
import market.OwnStockFragment;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import app.error.ChartException;

import app.api.StatisManager;
import app.api.ZljApi;

import app.chart.Constants;

import app.localstore.StockLocalDao;

import app.util2.ActivityStack;
import app.util2.AppInitializer;
import app.util2.ImageLoader;
import app.util2.LoginWelcomeDialog;
import app.util2.PermissionManager;
import app.util2.PermissionUtils;
import util.PermissionChecker;
import app.util2.PrefsStore;
import app.util2.StockUtils;
import app.util2.DateUtils;

import device.OverlayChecker;

/**
 * The activity itself is the click listener for all five tab boxes, so a clicked view's id doubles
 * as the tab id passed to switchTab.
 */
public class V2HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * onRequestPermissionsResult compares against the literal 1, which matches this value;
     * changing one without the other breaks the storage-denied toast.
     */
    public static final int REQUEST_CODE_STORAGE = 1;
    public static final int REQUEST_CODE_SETTING = 2;
    public static final long DELAY_MILLIS = 20000L;

    /**
     * Index i is the FragmentManager tag of one tab in switchTab: 0 for cb0, 1 for cb01, 2 for
     * cb1, 3 for cb2, 4 for cb3. Finding by tag first means fragments restored after recreation
     * are reused rather than added a second time.
     */
    public String[] fragmentTags = {"tag0", "tag01", "tag1", "tag2", "tag3"};

    /**
     * Each fragment field stays null until its tab is first opened; hideOtherFragments and the
     * EventBus handlers skip null ones.
     */
    public HomeFragment homeFragment;
    public LiveMainFragment liveFragment;
    public MarketFragment sectionFragment;
    public OwnStockFragment selfSelectFragment;
    public MyFragment mineFragment;

    public CheckBox tabBoxHome;
    public CheckBox tabBoxLive;
    public CheckBox tabBoxOne;
    public CheckBox tabBoxTwo;
    public CheckBox tabBoxMine;
    /**
     * Holds the view id of the selected tab box, not an index. It is saved under "switchID" and
     * read back in initViews.
     */
    public int currentTab = R.id.cb0;
    /**
     * Loaded from the "oneDay" key of the sp_cache store in initData.
     */
    public String lastDay;
    public PrefsStore userSp;

    public View navigationLayout;
    public View divider;
    public View dotZero;
    public View dotOne;
    /**
     * Built once, lazily, by checkLoginDialog and reused on later calls.
     */
    public AlertDialog loginDialog;
    public ImageView dialogBg;
    public static final String PARAM_HINT = "showHint";

    /**
     * Set by EVENT_BACK_ROOM_SHOW and cleared whenever the overlay is closed, clicked or removed;
     * showBackRoom and onBackRoomClick read its type and teacher id, so it must be non-null while
     * the overlay is up.
     */
    public BackRoomObject backRoomObject;
    public WindowManager windowManager;
    /**
     * Inflated once and reused; its getParent() being non-null is how the code tells whether it is
     * currently attached to the WindowManager.
     */
    public View backRoomView;
    public TextView backRoomText;
    /**
     * Set to false in onPause and true in onResume.
     */
    public boolean visible;
    public ImageView backRoomCover;
    public long lastRoomId = -1;
    public Handler handler = new Handler();
    public PrefsStore settingSp;
    public PrefsStore cacheSp;
    /**
     * Last vertical offset reached by dragging; showBackRoom reapplies it, so the overlay
     * reappears where it was left.
     */
    public int backRoomY;
    /**
     * Created in initNet and run by showBackRoom; initNet has to have run before any overlay is
     * shown.
     */
    public CancellableTask<TeacherList.ListBean> backRoomLoader;

    public String pendingTitle = "", pendingMessage = "", pendingUrl = "", pendingCode = "", separator = "_";
    //点击退出
    public long lastBackPressTime = 0;

    @Override
    public Boolean useCustomDelegate() {
        return true;
    }

    @Override
    public int getLayoutId() {
        // The layout must provide the ids looked up here: cb0, cb01, cb1, cb2, cb3, ll_navigation,
        // divider, ivDot0, ivDot1 and fl_content.
        return R.layout.v2_activity_home;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData() {
        // A true PARAM_HINT extra shows a tips dialog; the dialog is held only in a local, and its
        // close image dismisses it.
        if (getIntent().getBooleanExtra(PARAM_HINT, false)) {
            View contentView = View.inflate(this, R.layout.home_tips, null);
            View picClose = contentView.findViewById(R.id.picClose);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(contentView).show();
            picClose.setOnClickListener(v -> dialog.dismiss());
        }
        // Three separate preference files are used: sp_cache for the "oneDay" value, sp_user for
        // account data and sp_setting for switches such as "live_quick_back".
        cacheSp = new PrefsStore(this, "sp_cache");
        userSp = new PrefsStore(this, "sp_user");
        settingSp = new PrefsStore(this, "sp_setting");
        lastDay = cacheSp.getString("oneDay");

        // The WindowManager comes from the application context; showBackRoom adds the overlay
        // through it with an overlay window type.
        windowManager = (WindowManager) MyApplication.context.getSystemService(WINDOW_SERVICE);
        // A start event is recorded and statistics started; onResume starts them again, and logout
        // stops them.
        StatisManager.instance.addEvent("start_app");
        StatisManager.instance.start();
        //判断是否直通直播
        Intent intent = getIntent();
        if (intent != null) {
            // Ad routing: a click value of 2 means click_value holds a teacher id. If that teacher
            // is in the local store, its text room opens; a blank value, an unparseable value or
            // an unknown teacher falls back to the live tab. For example "123" found opens
            // V2TextRoomActivity with teacherId 123L, while "abc" throws NumberFormatException and
            // lands on cb01. Any other click value goes to StockUtils.handleAdClick.
            V2AdImages.DataBean adImageClick = (V2AdImages.DataBean) intent.getSerializableExtra("click");
            if (adImageClick != null) {
                int click = adImageClick.click;
                if (click == 2) {
                    if (!TextUtils.isEmpty(adImageClick.click_value)) {
                        try {
                            long teachId = Long.parseLong(adImageClick.click_value);
                            // The lookup uses the parsed number turned back into text, so "0123"
                            // parses to 123 and is looked up as "123".
                            if (StockLocalDao.findTeacherByTeacherId("" + teachId) != null) {
                                Intent it = new Intent(V2HomeActivity.this, V2TextRoomActivity.class);
                                it.putExtra("teacherId", teachId);
                                startActivity(it);

                            } else {
                                // currentTab is set before switchTab because switchTab styles the
                                // bar from currentTab but picks the fragment from its argument;
                                // the two must agree or the colours and the visible page differ.
                                currentTab = R.id.cb01;
                                switchTab(R.id.cb01);
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            currentTab = R.id.cb01;
                            switchTab(R.id.cb01);
                        }
                    } else {
                        currentTab = R.id.cb01;
                        switchTab(R.id.cb01);
                    }
                } else {
                    StockUtils.handleAdClick(V2HomeActivity.this, adImageClick);
                }
            }
            // Push routing: when msg.activity names a class, that activity is started by name with
            // every entry of msg.extra copied as an extra; otherwise WebViewActivity opens with
            // the message's title, header flag and URL. onNewIntent repeats the same logic for
            // intents delivered later.
            UmengMsg msg = (UmengMsg) intent
                    .getSerializableExtra("UMessage");
            if (msg != null) {
                if (!TextUtils.isEmpty(msg.activity)) {
                    Intent jumpIntent = new Intent();
                    if (msg.extra != null && !msg.extra.isEmpty()) {
                        for (String key : msg.extra.keySet()) {
                            jumpIntent.putExtra(key, msg.extra.get(key));
                        }
                    }
                    // setClassName with this context resolves the class inside this app's own
                    // package.
                    jumpIntent.setClassName(this, msg.activity);
                    startActivity(jumpIntent);
                } else {
                    Intent jumpIntent = new Intent(V2HomeActivity.this, WebViewActivity.class);
                    jumpIntent.putExtra(WebViewActivity.PARAM_TITLE, msg.title);
                    jumpIntent.putExtra(WebViewActivity.PARAM_HEADER, msg.hasHead);
                    jumpIntent.putExtra(WebViewActivity.PARAM_URL, msg.url);
                    startActivity(jumpIntent);
                }
            }
        }
        // Must run before any EVENT_BACK_ROOM_SHOW can reach showBackRoom, which calls
        // backRoomLoader.run().
        initNet();
        // Fires only when the flag says the permission was granted but a check now reports it
        // blocked. Clearing the flag in memory and writing false to "back_open_permission" keeps
        // this dialog from reappearing while the flag stays false.
        if (Constants.backOpenPermissionGranted && (PermissionChecker.INSTANCE.isBackgroundBlocked()
                || PermissionChecker.INSTANCE.isOverlayBlocked() || OverlayChecker.isRestricted())) {
            Constants.backOpenPermissionGranted = false;
            String msg = "后台弹出界面/窗口权限已被禁止，请通过手机系统设置允许权限申请，以免影响使用";
            StockUtils.showPermissionDialog(this,false, msg);
            new PrefsStore(this, "sp_setting").putBoolean("back_open_permission", false);
        }
        // Same pattern for notifications: a granted flag contradicted by the system setting shows
        // a dialog once, then the flag is cleared in memory and as "notify_permission" in
        // sp_setting.
        if (Constants.notifyPermissionGranted && !PermissionUtils.isNotificationEnabled(this)) {
            Constants.notifyPermissionGranted = false;
            String msg = "通知权限已被关闭，请点击下方 设置通知权限 设置允许通知，以免影响使用";
            PermissionUtils.showPermissionDialog(this,msg);
            new PrefsStore(this, "sp_setting").putBoolean("notify_permission", false);
        }
    }

    @Override
    public void initListeners() {
        // Relies on initViews having already assigned the five boxes; called earlier, these calls
        // throw NullPointerException.
        tabBoxHome.setOnClickListener(this);
        tabBoxLive.setOnClickListener(this);
        tabBoxOne.setOnClickListener(this);
        tabBoxTwo.setOnClickListener(this);
        tabBoxMine.setOnClickListener(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A non-empty teacherPermissionsCache is what this class treats as signed in; the refresh
        // runs on a pool thread to keep it off the main thread.
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            PermissionHelper.runOnThreadPool(() -> {
                AppInitializer.INSTANCE.refresh();
            });
        }
        // Registration is needed for onEvent to receive posts; it is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        tabBoxHome = findViewById(R.id.cb0);
        tabBoxLive = findViewById(R.id.cb01);
        tabBoxOne = findViewById(R.id.cb1);
        tabBoxTwo = findViewById(R.id.cb2);
        tabBoxMine = findViewById(R.id.cb3);

        navigationLayout = findViewById(R.id.ll_navigation);
        divider = findViewById(R.id.divider);

        dotZero = findViewById(R.id.ivDot0);
        dotOne = findViewById(R.id.ivDot1);

        // After recreation the saved tab is reapplied; switchTab finds the restored fragments by
        // tag instead of creating new ones.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("switchID");
            switchTab(currentTab);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping a box toggles its checked state, but switchTab unchecks all five and rechecks
        // the chosen one, so tapping the current tab leaves it checked.
        currentTab = view.getId();
        switchTab(currentTab);
    }

    /**
     * Delivered on the main thread because every branch touches views or fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        switch (event.getAction()) {
            case EventHome.EVENT_HIDE_NAVIGATION:
                navigationLayout.setVisibility(View.GONE);
                break;
            case EventHome.EVENT_SHOW_NAVIGATION:
                navigationLayout.setVisibility(View.VISIBLE);
                break;
            // Logout order matters: the local stock tables are cleared and the push alias is
            // deleted while teacherPermissionsCache and lastPushTimestamp still hold the signed-in
            // values, because both are reset only further down. Resetting them first would skip
            // the table clear and delete the alias "0".
            case EventHome.EVENT_LOGOUT:
                ToastUtils.showToast(MyApplication.context, "用户登陆信息已过期");
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    StockLocalDao.clearTable("my_stock");
                    StockLocalDao.clearTable("stock_group");
                }
                if (PermissionManager.permissions != null) {
                    PermissionManager.clear();
                }
                StockUtils.logout(this);
                PushAgent mPushAgent = PushAgent.getInstance(MyApplication.context);
                mPushAgent.deleteAlias(String.valueOf(Constants.lastPushTimestamp), "Android", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        DebugLog.debug("set alias del : " + message + " b=" + isSuccess);
                    }
                });
                // Tag removal is asynchronous: the current tags are fetched, then deleted in a
                // second callback, and both results are only logged.
                final TagManager tagManager = mPushAgent.getTagManager();
                tagManager.getTags(new TagManager.TagListCallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, List<String> list) {
                        // A tag list holding one empty string is treated as "no tags", so nothing
                        // is deleted. Any other list is deleted only when the query succeeded (isSuccess
                        // is true).
                        if (list.size() == 1 && TextUtils.isEmpty(list.get(0))) {
                            return;
                        }
                        if (isSuccess) {
                            // The array is sized to the list so toArray fills it in place;
                            // deleteTags receives every tag returned by the query.
                            String[] ts = new String[list.size()];
                            list.toArray(ts);
                            tagManager.deleteTags(new TagManager.TCallBack() {
                                @Override
                                public void onMessage(boolean isSuccess, ITagManager.Result result) {
                                    if (isSuccess) {
                                        DebugLog.debug("del tags " + result.toString());
                                    }
                                }
                            }, ts);
                        }
                    }
                });
                // Cached user fields go back to empty values only after the calls above have read
                // them.
                Constants.teacherPermissionsCache = "";
                Constants.cachedAvatar = "";
                Constants.cachedNickname = "";
                Constants.lastPushTimestamp = 0;
                Constants.cachedPhone = "";
                StatisManager.instance.stop();
                // Both user preference files are wiped, so settings in sp_setting survive logout.
                new PrefsStore(this, "sp_user").clearAll();
                new PrefsStore(this, "sp_cache_user").clearAll();
                // Chart index settings return to fixed values, 15, 13 and 10 for the main, fu1 and
                // fu2 indexes, for both the minute and day variants.
                Constants.mainIndexMinute=15;
                Constants.fu1IndexMinute=13;
                Constants.fu2IndexMinute=10;
                Constants.mainIndexDay=15;
                Constants.fu1IndexDay=13;
                Constants.fu2IndexDay=10;
                // Fragments that were never opened are null and need no reset.
                if (null != mineFragment) {
                    mineFragment.showLoggedOutState();

                }
                // Both badge dots are hidden on logout regardless of the earlier hide events.
                dotZero.setVisibility(View.GONE);
                dotOne.setVisibility(View.GONE);
                if (null!=selfSelectFragment){
                    selfSelectFragment.clearCaches();
                    selfSelectFragment.refreshGroupsIfIdle();
                }
                // Does nothing unless both backRoomObject and backRoomView are set.
                removeBackRoom();
                break;
            // On login only the self-select fragment is refreshed, and only if it has been
            // created.
            case EventHome.EVENT_LOGIN:
                if (selfSelectFragment != null) {
                    selfSelectFragment.refreshGroupsIfIdle();
                }
                break;
            case EventHome.EVENT_HIDE_BADGE_VIEW0:
                dotZero.setVisibility(View.GONE);
                break;
            case EventHome.EVENT_HIDE_BADGE_VIEW1:
                dotOne.setVisibility(View.GONE);
                break;
            // The overlay is shown only when "live_quick_back" is true, defaulting to true when
            // unset. The event's object is cast to BackRoomObject, so senders of this action must
            // attach one.
            case EventHome.EVENT_BACK_ROOM_SHOW:
                if (settingSp.getBooleanWithDefault("live_quick_back", true)) {
                    backRoomObject = (BackRoomObject) event.getObject();
                    showBackRoom();
                }
                break;
            case EventHome.EVENT_BACK_ROOM_HIDE:
                removeBackRoom();
                break;
            // HOME_FUNC and EVENT_TO_OWN both lead to the self-select tab cb2.
            case EventHome.HOME_FUNC:
                currentTab = R.id.cb2;
                switchTab(R.id.cb2);
                break;
            case EventHome.EVENT_MORE_LIVE:
                currentTab = R.id.cb01;
                switchTab(R.id.cb01);
                break;
            case EventHome.EVENT_TO_MARKET:
                currentTab = R.id.cb1;
                switchTab(R.id.cb1);
                break;
            case EventHome.EVENT_TO_OWN:
                // 切换到自选
                currentTab = R.id.cb2;
                switchTab(R.id.cb2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the live fragment is paused here, and only if it is the current tab and active;
        // other tabs are paused through hideOtherFragments when switching.
        updateVisible(false);
        if (liveFragment != null
                && currentTab == R.id.cb01 && liveFragment.active) {
            liveFragment.setPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which is what a cancelled request yields, is handled as a
        // denial.
        if (requestCode == 1) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(this, "请允许存储权限，以免影响使用");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = System.currentTimeMillis();
        String today = DateUtils.FORMAT_DATE.format(new Date(now));
        boolean isSameDay = TextUtils.equals(lastDay, today);
        updateVisible(true);
        // Signed-in users get their data reloaded on a pool thread on every resume.
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            PermissionHelper.runOnThreadPool(() -> loadUserData());
        }
        StatisManager.instance.start();
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Reapplies currentTab on each resume, so bar styling and fragment visibility are rebuilt,
        // and the current fragment's refresh or resume hook and its statistics event run again.
        switchTab(currentTab);
    }

    public long lastLoadTime;

    /**
     * Runs on a worker thread from onResume. Each step has its own try, so a failed refresh does
     * not stop the permissions load. A ChartException message is split on "::" and a first part of
     * "20003" with at least two parts posts EVENT_LOGOUT, which onEvent handles on the main
     * thread. For example "20003::expired" becomes ["20003","expired"] and logs out, while "20003"
     * alone has one part and does not.
     */
    public static void loadUserData() {
        try {
            AppInitializer.INSTANCE.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ZljApi.INSTANCE.loadPermissions(Constants.teacherPermissionsCache, "", 1);
        } catch (ChartException apiException) {
            if (!TextUtils.isEmpty(apiException.getMessage())) {
                String[] msgs = apiException.getMessage().split("::");
                if (msgs.length > 1 && msgs[0].equals("20003")) {
                    EventBus.getDefault().post(new EventHome(EventHome.EVENT_LOGOUT));
                }
            }

            apiException.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "switchID", the key initViews reads back after recreation.
        outState.putInt("switchID", currentTab);
    }

    /**
     * Only records the flag; nothing else happens when it changes.
     */
    public final void updateVisible(boolean val) {
        if (val != visible) {
            visible = val;
        }
    }

    /**
     * 未登录时显示登录弹窗，已登录时关闭弹窗
     */
    public final void checkLoginDialog() {
        // Signed out: the dialog is built once, made non-cancelable, and its key listener returns
        // true for every key, so back never dismisses it. Instead two back releases within 2000 ms
        // finish and exit the app. Example: a release at t=0 stores the time and shows a toast, a
        // release at t=1500 exits, and one at t=2500 would only store the time again. Requiring a
        // repeat count of 0 ignores auto-repeats from a held key.
        if (TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            if (loginDialog == null) {
                View view = View.inflate(this, R.layout.dialog_home, null);
                dialogBg = view.findViewById(R.id.sdvBg);
                dialogBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the dialog background opens the login screen; the dialog stays
                        // until a later call sees a signed-in state.
                        startActivity(new Intent(V2HomeActivity.this, LoginMessageActivity.class));
                    }
                });
                loginDialog = new AlertDialog.Builder(this, R.style.dialogNoTitle).setView(view).setCancelable(false)
                        .create();
                loginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()
                                && event.getRepeatCount() == 0) {
                            if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
                                finish();
                                ActivityStack.getInstance().exitApp(0);
                            } else {
                                lastBackPressTime = System.currentTimeMillis();
                                ToastUtils.showToast(V2HomeActivity.this, "再按一次退出");
                            }
                        }
                        return true;
                    }
                });
            }
            Dialog dialog = loginDialog;
            // show() is called only when the dialog is not already showing.
            if (dialog == null || !dialog.isShowing()) {
                loginDialog.show();
            }
        } else {
            // Signed in: a showing dialog is dismissed, then a welcome dialog appears when
            // StockUtils.isFirstTime reports a first time for the push timestamp as text.
            Dialog dialog = loginDialog;
            if (dialog != null && dialog.isShowing()) {
                loginDialog.dismiss();
            }
            if (StockUtils.isFirstTime("" + Constants.lastPushTimestamp)) {
                new LoginWelcomeDialog(this, null).show();
            }
        }
    }

    /**
     * The positive button dismisses the dialog before handing the same dialog and button index to
     * StockUtils.openOverlaySettings; the negative button only dismisses.
     */
    public final void showBackgroundPopupPermissionDialog() {
        new AlertDialog.Builder(this).setTitle("权限申请")
                .setMessage("为了接受通知时打开app请，到手机设置中开启后台弹窗权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StockUtils.openOverlaySettings(V2HomeActivity.this, dialog, which);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Colours and icons follow the field currentTab, while the fragment shown follows position;
     * callers set both to the same id. Every box is first reset to unchecked, dark text and its
     * off icon, then the market and self-select tabs get a night or day theme and all other tabs
     * get light system bars, and finally the chosen tab is checked, coloured and given its on
     * icon.
     */
    public final void switchTab(int position) {
        tabBoxHome.setChecked(false);
        tabBoxLive.setChecked(false);
        tabBoxOne.setChecked(false);
        tabBoxTwo.setChecked(false);
        tabBoxMine.setChecked(false);
        navigationLayout.setBackgroundColor(Color.WHITE);
        divider.setBackgroundColor(getResources().getColor(R.color.divider_df));
        tabBoxHome.setTextColor(Color.parseColor("#333333"));
        tabBoxLive.setTextColor(Color.parseColor("#333333"));
        tabBoxOne.setTextColor(Color.parseColor("#333333"));
        tabBoxTwo.setTextColor(Color.parseColor("#333333"));
        tabBoxMine.setTextColor(Color.parseColor("#333333"));

        // default.
        Drawable drawableHome = getResources().getDrawable(R.mipmap.v2_main_rb0_off);
        drawableHome.setBounds(0, 0, drawableHome.getMinimumWidth(), drawableHome.getMinimumHeight());
        tabBoxHome.setCompoundDrawables(null, drawableHome, null, null);

        Drawable drawableLive = getResources().getDrawable(R.mipmap.v2_main_rb01_off);
        drawableLive.setBounds(0, 0, drawableLive.getMinimumWidth(), drawableLive.getMinimumHeight());
        tabBoxLive.setCompoundDrawables(null, drawableLive, null, null);

        Drawable drawableOne = getResources().getDrawable(R.mipmap.v2_main_rb1_off);
        drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(), drawableOne.getMinimumHeight());
        tabBoxOne.setCompoundDrawables(null, drawableOne, null, null);

        Drawable drawableTwo = getResources().getDrawable(R.mipmap.v2_main_rb2_off);
        drawableTwo.setBounds(0, 0, drawableTwo.getMinimumWidth(), drawableTwo.getMinimumHeight());
        tabBoxTwo.setCompoundDrawables(null, drawableTwo, null, null);

        Drawable drawableMine = getResources().getDrawable(R.mipmap.v2_main_rb3_off);
        drawableMine.setBounds(0, 0, drawableMine.getMinimumWidth(), drawableMine.getMinimumHeight());
        tabBoxMine.setCompoundDrawables(null, drawableMine, null, null);
        // Market tab: night mode darkens the status and navigation bars, greys the other labels
        // with night icons and gives this tab the primary colour; day mode uses white bars with
        // dark status-bar text.
        if (currentTab == R.id.cb1) {
            //日夜切换
            if (StockUtils.isNightMode()) {
                ImmersionBar.with(this).statusBarColor(R.color.bg_title_theme_night)
                        .navigationBarColor(R.color.bg_title_theme_night).fitsSystemWindows(true)
                        .statusBarDarkFont(false)
                        .init();
                navigationLayout.setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
                divider.setBackgroundColor(getResources().getColor(R.color.divider_theme_night));
                tabBoxHome.setTextColor(Color.parseColor("#999999"));
                tabBoxLive.setTextColor(Color.parseColor("#999999"));
                tabBoxOne.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabBoxTwo.setTextColor(Color.parseColor("#999999"));
                tabBoxMine.setTextColor(Color.parseColor("#999999"));
                Drawable drawableHome1 = getResources().getDrawable(R.mipmap.v2_home_icon_found_night_n);
                drawableHome1.setBounds(0, 0, drawableHome1.getMinimumWidth(), drawableHome1.getMinimumHeight());
                tabBoxHome.setCompoundDrawables(null, drawableHome1, null, null);

                Drawable drawableLive1 = getResources().getDrawable(R.mipmap.v2_home_icon_live_night_n);
                drawableLive1.setBounds(0, 0, drawableLive1.getMinimumWidth(), drawableLive1.getMinimumHeight());
                tabBoxLive.setCompoundDrawables(null, drawableLive1, null, null);

                Drawable drawableOne1 = getResources().getDrawable(R.mipmap.v2_main_rb1_on);
                drawableOne1.setBounds(0, 0, drawableOne1.getMinimumWidth(), drawableOne1.getMinimumHeight());
                tabBoxOne.setCompoundDrawables(null, drawableOne1, null, null);

                Drawable drawableTwo1 = getResources().getDrawable(R.mipmap.v2_home_icon_own_night_n);
                drawableTwo1.setBounds(0, 0, drawableTwo1.getMinimumWidth(), drawableTwo1.getMinimumHeight());
                tabBoxTwo.setCompoundDrawables(null, drawableTwo1, null, null);


                Drawable drawableMine1 = getResources().getDrawable(R.mipmap.v2_home_icon_my_night_n);
                drawableMine1.setBounds(0, 0, drawableMine1.getMinimumWidth(), drawableMine1.getMinimumHeight());
                tabBoxMine.setCompoundDrawables(null, drawableMine1, null, null);

            } else {
                ImmersionBar.with(this).statusBarColor(R.color.white)
                        .navigationBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true)
                        .init();
                navigationLayout.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
                divider.setBackgroundColor(getResources().getColor(R.color.divider));
                tabBoxHome.setTextColor(Color.parseColor("#333333"));
                tabBoxLive.setTextColor(Color.parseColor("#333333"));
                tabBoxOne.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabBoxTwo.setTextColor(Color.parseColor("#333333"));
                tabBoxMine.setTextColor(Color.parseColor("#333333"));

                // default.
                Drawable drawableHome1 = getResources().getDrawable(R.mipmap.v2_main_rb0_off);
                drawableHome1.setBounds(0, 0, drawableHome1.getMinimumWidth(), drawableHome1.getMinimumHeight());
                tabBoxHome.setCompoundDrawables(null, drawableHome1, null, null);

                Drawable drawableLive1 = getResources().getDrawable(R.mipmap.v2_main_rb01_off);
                drawableLive1.setBounds(0, 0, drawableLive1.getMinimumWidth(), drawableLive1.getMinimumHeight());
                tabBoxLive.setCompoundDrawables(null, drawableLive1, null, null);

                Drawable drawableOne1 = getResources().getDrawable(R.mipmap.v2_main_rb1_on);
                drawableOne1.setBounds(0, 0, drawableOne1.getMinimumWidth(), drawableOne1.getMinimumHeight());
                tabBoxOne.setCompoundDrawables(null, drawableOne1, null, null);


                Drawable drawableTwo1 = getResources().getDrawable(R.mipmap.v2_main_rb2_off);
                drawableTwo1.setBounds(0, 0, drawableTwo1.getMinimumWidth(), drawableTwo1.getMinimumHeight());
                tabBoxTwo.setCompoundDrawables(null, drawableTwo1, null, null);

                Drawable drawableMine1 = getResources().getDrawable(R.mipmap.v2_main_rb3_off);
                drawableMine1.setBounds(0, 0, drawableMine1.getMinimumWidth(), drawableMine1.getMinimumHeight());
                tabBoxMine.setCompoundDrawables(null, drawableMine1, null, null);

            }
        } else if (currentTab == R.id.cb2) {
            if (StockUtils.isNightMode()){
                ImmersionBar.with(this).statusBarColor(R.color.bg_title_theme_night)
                        .navigationBarColor(R.color.bg_title_theme_night).fitsSystemWindows(true)
                        .statusBarDarkFont(false)
                        .init();
                navigationLayout.setBackgroundColor(getResources().getColor(R.color.bg_title_theme_night));
                divider.setBackgroundColor(getResources().getColor(R.color.divider_theme_night));
                tabBoxHome.setTextColor(Color.parseColor("#999999"));
                tabBoxLive.setTextColor(Color.parseColor("#999999"));
                tabBoxOne.setTextColor(Color.parseColor("#999999"));
                tabBoxTwo.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabBoxMine.setTextColor(Color.parseColor("#999999"));
                Drawable drawableHome1 = getResources().getDrawable(R.mipmap.v2_home_icon_found_night_n);
                drawableHome1.setBounds(0, 0, drawableHome1.getMinimumWidth(), drawableHome1.getMinimumHeight());
                tabBoxHome.setCompoundDrawables(null, drawableHome1, null, null);

                Drawable drawableLive1 = getResources().getDrawable(R.mipmap.v2_home_icon_live_night_n);
                drawableLive1.setBounds(0, 0, drawableLive1.getMinimumWidth(), drawableLive1.getMinimumHeight());
                tabBoxLive.setCompoundDrawables(null, drawableLive1, null, null);

                Drawable drawableOne1 = getResources().getDrawable(R.mipmap.v2_home_icon_market_night_n);
                drawableOne1.setBounds(0, 0, drawableOne1.getMinimumWidth(), drawableOne1.getMinimumHeight());
                tabBoxOne.setCompoundDrawables(null, drawableOne1, null, null);

                Drawable drawableTwo1 = getResources().getDrawable(R.mipmap.v2_main_rb2_on);
                drawableTwo1.setBounds(0, 0, drawableTwo1.getMinimumWidth(), drawableTwo1.getMinimumHeight());
                tabBoxTwo.setCompoundDrawables(null, drawableTwo1, null, null);

                Drawable drawableMine1 = getResources().getDrawable(R.mipmap.v2_home_icon_my_night_n);
                drawableMine1.setBounds(0, 0, drawableMine1.getMinimumWidth(), drawableMine1.getMinimumHeight());
                tabBoxMine.setCompoundDrawables(null, drawableMine1, null, null);
            }else {
                ImmersionBar.with(this).statusBarColor(R.color.white)
                        .navigationBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true)
                        .init();
                navigationLayout.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
                divider.setBackgroundColor(getResources().getColor(R.color.divider));
                tabBoxHome.setTextColor(Color.parseColor("#333333"));
                tabBoxLive.setTextColor(Color.parseColor("#333333"));
                tabBoxOne.setTextColor(Color.parseColor("#333333"));
                tabBoxTwo.setTextColor(getResources().getColor(R.color.colorPrimary));
                tabBoxMine.setTextColor(Color.parseColor("#333333"));

                // default.
                Drawable drawableHome1 = getResources().getDrawable(R.mipmap.v2_main_rb0_off);
                drawableHome1.setBounds(0, 0, drawableHome1.getMinimumWidth(), drawableHome1.getMinimumHeight());
                tabBoxHome.setCompoundDrawables(null, drawableHome1, null, null);

                Drawable drawableLive1 = getResources().getDrawable(R.mipmap.v2_main_rb01_off);
                drawableLive1.setBounds(0, 0, drawableLive1.getMinimumWidth(), drawableLive1.getMinimumHeight());
                tabBoxLive.setCompoundDrawables(null, drawableLive1, null, null);

                Drawable drawableOne1 = getResources().getDrawable(R.mipmap.v2_main_rb1_off);
                drawableOne1.setBounds(0, 0, drawableOne1.getMinimumWidth(), drawableOne1.getMinimumHeight());
                tabBoxOne.setCompoundDrawables(null, drawableOne1, null, null);


                Drawable drawableTwo1 = getResources().getDrawable(R.mipmap.v2_main_rb2_on);
                drawableTwo1.setBounds(0, 0, drawableTwo1.getMinimumWidth(), drawableTwo1.getMinimumHeight());
                tabBoxTwo.setCompoundDrawables(null, drawableTwo1, null, null);

                Drawable drawableMine1 = getResources().getDrawable(R.mipmap.v2_main_rb3_off);
                drawableMine1.setBounds(0, 0, drawableMine1.getMinimumWidth(), drawableMine1.getMinimumHeight());
                tabBoxMine.setCompoundDrawables(null, drawableMine1, null, null);
            }

        }else {
            ImmersionBar.with(this).statusBarColor(R.color.white)
            .navigationBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true)
            .init();
            navigationLayout.setBackgroundColor(getResources().getColor(R.color.bg_title_theme));
            divider.setBackgroundColor(getResources().getColor(R.color.divider));
        }
        // One transaction hides the other fragments and adds or shows the chosen one, so they are
        // applied together by the single commit in each case below.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();

        hideOtherFragments(transaction, position);

        switch (position) {
            case R.id.cb0:
                StatisManager.instance.addEvent("首页");
                // Looked up by tag first so a restored fragment is reused; a found fragment gets
                // setRefresh, while a new one is simply added.
                homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[0]);

                tabBoxHome.setChecked(true);
                tabBoxHome.setTextColor(getResources().getColor(R.color.colorPrimary));
                drawableHome = getResources().getDrawable(R.mipmap.v2_main_rb0_on);
                drawableHome.setBounds(0, 0, drawableHome.getMinimumWidth(), drawableHome.getMinimumHeight());
                tabBoxHome.setCompoundDrawables(null, drawableHome, null, null);

                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_content, homeFragment, fragmentTags[0])
                            .show(homeFragment).commit();
                } else {
                    transaction.show(homeFragment).commit();
                    homeFragment.setRefresh();
                }
                break;
            case R.id.cb01:
                StatisManager.instance.addEvent("直播");
                // Live tab follows the same find-by-tag, show-or-add and refresh pattern.
                liveFragment = (LiveMainFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[1]);

                tabBoxLive.setChecked(true);
                tabBoxLive.setTextColor(getResources().getColor(R.color.colorPrimary));
                drawableLive = getResources().getDrawable(R.mipmap.v2_main_rb01_on);
                drawableLive.setBounds(0, 0, drawableLive.getMinimumWidth(), drawableLive.getMinimumHeight());
                tabBoxLive.setCompoundDrawables(null, drawableLive, null, null);
                if (liveFragment == null) {
                    liveFragment = new LiveMainFragment();
                    transaction.add(R.id.fl_content, liveFragment, fragmentTags[1])
                            .show(liveFragment).commit();
                } else {
                    transaction.show(liveFragment).commit();
                    liveFragment.setRefresh();
                }
                break;

            case R.id.cb1:
                // Market tab follows the same pattern, refreshing an existing fragment.
                sectionFragment = (MarketFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[2]);

                tabBoxOne.setChecked(true);
                tabBoxOne.setTextColor(getResources().getColor(R.color.colorPrimary));
                drawableOne = getResources().getDrawable(R.mipmap.v2_main_rb1_on);
                drawableOne.setBounds(0, 0, drawableOne.getMinimumWidth(), drawableOne.getMinimumHeight());
                tabBoxOne.setCompoundDrawables(null, drawableOne, null, null);
                if (sectionFragment == null) {
                    sectionFragment = new MarketFragment();
                    transaction.add(R.id.fl_content, sectionFragment, fragmentTags[2])
                            .show(sectionFragment).commit();
                } else {
                    transaction.show(sectionFragment).commit();
                    sectionFragment.setRefresh();
                }
                break;

            case R.id.cb2:
                StatisManager.instance.addEvent("自选");
                // Self-select tab: an existing fragment gets setResume only once its viewCreated
                // flag is true, unlike the other tabs, which call setRefresh unconditionally.
                selfSelectFragment = (OwnStockFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[3]);

                tabBoxTwo.setChecked(true);
                tabBoxTwo.setTextColor(getResources().getColor(R.color.colorPrimary));
                drawableTwo = getResources().getDrawable(R.mipmap.v2_main_rb2_on);
                drawableTwo.setBounds(0, 0, drawableTwo.getMinimumWidth(), drawableTwo.getMinimumHeight());
                tabBoxTwo.setCompoundDrawables(null, drawableTwo, null, null);
                if (selfSelectFragment == null) {
                    selfSelectFragment = new OwnStockFragment();
                    transaction.add(R.id.fl_content, selfSelectFragment, fragmentTags[3])
                            .show(selfSelectFragment).commit();
                } else {
                    transaction.show(selfSelectFragment).commit();
                    if (selfSelectFragment.viewCreated) {
                        selfSelectFragment.setResume();
                    }
                }
                break;

            case R.id.cb3:
                StatisManager.instance.addEvent("我的");
                // Mine tab follows the find-by-tag, show-or-add and refresh pattern.
                mineFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[4]);

                tabBoxMine.setChecked(true);
                tabBoxMine.setTextColor(getResources().getColor(R.color.colorPrimary));
                drawableMine = getResources().getDrawable(R.mipmap.v2_main_rb3_on);
                drawableMine.setBounds(0, 0, drawableMine.getMinimumWidth(), drawableMine.getMinimumHeight());
                tabBoxMine.setCompoundDrawables(null, drawableMine, null, null);
                if (mineFragment == null) {
                    mineFragment = new MyFragment();
                    transaction.add(R.id.fl_content, mineFragment, fragmentTags[4])
                            .show(mineFragment).commit();
                } else {
                    transaction.show(mineFragment).commit();
                    mineFragment.setRefresh();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "page" extra selects a tab: 1 home, 3 self-select, 4 market. An absent extra reads
        // as 0 and, like any other value, leaves the tab unchanged. The new intent is not passed
        // to setIntent, so getIntent() elsewhere still returns the launch intent.
        int page = intent.getIntExtra("page", 0);
        switch (page) {
            case 1:
                currentTab = R.id.cb0;
                switchTab(R.id.cb0);
                break;
            case 3:
                currentTab = R.id.cb2;
                switchTab(R.id.cb2);
                break;
            case 4:
                currentTab = R.id.cb1;
                switchTab(R.id.cb1);
                break;
        }

        UmengMsg msg = (UmengMsg) intent
                .getSerializableExtra("UMessage");
        // Same push routing as in initData, applied to an intent delivered to the running
        // activity.
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.activity)) {
                Intent jumpIntent = new Intent();
                if (msg.extra != null && !msg.extra.isEmpty()) {
                    for (String key : msg.extra.keySet()) {
                        jumpIntent.putExtra(key, msg.extra.get(key));
                    }
                }
                jumpIntent.setClassName(this, msg.activity);
                startActivity(jumpIntent);
            } else {
                Intent jumpIntent = new Intent(V2HomeActivity.this, WebViewActivity.class);
                jumpIntent.putExtra(WebViewActivity.PARAM_TITLE, msg.title);
                jumpIntent.putExtra(WebViewActivity.PARAM_HEADER, msg.hasHead);
                jumpIntent.putExtra(WebViewActivity.PARAM_URL, msg.url);
                startActivity(jumpIntent);
            }
        }
    }

    public final void removeBackRoom() {
        // The view must be attached when both fields are set. backRoomView is kept for reuse, and
        // clearing backRoomObject makes later calls do nothing until the overlay is shown again.
        if (backRoomObject != null && backRoomView != null) {
            windowManager.removeViewImmediate(backRoomView);
            backRoomObject = null;
        }
    }

    /**
     * backRoomObject must be set before this call because its type is read below. The view is
     * inflated and wired once; later calls only rebind text, cover and position.
     */
    public final void showBackRoom() {
        if (backRoomView == null) {
            backRoomView = LayoutInflater.from(this).inflate(R.layout.layout_back_room, null);
            backRoomText = backRoomView.findViewById(R.id.tvBackRoom);
            backRoomCover = backRoomView.findViewById(R.id.backRoomCover);
            backRoomView.findViewById(R.id.ibBackRoom).setOnClickListener(this::onBackRoomClose);
            backRoomView.setOnTouchListener(new View.OnTouchListener() {
                private float mInitY;
                private boolean isMove;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A gesture counts as a tap until it moves more than 8 px. DOWN returns false
                    // so the view's own touch handling still sees it, MOVE is consumed, and UP
                    // returns true after a drag so no click fires, or false after a tap so the
                    // click listener runs. Each move adds half the offset from the down point:
                    // down at y=20 and a move to y=40 gives a 20 px offset, which marks a drag and
                    // raises lp.y by 10.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mInitY = event.getY();
                            isMove = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            return !isMove;
                        case MotionEvent.ACTION_MOVE:
                            if (isMove && Math.abs(event.getY() - mInitY) > 8) {
                                isMove = false;
                            }
                            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) backRoomView.getLayoutParams();
                            lp.y += (event.getY() - mInitY) / 2;
                            // The position is remembered so the next showBackRoom places the view
                            // at the same height.
                            backRoomY = lp.y;
                            windowManager.updateViewLayout(backRoomView, lp);
                            return true;
                    }
                    return false;
                }
            });
        }
        // Rebound on every show, replacing the earlier listener.
        backRoomView.setOnClickListener(this::onBackRoomClick);
        // Types 1 and 2 get their own label; 0 and any unknown type use the text-room label.
        switch (backRoomObject.getType()) {
            case 0:
            default:
                backRoomText.setText("返回文字直播间");
                break;
            case 1:
                backRoomText.setText("返回互动直播");
                break;
            case 2:
                backRoomText.setText("返回语音直播");
                break;
        }
        // Runs the loader each time so the cover matches the current backRoomObject's teacher.
        backRoomLoader.run();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.windowAnimations = android.R.style.Animation_Toast;
        // API 26 and above need TYPE_APPLICATION_OVERLAY, because other application windows cannot
        // use TYPE_SYSTEM_ALERT there.
        if (Build.VERSION.SDK_INT >= 26) {
            //android8.0新特性
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable and not touch-modal, so key focus stays with the app and touches outside
        // the overlay reach the windows below.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lp.x = 0;
        lp.y = backRoomY;
        // Adding an attached view again would throw, so an attached view only has its layout
        // updated.
        if (backRoomView.getParent() == null) {
            windowManager.addView(backRoomView, lp);
        } else {
            windowManager.updateViewLayout(backRoomView, lp);
        }
    }

    /**
     * Close button handler: detaches the overlay and clears backRoomObject, keeping the inflated
     * view for reuse.
     */
    private void onBackRoomClose(View view) {
        if (backRoomView != null) {
            windowManager.removeViewImmediate(backRoomView);
        }
        backRoomObject = null;
    }

    /**
     * Type 0 and unknown types open V2TextRoomActivity. Type 1 opens VipTextRoomActivity with
     * seeType, and type 2 does the same plus isLive true. Every intent carries the teacher id, and
     * the overlay is then removed and cleared as in onBackRoomClose.
     */
    private void onBackRoomClick(View view) {
        Intent i;
        switch (backRoomObject.getType()) {
            case 0:
            default:
                i = new Intent(this, V2TextRoomActivity.class);
                break;
            case 1:
                i = new Intent(this, VipTextRoomActivity.class);
                i.putExtra("seeType", backRoomObject.getSeeType());
                break;
            case 2:
                i = new Intent(this, VipTextRoomActivity.class);
                i.putExtra("seeType", backRoomObject.getSeeType());
                i.putExtra("isLive", true);
                break;
        }
        i.putExtra("teacherId", backRoomObject.getTeacherId());
        startActivity(i);
        if (backRoomView != null) {
            windowManager.removeViewImmediate(backRoomView);
        }
        backRoomObject = null;
    }

    /**
     * For each created fragment other than the target: uncheck its box, pause it if its active
     * flag is set, and hide it in the given transaction. Nothing is committed here; the caller
     * commits.
     */
    public final void hideOtherFragments(FragmentTransaction transaction, int position) {

        if (homeFragment != null && position != R.id.cb0) {
            tabBoxHome.setChecked(false);
            if (homeFragment.active) {
                homeFragment.setPause();
            }
            transaction.hide(homeFragment);
        }

        if (liveFragment != null && position != R.id.cb01) {
            tabBoxLive.setChecked(false);
            if (liveFragment.active) {
                liveFragment.setPause();
            }
            transaction.hide(liveFragment);
        }

        if (sectionFragment != null && position != R.id.cb1) {
            tabBoxOne.setChecked(false);
            if (sectionFragment.active) {
                sectionFragment.setPause();
            }
            transaction.hide(sectionFragment);
        }

        if (selfSelectFragment != null && position != R.id.cb2) {
            tabBoxTwo.setChecked(false);
            if (selfSelectFragment.active) {
                selfSelectFragment.setPause();
            }
            transaction.hide(selfSelectFragment);
        }

        if (mineFragment != null && position != R.id.cb3) {
            tabBoxMine.setChecked(false);
            if (mineFragment.active) {
                mineFragment.setPause();
            }
            transaction.hide(mineFragment);
        }
    }

    /**
     * 用于监听返回键从而确认退出程序与返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and handed to ActivityStack.exitOnDoubleBackPress; any other key
        // gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStack.exitOnDoubleBackPress(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
        // A view added through the WindowManager is not removed with the activity's window, so an
        // attached overlay is detached here.
        if (backRoomView != null && backRoomView.getParent() != null) {
            windowManager.removeViewImmediate(backRoomView);
        }
    }


    public void initNet() {
        // Builds the loader that showBackRoom runs. doInBackground reads backRoomObject at run
        // time and looks up that teacher in the local store. onResult loads the teacher's cover
        // into backRoomCover, or the default user icon when the cover is empty; a null result,
        // missing info or missing image view leaves the image as it was.
        backRoomLoader = new CancellableTask<TeacherList.ListBean>(false) {
            @Nullable
            @Override
            public TeacherList.ListBean doInBackground() throws ChartException {
                if (backRoomObject != null) {
                    return StockLocalDao.findTeacherInfo(backRoomObject.getTeacherId());
                }
                return null;
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean data) {
                if (data != null && data.info != null && backRoomCover != null) {
                    if (TextUtils.isEmpty(data.info.cover)) {
                        ImageLoader.loadResourceStyled(
                                R.mipmap.default_user_icon,
                                backRoomCover,
                                2);
                    } else {
                        ImageLoader.loadUrlStyled(data.info.cover, backRoomCover, 2);
                    }
                }
            }
        };

    }

}
