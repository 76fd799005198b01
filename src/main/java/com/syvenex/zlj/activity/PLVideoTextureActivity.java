/*
 * Plays a video stream full-screen in a texture-backed player view, set up from intent extras for
 * hardware decoding and live-stream mode. initData wires the player options, media controller,
 * completion listener and error listener into the view. The error listener either finishes the
 * screen or calls reconnect, which posts a delayed MSG_RECONNECT to reconnectHandler. That handler
 * finishes when reconnecting is disabled or networking is off, runs retryAction once the network
 * is connected, and otherwise reschedules itself every 500 ms. onDestroy clears pending handler
 * messages before stopping playback.
 */
package com.syvenex.zlj.activity;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.common.MediaController;
import com.syvenex.zlj.model.SystemClassEntity;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureCopyView;

import java.util.TimerTask;

import app.util.CancellableTask;
import app.util.DebugLog;
import app.util.ToastUtils;

import app.util2.NetworkUtil;

public class PLVideoTextureActivity extends BaseActivity {
    public String playUrl = null;

    public MediaController mediaController;

    public PLVideoTextureCopyView videoView;
    /**
     * Run by reconnectHandler once the network is connected again; when null, a reconnect attempt
     * that finds the network up does nothing further.
     */
    public CancellableTask<SystemClassEntity> retryAction;
    public View loadingView;


    /**
     * Display rotation in degrees, stepped by onClickRotate through 0, 90, 180 and 270.
     */
    public int rotation = 0;
    /**
     * Aspect-ratio mode index in 0..4 passed to the view; it starts at 1, which
     * onClickSwitchScreen labels as fit-parent.
     */
    public int aspectRatioMode = 1;
    /**
     * When false, the next MSG_RECONNECT finishes the activity instead of retrying.
     */
    public boolean canReconnect = true;
    /**
     * Last playback position sampled by positionTimer.
     */
    public long currentPosition;
    /**
     * Playback position at the most recent reconnectable error; -1 until one occurs.
     */
    public long errorPosition = -1;

    public static final int MSG_RECONNECT = 1;
    public static final int MSG_STATUS = 2;
    public static final long POSITION_INTERVAL = 1000;

    public long classId, teacherId;


