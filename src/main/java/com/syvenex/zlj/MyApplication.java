/*
 * Loads saved account, display and push settings into static fields of Constants when each process
 * starts, then sets up image viewing, logging, skinning, chart colours and a crash handler. Push
 * and the other SDKs start along one path: onCreate calls initPushAndStatistic, which calls
 * initUmengPush only when the saved protocol_init flag is true, and initUmengPush ends by calling
 * setPushBuilder. The notification click handlers wrap each push message in a UmengMsg and hand it
 * to V2HomeActivity under the "UMessage" extra. The static context and the Constants fields are
 * shared by all of these, so onCreate has to set context and load preferences before any push
 * setup reads them.
 */
package com.syvenex.zlj;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import skin.support.constraint.app.SkinConstraintViewInflater;

import app.theme.ChartColors;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.syvenex.zlj.activity.market.KlineFutureSetActivity;
import com.syvenex.zlj.activity.market.KlineStockSetActivity;
import com.syvenex.zlj.model.UmengMsg;
import com.syvenex.zlj.service.X5NetService;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaoe.shop.webcore.core.XiaoEWeb;

import app.chart.Constants;

import crash.CrashHandler;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

import com.orhanobut.logger.Logger;
import com.orhanobut.logger.LogLevel;

import app.util.DebugLog;

import skin.support.SkinCompatManager;

import skin.support.design.app.SkinMaterialViewInflater;

import skin.support.app.SkinCardViewInflater;
import skin.support.app.SkinAppCompatViewInflater;

import app.api.StatisManager;

import app.util2.PrefsStore;
import app.util2.StockUtils;

import java.util.List;

public class MyApplication extends MultiDexApplication {

    /**
     * Holds the application context, assigned in onCreate after the ProcessPhoenix check; it stays
     * null before that and in the phoenix process, so the static methods that use it
     * (initUmengPush, preInitX5Core, setPushBuilder) only work after onCreate has set it.
     */
    public static Context context;
    /**
     * Each of these four strings is both the id and the visible name of a notification channel on
     * Android 8.0+, and setPushBuilder picks channels by the same strings; changing a value
     * creates a new channel instead of renaming the old one, because channels are keyed by id.
     */
    public static String CHANNEL_DEFAULT = "默认";
    public static String CHANNEL_NONE = "静默";
    public static String CHANNEL_SOUND = "响铃";
    public static String CHANNEL_VIBRATE = "震动";

