/*
 * Chrome client for a platform WebView that adds app behaviour on top of its ChromeClientDelegate
 * parent. It shows HTML video full screen in a decor-level container with forced landscape and
 * temporary window flags. It also runs a location-permission dialog flow, launches a file chooser,
 * reports progress and filters titles. onShowCustomView fills the full-screen fields, and
 * onHideCustomView undoes them when reached from the back button, onBackPressed or the page. The
 * activity is held weakly and read afresh on each call.
 */
package app.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaoe.shop.webcore.R;
import com.xiaoe.shop.webcore.core.file.FileChooserLauncher;
import com.xiaoe.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import app.web.AgentWebChrome;

import androidx.annotation.RequiresApi;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import permission.PermissionHelper;

import webcore.back.BackPressHandler;

import progress.ProgressListener;

public class PermissionAwareChromeClient extends ChromeClientDelegate implements BackPressHandler {
    /**
     * get() returns null once the activity is gone. The full-screen, file-chooser and geolocation
     * entry points check this before using it.
     */
    public final WeakReference<Activity> activityRef;

    /**
     * Builder whose downloadEnabled, progressEnabled and cacheEnabled values are read on each
     * call. They gate the location flow and the custom file chooser, and one is passed to the
     * launcher.
     */
    public final AgentWebChrome.ChromeClientBuilder config;
    public final ProgressListener progressListener;
    /**
     * Window flags this client turned on for full screen, stored as (flag, 0). onHideCustomView
     * clears each one and empties the set, so only flags that were off before showing get turned
     * off again.
     */
    public final Set<Pair<Integer, Integer>> savedWindowFlags;

    /**
     * Non-null exactly while a video is shown full screen. onBackPressed and the guard at the top
     * of onHideCustomView both test it.
     */
    public View customView = null;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Inflated on the first full-screen show and added to the decor view. Later shows reuse it,
     * and hiding only removes the video and toggles its visibility.
     */
    public ViewGroup customViewContainer = null;

    public ChromeEventHandler titleListener;
    /**
     * Last title that passed the filter in onReceivedTitle. Starts empty.
     */
    public String pageTitle;

    public long fullScreenStartTime = 0; // 全屏开始时间
    /**
     * Once set it stays set: nothing in this class clears it.
     */
    public boolean skipOrientation = false; // 为 true 时不再强制横屏

    public PermissionAwareChromeClient(AgentWebChrome.ChromeClientBuilder builder) {
        this.config = builder;
        this.progressListener = builder.progressListener;
        activityRef = new WeakReference<>(builder.activity);
        savedWindowFlags = new HashSet<>();
        pageTitle = "";
    }

    /**
     * Static accessor used by the permission listener and callback classes. The reference is raw,
     * so callers cast get() to Context or Activity.
     */
    public static WeakReference getActivityRef(PermissionAwareChromeClient client) {
        return client.activityRef;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
    }

    @Override
    public void setAgentAndView(AgentChromeClient client, ICustomWebView view) {
        super.setAgentAndView(client, view);
    }

    public void setTitleListener(ChromeEventHandler listener) {
        this.titleListener = listener;
    }

