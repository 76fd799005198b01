/*
 * Runs the launch screen: it asks for privacy-policy consent unless consent is already stored,
 * then checks the server for a newer version and starts the init service, and finally shows an
 * optional timed splash ad before opening the home screen. Control runs initData →
 * startInitService → versionTask.onResult, which either shows an upgrade dialog (whose download
 * runs downloadApk on a pool thread) or calls loadAdAndJump. The skipped flag is shared by the ad
 * timer, the skip button, both ad taps and the hint link, so that the guarded paths do not
 * navigate twice. initData must run first because it builds versionTask and spSettings.
 */
package com.syvenex.zlj.activity;

import app.api.ServerConfig;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ZljApi;

import app.cache.CacheManager;

import app.chart.Constants;

import app.error.ChartException;

import app.http.HttpParam;
import app.http.HttpUtil;

import app.http2.FileDownloadCallback;

import android.annotation.SuppressLint;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.AndPermission;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import app.util2.AppInitializer;
import app.util2.ImageLoader;
import app.util2.NumberFormatter;
import app.util2.PrefsStore;
import app.util2.StockUtils;

import com.gensee.utils.DateUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.activity.sys.HintActivity;
import com.syvenex.zlj.model.AppVersionObject;
import com.syvenex.zlj.model.UserSigninList;
import com.syvenex.zlj.model.V2AdImages;
import com.syvenex.zlj.service.MyService;
import com.syvenex.zlj.view.shape.RTextView;
import com.mob.MobSDK;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class SplashActivity extends BaseActivity {

    public TextView versionText;

    public TextView hintText;

    public RelativeLayout adLayout;

    public ImageView adImage;

    public RTextView jumpButton;

    public RTextView detailButton;

    /**
     * Built in initData and run by startInitService; its result decides between the upgrade dialog
     * and loadAdAndJump.
     */
    public CancellableTask<AppVersionObject.DataEntity> versionTask;

    /**
     * Set when initData starts and reset when an ad arrives; loadAdAndJump subtracts it from the
     * current time to find how much of adDuration is left.
     */
    public long startTime;

    /**
     * Created in initData; loadAdAndJump reads the guide flag from it, so it must not run before
     * initData.
     */
    public PrefsStore spSettings;

    /**
     * Set by onHintClick so that a version check finishing later does not start the ad flow after
     * this screen has handed over to HintActivity.
     */
    public boolean hintOpened;

    public Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    DebugLog.warn("progress :" + msg.arg1);
                    // The dialog is created only by downloadApk, so a progress message arriving
                    // before any download is dropped instead of failing.
                    if (progressDialog != null)
                        progressDialog.setProgress(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean shouldUseImmersionBar() {

        return false;
    }

    public static final int MSG_UPDATE_PROGRESS = 0;

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public Boolean useCustomDelegate() {

        return false;
    }

    @Override
    @SuppressLint("WrongConstant")
    public int getLayoutId() {

        // When launched into a task that already has activities below it, this screen closes
        // itself at once and returns -1 instead of its layout.
        if (!isTaskRoot()) {
            finish();
            return -1;
        }

        // 允许内容延伸到刘海区域，并隐藏导航栏
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            // Sticky immersive mode with a hidden navigation bar lets the bar come back only
            // briefly after a swipe; the layout flags lay content out as if the bars were absent.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        //设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        versionText = findViewById(R.id.tvVersion);
        hintText = findViewById(R.id.tvHint);

        adLayout = findViewById(R.id.rl_ad_view);
        adImage = findViewById(R.id.ivImage);
        jumpButton = findViewById(R.id.tvJump);
        // 查看详情
        detailButton = findViewById(R.id.tv_to_detail);
    }

    @Override
    public void initData() {

        // Same "sp_setting" store from which the consent flag is read further down.
        spSettings = new PrefsStore(this, "sp_setting");

        //设置版本号
        versionText.setText("Copyright©" + getString(R.string.app_name) + " v3.2.2");
        versionTask = new CancellableTask<AppVersionObject.DataEntity>() {

            @Override
            public AppVersionObject.DataEntity doInBackground() throws ChartException {

                // Sends the hard-coded current version; the same literal is parsed below and used
                // as the guide-screen flag key in loadAdAndJump, so a version change must update
                // all of them.
                return ZljApi.INSTANCE.getAppVersion("v3.2.2");
            }

            @Override
            public void onResult(AppVersionObject.DataEntity newApp) {

                if (newApp != null) {
                    try {
                        String latestVersion = newApp.getVersionName();
                        int newCode = parseVersionCode(latestVersion);
                        int nowCode = parseVersionCode("v3.2.2");

                        // Example: the server reports v3.3.0, giving 330 against 322 for v3.2.2,
                        // so the dialog is shown; an equal or lower code, or a name without a
                        // leading v (which parses to 0), goes straight to loadAdAndJump.
                        if (newCode > nowCode) {
                            // Not cancelable; the feature list is rendered as HTML and the upgrade
                            // button starts the download instead of continuing startup.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this).setCancelable(false).setTitle("新版本: " + newApp.getVersionName()).setMessage(android.text.Html.fromHtml(newApp.getFeatures())).setPositiveButton("立即升级", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    downloadApk(newApp.getLink());
                                }
                            });

                            int forcedUpdate = newApp.getForceUpdate();
                            // Only when the update is not forced does the user get a "later"
                            // button that continues into the ad flow; a forced update offers no
                            // way past the dialog except upgrading, and a cancel closes the
                            // activity.
                            if (forcedUpdate != 1) {
                                dialog.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {

                                        loadAdAndJump();

                                    }
                                });
                            } else {
                                //取消强制升级
                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {

                                        finish();
                                    }
                                });
                            }
                            dialog.show();

                        } else {
                            loadAdAndJump();
                        }
                    } catch (Exception e) {
                        // Any failure while comparing versions or building the dialog still
                        // continues startup through loadAdAndJump.
                        e.printStackTrace();
                        loadAdAndJump();
                    }
                } else {
                    // No version info from the server also means no dialog, so startup goes on.
                    loadAdAndJump();
                }
            }
        };

        startTime = System.currentTimeMillis();
        PrefsStore sp = new PrefsStore(this, "sp_setting");
        // Consent given on an earlier launch skips the dialog and starts the services immediately.
        if (sp.getBooleanWithDefault("protocol_init", false)) {
            startInitService();
        } else {
            final View dialogView = View.inflate(this, R.layout.proto_tip_dialog, null);
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoTitle).setView(dialogView).create();

            String text = "我们非常重视用户的隐私和个人信息保护，希望您仔细阅读《隐私政策》，如果您同意协议，请点击“同意”并开始使用我们的产品及服务，若点击“不同意”，则退出应用无法使用我们的服务。";
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // Offsets 26 to 32 cover the bracketed policy title in the text, and both spans must
            // use the same range so the colored part is exactly the tappable part.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#4D86F7")), 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {

                    WebViewActivity.startWithUrl(SplashActivity.this, privacyUrl, "隐私政策");
                }


                @Override
                public void updateDrawState(@NonNull TextPaint ds) {

                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#4D86F7"));
                    // Keeps the link blue and removes the default underline that ClickableSpan
                    // would draw.
                    ds.setUnderlineText(false);
                }
            }, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvProtoTip = dialogView.findViewById(R.id.tv_proto_tip);
            tvProtoTip.setText(ssb);
            // Without LinkMovementMethod the ClickableSpan never receives taps; the transparent
            // highlight hides the selection box drawn on tap.
            tvProtoTip.setMovementMethod(LinkMovementMethod.getInstance());
            tvProtoTip.setHighlightColor(Color.TRANSPARENT);
            dialogView.findViewById(R.id.tvNo).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // Declining consent closes the screen, so nothing that needs consent is
                    // started.
                    finish();
                }
            });
            dialogView.findViewById(R.id.tvYes).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // Consent is stored first so the dialog is not shown again; push setup and the
                    // services start only after agreement.
                    sp.putBoolean("protocol_init", true);
                    MyApplication.initUmengPush();
                    startInitService();
                }
            });

            // Back and outside taps are blocked so the user must pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void initListeners() {

        hintText.setOnClickListener(this::onHintClick);
        jumpButton.setOnClickListener(this::onSkipClick);
        detailButton.setOnClickListener(this::onAdClick);
        adImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                DebugLog.error("点击广告");
                // Once any navigation path has set skipped, further ad taps are ignored so the
                // home screen is not opened twice.
                if (skipped) {
                    return;
                }
                // When StockUtils.isTapAllowed returns false the tap is ignored without setting
                // skipped, so a later tap can still succeed.
                if (!StockUtils.isTapAllowed())
                    return;
                skipped = true;

                Intent intent = new Intent(SplashActivity.this, V2HomeActivity.class);
                if (adBean != null) {
                    // The loaded ad is handed to the home screen under "click"; without a loaded
                    // ad the home screen opens plainly.
                    intent.putExtra("click", adBean);
                }
                startActivity(intent);
                finish();
            }

        });

    }

    /**
     * Sets both hintOpened and skipped so neither the ad flow nor a pending ad timer can navigate
     * after the hint screen opens.
     */
    private void onHintClick(View v) {

        Intent intent = new Intent(this, HintActivity.class);
        intent.putExtra("showHint", true);
        startActivity(intent);
        hintOpened = true;
        skipped = true;
        finish();
    }

    /**
     * Unlike the ad taps it does not check skipped first; it sets the flag so the pending timer's
     * enterHome does nothing.
     */
    private void onSkipClick(View v) {

        DebugLog.error("点击跳过");
        skipped = true;
        Intent intent = new Intent(this, V2HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Same flow as the ad-image tap in initListeners, reached from the detail button.
     */
    private void onAdClick(View v) {

        DebugLog.error("点击广告");
        if (skipped) {
            return;
        }
        if (!StockUtils.isTapAllowed())
            return;
        skipped = true;
        DebugLog.error("点击广告成功");

        Intent intent = new Intent(SplashActivity.this, V2HomeActivity.class);
        if (adBean != null) {
            intent.putExtra("click", adBean);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Runs only after consent, from either consent branch of initData.
     */
    public final void startInitService() {

        //获取版本信息
        versionTask.run();
        Intent startIntent = new Intent(this, MyService.class);
        startIntent.putExtra("init", true);
        // From API 26 a background app must use startForegroundService to start a service.
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(startIntent);
        } else {
            startService(startIntent);
        }
    }

    public ProgressDialog progressDialog;

    public String downloadUrl;

    /**
     * Shows a non-cancelable 0–100 progress dialog, then downloads on a pool thread because the
     * HTTP call below is synchronous.
     */
    public final void downloadApk(final String url) {

        progressDialog = new ProgressDialog(SplashActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在下载...");
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        PermissionHelper.getThreadPool().execute(new Runnable() {

            public void run() {

                File fileDir =
                        CacheManager.getInstance().getDir("file");
                DebugLog.debug("externalCacheDir = " + fileDir.getAbsolutePath());
                // Every download reuses the same file name in the cache directory, overwriting the
                // previous package.
                File file = new File(fileDir, "kt.apk");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileDownloadCallback downloadCallback = new FileDownloadCallback(file) {

                    @Override
                    public void onProgress(long current, long total) {

                        super.onProgress(current, total);
                        // Example: 512000 of 2048000 bytes gives 512000*100/2048000 = 25;
                        // multiplying before dividing keeps integer precision.
                        int progress = (int) (current * 100 / total);
                        DebugLog.debug(current + "/" + total + " = " + progress + "% ");
                        // Callbacks arrive on the download thread, so dialog updates are posted to
                        // the UI thread.
                        runOnUiThread(() -> updateProgress(progress));
                    }

                    private void updateProgress(int progress) {

                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onError(HttpParam[] params, IOException ex, String error) {

                        // Failure dismisses the dialog, shows a toast and closes the splash, which
                        // stops startup.
                        runOnUiThread(() -> onDownloadFailed());
                    }

                    @Override
                    public void onDownloaded(int code, File targetFile) {

                        runOnUiThread(() -> onDownloadSuccess(targetFile));

                    }

                    private void onDownloadSuccess(File file) {

                        progressDialog.dismiss();
                        // Asks for install permission and installs the downloaded file; the
                        // rationale dialog lets the user open settings or cancel.
                        AndPermission.with(SplashActivity.this).install().file(file).rationale(new Rationale<File>() {

                            @Override
                            public void showRationale(Context context, File data, RequestExecutor job) {

                                new AlertDialog.Builder(SplashActivity.this).setMessage("没有应用安装权限").setPositiveButton("去设置", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        job.execute();
                                    }
                                }).setNegativeButton("取消安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        job.cancel();
                                    }
                                }).show();
                            }
                        }).onGranted(new Action<File>() {

                            @Override
                            public void onAction(File data) {
                            }

                        }).onDenied(new Action<File>() {

                            @Override
                            public void onAction(File data) {

                                // Shown when install permission is refused; the splash stays on
                                // screen without continuing to the home screen.
                                ToastUtils.showToast(MyApplication.context, "请允许权限申请，以免影响使用");
                            }
                        }).start();

                    }

                    private void onDownloadFailed() {

                        progressDialog.dismiss();
                        ToastUtils.showToast(SplashActivity.this.getApplicationContext(), "网络异常,请稍后再试");
                        SplashActivity.this.finish();
                    }

                };
                // Blocks this pool thread until the download completes or fails, with the callback
                // reporting each stage.
                HttpUtil.getSyncTagged(null, url, null, downloadCallback);
            }
        });
    }

    /**
     * Opens the system installer for the given package file.
     */
    public final void installApk(File file) {

        DebugLog.debug("file = " + file.getAbsolutePath() + " exit = " + file.exists());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, "com.syvenex.zlj.fileProvider", file);
        } else {
            // Before API 24 a plain file URI is accepted.
            uri = Uri.parse("file://" + file.getPath());
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.debug("requestCode = " + requestCode + " resultCode = " + resultCode);
    }

    //解析版本号变成int类型
    public final int parseVersionCode(String versionName) {

        // Turns "v3.2.2" into 3*100 + 2*10 + 2 = 322; the v check ignores case, and empty input or
        // a missing prefix returns 0.
        if (!TextUtils.isEmpty(versionName) && versionName.toLowerCase().startsWith("v")) {
            String[] versionSplit = versionName.substring(1).split("\\.");
            if (versionSplit.length > 0) {
                int versionCode = 0;
                for (int i = 0; i < versionSplit.length; i++) {
                    // Each part is weighted by a power of ten by its position from the right; a
                    // non-numeric part counts as 0.
                    versionCode += NumberFormatter.parseIntOrZero(versionSplit[i]) * Math.pow(10, versionSplit.length - i - 1);
                }
                return versionCode;
            }
        }
        return 0;
    }

    /**
     * Splits a version like "v3.2.2" into {3, 2, 2}.
     */
    public final int[] parseVersionParts(String versionName) {

        // Unlike parseVersionCode this requires a lowercase v; an empty name or missing prefix
        // returns null rather than an empty array.
        if (!TextUtils.isEmpty(versionName) && versionName.startsWith("v")) {
            String[] versionSplit = versionName.substring(1).split("\\.");
            if (versionSplit.length > 0) {
                int[] versionParts = new int[versionSplit.length];
                for (int i = 0; i < versionSplit.length; i++) {
                    versionParts[i] = NumberFormatter.parseIntOrZero(versionSplit[i]);
                }
                return versionParts;
            }
        }
        return null;
    }

    public static final int MSG_FINISH = 1;

    /**
     * Overwritten with 3000 ms when an ad result arrives, before it is used.
     */
    public int adDuration = 1;

    /**
     * Set by the ad task's onResult; passed to the home screen when the ad is tapped.
     */
    public V2AdImages.DataBean adBean;

    /**
     * Loaded in a web view from the consent dialog's policy link.
     */
    public String privacyUrl = ServerConfig.BASE_URL + "/user/app/protocol";

    /**
     * 加载开屏广告，按广告时长跳转首页
     */
    public final void loadAdAndJump() {

        // Reports privacy-policy consent to the MobSDK; this method is reached only after consent
        // was given or already stored.
        MobSDK.submitPolicyGrantResult(true);
        // After the hint screen has opened, this screen has already finished and must not navigate
        // again.
        if (hintOpened)
            return;

        // 加载引导页
        if (spSettings.getBooleanWithDefault("v3.2.2", true)) {
            // When the flag keyed by the version string is absent or true, the guide screen
            // replaces the ad flow entirely.
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            finish();
            return;
        }

        // 加载启动图片
        CancellableTask<V2AdImages.DataBean> nextTask = new CancellableTask<V2AdImages.DataBean>(getNetTag()) {

            // Before fetching the ad it refreshes the login token at most once per calendar day
            // and runs app initialization for a logged-in user.
            @Nullable
            @Override
            public V2AdImages.DataBean doInBackground() throws ChartException {

                // 有缓存，而且如果日期变化了，更新token
                PrefsStore prefsStore = new PrefsStore(MyApplication.context, "sp_user");
                String refreshTokenDate = prefsStore.getString("refreshTokenDate");
                String nowDate = DateUtil.dateToStr(new Date());
                // Refresh happens only with a cached token and when the stored refresh date
                // differs from today's date string.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache) && !refreshTokenDate.equals(nowDate)) {
                    try {
                        // On failure the catch keeps the old token and date, so the next launch on
                        // the same day retries.
                        UserSigninList.TokenEntity tokenEntity = ZljApi.INSTANCE.getRefreshToken(Constants.teacherPermissionsCache);
                        if (tokenEntity != null && !TextUtils.isEmpty(tokenEntity.token)) {
                            // The new token is saved together with today's date so later launches
                            // today skip the refresh.
                            Constants.teacherPermissionsCache = tokenEntity.token;

                            // 保存数据
                            prefsStore.getEditor().putString("token", Constants.teacherPermissionsCache)
                                    .putString("refreshTokenDate", nowDate).apply();
                        }
                    } catch (ChartException e) {

                    }
                }
                // Initialization runs only with a token, refreshed or not.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    AppInitializer.INSTANCE.initialize();
                }

                V2AdImages client = ZljApi.INSTANCE.getV2AdImages();
                // Returns only the open-screen ad; a null response means no ad.
                return client == null ? null : client.open_screen;
            }

            // Used by the delayed timer; a skip or ad tap during the wait has set skipped, so it
            // does nothing.
            private void enterHome() {

                if (!skipped) {
                    Intent intent = new Intent(SplashActivity.this, V2HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            // 跳转
            @Override
            public void onResult(@Nullable V2AdImages.DataBean result) {

                // With an ad, the ad layout and skip button appear and the home screen opens after
                // adDuration; without one, home opens at once.
                if (result != null) {

                    adBean = result;
                    // startTime is reset just before delay is computed, so delay is near 0 and the
                    // wait is about the full 3000 ms.
                    startTime = System.currentTimeMillis();
                    adDuration = 3000;
                    adLayout.setVisibility(View.VISIBLE);
                    jumpButton.setVisibility(View.VISIBLE);
                    // An ad with click == 0 has no detail button.
                    if (result.click == 0) {
                        detailButton.setVisibility(View.GONE);
                    }

                    String adUrl = result.src;
                    // Drops any query string so the resize parameters below form the only query.
                    if (!TextUtils.isEmpty(adUrl) && adUrl.contains("?"))
                        adUrl = adUrl.substring(0, adUrl.indexOf("?"));
                    int width = Constants.screenHeight;
                    int height = Constants.screenHeight + ImmersionBar.getStatusBarHeight(SplashActivity.this);
                    if (ImmersionBar.hasNavigationBar(SplashActivity.this)) {
                        height += ImmersionBar.getNavigationBarHeight(SplashActivity.this);
                    }
                    // Requests the image at half the computed width and height, e.g. 1920 and 2000
                    // become 960 and 1000.
                    ImageLoader.loadUrlDefault(adUrl + "?imageView2/1/w/" + (width / 2) + "/h/" + (height / 2), adImage);
                    long delay = System.currentTimeMillis() - startTime;
                    if (delay < adDuration) {
                        enterHomeRunnable = () -> enterHome();
                        // The runnable is kept so onDestroy can remove it and it cannot fire after
                        // the screen is gone.
                        PermissionHelper.getMainHandler().postDelayed(enterHomeRunnable, adDuration - delay);
                    } else if (!skipped) {
                        Intent intent = new Intent(SplashActivity.this, V2HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else if (!skipped) {
                    // No ad: go straight home unless another path has already navigated.
                    Intent intent = new Intent(SplashActivity.this, V2HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        // Starts the ad task; navigation happens in its onResult.
        nextTask.run();
    }

    // 冷启动是否已经跳过
    public boolean skipped = false;

    /**
     * Pending delayed jump to the home screen, or null when none is scheduled.
     */
    private Runnable enterHomeRunnable;

    @Override
    public void onDestroy() {

        // Removing the callback stops a pending jump from starting the home screen after this
        // activity is destroyed.
        if (enterHomeRunnable != null) {
            PermissionHelper.getMainHandler().removeCallbacks(enterHomeRunnable);
            enterHomeRunnable = null;
        }
        super.onDestroy();
    }
}
