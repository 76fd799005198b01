/*
 * Plays a recorded lesson through the VOD SDK and drives its playback controls. initData picks
 * where the session parameters come from: for free-listen intents they are built from intent
 * extras and cached constants, otherwise they are fetched in the background from the lesson-detail
 * API. Either way they end in VodSite.getVodObject, whose success callback onVodObject starts the
 * player with a listener. That listener feeds the seek bar, the time labels, the play/pause icon
 * and currentSecond, and the rewind, forward, speed and orientation controls read that state. The
 * activity's lifecycle pauses, resumes and finally releases the player and the SDK.
 */
package com.syvenex.zlj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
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
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.VideoDetailObject;

import java.util.List;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.DebugLog;
import app.util2.NumberFormatter;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;

public class VodActivity extends BaseActivity implements VodSite.OnVodListener {
    /**
     * Title value that routes the detail request to getSystemLessonDetail instead of
     * getVideoHistoryDetail.
     */
    public static final String TITLE_SYSTEM = "系统课";
    private TextView totalTimeView;
    private TextView titleView;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    /**
     * Last whole playback second reported by onPosition; the rewind and forward buttons compute
     * their millisecond targets from it.
     */
    private int currentSecond = 0;
    private String videoId;
    private long teacherId;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private ImageView controlView;
    private ImageView fullScreenView;
    private View controlBar;
    private VODPlayer player;
    private TextView speedView;
    private PopupWindow speedPopup;
    private View speedMenu;
    /**
     * Set from player callbacks (start, pause, resume) and read by togglePlay to decide between
     * pause and resume.
     */
    private boolean playing;
    private String title;
    private RadioGroup speedGroup;
    private int menuHeight;
    /**
     * True once the player was bound to the video view rather than the document view.
     */
    private boolean videoMode;
    /**
     * Read from the intent; chooses between locally built session parameters and the API-backed
     * path in initData.
     */
    private boolean isFreeListen;

    @Override
    public int getLayoutId() {
        // Keeps the screen on for the whole playback screen; set here so it applies before the
        // layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_vod;
    }

    @Override
    public void initData() {
        // Default display mode; it is also restored when the intent carries an empty or missing
        // "type" extra.
        String docViewMode = "doc";
        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getLongExtra("teacherId", 0);
            videoId = intent.getStringExtra("videoId");
            title = intent.getStringExtra("title");
            // Only used on the free-listen path; the API path takes the mode from webcast_type
            // instead.
            docViewMode = intent.getStringExtra("type");
            if (TextUtils.isEmpty(docViewMode)) {
                docViewMode = "doc";
            }
            isFreeListen = intent.getBooleanExtra("isFreeListen", false);
        }
        if (isFreeListen) {
            titleView.setText("语音课");
        } else {
            if (TextUtils.isEmpty(title)) {
                titleView.setText(R.string.history_reply);
            } else {
                titleView.setText(title);
            }
        }

        // Relies on VodSite.init having run in initViews and on titleView and docView being bound
        // there. This activity receives the onVodObject, onVodErr and history callbacks.
        VodSite site = new VodSite(this);
        site.setVodListener(this);

        // Created before the view is chosen; setGSDocViewGx or setGSVideoView is called later on
        // whichever path runs.
        player = new VODPlayer();
        player.videoSet(true, null); //设置展示类型

        // Loading dialog stays up until onVideoStart, onPlayResume or onCaching(false) dismisses
        // it.
        PermissionHelper.showLoadingWithMessage(this, "正在加载...");

