/*
 * Plays one recorded webcast lesson, either as a document view or as a video view. initViews binds
 * the views and initializes VodSite. initData then reads the intent extras, sets the title and
 * builds playback parameters, either locally for a free-listen lesson or from a VideoDetailObject
 * fetched in the background. It passes them to VodSite.getVodObject, which answers through
 * onVodObject or onVodErr. onVodObject starts the player with a listener that drives the seek bar,
 * time labels, play/pause icon and loading dialog. The playing flag is shared: player callbacks
 * write it and the control button reads it.
 */
package com.syvenex.zlj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.VideoDetailObject;

import java.util.List;

import app.util.DebugLog;

import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;

import app.api.ZljApi;

import app.util2.NumberFormatter;

import app.chart.Constants;

import app.error.ChartException;

/**
 * 系统课
 */
public class SystemLessionDetailActivity extends BaseActivity implements VodSite.OnVodListener {

    /**
     * doInBackground compares lessonTitle with this value to pick the system-lesson API;
     * SystemLessonActivity sends it as the "title" extra.
     */
    public static final String TITLE_SYSTEM = "系统课";
    public GSDocViewGx docView;
    public GSVideoView videoView;
    public VODPlayer player;
    /**
     * Set true by onVideoStart and showPauseButton and false by showPlayButton; togglePlayPause
     * reads it to choose between pause and resume.
     */
    public boolean playing;
    public ImageView controlButton;
    public TextView currentTimeView;
    public SeekBar seekBar;
    public boolean videoStarted;
    public TextView totalTimeView;
    public String videoId;
    public long teacherId;
    public String lessonTitle;
    public boolean freeListen;
    public TextView titleView;
    public View portraitBar;

    @Override
    public int getLayoutId() {
        // The keep-screen-on flag is added while the layout id is being fetched, so it stays on
        // the window until the activity ends or the flag is cleared.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_vod;
    }

