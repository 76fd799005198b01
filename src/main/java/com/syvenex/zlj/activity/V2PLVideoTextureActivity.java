/*
 * Plays a video or live stream full-screen from a URL passed in the launching intent, using a
 * texture-based PL player view with a media controller overlay. initViews looks up the views.
 * initData reads the extras, builds the player options and the controller, attaches the completion
 * and error listeners, and starts playback. initListeners registers a phone-state receiver. Errors
 * the listener treats as recoverable post a delayed message to a main-thread handler, which either
 * finishes the activity or posts itself again, while other errors and a declined replay close the
 * screen; onDestroy stops playback and unregisters the receiver.
 */
package com.syvenex.zlj.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.common.MediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureCopyView;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import app.util.DebugLog;
import app.util.ToastUtils;

import app.util2.NetworkUtil;

public class V2PLVideoTextureActivity extends BaseActivity {

    public static final long POSITION_INTERVAL_MS = 1000L;
    /**
     * Message code handled by reconnectHandler and posted by scheduleReconnect.
     */
    public static final int RECONNECT_WHAT = 1;
    public static final int ALT_MESSAGE_WHAT = 2;

    public PLVideoTextureCopyView videoView;
    public MediaController mediaController;
    public String url = "";
    public long classId;
    public long teacherId;
    public long currentPosition;
    /**
     * -1 means no pending seek; initData seeks to any other value once and then resets it to -1.
     */
    public long seekPosition = -1;
    public String statusText = null;
    public int rotation = 0;
    /**
     * Starts at 1, so the first onClickSwitchScreen moves the view to mode 2.
     */
    public int aspectRatioMode = 1;
    /**
     * Set to true when an incoming call pauses playback; the next reconnect message then finishes
     * the activity instead of retrying.
     */
    public boolean resumeOnReconnect = false;
    public View loadingView;
    public BroadcastReceiver phoneStateReceiver;
    public ImageView statusImageView;
    /**
     * Each run copies the player position into currentPosition, and does nothing while videoView
     * is null.
     */
    public TimerTask positionTimer = new TimerTask() {
        @Override
        public void run() {
            if (videoView != null) {
                currentPosition = videoView.getCurrentPosition();
            }
        }
    };

    /**
     * Bound to the main looper, so its messages run on the UI thread whatever thread posted them.
     */
    public Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECONNECT_WHAT:
                    // A call-paused session or a lost network ends the screen. Otherwise, unless
                    // NetworkUtil says to skip, scheduleReconnect posts another message after 500
                    // ms, so the loading view stays up and this check repeats.
                    if (resumeOnReconnect || !NetworkUtil.isNetworkAvailable()) {
                        finish();
                    } else {
                        if (!NetworkUtil.shouldSkipReconnect(V2PLVideoTextureActivity.this)) {
                            scheduleReconnect();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Only codes -11, -5, -2002, -2001 and -110 set this flag, so the error is retried;
            // every other code finishes the activity. Code -2 keeps the initial message, which is
            // the same as the first case, and unlisted codes get a generic failure message.
            boolean isNeedReconnect = false;
            String info = "播放资源不存在";
            switch (errorCode) {
                case -875574520:
                    info = "播放资源不存在";
                    break;
                case -825242872:
                    info = "未授权";
                    break;
                case -541478725:
                    info = "空的播放列表";
                    break;
                case -11:
                    isNeedReconnect = true;
                    info = "与服务器连接断开";
                    break;
                case -5:
                    isNeedReconnect = true;
                    info = "网络异常";
                    break;
                case -2:
                    break;
                case -2002:
                    isNeedReconnect = true;
                    info = "读取数据超时";
                    break;
                case -2001:
                    isNeedReconnect = true;
                    info = "播放器准备超时";
                    break;
                case -111:
                    info = "服务器拒绝连接";
                    break;
                case -110:
                    isNeedReconnect = true;
                    info = "连接超时";
                    break;
                default:
                    info = "播放失败";
                    break;
            }
            DebugLog.warn("errorCode=" + errorCode + " info=" + info);
            showToast(info);
            if (isNeedReconnect) {
                // Remembers where playback stopped in seekPosition before scheduling the retry.
                seekPosition = mp.getCurrentPosition();
                scheduleReconnect();
            } else {
                V2PLVideoTextureActivity.this.finish();
            }
            return true;
        }
    };

