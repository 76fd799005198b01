/*
 * Plays a public course for the teacher id passed in the launching intent. It fetches the course
 * info in the background, then either opens a recorded replay through VodSite and VODPlayer or
 * joins a live room through Player. The replay path takes two steps: getVodObject hands back an id
 * through onVodObject, which then calls VODPlayer.play with a listener that drives the seek bar,
 * the time labels, the play/pause icon and a finish dialog. The shared playing flag decides
 * whether the control icon pauses or resumes. onDestroy stops and releases both players and
 * VodSite, and onConfigurationChanged switches the layout between portrait and landscape.
 */
package com.syvenex.zlj.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.DebugLog;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.NumberFormatter;
import app.util2.ScreenUtils;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.MedalPraiseResult;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.QAMsg;
import com.gensee.entity.RewardResult;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.LiveToadyObject;
import com.syvenex.zlj.model.PublicVideoObject;

import java.util.List;

/**
 * 公开课播放
 */
public class PublicVideoActivity extends BaseActivity implements VodSite.OnVodListener, OnPlayListener {

    /**
     * Shown in the title bar until the fetched course title replaces it in onResult.
     */
    public static final String TITLE_SYSTEM = "公开课";

    /**
     * Replay player; it is created in initData and replaced with a fresh instance in onResult
     * before a replay opens, and the seek listener, onPause, onResume and onDestroy null-check it.
     */
    public VODPlayer vodPlayer;

    public SeekBar seekBar;
    public GSVideoView videoView;
    public GSDocViewGx docView;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView titleText;
    public ImageView controlIcon;
    public VodSite vodSite;
    public LinearLayout seekBarLayout;
    /**
     * Set true by onVideoStart and showPauseIcon, false by showPlayIcon; togglePlayPause reads it
     * to choose between pause and resume.
     */
    public boolean playing = false;
    /**
     * Read from the "teacherId" intent extra in initData and passed to getPublicVideoInfo.
     */
    public String teacherId = null;


    /**
     * Live-room player, used only when the fetched course has has_publish false.
     */
    public Player webcastPlayer;
    public View fullScreenButton;
    public View titleBar;
    public View videoContainer;
    public View hintView;

    public boolean ready = false;
    public boolean orientationLocked = false;
    public String liveId;
    public String title;

    /**
     * Needs titleText and videoView already bound by initViews, and both players are built before
     * the request so the lifecycle handlers find a non-null vodPlayer.
     */
    @Override
    public void initData() {
        titleText.setText(TITLE_SYSTEM);
        teacherId = getIntent().getStringExtra("teacherId");
        vodSite = new VodSite(this);
        vodSite.setVodListener(this);
        //回放播放
        vodPlayer = new VODPlayer();
        //设置类型为视频
        vodPlayer.videoSet(true, null);
        //设置video view
        vodPlayer.setGSVideoView(videoView);
        webcastPlayer = new Player();
        //设置类型为视频
        webcastPlayer.videoSet(true);
        // The loading dialog and the request run only when ensureLogin returns false; otherwise
        // the screen stays on its default title with no player started.
        if (!PermissionHelper.ensureLogin(this)) {
            //请求数据
            PermissionHelper.showLoadingWithMessage(this, "正在加载...");
            // Fetches the course info off the calling flow; onResult receives the
            // PublicVideoObject, and a null result only dismisses the progress dialog.
            new CancellableTask<PublicVideoObject>() {
                @Nullable
                @Override
                public PublicVideoObject doInBackground() throws ChartException {
                    return ZljApi.INSTANCE.getPublicVideoInfo(teacherId);
                }

                @Override
                public void onResult(@Nullable PublicVideoObject result) {
                    PermissionHelper.dismissProgress();
                    if (result != null) {
                        titleText.setText(result.title);
                        // has_publish picks the path: true opens the replay with the seek bar
                        // shown, false joins the live room with the seek bar hidden.
                        if (result.has_publish) {
                            //用回放方式打开
                            seekBarLayout.setVisibility(View.VISIBLE);
                            // The player built in initData is stopped, released and replaced by a
                            // new one wired to the same videoView, so each replay starts on a
                            // fresh VODPlayer.
                            vodPlayer.stop();
                            vodPlayer.release();
                            vodPlayer = new VODPlayer();
                            //设置类型为视频
                            vodPlayer.videoSet(true, null);
                            //设置video view
                            vodPlayer.setGSVideoView(videoView);
                            PermissionHelper.showLoading(PublicVideoActivity.this);
                            // Replay parameters use vod_id and the cached nickname;
                            // TextUtils.isEmpty is true for both null and "", so either falls back
                            // to the guest nickname "游客".
                            InitParam initParam = new InitParam();
                            initParam.setDomain("webcast.example");
                            initParam.setLiveId(result.vod_id);//主题ID
                            if (TextUtils.isEmpty(Constants.cachedNickname)){
                                initParam.setNickName("游客");//参会者昵称
                            }else{
                                initParam.setNickName(Constants.cachedNickname);//参会者昵称
                            }
                            initParam.setServiceType(ServiceType.WEBCAST);
                            initParam.setUserId(Constants.lastPushTimestamp);//用户ID
                            initParam.setK(result.k);
                            // The result comes back asynchronously: success through onVodObject
                            // with an id to play, failure through onVodErr.
                            vodSite.getVodObject(initParam);

                        } else {
                            // A live room cannot be scrubbed, so the seek bar row is hidden.
                            seekBarLayout.setVisibility(View.GONE);
                            // Only webcast_type "doc" binds the document view; any other value,
                            // including null (TextUtils.equals is null-safe), binds the video
                            // view, shows it and hides the document view.
                            if (TextUtils.equals(result.webcast_type,"doc")){
                                webcastPlayer.setGSDocViewGx(docView);
                            }else{
                                webcastPlayer.setGSVideoView(videoView);
                                videoView.setVisibility(View.VISIBLE);
                                docView.setVisibility(View.GONE);
                            }


                            // Unlike the replay branch, the live parameters take nickname and uid
                            // straight from the fetched result.
                            InitParam initParam = new InitParam();
                            initParam.setDomain("webcast.example");
                            initParam.setLiveId(result.webcast_id);//主题ID
                            initParam.setNickName(result.nickname);//参会者昵称
                            initParam.setServiceType(ServiceType.WEBCAST);
                            initParam.setUserId(result.uid);//用户ID
                            initParam.setK(result.k);
                            //直播间播放
                            webcastPlayer.join(PublicVideoActivity.this, initParam, PublicVideoActivity.this);
                        }
                    }

                }
            }.run();
        }
    }