    @Override
    public void initData() {
        // Starts as "doc" so that a null intent also gets document mode; the check below covers a
        // missing or empty extra.
        String type = "doc";
        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
            videoId = intent.getStringExtra("videoId");
            lessonTitle = intent.getStringExtra("title");
            type = intent.getStringExtra("type");
            if (TextUtils.isEmpty(type)) {
                type = "doc";
            }
            freeListen = intent.getBooleanExtra("isFreeListen", false);
        }
        // Title precedence: free-listen lessons get a fixed label, an empty title falls back to a
        // string resource, and otherwise the passed title is shown.
        if (freeListen) {
            titleView.setText("语音课");
        } else if (TextUtils.isEmpty(lessonTitle)) {
            titleView.setText(R.string.history_reply);
        } else {
            titleView.setText(lessonTitle);
        }
        final VodSite vodSite = new VodSite(this);
        vodSite.setVodListener(this);
        player = new VODPlayer();
        player.videoSet(true, null);
        // This loading dialog is dismissed later by onVideoStart or by onCaching(false).
        PermissionHelper.showLoadingWithMessage(this, "正在加载...");
        // Free-listen lessons skip the server lookup and build InitParam from fixed values, with
        // the "type" extra choosing doc or video mode.
        if (freeListen) {
            if (TextUtils.equals(type, "doc")) {
                player.setGSDocViewGx(docView);
            } else {
                player.setGSVideoView(videoView);
                // In video mode the doc view is hidden and the video view shown; doc mode leaves
                // the layout's own visibility unchanged.
                docView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoStarted = true;
            }
            InitParam param = new InitParam();
            param.setDomain("ktkt.gensee.com");
            param.setNumber(videoId);
            // A guest nickname is used when no cached nickname is set.
            if (TextUtils.isEmpty(Constants.cachedNickname)) {
                param.setNickName("游客");
            } else {
                param.setNickName(Constants.cachedNickname);
            }
            param.setServiceType(ServiceType.WEBCAST);
            param.setUserId(Constants.lastPushTimestamp);
            // The k value is the current millisecond time followed by "ktlive", for example 1234
            // gives "1234ktlive".
            param.setK(System.currentTimeMillis() + "ktlive");
            vodSite.getVodObject(param);
            // Returning here keeps the background detail request below from running for
            // free-listen lessons.
            return;
        }
        // For other lessons the playback parameters come from the server; the task is created with
        // this activity's tag.
        new CancellableTask<VideoDetailObject>(tag) {

            @Override
            public VideoDetailObject doInBackground() throws ChartException {
                // A title equal to TITLE_SYSTEM selects the system-lesson endpoint keyed by video
                // id; any other title uses the history detail keyed by teacher and video.
                if (TextUtils.equals(lessonTitle, TITLE_SYSTEM)) {
                    return ZljApi.INSTANCE.getSystemLessonInfo(videoId);
                } else {
                    return ZljApi.INSTANCE.getVideoHistoryDetail(teacherId, videoId);
                }

            }

            @Override
            public void onResult(VideoDetailObject object) {
                // On a null result, no view mode is set and getVodObject is not called.
                if (object != null) {
                    // The server's webcast_type picks the view mode, just as the "type" extra does
                    // in the free-listen path.
                    if (TextUtils.equals(object.webcast_type, "doc")) {
                        player.setGSDocViewGx(docView);
                    } else {
                        player.setGSVideoView(videoView);
                        docView.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        videoStarted = true;
                    }
                    InitParam param = new InitParam();
                    param.setDomain(object.site_url);
                    param.setNumber(object.number);
                    param.setNickName(object.uname);
                    param.setServiceType(ServiceType.WEBCAST);
                    param.setUserId(object.uid);
                    param.setK(object.k);
                    vodSite.getVodObject(param);
                }
            }
        }.run();
    }

    @Override
    public void initListeners() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the drag is released, so dragging does not issue a
                // seek for every intermediate progress value.
                if (player != null) {
                    int p = seekBar.getProgress();
                    player.seekTo(p);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        // The button does not change its icon itself; the player's pause/resume callbacks do that
        // once the request takes effect.
        controlButton.setOnClickListener(this::togglePlayPause);
    }

    private void togglePlayPause(View view) {
        if (playing) {
            player.pause();
        } else {
            player.resume();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // VodSite is initialized here, before initData creates its VodSite instance; onDestroy
        // releases it.
        VodSite.init(this, null);
        portraitBar = findViewById(R.id.portrait_title_bar);
        videoView = findViewById(R.id.gsv);
        docView = findViewById(R.id.gsd);
        seekBar = findViewById(R.id.sb_video);
        currentTimeView = findViewById(R.id.tv_current);
        totalTimeView = findViewById(R.id.tv_total);
        titleView = findViewById(R.id.portrait_title);
        controlButton = findViewById(R.id.iv_control);
        findViewById(R.id.portrait_back).setOnClickListener(this::onBackClick);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the portrait title bar is hidden to leave the screen to the player.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitBar.setVisibility(View.GONE);
        } else {
            portraitBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is null until initData has run, hence the null checks in these lifecycle methods.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            // The player is stopped and released before VodSite.release, and both happen before
            // super.onDestroy.
            player.stop();
            player.release();
        }
        VodSite.release();
        super.onDestroy();
    }

    @Override
    public void onVodErr(int code) {
        String errString;
        // Each known VodSite error code maps to its own message, and any unlisted code falls to
        // the generic playback-failure text.
        switch (code) {
            case -101:
                errString = "超时";
                break;
            case -105:
                errString = "数据过期";
                break;
            case -104:
                errString = "无网络请检查网络连接";
                break;
            case -106:
                errString = "请检查填写的serviceType";
                break;
            case -103:
                errString = "站点不可用";
                break;
            case -201:
                errString = "请先调用getVodObject";
                break;
            case 14:
                errString = "调用getVodObject失败";
                break;
            case 15:
                errString = "点播编号不存在或点播不存在";
                break;
            case 17:
                errString = "登录帐号或登录密码错误";
                break;
            case 18:
                errString = "不支持移动设备";
                break;
            case 16:
                errString = "点播密码错误";
                break;
            case -107:
                errString = "请检查参数";
                break;
            default:
                errString = "播放失败";
                break;
        }
        String errMsg = errString;
        // The toast is posted with runOnUiThread rather than shown directly.
        runOnUiThread(() -> showToast(errMsg));
    }

    @Override
    public void onVodObject(String playParam) {
        // An empty password is passed to play.
        String pwd = "";
        // playParam is the value VodSite produced from the InitParam; the anonymous listener below
        // turns player events into UI updates.
        player.play(playParam, new GSOLPlayer.OnOLPlayListener() {
            // last reported position in whole seconds
            public int lastSecond;

            @Override
            public void onBroadCastMsg(List<BroadCastMsg> list) {

            }

            @Override
            public void onVideoSize(int position, int videoWidth, int videoHeight) {

            }

            @Override
            public void onChatCensor(String type, String id) {

            }

            @Override
            public void onRecordInfo(long startTime, long storageSize, long duration) {

            }

            @Override
            public void onCaching(boolean isCaching) {
                // Only the end of caching has an effect here: it hides the loading dialog, which
                // also covers the dialog reopened after a seek.
                DebugLog.debug("onCaching=" + isCaching);
                if (!isCaching) {
                    runOnUiThread(this::hideLoading);
                }
            }

            @Override
            public void onDocInfo(List<DocInfo> list) {

            }

            @Override
            public void onChat(List<ChatMsg> list) {

            }

            @Override
            public void onLayoutSet(int width, int height) {

            }

            @Override
            public void onAudioLevel(int level) {

            }

            @Override
            public void onPageSize(int position, int width, int height) {

            }

            @Override
            public void onError(int errCode) {

            }

            @Override
            public void onInit(int pageCount, boolean isRecord, int duration, List<DocInfo> list) {
                // The reported duration becomes the seek bar maximum and the total-time label, so
                // progress and seeks share the player's position units.
                runOnUiThread(() -> setMaxProgress(duration));
            }

            @Override
            public void onPlayPause() {
                // Player pause and resume events set both the icon and the playing flag, keeping
                // the control button's next action in step.
                runOnUiThread(this::showPlayButton);
            }

            @Override
            public void onPlayResume() {
                runOnUiThread(this::showPauseButton);
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onVideoStart() {
                DebugLog.warn("onVideoStart");
                // Unlike the other callbacks here, these two statements are not posted with
                // runOnUiThread.
                playing = true;
                PermissionHelper.dismissProgress();
            }

            @Override
            public void onPosition(int p) {
                DebugLog.warn("onPosition=" + p);
                // Once the activity is finishing, position updates are ignored. onDestroy stops and
                // releases the player.
                if (isFinishing()) {
                    return;
                }
                // Positions are converted to whole seconds so the UI is refreshed at most once per
                // second: 12345 and 12999 both give 12, so the second is skipped, while 13000
                // triggers an update.
                int second = p / 1000;
                if (lastSecond != second) {
                    lastSecond = second;
                    runOnUiThread(() -> updateProgress(p));
                }
            }

            // The dialog cannot be cancelled, so its single button, which finishes the activity,
            // is the way out.
            private void showFinishDialog() {
                new AlertDialog.Builder(SystemLessionDetailActivity.this).setTitle("提示")
                        .setMessage("播放完成")
                        .setCancelable(false)
                        .setNegativeButton("回到列表", this::onFinishDialogClick)
                        .show();
            }

            private void onFinishDialogClick(DialogInterface dialog, int id) {
                finish();

            }

            @Override
            public void onPlayStop() {
                // When playback stops, the finish dialog is shown on the UI thread.
                runOnUiThread(this::showFinishDialog);
            }

            @Override
            public void onSeek(int position) {
                DebugLog.warn("onSeek=" + position);
                // A seek moves the bar and the time label to the new position and reopens the
                // loading dialog until caching ends.
                runOnUiThread(() -> showSeekProgress(position));

            }

            private void showSeekProgress(int p) {
                PermissionHelper.showLoadingWithMessage(SystemLessionDetailActivity.this, "正在加载...");
                seekBar.setProgress(p);
                currentTimeView.setText(NumberFormatter.formatDuration(p));
            }

            private void showPauseButton() {
                playing = true;
                controlButton.setImageResource(android.R.drawable.ic_media_pause);
            }

            private void showPlayButton() {
                playing = false;
                controlButton.setImageResource(android.R.drawable.ic_media_play);
            }

            private void updateProgress(int progress) {
                seekBar.setProgress(progress);
                currentTimeView.setText(NumberFormatter.formatDuration(progress));
            }

            private void setMaxProgress(int max) {
                seekBar.setMax(max);
                totalTimeView.setText(NumberFormatter.formatDuration(max));
            }

            private void hideLoading() {
                PermissionHelper.dismissProgress();
            }
        }, pwd, false);


    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more) {

    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more) {

    }

    private void onBackClick(View view) {
        finish();
    }

    private void showToast(String message) {
        ToastUtils.showToast(this, message);
    }
}