    /**
     * Starts the SDKs one after another on the static context, registers for push, installs the
     * click handlers and, on Android 8.0 and later, creates the four channels before
     * setPushBuilder attaches the notification builder.
     */
    public static void initUmengPush() {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Registers the same app id again each time the refresh broadcast below arrives, on top of
        // the registration just made at startup.
        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        context.registerReceiver(br, new IntentFilter
                ("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        //x5内核初始化接口
        try {
            // A failure here is printed and ignored, so the SDK calls after it still run.
            QbSdk.initX5Environment(context, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // --小鹅通 init
        XiaoEWeb.init(context, "YOUR_XIAOE_APP_ID", "YOUR_XIAOE_CLIENT_ID", XiaoEWeb.WebViewType.X5);
        //友盟初始化
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", StockUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");
        //bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);
        // --Mob ShareSDK;
        MobSDK.init(context);
        // Logging is switched off only after UMConfigure.init has already run.
        UMConfigure.setLogEnabled(false);
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // 注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            // Runs asynchronously after register, so Constants.pushDeviceToken keeps its earlier
            // value until this fires; code must not assume a token exists as soon as initUmengPush
            // returns.
            @Override
            public void onSuccess(String deviceToken) {
                // The push device token is kept in Constants.pushDeviceToken.
                Constants.pushDeviceToken = deviceToken;
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                DebugLog.debug("umeng = " + deviceToken);
            }

            // A failure is ignored and not retried here, so Constants.pushDeviceToken stays as it
            // was.
            @Override
            public void onFailure(String code, String message) {

            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                super.dealWithCustomAction(context, uMessage);
                // Only logs the message after the default handling in the superclass.
                DebugLog.debug("dealWithCustomAction : " + uMessage.toString());

            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                // Copies title, activity and extras into a UmengMsg marked type 0; openUrl sends
                // type 1 under the same "UMessage" key, so V2HomeActivity tells the two paths
                // apart by type.
                UmengMsg umengMsg = new UmengMsg();
                umengMsg.title = (uMessage.title);
                umengMsg.activity = uMessage.activity;
                umengMsg.type = 0;
                if (uMessage.extra != null)
                    umengMsg.extra.putAll(uMessage.extra);
                Intent intent = new Intent();
                intent.setClassName(context, "com.syvenex.zlj.activity.V2HomeActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("UMessage", umengMsg);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and
                // replaces its extras, so the newest message's UmengMsg is the one delivered.
                PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    DebugLog.error("错误了" + e.toString());
                    // A cancelled PendingIntent is logged and rethrown unchecked, so the click
                    // handling ends with an exception instead of dropping the message quietly.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void openUrl(Context context, UMessage uMessage) {
                UmengMsg umengMsg = new UmengMsg();
                umengMsg.title = uMessage.title;
                umengMsg.url = uMessage.url;
                umengMsg.type = 1;
                // Example: head "no" gives hasHead false, while head "yes" or "" gives true; with
                // no "head" key or null extras, hasHead keeps whatever value UmengMsg starts with.
                if (uMessage.extra != null && uMessage.extra.containsKey("head")) {
                    String head = uMessage.extra.get("head");
                    if (!TextUtils.isEmpty(head) && !head.equals("yes"))
                        umengMsg.hasHead = false;
                    else
                        umengMsg.hasHead = true;
                }
                Intent intent = new Intent();
                intent.setClassName(context, "com.syvenex.zlj.activity.V2HomeActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("UMessage", umengMsg);
                // Started directly from the handler's context, which is why FLAG_ACTIVITY_NEW_TASK
                // is added: that context need not be an Activity.
                context.startActivity(intent);
            }
        });
        //Android8.0 以上消息通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // All four channels use IMPORTANCE_DEFAULT and differ only in sound and vibration. The
            // platform keeps a channel's sound and vibration once it exists, so these settings
            // only take effect the first time each id is created.
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            ////综合
            NotificationChannel defaultChannel = new NotificationChannel(CHANNEL_DEFAULT, CHANNEL_DEFAULT, NotificationManager.IMPORTANCE_DEFAULT);
            defaultChannel.enableVibration(true);
            ////有声音
            NotificationChannel soundChannel = new NotificationChannel(CHANNEL_SOUND, CHANNEL_SOUND, NotificationManager.IMPORTANCE_DEFAULT);
            soundChannel.enableVibration(false);
            ////震动
            NotificationChannel vibrateChannel = new NotificationChannel(CHANNEL_VIBRATE, CHANNEL_VIBRATE, NotificationManager.IMPORTANCE_DEFAULT);
            // Clearing the sound makes this a vibrate-only channel, whereas soundChannel keeps the
            // default sound and turns vibration off.
            vibrateChannel.setSound(null, null);
            vibrateChannel.enableVibration(true);
            ////静音
            NotificationChannel noneChannel = new NotificationChannel(CHANNEL_NONE, CHANNEL_NONE, NotificationManager.IMPORTANCE_DEFAULT);
            noneChannel.setSound(null, null);
            noneChannel.enableVibration(false);
            // Channels are created only when the service lookup returned a manager.
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(defaultChannel);
                mNotificationManager.createNotificationChannel(soundChannel);
                mNotificationManager.createNotificationChannel(vibrateChannel);
                mNotificationManager.createNotificationChannel(noneChannel);
            }
        }
        //通知自定义
        setPushBuilder();
    }

    /**
     * x5内核初始化接口
     */
    public static void preInitX5Core() {
        // Starts X5NetService through the static context, so onCreate must have set context first.
        Intent intent = new Intent(context, X5NetService.class);
        context.startService(intent);
    }

    /**
     * 设置自定义通知形式
     */
    public static void setPushBuilder() {
        // On Android 8.0+ the sound and vibrate flags are read again for each message inside
        // getNotification. Below 8.0 they are read once, when this method runs, so after the user
        // changes them the method has to be called again for older devices to follow.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPushAgent.setMessageHandler(new UmengMessageHandler() {
                @Override
                public Notification getNotification(Context context, UMessage uMessage) {
                    String channelId = MyApplication.CHANNEL_DEFAULT;
                    // This is evaluated per message, so current settings apply. Both flags on
                    // gives CHANNEL_DEFAULT, only pushSoundEnabled gives CHANNEL_SOUND, only
                    // pushVibrateEnabled gives CHANNEL_VIBRATE, and both off gives CHANNEL_NONE.
                    if (Constants.pushSoundEnabled && !Constants.pushVibrateEnabled) {
                        channelId = MyApplication.CHANNEL_SOUND;
                    }
                    if (Constants.pushVibrateEnabled && !Constants.pushSoundEnabled) {
                        channelId = MyApplication.CHANNEL_VIBRATE;
                    }
                    if (!Constants.pushSoundEnabled && !Constants.pushVibrateEnabled) {
                        channelId = MyApplication.CHANNEL_NONE;
                    }
                    DebugLog.debug("getNotification = " + uMessage.toString());
                    DebugLog.debug("channelId = " + channelId);

                    // The channel-aware builder constructor exists only from API 26, which the
                    // surrounding version check ensures.
                    Notification.Builder builder = new Notification.Builder(context, channelId);
                    builder.setContentTitle(uMessage.title)
                            .setContentText(uMessage.text)
                            .setSmallIcon(getSmallIconId(context, uMessage))
                            .setLargeIcon(getLargeIcon(context, uMessage))
                            .setTicker(uMessage.ticker)
                            .setAutoCancel(true);
                    return builder.build();
                }
            });
        } else {
            // Each flag maps true to 1 and false to 2.
            mPushAgent.setNotificationPlaySound(Constants.pushSoundEnabled ? 1 : 2);
            mPushAgent.setNotificationPlayVibrate(Constants.pushVibrateEnabled ? 1 : 2);
        }
    }

    /**
     * Each setting is read from its preference key (pushSoundEnabled from "push_sound",
     * pushVibrateEnabled from "push_vibrate"). The keys must stay as they are, or
     * values already saved are lost.
     */
    public final void loadPreferences() {
        // Creates a WebView only to read the default user agent into Constants.mUserAgent; if this
        // throws, the trace is printed and mUserAgent keeps its previous value.
        try {
            WebView webView = new WebView(context);
            WebSettings webSettings = webView.getSettings();
            Constants.mUserAgent = webSettings.getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads two preference files: "sp_user" for the account values, then "sp_setting" for
        // display and push settings, reusing the same local for the second file.
        PrefsStore preferences = new PrefsStore(this, "sp_user");
        Constants.teacherPermissionsCache = preferences.getString("token");
        // Values go into fields as named in Constants, e.g. "uid" into lastPushTimestamp and
        // "token" into teacherPermissionsCache; the key names must match the ones used when these
        // values are saved.
        Constants.lastPushTimestamp = preferences.getLong("uid");
        Constants.cachedNickname = preferences.getString("nickname");
        Constants.cachedPhone = preferences.getString("phone");
        Constants.cachedAvatar = preferences.getString("avatar");
        Constants.isFirstInLine = preferences.getBoolean("isFirstInLine");
        Constants.isFirstInLineLand = preferences.getBoolean("isFirstInLineLand");
        preferences = new PrefsStore(this, "sp_setting");
        // getIntWithDefault supplies the fallback when the key is absent, e.g. refresh_time
        // becomes 10. Keys read with plain getInt or getBoolean get whatever default PrefsStore
        // uses.
        Constants.refreshInterval = preferences.getIntWithDefault("refresh_time", 10);
        Constants.pushReceiveEnabled = preferences.getBoolean("push_receive");
        Constants.pushSoundEnabled = preferences.getBoolean("push_sound");
        Constants.pushVibrateEnabled = preferences.getBoolean("push_vibrate");
        Constants.xuguRemindEnabled = preferences.getBoolean("push_xugu_remind");
        Constants.xuanguPushEnabled = preferences.getBoolean("push_xuangu");
        Constants.klineStyle = preferences.getInt("kline_style");
        Constants.fuTu = preferences.getIntWithDefault("fu_tu", 0);
        Constants.fuQuan = preferences.getInt("fu_quan");
        Constants.blockQuan = preferences.getIntWithDefault("kline_block_quan", 1);
        Constants.showMaxMin = preferences.getBooleanWithDefault("showMM", true);
        Constants.floatPermissionGranted = preferences.getBoolean("float_permission");
        Constants.backOpenPermissionGranted = preferences.getBooleanWithDefault("back_open_permission", true);
        Constants.notifyPermissionGranted = preferences.getBooleanWithDefault("notify_permission", true);
        Constants.fontBigSizeEnabled = preferences.getBooleanWithDefault("font_big_size", false);
        Constants.fontRoomBigSize = preferences.getBooleanWithDefault("font_room_big_size", false);

        // Both flags default to true, so on a fresh install getSaveList is told this is the first
        // initialisation. The stock lists share isFirstInitIndexData and the future lists share
        // isFirstInitIndexDataFuture.
        boolean isFirstInitIndexData = preferences.getBooleanWithDefault("isfirst_init_index_data", true);
        boolean isFirstInitIndexDataFuture = preferences.getBooleanWithDefault("isfirst_init_index_data_future", true);
        String commonPeriod = preferences.getString("common_period");
        String otherPeriod = preferences.getString("other_period");
        // The second argument picks the common list (true) or the other list (false), both parsed
        // from saved strings.
        Constants.commonPeriods = KlineStockSetActivity.getSaveList(commonPeriod, true, isFirstInitIndexData);
        Constants.otherPeriods = KlineStockSetActivity.getSaveList(otherPeriod, false, isFirstInitIndexData);

        String common_period_future = preferences.getString("common_period_future");
        String other_period_future = preferences.getString("other_period_future");
        Constants.commonPeriodsFuture = KlineFutureSetActivity.getSaveList(common_period_future, true, isFirstInitIndexDataFuture);
        Constants.otherPeriodsFuture = KlineFutureSetActivity.getSaveList(other_period_future, false, isFirstInitIndexDataFuture);


        // Defaults when unset are main 15, fu1 13 and fu2 10 for the minute charts, and main 2,
        // fu1 13 and fu2 10 for the day charts.
        Constants.mainIndexMinute = preferences.getIntWithDefault("main_index_minute", 15);
        Constants.fu1IndexMinute = preferences.getIntWithDefault("fu1_index_minute", 13);
        Constants.fu2IndexMinute = preferences.getIntWithDefault("fu2_index_minute", 10);

        Constants.mainIndexDay = preferences.getIntWithDefault("main_index_day", 2);
        Constants.fu1IndexDay = preferences.getIntWithDefault("fu1_index_day", 13);
        Constants.fu2IndexDay = preferences.getIntWithDefault("fu2_index_day", 10);

        Constants.vipRoomAutoScroll = preferences.getBoolean("vip_room_auto_scroll");
        Constants.vipRoomTextStock = preferences.getBooleanWithDefault("vip_room_text_stock", true);
        Constants.vipRoomColor = preferences.getIntWithDefault("vip_room_color_set", 1);
        Constants.vipRoomBgColor = preferences.getIntWithDefault("vip_room_bg_color_set", 0);
        Constants.vipRoomSeeMode = preferences.getIntWithDefault("vip_room_see_mode", 0);
        // Screen size is captured only here, so a rotation or display change is not reflected
        // until loadPreferences runs again.
        Constants.screenWidth = MyApplication.this.getResources().getDisplayMetrics().widthPixels;
        Constants.screenHeight = MyApplication.this.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns true only when a running-process entry has this pid and a name equal to the package
     * name, so a secondary process whose name adds a suffix returns false.
     */
    public final boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null context, or when no running-process entry matches this pid.
     */
    public String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proInfo : runningApps) {
            if (proInfo.pid == Process.myPid()) {
                return proInfo.processName;
            }
        }
        return null;
    }

    public void initPushAndStatistic(Context context) {
        // setup and preInit run on every start. The full initUmengPush runs only once
        // protocol_init is saved as true, which defaults to false, so a fresh install gets no push
        // registration from this method.
        PushAgent.setup(context, "YOUR_UMENG_APP_KEY", "YOUR_UMENG_MESSAGE_SECRET");
        UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", StockUtils.getChannel());
        PrefsStore preferences = new PrefsStore(this, "sp_setting");
        boolean isProtocolInit = preferences.getBooleanWithDefault("protocol_init", false);
        if (isProtocolInit) {
            initUmengPush();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // In the phoenix restart process this returns before context is set and before any
        // initialisation, so no static state is prepared there.
        if(ProcessPhoenix.isPhoenixProcess(getApplicationContext())) {
            return;
        }
        context = getApplicationContext();
        // From Android 9 a WebView data directory cannot be shared between processes, so each
        // process whose name is not "com.syvenex.zlj" gets a suffix named after that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            if (!"com.syvenex.zlj".equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // Must follow the context assignment, since loadPreferences builds a WebView from context.
        // It must also come before initPushAndStatistic, because setPushBuilder reads the sound
        // and vibrate flags loaded here.
        loadPreferences();
        // The message images (live/ImageActivity) show in the library's BigImageView.
        BigImageViewer.initialize(GlideImageLoader.with(this));
        // The log level follows DebugLog.enabled: full output when it is set, none otherwise.
        Logger
                .init("liangtou")
                .methodCount(1)
                .logLevel(DebugLog.enabled ? LogLevel.FULL : LogLevel.NONE);
        initPushAndStatistic(MyApplication.this);
        // Sets up skinning without an Activity; the status bar and window background are left
        // unskinned, and the current skin is loaded straight away.
        SkinCompatManager.withoutActivity(this)
                .addInflater(new SkinAppCompatViewInflater())
                .addInflater(new SkinMaterialViewInflater())
                .addInflater(new SkinConstraintViewInflater())
                .addInflater(new SkinCardViewInflater())
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();
        ChartColors.init(context);
        // Starts ChartColors in the night mode reported by StockUtils, so chart colours match the
        // theme from the first screen.
        ChartColors.setNightMode(StockUtils.isNightMode());
        // Hands the previous default handler to CrashHandler. Because this is the last step, a
        // crash earlier in onCreate reaches only that previous handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
    }

    /**
     * Stops the StatisManager singleton; this is the only teardown step in the class.
     */
    public static void release() {
        StatisManager.INSTANCE.stop();
    }
}