    public PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // The dialog cannot be cancelled, so the user must choose: replay seeks to 0 and
            // restarts, and the other button closes the activity.
            new AlertDialog.Builder(V2PLVideoTextureActivity.this, R.style.DialogFitWidth)
                    .setTitle("提示").setMessage("播放完成").setCancelable(false)
                    .setPositiveButton("重新播放", (dialog, which) -> {
                        videoView.seekTo(0);
                        videoView.start();
                    })
                    .setNegativeButton("返回", (dialog, which) -> {
                        finish();
                    })
                    .show();
        }
    };

    @Override
    public int getLayoutId() {
        // Display cutout mode exists from API 28, so the short-edge layout and immersive flags are
        // applied only there; the fullscreen flag below applies on every version.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // 设置该属性使LayoutParamslp，延生到刘海区
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_pl_video_texture;
    }

    @Override
    public boolean shouldUseImmersionBar() {
        // Opts out of the base class's immersion bar; the window flags are set in getLayoutId
        // instead.
        return false;
    }

    @Override
    public void initData() {
        // The loading view is shown at once and is also handed to the player view as its buffering
        // indicator.
        videoView.setBufferingIndicator(loadingView);
        loadingView.setVisibility(View.VISIBLE);
        classId = getIntent().getLongExtra("classId", 0);
        teacherId = getIntent().getLongExtra("teacherId", 0);
        url = (getIntent().getStringExtra("url"));
        if (!url.startsWith("http")) {
            url = "http:" + url;
        }
        AVOptions options = new AVOptions();
        // Both timeouts are given in milliseconds, so 10 * 1000 means ten seconds.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        // The liveStreaming extra defaults to 0; only the value 1 turns on delay optimization and
        // selects the live controller variant below.
        int liveStreaming = getIntent().getIntExtra("liveStreaming", 0);
        options.setInteger("live-streaming", liveStreaming);
        if (liveStreaming == 1) {
            options.setInteger("delay-optimization", 1);
        }
        options.setInteger("mediacodec", getIntent().getIntExtra("mediaCodec", 0));
        options.setInteger("start-on-prepared", 0);
        videoView.setAVOptions(options);

        if (liveStreaming == 1) {
            // The two controllers differ only in the third constructor argument, which is true for
            // live streams. Both show the status icon while the controller is visible and hide it
            // otherwise.
            mediaController = new MediaController(this, false, true, true, new MediaController.OnVisibilityChangeListener() {
                @Override
                public void onVisibilityChanged(boolean isShowing) {
                    if (isShowing) {
                        statusImageView.setVisibility(View.VISIBLE);
                    } else {
                        statusImageView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mediaController = new MediaController(this, false, false, true, new MediaController.OnVisibilityChangeListener() {
                @Override
                public void onVisibilityChanged(boolean isShowing) {
                    if (isShowing) {
                        statusImageView.setVisibility(View.VISIBLE);
                    } else {
                        statusImageView.setVisibility(View.GONE);
                    }
                }
            });
        }
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
        // Every request for the stream carries a fixed Referer header along with the URL.
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "http://media.example");
        videoView.setVideoUrlAndHeader(url, header);
        videoView.start();


        // Applies a pending seek once after start, then clears it to -1 so it is not repeated.
        if (seekPosition != -1) {
            videoView.seekTo(seekPosition);
            seekPosition = -1;
        }
        // Tapping the status icon toggles play and pause through the controller.
        statusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaController.togglePlayback();
            }
        });
    }

    @Override
    public void initListeners() {
        // On each phone-state broadcast this reads the current call state. Only a ringing call
        // pauses playback and sets resumeOnReconnect, so the next reconnect message finishes the
        // screen.
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "android.intent.action.PHONE_STATE")) {
                    int state = ((TelephonyManager) V2PLVideoTextureActivity.this.getSystemService(TELEPHONY_SERVICE)).getCallState();
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (videoView != null) {
                            videoView.pause();
                            resumeOnReconnect = true;
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("android.intent.action.PHONE_STATE");
        // Registered here and unregistered in onDestroy, which checks for null in case this never
        // ran.
        registerReceiver(phoneStateReceiver, intentFilter);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Keeps the screen on while this window is showing the video.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        videoView = (PLVideoTextureCopyView) findViewById(R.id.VideoView);
        loadingView = findViewById(R.id.LoadingView);
        statusImageView = findViewById(R.id.iv_video_status);

    }

    public void onClickRotate(View v) {
        // Steps through 0, 90, 180 and 270 degrees; from 270 the modulo wraps back to 0.
        rotation = (rotation + 90) % 360;
        videoView.setDisplayOrientation(rotation);
    }

    public void onClickSwitchScreen(View v) {
        // Cycles through modes 0 to 4: from the initial 1 the first tap gives 2, and 4 wraps to 0.
        // The toast reads the mode back from the view, so it reports what the view holds.
        aspectRatioMode = (aspectRatioMode + 1) % 5;
        videoView.setDisplayAspectRatio(aspectRatioMode);
        switch (videoView.getDisplayAspectRatio()) {
            case 0:
                showToast("Origin mode");
                break;
            case 1:
                showToast("Fit parent !");
                break;
            case 2:
                showToast("Paved parent !");
                break;
            case 3:
                showToast("16 : 9 !");
                break;
            case 4:
                showToast("4 : 3 !");
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the player as part of teardown, after the superclass's onDestroy has run.
        this.videoView.stopPlayback();
        if (this.phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }
    }


    public final void scheduleReconnect() {
        showToast("正在重连...");
        loadingView.setVisibility(View.VISIBLE);
        // Removes every pending message and callback first, so repeated errors leave only one
        // reconnect pending, and the new one fires after 500 ms.
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(RECONNECT_WHAT), 500);
    }

    public void back(View view) {
        finish();
    }

    public final void showToast(final String message) {
        // Posts to the UI thread so the toast can be requested from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(V2PLVideoTextureActivity.this, message);
            }
        });
    }
}