        // Free-listen path: any "type" other than "doc" switches to video, hides the document view
        // and shows the video view.
        if (isFreeListen) {
            if (TextUtils.equals(docViewMode, "doc")) {
                player.setGSDocViewGx(docView);
            } else {
                player.setGSVideoView(videoView);
                docView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoMode = true;
            }

            // Parameters come from fixed values, the intent's videoId and cached constants; when
            // no nickname is cached, a fixed fallback nickname is used.
            InitParam param = new InitParam();
            param.setDomain("vod.example"); //填写站点地址，不含http或https
            param.setNumber(videoId); //填写点播编号
            if (TextUtils.isEmpty(Constants.cachedNickname)) {
                param.setNickName("游客");
            } else {
                param.setNickName(Constants.cachedNickname);
            }
            param.setServiceType(ServiceType.WEBCAST); //点播必须为ServiceType.WEBCAST
            param.setUserId(Constants.lastPushTimestamp); //用户id
            // k is the current time in milliseconds followed by a fixed suffix, so it changes on
            // every launch.
            param.setK(System.currentTimeMillis() + "ktlive");
            site.getVodObject(param);
        } else {
            // Network lookup runs off the UI thread; onResult applies the returned detail and is
            // skipped entirely on null, leaving the loading dialog showing.
            new CancellableTask<VideoDetailObject>(tag) {
                @Override
                public VideoDetailObject doInBackground() throws ChartException {
                    // Equality check on the title extra, so a null title falls through to the
                    // history-detail request.
                    if (TextUtils.equals(title, TITLE_SYSTEM)) {
                        return ZljApi.INSTANCE.getSystemLessonDetail(teacherId, videoId);
                    }
                    return ZljApi.INSTANCE.getVideoHistoryDetail(teacherId, videoId);
                }

                @Override
                public void onResult(VideoDetailObject object) {
                    // Same view choice as the free-listen path, keyed on webcast_type; every
                    // session parameter comes from the server response.
                    if (object != null) {
                        if (TextUtils.equals(object.webcast_type, "doc")) {
                            player.setGSDocViewGx(docView);
                        } else {
                            player.setGSVideoView(videoView);
                            docView.setVisibility(View.GONE);
                            videoView.setVisibility(View.VISIBLE);
                            videoMode = true;
                        }

                        InitParam param = new InitParam();
                        param.setDomain(object.site_url); //填写站点地址，不含http或https
                        param.setNumber(object.number); //填写点播编号
                        param.setNickName(object.uname);
                        param.setServiceType(ServiceType.WEBCAST); //点播必须为ServiceType.WEBCAST
                        param.setUserId(object.uid); //用户id
                        param.setK(object.k);
                        site.getVodObject(param);
                    }
                }
            }.run();
        }
    }

    @Override
    public void initListeners() {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    // The raw progress value is passed straight to seekTo; onPosition and onSeek
                    // set progress from the player's position values.
                    int second = seekBar.getProgress();
                    player.seekTo(second);
                }
            }
        });

        controlView.setOnClickListener(this::togglePlay);
        speedView.setOnClickListener(this::onSpeedViewClick);
        fullScreenView.setOnClickListener(this::toggleOrientation);
        findViewById(R.id.iv_rew).setOnClickListener(this::onRewindClick);
        findViewById(R.id.iv_ff).setOnClickListener(this::onForwardClick);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // SDK initialisation must come before initData creates its VodSite.
        VodSite.init(this, null); // 加载sdk
        controlBar = findViewById(R.id.slh_bar);
        videoView = findViewById(R.id.gsv);
        docView = findViewById(R.id.gsd);

        seekBar = findViewById(R.id.sb_video);
        currentTimeView = findViewById(R.id.tv_current);
        totalTimeView = findViewById(R.id.tv_total);
        titleView = findViewById(R.id.tvGuide);
        controlView = findViewById(R.id.iv_control);
        speedView = findViewById(R.id.tv_speed);
        fullScreenView = findViewById(R.id.ivFull);
        findViewById(R.id.tvRecord).setOnClickListener(this::onBackClick);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the control bar; toggleOrientation reads that visibility to know which
        // orientation to request next.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreenView.setImageResource(R.mipmap.v2_icon_video_full_close);
            controlBar.setVisibility(View.GONE);
        } else {
            fullScreenView.setImageResource(R.mipmap.v2_icon_video_full_close);
            controlBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Stop and release the player before releasing the SDK, which the SDK comment marks as
        // mandatory.
        if (player != null) {
            player.stop();
            player.release();
        }
        VodSite.release(); //必须调，sdk资源释放
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback while the activity is in the background; onResume resumes it.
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
    public void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more) {
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more) {
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    /**
     * Maps SDK error codes to user messages; any unlisted code gets the generic failure text.
     */
    @Override
    public void onVodErr(int errCode) {
        String message;
        switch (errCode) {
            case -201:
                message = "请先调用getVodObject";
                break;
            case -101:
                message = "超时";
                break;
            case -107:
                message = "请检查参数";
                break;
            case -106:
                message = "请检查填写的serviceType";
                break;
            case -105:
                message = "数据过期";
                break;
            case -104:
                message = "无网络请检查网络连接";
                break;
            case -103:
                message = "站点不可用";
                break;
            case 14:
                message = "调用getVodObject失败";
                break;
            case 15:
                message = "点播编号不存在或点播不存在";
                break;
            case 16:
                message = "点播密码错误";
                break;
            case 17:
                message = "登录帐号或登录密码错误";
                break;
            case 18:
                message = "不支持移动设备";
                break;
            default:
                message = "播放失败";
                break;
        }
        // Posted to the UI thread so the toast is shown there whichever thread delivers the error.
        runOnUiThread(() -> showToast(message));
    }

    @Override
    public void onVodObject(String vodId) {
        // Starts playback of the id returned by getVodObject; the listener's callbacks update UI
        // state only through runOnUiThread.
        player.play(vodId, new GSOLPlayer.OnOLPlayListener() {
            // Whole second of the last position pushed to the UI; starts at 0, so positions below
            // 1000 ms never update the UI.
            private int lastSecond;

            @Override
            public void onChat(List<ChatMsg> list) {
            }

            @Override
            public void onPageSize(int position, int width, int height) {
            }

            @Override
            public void onRecordInfo(long startTime, long storageSize, long duration) {
            }

            @Override
            public void onError(int errCode) {
            }

            @Override
            public void onInit(int retcode, boolean enableChat, int duration, List<DocInfo> list) {
                // Duration becomes the seek bar maximum and the total-time label.
                runOnUiThread(() -> initProgress(duration));
            }

            private void initProgress(int duration) {
                // Resets the rewind and forward base whenever a new session initialises.
                currentSecond = 0;
                seekBar.setMax(duration);
                totalTimeView.setText(NumberFormatter.formatDuration(duration));
            }

            @Override
            public void onVideoStart() {
                DebugLog.warn("onVideoStart");
                // Marks playback as running so the first control tap pauses.
                playing = true;
                PermissionHelper.dismissProgress();
            }

            @Override
            public void onVideoSize(int position, int videoWidth, int videoHeight) {
            }

            @Override
            public void onVideoEnd() {

            }

            @Override
            public void onBroadCastMsg(List<BroadCastMsg> broadCastMsgs) {
            }

            @Override
            public void onAudioLevel(int level) {
            }

            @Override
            public void onChatCensor(String type, String id) {
            }

            @Override
            public void onDocInfo(List<DocInfo> list) {
            }

            @Override
            public void onLayoutSet(int width, int height) {
            }

            @Override
            public void onPlayPause() {
                runOnUiThread(this::onPaused);
            }

            @Override
            public void onPlayResume() {
                // Dismisses the loading dialog in case playback resumes after buffering.
                PermissionHelper.dismissProgress();
                runOnUiThread(this::onPlaying);
            }

            @Override
            public void onCaching(boolean isCaching) {
                DebugLog.debug("onCaching=" + isCaching);
                // Only the end of caching is acted on; the start of caching shows nothing.
                if (!isCaching) {
                    runOnUiThread(this::hideLoading);
                }
            }

            @Override
            public void onPosition(int position) {
                DebugLog.warn("onPosition=" + position);
                // Drops position updates once the activity is finishing, so no UI work is posted
                // to a closing screen.
                if (isFinishing()) {
                    return;
                } else {
                    // Throttles UI updates to one per whole second, for example 12000 and 12400
                    // both give 12 so only the first updates, then 13050 gives 13 and updates
                    // again.
                    if (lastSecond != position / 1000) {
                        lastSecond = position / 1000;
                        currentSecond = lastSecond;
                        // The seek bar and label receive the millisecond position, while
                        // currentSecond keeps seconds.
                        runOnUiThread(() -> updateProgress(position));
                    }
                }
            }

            @Override
            public void onSeek(int position) {
                DebugLog.warn("onSeek=" + position);
                // Reflects a completed seek at once, without waiting for the next onPosition tick.
                runOnUiThread(() -> updateSeekProgress(position));
            }

            @Override
            public void onPlayStop() {
                // The dialog cannot be cancelled; its only button finishes the activity.
                runOnUiThread(this::showFinishDialog);
            }

            private void updateProgress(int progress) {
                seekBar.setProgress(progress);
                currentTimeView.setText(NumberFormatter.formatDuration(progress));
            }

            private void updateSeekProgress(int progress) {
                seekBar.setProgress(progress);
                currentTimeView.setText(NumberFormatter.formatDuration(progress));
            }

            private void showFinishDialog() {
                new AlertDialog.Builder(VodActivity.this).setTitle("提示").setMessage("播放完成").setCancelable(false)
                        .setNegativeButton("回到列表", this::onBackToList).show();
            }

            private void onBackToList(DialogInterface dialog, int which) {
                finish();
            }

            private void onPlaying() {
                playing = true;
                controlView.setImageResource(android.R.drawable.ic_media_pause);
            }

            private void onPaused() {
                playing = false;
                controlView.setImageResource(android.R.drawable.ic_media_play);
            }

            private void hideLoading() {
                PermissionHelper.dismissProgress();
            }
        }, "", false);
    }

    /**
     * Uses the control bar's visibility as the current orientation, since onConfigurationChanged
     * hides it only in landscape.
     */
    private void toggleOrientation(View view) {
        if (controlBar.getVisibility() == View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Calls player.pause or player.resume only; the icon and the playing flag change when the
     * player reports onPlayPause or onPlayResume.
     */
    private void togglePlay(View view) {
        if (playing) {
            player.pause();
        } else {
            player.resume();
        }
    }

    private void onSpeedViewClick(View view) {
        showSpeedMenu();
    }

    public final void initSpeedMenu() {
        // The popup and its radio listener are built once and reused on later taps.
        if (speedPopup == null) {
            speedMenu = View.inflate(this, R.layout.menu_video_speed, null);
            speedPopup = new PopupWindow(speedMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so outside touches can dismiss the focusable popup.
            speedPopup.setBackgroundDrawable(new BitmapDrawable());
            speedPopup.setOutsideTouchable(true);
            speedPopup.setFocusable(true);
            speedGroup = (RadioGroup) speedMenu.findViewById(R.id.rg_speed);
            speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    switch (checkedId) {
                        case R.id.tv_speed_1x:
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                                speedView.setText("1x");
                            }
                            break;
                        case R.id.tv_speed_1_5x:
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_150, null);
                                speedView.setText("1.5x");
                            }
                            break;
                        case R.id.tv_speed_2x:
                            if (player != null) {
                                player.setSpeed(PlaySpeed.SPEED_200, null);
                                speedView.setText("2x");
                            }
                            break;
                    }
                    // Each selection closes the menu, including an id that none of the cases
                    // match.
                    speedPopup.dismiss();
                }
            });
        }
    }

    public final void showSpeedMenu() {
        initSpeedMenu();
        int[] pos = new int[2];
        speedView.getLocationOnScreen(pos);
        // Measures the content before it is shown, since the popup has no size yet and its height
        // is needed for placement.
        speedMenu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuHeight = speedMenu.getMeasuredHeight();
        this.menuHeight = menuHeight;
        // Show the menu right above the speed button
        speedPopup.showAtLocation(speedView, Gravity.NO_GRAVITY, pos[0], pos[1] - menuHeight);
    }

    private void onRewindClick(View view) {
        // Seeks 15 seconds back in milliseconds, for example currentSecond 42 gives 42000 - 15000
        // = 27000.
        player.seekTo(currentSecond * 1000 - 15000);
    }

    private void onForwardClick(View view) {
        // Seeks 15 seconds forward from the last reported second, for example 42 gives 57000.
        player.seekTo(currentSecond * 1000 + 15000);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showToast(String message) {
        ToastUtils.showToast(this, message);
    }
}