    @Override
    public int getLayoutId() {
        // On API 28 and above, content may extend into the display cutout along the short edges,
        // and the navigation bar is hidden in sticky immersive mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        // These flags apply on every API level: the status bar is hidden and the screen stays on
        // during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_pl_video_texture;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        videoView = (PLVideoTextureCopyView) this.findViewById(R.id.VideoView);
        loadingView = this.findViewById(R.id.LoadingView);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // The view shows this indicator while buffering; it starts visible until playback begins.
        videoView.setBufferingIndicator(loadingView);//正在缓冲的指示圈
        loadingView.setVisibility(View.VISIBLE);
        // Both ids default to 0 when the extras are absent.
        classId = getIntent().getLongExtra("classId", 0);
        teacherId = getIntent().getLongExtra("teacherId", 0);
        // 1 -> hw codec enable, 0 -> disable
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        AVOptions options = new AVOptions();

        // Both timeouts are in milliseconds, so 10 * 1000 is ten seconds.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        int liveStreaming = getIntent().getIntExtra("liveStreaming", 0);
        options.setInteger("live-streaming", liveStreaming);
        // Delay optimization is turned on only for live streams, where liveStreaming is 1.
        if (liveStreaming == 1) {
            options.setInteger("delay-optimization", 1);
        }
        options.setInteger("mediacodec", codec);
        // With start-on-prepared set to 0, preparing the stream does not start playback by itself.
        options.setInteger("start-on-prepared", 0);
        videoView.setAVOptions(options);
        // The third argument passes the live-stream flag on to the controller.
        mediaController = new MediaController(this, true, liveStreaming == 1);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending reconnect messages are dropped so the handler cannot call finish or retryAction
        // after the activity is gone.
        reconnectHandler.removeCallbacksAndMessages(null);
        // Stop playback and release resources
        videoView.stopPlayback();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Maps player error codes to user messages; timeouts, disconnects and network errors lead to a
     * reconnect, and every other code finishes the screen.
     */
    public PLMediaPlayer.OnErrorListener errorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer mp, int errorCode) {
            // Codes not listed below keep this generic message and do not reconnect.
            String info = "播放失败";
            boolean isNeedReconnect = false;
            switch (errorCode) {
                case -2:
                    info = "播放资源不存在";
                    break;
                case -2002:
                    info = "读取数据超时";
                    isNeedReconnect = true;
                    break;
                case -2001:
                    info = "播放器准备超时";
                    isNeedReconnect = true;
                    break;
                case -111:
                    info = "服务器拒绝连接";
                    break;
                case -110:
                    info = "连接超时";
                    isNeedReconnect = true;
                    break;
                case -11:
                    info = "与服务器连接断开";
                    isNeedReconnect = true;
                    break;
                case -5:
                    info = "网络异常";
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    info = "未授权";
                    break;
                case -541478725:
                    info = "空的播放列表";
                    break;
                case -875574520:
                    info = "播放资源不存在";
                    break;
            }
            DebugLog.warn("errorCode=" + errorCode + " info=" + info);
            showToast(info);

            if (isNeedReconnect) {
                // Records where playback stood when the error occurred, before the reconnect is
                // scheduled.
                errorPosition = mp.getCurrentPosition();
                reconnect();
            } else {
                finish();
            }

            // Return true means the error has been handled
            return true;
        }
    };

    /**
     * At the end of playback, a non-cancelable dialog offers a replay through reconnect or a
     * return that finishes the activity.
     */
    public PLMediaPlayer.OnCompletionListener completionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            new AlertDialog.Builder(PLVideoTextureActivity.this)
                    .setTitle("提示")
                    .setMessage("播放完成")
                    .setCancelable(false)
                    .setPositiveButton("重新播放", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            reconnect();
                        }
                    })
                    .setNegativeButton("回到列表", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    };

    /**
     * Bound to the main looper, so finish and the retry action run on the UI thread.
     */
    public Handler reconnectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT:
                    // Reconnecting stops for good when it is disabled or when NetworkUtil reports
                    // networking as not enabled.
                    if (!canReconnect || !NetworkUtil.isNetworkEnabled()) {
                        finish();
                        return;
                    }
                    // If connected, one retry runs and the loop ends; otherwise reconnect reposts
                    // this message, polling every 500 ms until the network returns or the check
                    // above finishes the activity.
                    if (NetworkUtil.isNetworkConnected(PLVideoTextureActivity.this)) {
                        if (retryAction != null) {
                            retryAction.run();
                        }
                        break;
                    }
                    reconnect();
                    break;
                default:
                    break;
            }
        }
    };

    public void onClickSwitchScreen(View v) {
        // Cycles through 0 to 4 and wraps: from 4, (4 + 1) % 5 gives 0, the origin mode.
        aspectRatioMode = (aspectRatioMode + 1) % 5;
        videoView.setDisplayAspectRatio(aspectRatioMode);
        // The toast reflects the mode the view reports back, not the value just requested.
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

    public void onClickRotate(View v) {
        // Steps by 90 degrees and wraps: from 270, (270 + 90) % 360 gives 0.
        rotation = (rotation + 90) % 360;
        videoView.setDisplayOrientation(rotation);
    }

    public final void reconnect() {
        showToast("正在重连...");
        loadingView.setVisibility(View.VISIBLE);
        // Clearing queued messages first keeps only one reconnect pending, so repeated errors
        // restart the 500 ms delay instead of stacking attempts.
        reconnectHandler.removeCallbacksAndMessages(null);
        reconnectHandler.sendMessageDelayed(reconnectHandler.obtainMessage(MSG_RECONNECT), 500);
    }

    /**
     * Copies the view's position into currentPosition on each run; the null check covers runs
     * while videoView is unset.
     */
    public TimerTask positionTimer = new TimerTask() {
        @Override
        public void run() {
            if (videoView != null) {
                currentPosition = videoView.getCurrentPosition();
            }
        }
    };

    public final void showToast(final String msg) {
        // Posting to the UI thread lets callers on any thread show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(PLVideoTextureActivity.this, msg);
            }
        });

    }


}