    // hideDownloadViews 递归隐藏包含特定文本的视图
    public final void hideDownloadViews(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        // Depth-first walk over every descendant. A TextView containing either word hides its
        // immediate parent group rather than itself, so sibling controls in that group disappear
        // with it.
        for (int i = 0; i < childCount; i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                // 如果是ViewGroup，则递归检查
                hideDownloadViews((ViewGroup) childView);
            } else if (childView instanceof TextView) {
                TextView textView = (TextView) childView;

                if (textView.getText().toString().contains("下载") || textView.getText().toString().contains("缓存")) {
                    viewGroup.setVisibility(View.GONE); // 隐藏视图
                }
            }
        }
    }

    public final void launchFileChooser(FileChooserLauncher.FileChooserRequest request) {
        // Without a live activity, the pending request is answered with null so the page's chooser
        // is not left waiting.
        if (activityRef == null || activityRef.get() == null) {
            if (request.filePathCallback != null) {
                request.filePathCallback.onReceiveValue(null);
            }
            return;
        }
        FileChooserLauncher launcher = new FileChooserLauncher(request, activityRef.get());
        launcher.start(config.cacheEnabled);
    }

    /**
     * Grants at once when PermissionHelper reports both location permissions held. Otherwise it
     * shows a rationale dialog whose refuse, allow and cancel exits each lead to an answer; allow
     * answers later through LocationPermissionListener. activityRef.get() is not checked here, so
     * callers check it first, as onGeolocationPermissionsShowPrompt does.
     */
    public final void requestLocationPermission(String origin, GeolocationPermissions.Callback callback) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        String message = "为保证正常使用定位，请允许使用手机的位置相关权限";

        if (PermissionHelper.hasPermissions(activityRef.get(), permissions)) {
            // retain is false here and on every other path, so the WebView is not asked to
            // remember the decision for this origin.
            callback.invoke(origin, true, false);
        } else {
            new AlertDialog.Builder(activityRef.get()).setMessage(message)
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            callback.invoke(origin, false, false);
                        }
                    }).setPositiveButton("允许", new LocationPermissionListener(this, permissions, callback, origin))
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    }).show();
        }
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }


    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // When downloadEnabled is false, the parent alone handles the prompt and no dialog
        // appears.
        if (!config.downloadEnabled) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
            return;
        }

        // With no activity there is nothing to show a dialog in, so the page is denied straight
        // away.
        if (activityRef == null || activityRef.get() == null) {
            callback.invoke(origin, false, false);
            return;
        }

        requestLocationPermission(origin, callback);

        // The parent is still called with the same callback. requestLocationPermission returns as
        // soon as the dialog is shown, before the user answers.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        // With nothing shown, repeated hides are no-ops, for example one from the page and one
        // from the back button.
        if (customView == null) {
            return;
        }

        // 全屏不足 2000 毫秒即退出时，之后不再强制横屏
        if (System.currentTimeMillis() - fullScreenStartTime < 2000) {
            // For example, a show at 10000 ms and a hide at 11500 ms give 1500, under the
            // threshold. Later shows then keep the current orientation.
            skipOrientation = true;
        }

        fullScreenStartTime = 0; // 重置开始时间

        //切换为竖屏
        if (activityRef.get() != null && activityRef.get().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (!savedWindowFlags.isEmpty()) {
            for (Pair<Integer, Integer> flag : savedWindowFlags) {
                // Each pair is (flag, 0), so setFlags(0, flag) clears just that flag. For example,
                // FLAG_KEEP_SCREEN_ON added by onShowCustomView is turned off again.
                activityRef.get().getWindow().setFlags(flag.second, flag.first);
            }
            savedWindowFlags.clear();
        }

        customView.setVisibility(View.GONE);

        if (customViewContainer != null && customView != null) {
            customViewContainer.removeView(customView);
        }

        if (customViewContainer != null) {
            customViewContainer.setVisibility(View.GONE);
        }

        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();//通知html video 全屏隐藏了
        }
        // Cleared here, so onBackPressed returns false from now on and the next onShowCustomView
        // attaches its view instead of rejecting it.
        customView = null;

        // Show the content view.
        if (customWebView != null) {
            customWebView.setVisibility(View.VISIBLE);
        }
        super.onHideCustomView();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The parent runs first, then the listener gets the same 0 to 100 value.
        super.onProgressChanged(view, newProgress);

        if (progressListener != null) {
            progressListener.onProgress(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);

        // title 不为空、不为 h5-sdk-fe 且不以 http 开头时才回调
        if (titleListener != null && !TextUtils.isEmpty(title) && !title.equals("h5-sdk-fe") && !title.startsWith("http")) {
            this.pageTitle = title;
            titleListener.onReceiveTitle(title);
        }
    }


    @Override
    public boolean onBackPressed() {
        // Returns true when this back press closed the full-screen video, and false to let the
        // caller handle the press normally.
        if (customView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Activity activity = activityRef.get();
        // A missing or finishing activity ends the call without attaching the view or answering
        // callback.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The download/cache filter runs on the incoming view before it is attached.
        if (view instanceof ViewGroup) {
            hideDownloadViews((ViewGroup) view);
        }

        // 检查全屏播放开始时间，如果为0，则设置为当前时间
        if (fullScreenStartTime == 0) {
            fullScreenStartTime = System.currentTimeMillis();
        }

        if (!skipOrientation) {
            // Force横屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 调整方向
        }

        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取窗口属性

        // 如果未设置FLAG_KEEP_SCREEN_ON标志，现在设置成功
        if ((layoutParams.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
            int flagValue = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; // 要添加的标志
            // Stored as (flag, 0) so that onHideCustomView can clear it with setFlags(0, flag).
            Pair<Integer, Integer> flagPair = new Pair<>(flagValue, 0); // 标志对
            window.setFlags(flagValue, flagValue); // 设置标志
            savedWindowFlags.add(flagPair); // 保存标志对
        }

        // 如果未设置FLAG_HARDWARE_ACCELERATED标志， 现在设置成功
        if ((layoutParams.flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED) == 0) {
            int flagValue = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED; // 要添加的标志
            Pair<Integer, Integer> flagPair = new Pair<>(flagValue, 0); // 标志对
            window.setFlags(flagValue, flagValue); // 设置标志
            savedWindowFlags.add(flagPair); // 保存标志对
        }

        //如果一个网页已经请求全屏播放视频,则立即执行这个回调,告诉网页它需要继续播放
        if (customView != null) {
            // The new view is not attached; the one already shown stays in place.
            callback.onCustomViewHidden();
            return;
        }
        //隐藏 WebView
        if (customWebView != null) {
            customWebView.setVisibility(View.GONE);
        }

        if (customViewContainer == null) {
            // The decor view is cast to FrameLayout, so the container is added over the whole
            // activity window.
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            customViewContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_full_screen_video_, null);
            //返回按钮退出全屏
            customViewContainer.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onHideCustomView();
                }
            });
            decor.addView(customViewContainer);
        }
        customViewCallback = callback;
        customView = view;
        // Index 0 places the video beneath the container's other children, such as the back button
        // from the layout.
        customViewContainer.addView(view, 0);
        customViewContainer.setVisibility(View.VISIBLE);
        super.onShowCustomView(view, callback);
        // Overwrites the earlier start time, so the 2000 ms check in onHideCustomView measures
        // from when the view was attached.
        fullScreenStartTime = System.currentTimeMillis();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // When progressEnabled is false, the parent decides and its result is returned.
        if (!config.progressEnabled) {
            return super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
        }
        // The parent's result is ignored. Returning true means this client answers
        // filePathCallback, through the launcher or with null when there is no activity.
        super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
        // The first request argument is null. Only the Uri[] callback and the page's accepted
        // types are passed on.
        FileChooserLauncher.FileChooserRequest request = new FileChooserLauncher.FileChooserRequest(null, filePathCallback, fileChooserParams.getAcceptTypes());
        launchFileChooser(request);
        return true;
    }
}
