/*
 * Plays a recorded course as either document slides or video, with the teacher's audition courses
 * listed below the player so the user can switch between them. Startup reads the intent extras and
 * fetches the video detail on a background task. startPlayback then builds a fresh VODPlayer and
 * asks vodSite for a vod object, and onVodObject starts playback with a listener that updates the
 * seek bar, time labels, play state and loading dialog on the UI thread. The player, videoDetail,
 * type and the playing flag are shared across these steps, so picking another course reruns
 * loadVideoDetail, which replaces the player. The course list pages through one reusable netTask,
 * and rotation switches to a landscape layout that shows only the player.
 */
package com.syvenex.zlj.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.VodPlayListAdapter;
import app.chart.Constants;
import app.error.ChartException;
import app.localstore.StockLocalDao;
import app.util.DebugLog;
import app.recycler.ItemClickListener;
import app.api.ZljApi;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.NumberFormatter;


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
import com.syvenex.zlj.model.CourseObject;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.model.VideoDetail;
import com.syvenex.zlj.view.MyRecyclerView;

import androidx.annotation.Nullable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class V2VodPlayActivity extends BaseActivity implements VodSite.OnVodListener {

    public String title;
    public View contentView;

    /**
     * playing follows the player's own pause, resume and start callbacks and decides whether the
     * play/pause button pauses or resumes; videoMode records whether the last startPlayback bound
     * the video view rather than the document view.
     */
    public boolean playing, videoMode;
    /**
     * Comes from the isFreeListen extra; 0 shows the try-listen label and lets taps on list items
     * switch courses, while any other value shows the history-replay label and ignores those taps.
     */
    public int freeListen;
    public long teacherId;
    /**
     * type starts as "doc"; startPlayback binds the document view only when type equals "doc"
     * exactly, and any other value selects the video view.
     */
    public String freeId, type = "doc", videoId;
    public VodSite vodSite;
    public VODPlayer player;
    public GSVideoView videoView;
    public GSDocViewGx docView;
    public SeekBar progressBar;
    public TextView titleView, currentTimeView, totalTimeView, speedView, tryListenView;
    public TextView teacherNameView;
    public ImageView coverView, fullScreenButton, teacherAvatarView, teacherIconView;
    public ImageView playButton, playPauseButton;
    public LinearLayout controlLayout;
    public View teacherNameLayout;
    public TeacherList.ListBean teacher;
    public MyRecyclerView vodList;
    /**
     * Built once by initNet and rerun for refresh and load-more; it reads page when it runs, so
     * page must be set before calling run.
     */
    public CancellableTask<?> netTask;
    public List<CourseObject.DataBean> courseList = new ArrayList<>();
    public VodPlayListAdapter adapter;

    public Handler handler = new Handler();
    /**
     * page is the next page to request, starting at 1; a non-null result for page 1 replaces the
     * list, and every non-null result advances page by one.
     */
    public int page=1;
    public int pageSize=20;
    /**
     * Fallback covers for courses that have no cover URL; netTask picks one of these four at
     * random for each such item.
     */
    public int[] coverResIds = new int[]{R.mipmap.v2_icon_cover_default1
            , R.mipmap.v2_icon_cover_default2
            , R.mipmap.v2_icon_cover_default3
            , R.mipmap.v2_icon_cover_default4
    };
    public RadioGroup speedGroup;
    public PopupWindow speedPopup;
    public View speedMenuView;
    /**
     * Measured each time the menu is shown and used to place the popup directly above the speed
     * label.
     */
    public int speedMenuHeight;
    // 隐藏视频控制栏
    public Timer hideTimer = new Timer();
    /**
     * Holds the last successful detail result; startPlayback does nothing except dismiss the
     * loading dialog while this is null.
     */
    public VideoDetail videoDetail;


    @Override
    public Boolean useCustomDelegate() {
        return false;
    }

    @Override
    public int getLayoutId() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持亮屏
        return R.layout.v2_activity_vod_play;
    }

    @Override
    public void initData() {
        // Applies the starting orientation the same way onConfigurationChanged applies later ones:
        // landscape hides the content, list and teacher row so only the player remains, and swaps
        // the full-screen icon. The teacher row is hidden in both branches.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView.setVisibility(View.GONE);
            vodList.setVisibility(View.GONE);
            teacherNameLayout.setVisibility(View.GONE);
            fullScreenButton.setImageResource(R.mipmap.v2_icon_video_full_close);
        } else {
            contentView.setVisibility(View.VISIBLE);
            vodList.setVisibility(View.VISIBLE);
            teacherNameLayout.setVisibility(View.GONE);
            fullScreenButton.setImageResource(R.mipmap.v2_icon_video_full_open);
        }

        Intent intent = getIntent();
        if (intent != null) {
            freeId = intent.getStringExtra("freeId");
            teacherId = intent.getLongExtra("teacherId", 0);
            videoId = intent.getStringExtra("videoId");
            type = intent.getStringExtra("type");
            // A missing or empty type extra falls back to the document view.
            if (TextUtils.isEmpty(type))
                type = "doc";
            freeListen = intent.getIntExtra("isFreeListen", 0);
        }
        if (freeListen == 0) {
            tryListenView.setText("试听");
        } else
            tryListenView.setText(R.string.history_reply);

        // The listener is registered before getVodObject is ever called, so onVodObject and
        // onVodErr reach this activity.
        vodSite = new VodSite(this);
        vodSite.setVodListener(this);

        // A first player exists from here on, so onPause, onResume and the stop call in
        // loadVideoDetail have an object before any detail arrives; startPlayback replaces it.
        player = new VODPlayer();
        player.videoSet(true, null);

        // The dialog is closed by the detail result, by startPlayback when no detail exists, or by
        // player callbacks such as onPlayResume, onVideoStart and onCaching(false).
        PermissionHelper.showLoadingWithMessage(this, "正在加载...");

        // The detail and the course list load independently, and both tasks are tagged with
        // getNetTag().
        loadVideoDetail();
        initNet();
    }

    @Override
    public void initListeners() {

        fullScreenButton.setOnClickListener(this::toggleOrientation);

        // The play button shows the loading dialog and rebuilds the player from the stored
        // videoDetail rather than resuming the old one.
        playButton.setOnClickListener(this::restartPlayer);
        teacherNameLayout.setOnClickListener(V2VodPlayActivity::onNoOpClick);

        vodList.setOnRefreshAndLoadMoreListener(new MyRecyclerView.OnRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh(PtrFrameLayout ptrFrameLayout) {
                // Resetting to page 1 makes the next result replace the list instead of appending
                // to it.
                page = 1;

                netTask.run();
            }

            @Override
            public void onLoadMore() {
                // Load-more reruns the same task, using the page number the previous successful
                // result already advanced.
                netTask.run();
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the user releases the thumb. The bar's max comes from onInit's
                // maxDuration and its progress from onPosition, so the bar value maps straight to
                // a player position.
                if (player != null) {
                    int position = seekBar.getProgress();
                    player.seekTo(position);
                }
            }
        });
        playPauseButton.setOnClickListener(this::togglePlayPause);
        speedView.setOnClickListener(this::onSpeedClick);
        vodList.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A tap switches playback only in try-listen mode. The item's id, webcast_type and
                // number replace the current values before the detail reloads, and loadVideoDetail
                // then overwrites type again with the detail's own webcast_type.
                if (freeListen == 0) {
                    freeId = courseList.get(position).id;
                    type= courseList.get(position).webcast_type;
                    videoId = courseList.get(position).number;

                    PermissionHelper.showLoadingWithMessage(V2VodPlayActivity.this, "正在加载...");

                    loadVideoDetail();
                }
            }
        });

    }


    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

        contentView = findViewById(R.id.content);
        titleView = findViewById(R.id.tv_video_title);
        coverView = findViewById(R.id.iv_video_cover);
        playButton = findViewById(R.id.iv_video_play_btn);
        controlLayout = findViewById(R.id.ll_control);
        videoView = findViewById(R.id.gsv);
        docView = findViewById(R.id.gsd);
        progressBar = findViewById(R.id.sb_video);
        currentTimeView = findViewById(R.id.tv_current);
        totalTimeView = findViewById(R.id.tv_total);
        tryListenView = findViewById(R.id.tv_try_listen);
        playPauseButton = findViewById(R.id.iv_control);
        fullScreenButton = findViewById(R.id.ivFull);
        speedView = findViewById(R.id.tv_speed);
        findViewById(R.id.iv_my_close).setOnClickListener(this::onCloseClick);
        teacherNameLayout = findViewById(R.id.rll_teacher_name);
        teacherAvatarView = findViewById(R.id.iv_teacher_avatar);
        teacherNameView = findViewById(R.id.tv_teacher_name);
        teacherIconView = findViewById(R.id.iv_teacher_icon);
        vodList = findViewById(R.id.rclv_vod);
        // The adapter shares courseList, so netTask changes this same list and then calls
        // notifyDataSetChanged.
        vodList.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VodPlayListAdapter(courseList);
        vodList.setAdapter(adapter);
        vodList.setCanRefresh(true);
        vodList.setEnableLoadMore(true);

        // Building the menu here makes sure speedGroup exists when startPlayback resets the speed
        // to 1x.
        initSpeedMenu();

    }

    /**
     * Builds the popup only on the first call, so calls from showSpeedMenu reuse it. Setting a
     * background drawable together with outside-touchable lets a tap outside the popup dismiss it.
     */
    public final void initSpeedMenu() {
        if (speedPopup == null) {
            speedMenuView = View.inflate(this, R.layout.menu_video_speed, null);
            speedPopup = new PopupWindow(speedMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            speedPopup.setBackgroundDrawable(new BitmapDrawable());
            speedPopup.setOutsideTouchable(true);
            speedPopup.setFocusable(true);
            speedGroup = speedMenuView.findViewById(R.id.rg_speed);
            speedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each option changes the player speed and the label only when a player
                    // exists. The popup is dismissed on every checked change, including the
                    // programmatic check to 1x in startPlayback.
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
                    speedPopup.dismiss();
                }
            });
        }
    }

    /**
     * A visible contentView means the portrait layout is active, so the button requests landscape;
     * otherwise it requests portrait. The views themselves are switched in onConfigurationChanged.
     */
    private void toggleOrientation(View view) {
        if (contentView.getVisibility() == View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Hides the controls at once and cancels the pending hide, or shows them and schedules a hide
     * after 2000 ms. The TimerTask runs off the UI thread, so it posts the view change through
     * runOnUiThread.
     */
    public final void toggleControls() {
        if (controlLayout.getVisibility() == View.VISIBLE) {
            hideTimer.cancel();
            controlLayout.setVisibility(View.GONE);
        } else {
            controlLayout.setVisibility(View.VISIBLE);
            hideTimer = new Timer();
            hideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            controlLayout.setVisibility(View.GONE);
                            hideTimer.cancel();
                        }
                    });
                }
            }, 2000);
        }
    }


    private void restartPlayer(View view) {
        PermissionHelper.showLoading(this);
        startPlayback();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * playing changes only when the player reports pause or resume, so the flag and the icon
     * update on that callback rather than on the tap itself.
     */
    private void togglePlayPause(View view) {
        if (playing) {
            player.pause();
        } else {
            player.resume();
        }
    }


    @Override
    public void onBackPressed() {
        // Back first leaves full screen: while the content is hidden it only requests portrait,
        // and a second back finishes the activity.
        if (contentView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Mirrors the layout switch in initData for orientation changes delivered to the running
        // activity.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentView.setVisibility(View.GONE);
            vodList.setVisibility(View.GONE);
            teacherNameLayout.setVisibility(View.GONE);
            fullScreenButton.setImageResource(R.mipmap.v2_icon_video_full_close);
        } else {
            contentView.setVisibility(View.VISIBLE);
            vodList.setVisibility(View.VISIBLE);
            teacherNameLayout.setVisibility(View.GONE);
            fullScreenButton.setImageResource(R.mipmap.v2_icon_video_full_open);
        }
    }


    /**
     * onResult always dismisses the loading dialog, and a null result leaves the current detail
     * and playback as they were. On success the current player is stopped before startPlayback
     * releases and replaces it.
     */
    public final void loadVideoDetail() {
        new CancellableTask<VideoDetail>(getNetTag()) {

            @Override
            public void onResult(@Nullable VideoDetail result) {
                PermissionHelper.dismissProgress();
                if (result != null) {
                    titleView.setVisibility(View.VISIBLE);
                    teacherNameView.setText(result.uname);
                    title = result.title;
                    titleView.setText(title);
                    type = result.webcast_type;
                    player.stop();

                    // Highlights the list item whose id matches the loaded detail.
                    adapter.setPlayingId(result.id);
                    adapter.notifyDataSetChanged();

                    videoDetail = result;
                    startPlayback();
                }
            }

            @Nullable
            @Override
            public VideoDetail doInBackground() throws ChartException {
                // Requests the detail for the current freeId using the cached teacher permissions.
                return ZljApi.INSTANCE.getVideoDetail(Constants.teacherPermissionsCache, freeId);
            }
        }.run();
    }

    /**
     * Every call releases the previous player and builds a new one, resets the speed to 1x, and
     * binds the document or video view according to type. It then requests the vod object;
     * playback itself begins only in onVodObject.
     */
    public final void startPlayback() {
        if (videoDetail == null) {
            PermissionHelper.dismissProgress();
            return;
        }
        if (player != null) {
            player.release();
        }
        player = new VODPlayer();
        if (speedGroup != null) {
            speedGroup.check(R.id.tv_speed_1x);
        }
        player.videoSet(true, null);
        if (TextUtils.equals(type, "doc")) {
            player.setGSDocViewGx(docView);
            videoView.setVisibility(View.GONE);
            docView.setVisibility(View.VISIBLE);
            videoMode = false;
        } else {
            player.setGSVideoView(videoView);
            docView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoMode = true;
        }

        // Built from the detail's owner_id and k; the nickname falls back to a guest label when no
        // cached nickname exists.
        InitParam param = new InitParam();

        param.setDomain("vod-site.example");
        param.setLiveId(videoDetail.owner_id);

        if (TextUtils.isEmpty(Constants.cachedNickname))
            param.setNickName("游客");
        else
            param.setNickName(Constants.cachedNickname);
        param.setServiceType(ServiceType.WEBCAST);
        param.setUserId(Constants.lastPushTimestamp);
        param.setK(videoDetail.k);

        // Asynchronous; the result arrives in onVodObject on success or in onVodErr on failure.
        vodSite.getVodObject(param);

    }

    public static void onNoOpClick(View v) {
    }

    @Override
    public void onDestroy() {
        // The player is stopped before it is released, and hideTimer is cancelled so no pending
        // hide task runs after the views are gone.
        if (player != null) {
            player.stop();
            player.release();
        }
        hideTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The speed popup is closed and the player paused whenever the activity leaves the
        // foreground; onResume resumes the player, and its onPlayResume callback then restores the
        // playing flag and icon.
        if (speedPopup != null)
            speedPopup.dismiss();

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

    private void onSpeedClick(View view) {
        showSpeedMenu();
    }

    /**
     * Measures the menu with an UNSPECIFIED spec to get its natural height, then shows it with its
     * top at the label's screen y minus that height, so the popup's bottom lines up with the
     * label's top. For example, a label at y=1800 and a menu 300 tall put the popup at y=1500.
     */
    public final void showSpeedMenu() {
        initSpeedMenu();
        int[] location = new int[2];

        speedView.getLocationOnScreen(location);
        speedMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        speedMenuHeight = speedMenuView.getMeasuredHeight();

        speedPopup.showAtLocation(speedView, Gravity.NO_GRAVITY, location[0], location[1] - speedMenuHeight);
    }

    private void onCloseClick(View view) {
        finish();
    }


    @Override
    public void onVodObject(String vodId) {
        // Plays whichever player startPlayback created last. The listener methods run on the
        // player's thread, so most of them post their view changes through runOnUiThread.
        player.play(vodId, new GSOLPlayer.OnOLPlayListener() {
            @Override
            public void onPlayStop() {
                // The completion dialog cannot be cancelled, and its only button finishes the
                // activity.
                runOnUiThread(this::showFinishDialog);
            }

            private void showFinishDialog() {
                new AlertDialog.Builder(V2VodPlayActivity.this,R.style.DialogFitWidth)
                        .setTitle("提示")
                        .setMessage("播放完成")
                        .setCancelable(false)
                        .setNegativeButton("回到列表", this::backToList)
                        .show();
            }

            private void backToList(DialogInterface dialog, int which) {
                finish();
            }

            @Override
            public void onInit(int code, boolean isMp3, int maxDuration, List<DocInfo> msgList) {
                // maxDuration becomes the seek bar's max and the total-time label, so seek and
                // position values share its unit.
                runOnUiThread(() -> updateMax(maxDuration));
            }


            private void updateMax(int max) {
                progressBar.setMax(max);
                totalTimeView.setText(NumberFormatter.formatDuration(max));
            }

            @Override
            public void onPlayPause() {
                runOnUiThread(this::onPaused);
            }

            private void onPaused() {
                playing = false;
                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            }

            @Override
            public void onPlayResume() {
                runOnUiThread(this::onResumed);
            }

            // Besides marking the state as playing, the first resume hides the title and cover
            // that were shown while loading.
            private void onResumed() {
                PermissionHelper.dismissProgress();
                playing = true;
                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                titleView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onPosition(int p) {
                DebugLog.warn("onPosition=" + p);
                // Once the activity is finishing, position updates are ignored. onDestroy stops and
                // releases the player.
                if (isFinishing()) {
                    return;
                }

                // The progress UI is updated at most once per whole second. p=12340 and p=12990
                // both give 12, so the second one posts nothing; because lastSecond starts at 0,
                // positions below 1000 ms post nothing either.
                if (lastSecond != p / 1000) {
                    lastSecond = p / 1000;
                    runOnUiThread(() -> updateProgress(p));
                }
            }

            // Belongs to this listener instance, so each play call in onVodObject starts counting
            // from 0 again.
            private int lastSecond;

            private void updateProgress(int p) {
                progressBar.setProgress(p);
                currentTimeView.setText(NumberFormatter.formatDuration(p));
            }

            @Override
            public void onSeek(int p) {
                DebugLog.warn("onSeek=" + p);
                runOnUiThread(() -> onSeekProgress(p));
            }

            private void onSeekProgress(int p) {
                // The loading dialog shown during a seek is cleared by onCaching(false),
                // onPlayResume or onVideoStart.
                PermissionHelper.showLoadingWithMessage(V2VodPlayActivity.this, "正在加载...");
                progressBar.setProgress(p);
                currentTimeView.setText(NumberFormatter.formatDuration(p));
            }

            @Override
            public void onError(int err) {
                PermissionHelper.dismissProgress();
            }

            @Override
            public void onVideoStart() {
                DebugLog.warn("onVideoStart");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        coverView.setVisibility(View.GONE);
                        titleView.setVisibility(View.GONE);
                        // Sets playing without changing the play/pause icon; the icon changes only
                        // in onPaused and onResumed.
                        playing = true;
                        PermissionHelper.dismissProgress();
                        titleView.setText(title);
                    }
                });
            }

            @Override
            public void onVideoEnd() {

            }

            @Override
            public void onAudioLevel(int level) {

            }

            @Override
            public void onChat(List<ChatMsg> list) {

            }

            @Override
            public void onDocInfo(List<DocInfo> list) {

            }

            @Override
            public void onCaching(boolean isCaching) {
                DebugLog.debug("onCaching=" + isCaching);
                // Only the end of caching is handled; the start of caching leaves the UI
                // unchanged.
                if (!isCaching) {
                    runOnUiThread(this::hideLoading);
                }
            }

            private void hideLoading() {
                PermissionHelper.dismissProgress();
            }

            @Override
            public void onPageSize(int position, int width, int height) {

            }

            @Override
            public void onBroadCastMsg(List<BroadCastMsg> list) {

            }

            @Override
            public void onLayoutSet(int width, int height) {

            }

            @Override
            public void onChatCensor(String type, String id) {

            }

            @Override
            public void onVideoSize(int position, int videoWidth, int videoHeight) {

            }

            @Override
            public void onRecordInfo(long startTime, long storageSize, long duration) {

            }
        }, "", false);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {

    }

    // Error codes reported by the Gensee VodSite
    @Override
    public void onVodErr(int errCode) {
        // Each listed code replaces the generic playback-failure message with a specific one, and
        // unlisted codes keep the generic text.
        String errMsg="播放失败";
        switch (errCode) {
            case -201:
                errMsg="请先调用getVodObject";
                break;
            case -101:
                errMsg="超时";
                break;
            case -107:
                errMsg="请检查参数";
                break;
            case -106:
                errMsg = "请检查填写的serviceType";
                break;
            case -105:
                errMsg="数据过期";
                break;
            case -104:
                errMsg="无网络请检查网络连接";
                break;
            case -103:
                errMsg  = "站点不可用";
                break;
            case 14:
                errMsg="调用getVodObject失败";
                break;
            case 15:
                errMsg = "点播编号不存在或点播不存在";
                break;
            case 16:
                errMsg="点播密码错误";
                break;
            case 17:
                errMsg = "登录帐号或登录密码错误";
                break;
            case 18:
                errMsg="不支持移动设备";
                break;
        }

        // Copied into an effectively final local so the lambda can capture it; the toast is posted
        // to the UI thread because this callback comes from vodSite.
        String msg = errMsg;
        runOnUiThread(() -> showToast(msg));
    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more) {

    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more) {

    }

    private void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }


    /**
     * Builds the reusable list task and runs it once for the first page. In the background,
     * teacher info is looked up locally only while teacher is null. Items without a cover get a
     * random default cover, and every item gets the teacher's cover and real name when that info
     * exists.
     */
    public void initNet() {
        netTask = new CancellableTask<List<CourseObject.DataBean>>(getNetTag()) {
            @Nullable
            @Override
            public List<CourseObject.DataBean> doInBackground() throws ChartException {

                if (teacher == null) {
                    teacher = StockLocalDao.findTeacherInfo(teacherId);
                }

                List<CourseObject.DataBean> list = ZljApi.INSTANCE.getAuditionList(pageSize
                        , page
                        , teacherId);

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (TextUtils.isEmpty(list.get(i).cover)) {
                            // nextInt(4) returns 0 to 3, matching the four entries of coverResIds.
                            list.get(i).resId = coverResIds[new Random().nextInt(4)];
                        }

                        if (teacher != null && teacher.info != null) {
                            list.get(i).teacher_avatar = teacher.info.cover;
                            list.get(i).teacher_title = teacher.info.realname;
                        }
                    }
                }
                return list;
            }

            @Override
            public void onResult(@Nullable List<CourseObject.DataBean> result) {
                // The refresh and load-more indicators finish whether or not data came back. A
                // null result leaves page unchanged, so the next load-more asks for the same page
                // again.
                vodList.refreshComplete();
                vodList.showClickToLoadMore();

                if (result != null) {

                    if (page == 1) {
                        courseList.clear();
                    }
                    courseList.addAll(result);
                    adapter.notifyDataSetChanged();
                    // After page 1 loads, page becomes 2, so the next load-more requests page 2
                    // with pageSize 20.
                    page++;
                }
            }
        };

        netTask.run();
    }
}