    @Override
    public void initListeners() {
        // Seeks happen only when the finger lifts, in onStopTrackingTouch, so one drag issues one
        // seekTo; the bar's range and values come from onInit's duration and onPosition's time, so
        // the progress is passed straight to seekTo.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GSOLPlayer player = vodPlayer;
                if (player != null) {
                    int progress = seekBar.getProgress();
                    player.seekTo(progress);
                }
            }
        });

        controlIcon.setOnClickListener(this::togglePlayPause);
        fullScreenButton.setOnClickListener(this::toggleOrientation);
    }

    /**
     * VodSite.init runs here, before initData creates the VodSite instance.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        VodSite.init(this, null);
        videoView = findViewById(R.id.gsv);
        docView = findViewById(R.id.gsd);

        seekBar = findViewById(R.id.sb_video);
        seekBarLayout = findViewById(R.id.ll_seek_bar);
        currentTimeText = findViewById(R.id.tv_current);
        totalTimeText = findViewById(R.id.tv_total);
        titleText = findViewById(R.id.tv_title);
        controlIcon = findViewById(R.id.iv_control);
        fullScreenButton = findViewById(R.id.ivFull);
        titleBar = findViewById(R.id.rlTitle);
        videoContainer = findViewById(R.id.flVideo);
        hintView = findViewById(R.id.tvHint);

        findViewById(R.id.ivBack).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    /**
     * Called after getVodObject succeeds; it clears the loading dialog shown in onResult and
     * starts playback of the returned id.
     */
    @Override
    public void onVodObject(String id) {
        PermissionHelper.dismissProgress();

        vodPlayer.play(id, new GSOLPlayer.OnOLPlayListener() {
            // Whole-second bucket of the last position that updated the UI; each play call gets
            // its own listener, so the bucket starts again at 0.
            private int lastProgress = 0;

            @Override
            public void onInit(int errId, boolean isSupportHighRate, int duration, List<DocInfo> docInfoList) {
                //设置最大时长
                DebugLog.debug("onInit duration=" + duration + " vodId=" + id);
                // The duration becomes the seek bar maximum and the total-time label, so
                // onPosition values and seekTo arguments share its units.
                runOnUiThread(() -> setMaxProgress(duration));
            }

            @Override
            public void onPlayPause() {
                runOnUiThread(() -> showPlayIcon());
            }

            @Override
            public void onPlayResume() {
                runOnUiThread(() -> showPauseIcon());
            }

            @Override
            public void onPlayStop() {
                // A stop opens the non-cancelable finish dialog, whose only button closes the
                // screen.
                runOnUiThread(() -> showFinishDialog());
            }

            @Override
            public void onRecordInfo(long startTime, long storageSize, long duration) {

            }

            @Override
            public void onPageSize(int position, int width, int height) {

            }

            @Override
            public void onDocInfo(List<DocInfo> list) {

            }

            @Override
            public void onAudioLevel(int level) {

            }

            // Updates the UI only when time / 1000 changes. For example, 1200 and 1900 both give
            // 1, so only the first posts; 2050 gives 2 and posts again. Positions below 1000 give
            // 0, equal to the starting bucket, so they post nothing.
            @Override
            public void onPosition(int time) {
                DebugLog.warn("onPosition=" + time);
                // Once finish has been called, no further UI work is posted for the closing
                // screen.
                if (isFinishing()) {
                    return;
                }

                //降低刷新频率, 每秒最多刷新一次
                int tempProgress = time / 1000;
                if (lastProgress != tempProgress) {
                    lastProgress = tempProgress;
                    runOnUiThread(() -> updateProgress(time));
                }
            }

            @Override
            public void onLayoutSet(int videoWidth, int videoHeight) {
            }

            // Sets playing directly without runOnUiThread and clears any loading dialog.
            @Override
            public void onVideoStart() {
                DebugLog.warn("onVideoStart");
                playing = true;
                PermissionHelper.dismissProgress();
            }

            @Override
            public void onVideoEnd() {

            }


            // Only the end of caching acts, by hiding loading; the loading shown by onSeek is what
            // this clears.
            @Override
            public void onCaching(boolean isCaching) {
                DebugLog.debug("onCaching=" + isCaching);
                if (!isCaching) {
                    runOnUiThread(() -> hideLoading());
                }
            }

            @Override
            public void onChat(List<ChatMsg> list) {

            }

            @Override
            public void onChatCensor(String type, String id) {

            }

            @Override
            public void onBroadCastMsg(List<BroadCastMsg> list) {
            }

            @Override
            public void onError(int errCode) {

            }

            // Shows loading and moves the bar and current-time label to the seek target right
            // away. The dialog is cleared later by onCaching(false), updateProgress or
            // showPauseIcon.
            @Override
            public void onSeek(int time) {
                DebugLog.warn("onSeek=" + time);
                runOnUiThread(() -> showLoadingProgress(time));
            }

            @Override
            public void onVideoSize(int position, int videoWidth, int videoHeight) {
            }

        }, "", false);
    }

    /**
     * Because the dialog is non-cancelable, back or an outside tap cannot dismiss it; only the
     * button, which finishes the activity, closes it.
     */
    private void showFinishDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("播放完成")
                .setCancelable(false)
                .setNegativeButton("回到列表", this::finishActivity)
                .show();
    }

    /**
     * The title bar's visibility stands for the current orientation: onConfigurationChanged hides
     * it in landscape, so visible means portrait and the tap requests landscape, and the reverse.
     */
    private void toggleOrientation(View view) {
        if (titleBar.getVisibility() == View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void finishActivity(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * The icon and playing flag are not changed here; they follow the player's onPlayPause and
     * onPlayResume callbacks.
     */
    private void togglePlayPause(View v) {
        if (playing) {
            vodPlayer.pause();
        } else {
            vodPlayer.resume();
        }
    }

    /**
     * The maximum uses the same units as onPosition, so formatDuration gives comparable total and
     * current labels.
     */
    private void setMaxProgress(int maxProgress) {
        seekBar.setMax(maxProgress);
        totalTimeText.setText(NumberFormatter.formatDuration(maxProgress));
    }

    private void showPlayIcon() {
        playing = false;
        controlIcon.setImageResource(android.R.drawable.ic_media_play);
    }

    private void showPauseIcon() {
        PermissionHelper.dismissProgress();
        playing = true;
        controlIcon.setImageResource(android.R.drawable.ic_media_pause);
    }

    private void hideLoading() {
        PermissionHelper.dismissProgress();
    }

    /**
     * Dismissing progress here means the first position update after a seek or buffering also
     * clears the spinner.
     */
    private void updateProgress(int time) {
        PermissionHelper.dismissProgress();
        seekBar.setProgress(time);
        currentTimeText.setText(NumberFormatter.formatDuration(time));
    }

    /**
     * Shows loading before the seek completes, and moves the bar and label at once so the UI
     * reflects the chosen point.
     */
    private void showLoadingProgress(int time) {
        PermissionHelper.showLoadingWithMessage(this, "正在加载...");
        seekBar.setProgress(time);
        currentTimeText.setText(NumberFormatter.formatDuration(time));
    }


    /**
     * Only the replay player is paused and resumed with the activity; the live player is left as
     * is.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (vodPlayer != null) {
            vodPlayer.resume();
        }
    }

    /**
     * Landscape hides the title bar and hint and lets the video container fill its parent;
     * portrait restores both views and sets the container back to 200dp, converted to pixels.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleBar.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            ViewGroup.LayoutParams flp = videoContainer.getLayoutParams();
            flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(flp);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams flp = videoContainer.getLayoutParams();
            flp.height = ScreenUtils.dpToPxTypedValue(this, 200.0F);
            videoContainer.setLayoutParams(flp);
        }
    }

    /**
     * The replay player is stopped and released, then VodSite is released, then the live player
     * leaves and releases, all before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (vodPlayer != null) {
            vodPlayer.stop();
            vodPlayer.release();
        }
        VodSite.release();

        if (webcastPlayer != null) {
            webcastPlayer.leave();
            webcastPlayer.release(this);
        }
        super.onDestroy();
    }

    /**
     * Besides returning the layout, it adds FLAG_KEEP_SCREEN_ON so the screen stays on during
     * playback.
     */
    @Override
    public int getLayoutId() {

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.v2_activity_public_video;
    }


    /**
     * Live-room error callback: it maps each known SDK code to a fixed message and any other code
     * to a message carrying the number, then toasts it on the UI thread.
     */
    @Override
    public void onErr(int errCode) {
        PermissionHelper.dismissProgress();

        String info = null;
        switch (errCode) {
            case -104:
                info = "网络不可用，请检查网络连接正常后再试";
                break;
            case -103:
                info = "站点不可用，请联系客服或相关人员";
                break;
            case -101:
                info = "请求超时，稍后重试";
                break;
            case -100:
                info = "域名domain不正确";
                break;
            case 0:
                info = "编号不存在";
                break;
            case 4:
                info = "口令错误";
                break;
            case 5:
                info = "站点登录帐号或登录密码错误";
                break;
            case -109:
                info = "无法连接 请检查网络";
                break;
            case -108:
                info = "第三方认证失败";
                break;
            case -107:
                info = "initparam参数不全";
                break;
            case -106:
                info = "service  错误，请确认是webcast还是training";
                break;
            default:
                info = "错误：errCode = " + errCode;
                break;
        }
        if (info != null) {
            String finalInfo = info;
            runOnUiThread(() -> showErrToast(finalInfo));
        }
    }

    private void showErrToast(String info) {
        ToastUtils.showToast(this, info);
    }

    /**
     * Every join result, including success and in-progress codes, is toasted; unknown codes show
     * their number.
     */
    @Override
    public void onJoin(int result) {
        PermissionHelper.dismissProgress();

        String info = null;
        switch (result) {
            case 10:
                info = "连接服务器失败";
                break;
            case 11:
                info = "直播还未开始";
                break;
            case 12:
                info = "人数已满";
                break;
            case 7:
                info = "正在加入";
                break;
            case 8:
                info = "连接失败";
                break;
            case 6:
                info = "加入成功";
                break;
            default:
                info = "加入返回错误" + result;
                break;
        }
        if (info != null) {
            String finalInfo = info;
            runOnUiThread(() -> showJoinToast(finalInfo));
        }
    }

    private void showJoinToast(String info) {
        ToastUtils.showToast(this, info);
    }

    /**
     * Each leave reason is toasted; known reasons get fixed messages and other values a message
     * with the reason number.
     */
    @Override
    public void onLeave(int reason) {
        PermissionHelper.dismissProgress();

        String info = null;
        switch (reason) {
            case 1:// 您已经退出直播间
                info = "您已经退出直播间";
                break;
            case 2:// 您已被踢出直播间
                info = "您已被踢出直播间";
                break;
            case 3:
                info = "连接超时，您已经退出直播间";
                break;
            case 4:
                info = "直播已经停止";
                break;
            case 5:
                info = "您已退出直播间，请检查网络、直播间等状态";
                break;
            default:
                info = "离开错误：errCode = " + reason;
                break;
        }

        if (info != null) {
            String finalInfo = info;
            runOnUiThread(() -> showLeaveToast(finalInfo));
        }
    }

    private void showLeaveToast(String info) {
        ToastUtils.showToast(this, info);
    }

    /**
     * The remaining live-room callbacks in this group have empty bodies, so those events change
     * nothing on this screen.
     */
    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onCaching(boolean isCaching) {

    }

    @Override
    public void onUserJoin(UserInfo user) {

    }

    @Override
    public void onUserLeave(UserInfo user) {

    }

    @Override
    public void onUserUpdate(UserInfo user) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] users) {

    }

    @Override
    public void onRosterTotal(int total) {

    }

    @Override
    public void onPublish(boolean isPlaying) {

    }

    @Override
    public void onVideoBegin() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onVideoSize(int width, int height, boolean portrait) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onPageSize(int pos, int width, int height) {

    }

    @Override
    public void onDocSwitch(int pageCount,String docName) {

    }

    @Override
    public void onMicNotify(int notify) {

    }

    @Override
    public void onInvite(int type, boolean isOpen) {

    }

    @Override
    public void onCameraNotify(int notify) {

    }

    @Override
    public void onLiveText(String txt, String uniq) {

    }

    @Override
    public void onSubject(String subject) {

    }

    @Override
    public void onFileShare(int cmd, String fileName, String fileUrl) {

    }

    @Override
    public void onFileShareDl(int ret, String fileUrl, String fileSaveUrl) {

    }

    @Override
    public void onModuleFocus(int focus) {

    }

    @Override
    public void onRollcall(int timeout) {

    }

    @Override
    public void onLottery(int cmd, String info) {

    }

    @Override
    public void onIdcList(List<PingEntity> pingEntityList) {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onMedalPraise(MedalPraiseResult medalPraiseResult) {

    }

    @Override
    public void onRewordEnable(boolean enable, boolean haveLeftRedBag) {

    }

    @Override
    public void onDoubleTeacherStatusChange(int status) {

    }

    @Override
    public void onThirdVote(String url) {

    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more) {

    }

    @Override
    public void onHongbaoEnable(boolean rewordEnable) {

    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more) {

    }

    @Override
    public void onScreenStatus(boolean isAs) {

    }

    @Override
    public void onPublicMsg(BroadCastMsg publicMsg) {

    }

    @Override
    public void onRedBagTip(RewardResult result) {

    }

    @Override
    public void onReconnecting() {

    }

    /**
     * Replay error callback: it clears loading, maps known codes to fixed messages, falls back to
     * a generic playback-failed message, and toasts the result on the UI thread.
     */
    @Override
    public void onVodErr(int errorCode) {
        PermissionHelper.dismissProgress();

        String tip = null;
        switch (errorCode) {
            case -201:
                tip = "请先调用getVodObject";
                break;
            case -101:
                tip = "超时";
                break;
            case 17:
                tip = "登录帐号或登录密码错误";
                break;
            case -106:
                tip = "请检查填写的serviceType";
                break;
            case 16:
                tip = "点播密码错误";
                break;
            case 15:
                tip = "点播编号不存在或点播不存在";
                break;
            case 14:
                tip = "调用getVodObject失败";
                break;
            case -107:
                tip = "请检查参数";
                break;
            case -104:
                tip = "无网络请检查网络连接";
                break;
            case -103:
                tip = "站点不可用";
                break;
            case -105:
                tip = "数据过期";
                break;
            case 18:
                tip = "不支持移动设备";
                break;
            default:
                tip = "播放失败";
                break;

        }

        String finalTip = tip;
        runOnUiThread(() -> showVodErrorToast(finalTip));
    }

    private void showVodErrorToast(String tip) {
        ToastUtils.showToast(this, tip);
    }

    /**
     * Inner adapter, so it can use the activity's getResources for colors. Each row shows date and
     * subject together; mPlaying picks the live icon with red text, otherwise the video icon with
     * grey text.
     */
    public class LiveTodayAdapter extends BaseRecyclerAdapter<LiveToadyObject.Item> {
        public LiveTodayAdapter(@androidx.annotation.NonNull List<LiveToadyObject.Item> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_yqjd;
        }

        @Override
        public void bindData(@androidx.annotation.NonNull BaseViewHolder2 holder, int position, LiveToadyObject.Item item, int rowType) {
            TextView tv_date = holder.getView(R.id.tvDate);
            tv_date.setText(item.date + " " + item.subject);
            ImageView iv_icon = holder.getView(R.id.ivIcon);
            if (item.mPlaying) {
                iv_icon.setImageResource(R.mipmap.live_today_live);
                tv_date.setTextColor(getResources().getColor(R.color.lt_text_red));
            } else {
                iv_icon.setImageResource(R.mipmap.live_today_video);
                tv_date.setTextColor(getResources().getColor(R.color.black_66));
            }
        }
    }

}
