/*
 * Plays recorded webcasts on a video view with a seek bar, a play/pause button and a list of
 * today's recordings. initData builds the VodSite and the first VODPlayer, then starts two
 * background loads: one detail that becomes an InitParam for VodSite.getVodObject, and the list
 * that fills the adapter. VodSite answers through onVodObject or onVodErr. onVodObject starts the
 * player with a listener that drives the seek bar, time labels, loading indicator and playing
 * flag. onVodErr shows a toast. Row taps go through ItemClickListener, which swaps in a new player
 * using the static accessors here.
 */
package com.syvenex.zlj.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.GSOLPlayer;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.LiveToadyObject;
import com.syvenex.zlj.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class YqjdActivity extends BaseActivity implements VodSite.OnVodListener {

    public static final String TITLE_SYSTEM = "系统课";

    public GSVideoView videoView;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public TextView playLabel;
    public SeekBar seekBar;
    public ImageView controlButton;
    public View fullscreenButton;

    public GSDocViewGx docView;
    public View headerBar;
    public View videoContainer;
    public View hintView;
    public View titleView;

    public VODPlayer player;
    public VodSite vodSite;
    /**
     * Set by the player callbacks for start, pause and resume, and read by togglePlayPause to
     * decide whether a tap pauses or resumes.
     */
    public boolean playing;
    public boolean loading;
    public boolean fullscreen;

    public MyRecyclerView listView;
    /**
     * The adapter holds this same list, so it is changed in place (clear then addAll) rather than
     * reassigned. ItemClickListener reads its entries and sets their flags.
     */
    public List<LiveToadyObject.Item> items = new ArrayList<>();
    public ItemAdapter itemAdapter = new ItemAdapter(items);

    public long lastPlayTime;

    public String liveId;

    public String vodId;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Runs before any VodSite is created in initData; onDestroy makes the matching
        // VodSite.release call.
        VodSite.init(YqjdActivity.this, null);
        videoView = (GSVideoView) findViewById(R.id.gsv);
        seekBar = (SeekBar) findViewById(R.id.sb_video);
        currentTimeText = (TextView) findViewById(R.id.tv_current);
        totalTimeText = (TextView) findViewById(R.id.tv_total);
        playLabel = (TextView) findViewById(R.id.tvPlay);
        controlButton = (ImageView) findViewById(R.id.iv_control);
        listView = (MyRecyclerView) findViewById(R.id.rv);

        fullscreenButton = findViewById(R.id.ivFull);
        headerBar = findViewById(R.id.rlHead);
        videoContainer = findViewById(R.id.flVideo);
        hintView = findViewById(R.id.tvHint);
        titleView = findViewById(R.id.tvTitile);

        findViewById(R.id.ivBack).setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape shows only the video: the header, list, title and hint are hidden and the
        // container takes the full height. toggleOrientation later reads the header's visibility
        // to tell which mode is active.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);

            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoContainer.setLayoutParams(params);
        } else {
            headerBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
            // Portrait restores the container to a fixed height of 200 dp, converted to pixels.
            params.height = ScreenUtils.dpToPxTypedValue(this, 200.0F);
            videoContainer.setLayoutParams(params);
        }
    }

    @Override
    public int getLayoutId() {

        // Besides returning the layout, this adds the keep-screen-on window flag so the display
        // does not sleep during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        return R.layout.activity_yqjd;
    }

    private void showToast(String message) {
        // Dismissing first clears any loading indicator left by a failed load before the message
        // appears.
        PermissionHelper.dismissProgress();
        ToastUtils.showToast(this, message);
    }

    @Override
    public void initData() {
        playLabel.setText("播放");

        listView.setEnableRefresh(false);
        listView.setEnableLoadMore(false);

        // The adapter is attached while the list is still empty; the list task below fills items
        // later and notifies it.
        listView.setAdapter(itemAdapter);

        vodSite = new VodSite(this);
        vodSite.setVodListener(this);

        // This first player is replaced by ItemClickListener when a row is tapped, after it has
        // been stopped and released.
        player = new VODPlayer();
        player.videoSet(true, null);
        player.setGSVideoView(videoView);

        // When ensureLogin returns true the method stops here, so neither the detail nor the list
        // is loaded. The views, VodSite and player above are still set up.
        if (PermissionHelper.ensureLogin(this)) {
            return;
        }

        PermissionHelper.showLoadingWithMessage(this, "正在加载...");

        // Both tasks start here without waiting on each other, so the list may arrive before or
        // after playback begins.
        new CancellableTask<LiveToadyObject.Detail>(tag) {
            @Nullable
            @Override
            public LiveToadyObject.Detail doInBackground() throws ChartException {
                return ZljApi.INSTANCE.getLiveTodayDetail(Constants.teacherPermissionsCache);
            }

            @Override
            public void onResult(@Nullable LiveToadyObject.Detail detail) {
                PermissionHelper.dismissProgress();

                // A null detail only dismisses the indicator; nothing is played and no message is
                // shown.
                if (detail != null) {
                    InitParam param = new InitParam();
                    param.setDomain(detail.site_url);
                    param.setLiveId(detail.owner_id);
                    param.setNickName(detail.uname);
                    param.setServiceType(ServiceType.WEBCAST);
                    param.setUserId(detail.uid);
                    param.setK(detail.k);

                    // The answer arrives through onVodObject or onVodErr, because this activity
                    // was registered as the VodSite listener above.
                    vodSite.getVodObject(param);
                }
            }
        }.run();

        new CancellableTask<List<LiveToadyObject.Item>>(tag) {
            @Nullable
            @Override
            public List<LiveToadyObject.Item> doInBackground() throws ChartException {
                return ZljApi.INSTANCE.getLiveTodayList(Constants.teacherPermissionsCache);
            }

            @Override
            public void onResult(@Nullable List<LiveToadyObject.Item> list) {
                // A null list leaves the current rows in place.
                if (list != null) {
                    items.clear();
                    items.addAll(list);

                    itemAdapter.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void initListeners() {
        listView.setOnItemClickListener(new ItemClickListener(this));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Ignores a seek made before any player exists.
                if (null == player) {
                    return;
                }

                // The bar's maximum comes from the duration in onInit and its progress from
                // onPosition, so seekTo receives a value in the same units the player reports.
                int progress = seekBar.getProgress();
                player.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        controlButton.setOnClickListener(this::togglePlayPause);
        fullscreenButton.setOnClickListener(this::toggleOrientation);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause and resume follow the activity lifecycle, so playback halts while the activity is
        // hidden.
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
        // The player is stopped and released before VodSite.release, and both happen before
        // super.onDestroy.
        if (player != null) {
            player.stop();
            player.release();
        }
        VodSite.release();

        super.onDestroy();
    }

    /**
     * ItemClickListener reaches the activity's list, adapter, player, views and VodSite through
     * these static accessors.
     */
    public static List<LiveToadyObject.Item> getItems(YqjdActivity activity) {
        return activity.items;
    }

    public static ItemAdapter getItemAdapter(YqjdActivity activity) {
        return activity.itemAdapter;
    }

    public static TextView getTotalTimeText(YqjdActivity activity) {
        return activity.totalTimeText;
    }

    /**
     * Returns the activity's tag, which ItemClickListener passes to its background task as the
     * task tag.
     */
    public static String getPlayUrl(YqjdActivity activity) {
        return activity.tag;
    }

    public static VODPlayer getPlayer(YqjdActivity activity) {
        return activity.player;
    }

    /**
     * Returns the same player it stores, so the call can be chained.
     */
    public static VODPlayer setPlayer(YqjdActivity activity, VODPlayer player) {
        activity.player = player;
        return player;
    }

    public static GSVideoView getVideoView(YqjdActivity activity) {
        return activity.videoView;
    }

    public static VodSite getVodSite(YqjdActivity activity) {
        return activity.vodSite;
    }

    public static boolean setPlaying(YqjdActivity activity, boolean playing) {
        activity.playing = playing;
        return playing;
    }

    public static SeekBar getSeekBar(YqjdActivity activity) {
        return activity.seekBar;
    }

    public static TextView getCurrentTimeText(YqjdActivity activity) {
        return activity.currentTimeText;
    }

    public static ImageView getControlButton(YqjdActivity activity) {
        return activity.controlButton;
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void togglePlayPause(View view) {
        // The flag changes only when the player reports start, pause or resume. The icon and the
        // flag therefore update after the player acts, not on the tap itself.
        if (playing) {
            player.pause();
        } else {
            player.resume();
        }
    }

    private void toggleOrientation(View view) {
        // The header is visible only in portrait (see onConfigurationChanged), so its visibility
        // stands for the current orientation.
        if (headerBar.getVisibility() == View.VISIBLE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onVodObject(final String vodId) {
        player.play(vodId, new GSOLPlayer.OnOLPlayListener() {

            // Whole seconds of the last position that refreshed the UI; starts at 0.
            public int lastSecond;

            @Override
            public void onError(int errCode) {

            }

            @Override
            public void onInit(final int total, boolean haveVideo, final int duration, List<DocInfo> list) {
                DebugLog.debug("onInit duration=" + duration + " vodId=" + vodId);
                // Sets the seek bar's maximum and the total time label from the reported duration.
                runOnUiThread(() -> setMaxProgress(duration));
            }

            @Override
            public void onRecordInfo(long startTime, long storageSize, long duration) {
            }

            @Override
            public void onPageSize(int position, int width, int height) {
            }

            private void setMaxProgress(final int progress) {
                seekBar.setMax(progress);
                totalTimeText.setText(NumberFormatter.formatDuration(progress));
            }

            @Override
            public void onPlayPause() {
                runOnUiThread(this::onPlayPaused);
            }

            private void onPlayPaused() {
                playing = false;
                controlButton.setImageResource(android.R.drawable.ic_media_play);
            }

            @Override
            public void onVideoStart() {
                DebugLog.warn("onVideoStart");
                // Playback has begun, so the loading indicator shown by initData or
                // ItemClickListener is cleared here.
                playing = true;
                PermissionHelper.dismissProgress();
            }

            @Override
            public void onVideoEnd() {
            }

            @Override
            public void onVideoSize(int position, int videoWidth, int videoHeight) {
            }

            @Override
            public void onAudioLevel(int level) {
            }

            @Override
            public void onSeek(final int position) {
                DebugLog.warn("onSeek=" + position);
                // A seek puts the loading indicator back up; the next position update that reaches
                // updateProgress removes it.
                runOnUiThread(() -> showSeekProgress(position));
            }

            private void showSeekProgress(int progress) {
                PermissionHelper.showLoadingWithMessage(YqjdActivity.this, "正在加载...");
                seekBar.setProgress(progress);
                currentTimeText.setText(NumberFormatter.formatDuration(progress));
            }

            @Override
            public void onPosition(final int currentPosition) {
                DebugLog.warn("onPosition=" + currentPosition);

                // Once the activity is finishing, no further view update is posted.
                if (isFinishing()) {
                    return;
                }

                // Refresh the progress UI at most once per second of playback
                if (lastSecond == currentPosition / 1000) {
                    return;
                }
                // For example, positions 12300 and 12900 both give 12, so only the first posts an
                // update; 13050 gives 13 and posts again. Positions below 1000 give 0, which
                // matches the initial value, so the first second is not shown.
                lastSecond = currentPosition / 1000;

                runOnUiThread(() -> updateProgress(currentPosition));
            }

            private void updateProgress(int progress) {
                // Each once-per-second update also clears any indicator left by a seek or by
                // buffering.
                PermissionHelper.dismissProgress();
                seekBar.setProgress(progress);
                currentTimeText.setText(NumberFormatter.formatDuration(progress));
            }

            @Override
            public void onPlayStop() {
                // The end of playback shows a dialog that cannot be cancelled; its single button
                // finishes the activity.
                runOnUiThread(this::showCompleteDialog);
            }

            private void showCompleteDialog() {
                new AlertDialog.Builder(YqjdActivity.this)
                        .setTitle("提示")
                        .setMessage("播放完成")
                        .setCancelable(false)
                        .setNegativeButton("回到列表", this::onBackToList)
                        .show();
            }

            private void onBackToList(DialogInterface dialogInterface, int i) {
                YqjdActivity.this.finish();
            }

            @Override
            public void onPlayResume() {
                runOnUiThread(this::onPlayResumed);
            }

            private void onPlayResumed() {
                // Resuming clears the indicator and switches the button to the pause icon;
                // onPlayPaused does the reverse with the play icon.
                PermissionHelper.dismissProgress();
                playing = true;
                controlButton.setImageResource(android.R.drawable.ic_media_pause);
            }

            @Override
            public void onCaching(final boolean isCaching) {
                DebugLog.debug("onCaching=" + isCaching);
                // Only the end of buffering is acted on; the start of buffering shows nothing new.
                if (!isCaching) {
                    runOnUiThread(() -> dismissLoading());
                }
            }

            @Override
            public void onChat(List<ChatMsg> list) {
            }

            @Override
            public void onBroadCastMsg(List<BroadCastMsg> list) {
            }

            @Override
            public void onDocInfo(List<DocInfo> list) {
            }

            @Override
            public void onLayoutSet(int width, int height) {
            }

            @Override
            public void onChatCensor(String type, String id) {
            }

            public static void dismissLoading() {
                PermissionHelper.dismissProgress();
            }
        }, "", false);
    }

    @Override
    public void onVodErr(int i) {

        String message;
        // Maps each listed SDK error code to a message for the user; any other code falls to the
        // default message.
        switch (i) {
            case -101:
                message = "超时";
                break;
            case -103:
                message = "站点不可用";
                break;
            case -104:
                message = "无网络请检查网络连接";
                break;
            case 16:
                message = "点播密码错误";
                break;
            case 15:
                message = "点播编号不存在或点播不存在";
                break;
            case -201:
                message = "请先调用getVodObject";
                break;
            case -106:
                message = "请检查填写的serviceType";
                break;
            case -107:
                message = "请检查参数";
                break;
            case 18:
                message = "不支持移动设备";
                break;
            case -105:
                message = "数据过期";
                break;
            case 14:
                message = "调用getVodObject失败";
                break;
            case 17:
                message = "登录帐号或登录密码错误";
                break;
            default:
                message = "播放失败";
                break;
        }

        // The message is shown on the UI thread through showToast, which also clears the loading
        // indicator.
        runOnUiThread(() -> showToast(message));
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more) {
    }

    @Override
    public void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more) {
    }

    @Override
    public void onVodDetail(VodObject vodObject) {
    }

    /**
     * An inner, non-static class, so bindData can reach the activity's resources; it wraps the
     * activity's items list.
     */
    public class ItemAdapter extends BaseRecyclerAdapter<LiveToadyObject.Item> {

        public ItemAdapter(@NonNull List<LiveToadyObject.Item> objects) {
            super(objects);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_yqjd;
        }

        @Override
        public void bindData(@NonNull BaseViewHolder2 viewHolder, int position, LiveToadyObject.Item item, int rowType) {
            TextView tvTitle = (TextView) viewHolder.getView(R.id.tvTitle);
            // The title is the date and the subject joined by a space.
            tvTitle.setText(item.date + " " + item.subject);

            ImageView ivIcon = (ImageView) viewHolder.getView(R.id.ivIcon);
            // mPlaying, set by ItemClickListener, gives the selected row the live icon with
            // lt_text_red text, and every other row the video icon with black_66 text.
            if (item.mPlaying) {
                ivIcon.setImageResource(R.mipmap.live_today_live);
                tvTitle.setTextColor(getResources().getColor(R.color.lt_text_red));
            } else {
                ivIcon.setImageResource(R.mipmap.live_today_video);
                tvTitle.setTextColor(getResources().getColor(R.color.black_66));
            }
        }
    }

}
