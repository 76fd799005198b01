/*
 * Runs a free live text room for one teacher. It loads the chat history into a RecyclerView, then
 * polls for newer messages, the like count and new rewards, and shows each reward as a scrolling
 * danmaku. Opening the room runs teacherInfoTask; once the teacher's info is found locally, that
 * task starts messageLoadTask for the history. While the activity is resumed, refreshRunnable runs
 * liveEventLoadTask on the appState handler every refreshInterval. The tasks share lastMessageId,
 * messageCursor, likeCount and onlinePeopleCount through activity fields. Like taps are batched
 * through CountHandler into one save request. initData posts a back-room hide event, and onDestroy
 * posts the matching show event unless a VIP route cleared backRoomEnabled.
 */
package com.syvenex.zlj.activity.live;

import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseRecyclerAdapter;
import app.adapter.BaseViewHolder2;
import app.api.F10UrlConfig;
import app.api.RoomMessageApi;
import app.api.ZljApi;
import app.chart.Constants;
import app.localstore.StockLocalDao;
import app.error.ChartException;
import app.handler.SafeHandler;
import app.indicator.RoundTagDecorator;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.ImageLoader;
import app.util2.NumberFormatter;
import app.util2.PermissionManager;
import app.util2.PrefsStore;
import app.util2.ScreenUtils;
import app.util2.StockUtils;

import com.syvenex.zlj.R;
import com.syvenex.zlj.activity.V2TeacherHomeActivity;
import com.syvenex.zlj.activity.VipTextRoomActivity;
import com.syvenex.zlj.activity.VodActivity;
import com.syvenex.zlj.activity.WebViewActivity;
import com.syvenex.zlj.activity.base.BaseActivity;
import com.syvenex.zlj.model.BackRoomObject;
import com.syvenex.zlj.model.CountResp;
import com.syvenex.zlj.model.DashangListResp;
import com.syvenex.zlj.model.EventHome;
import com.syvenex.zlj.model.MessageEventObject;
import com.syvenex.zlj.model.ReplyObject;
import com.syvenex.zlj.model.RoomMessage;
import com.syvenex.zlj.model.RoomMessageListCountObject;
import com.syvenex.zlj.model.TeacherList;
import com.syvenex.zlj.view.AudioWaveView;
import com.syvenex.zlj.view.LikeAnimationView;
import com.syvenex.zlj.view.shape.RTextView;
import com.umeng.analytics.MobclickAgent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import live.fragment.TextRoomFragment;

import master.flame.danmaku.ui.widget.DanmakuView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import org.greenrobot.eventbus.EventBus;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public class V2TextRoomActivity extends BaseActivity {

    public ImageView backButton;

    public TextView roomTitleText;

    public LinearLayout shareButton;

    // 弹幕
    public DanmakuView danmakuView;
    public master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    public ImageView fontSizeButton;
    public View headView;
    public View contentView;
    public AudioWaveView audioWaveView;
    public TextView onlineCountText;
    public RecyclerView messageList;
    public PrefsStore settingPrefs;
    /**
     * Carries the polling loop and the delayed hiding of the like hint. onPause and onDestroy
     * remove refreshRunnable from it, which is what stops polling.
     */
    public SafeHandler appState = new SafeHandler();


    public RTextView newMsgView;

    public RTextView toVipTextView;

    public RelativeLayout serviceLayout;

    public ImageView toServiceButton;

    public RelativeLayout likeLayout;

    public TextView likeCountHint;
    public Animation zanAnimation;
    public ImageView zanIcon;
    public LikeAnimationView likeAnimationView;
    public TextView likeCountText;

    public LinearLayout serviceButton;

    public LinearLayout rewardButton;

    public ImageView rewardIcon;
    public TextView rewardText;

    public ImageView shareIcon;

    public TextView shareText;

    public PrefsStore userPrefs;

    public MessageAdapter messageAdapter;
    public ImageView serviceMessageTip;

    /**
     * Sends every image URL of the message plus the tapped index to ImageActivity. For example,
     * tapping the third of three images sends index 2.
     */
    private void openImagePreview(String[] urls, int index, View view) {
        Intent intent = new Intent(this, ImageActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    private void onFontSizeClick(View view) {
        MobclickAgent.onEvent(this, "classroom_free_live", "bigger");
        // Constants.fontBigSizeEnabled is the large-font switch here. The new value is
        // saved under "font_big_size" and EventHome(12) is posted. The adapter is refreshed so
        // every bound row runs setTextStyleDefault again.
        Constants.fontBigSizeEnabled ^= true;
        if (Constants.fontBigSizeEnabled) {
            fontSizeButton.setImageResource(R.mipmap.font_large);
        } else {
            fontSizeButton.setImageResource(R.mipmap.font_small);
        }
        settingPrefs.putBoolean("font_big_size", Constants.fontBigSizeEnabled);
        EventBus.getDefault().post(new EventHome(EventHome.EVENT_CHANGE_TEXT_SIZE));
        messageAdapter.notifyDataSetChanged();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Gives up silently if StockUtils.isTapAllowed refuses the tap, or if
     * PermissionHelper.requireLogin returns true. Otherwise it hands the teacher id to
     * PermissionHelper.checkPermissionAndOpen with the flag true.
     */
    private void onVipClick(View view) {
        if (!StockUtils.isTapAllowed()) {
            return;
        }
        if (PermissionHelper.requireLogin(this)) {
            return;
        }
        // For a VIP of this teacher, clearing backRoomEnabled stops onDestroy from posting the
        // back-room show event while the user moves on to the VIP room.
        if (PermissionManager.isVip(teacherId)) {
            backRoomEnabled = false;
        }
        PermissionHelper.checkPermissionAndOpen(this, teacherId, "", 0, true);
    }

    /**
     * The unread tip is hidden before customer service opens. onResume asks the server again on
     * the next resume and can show it again.
     */
    private void onToServiceClick(View view) {
        if (!StockUtils.isTapAllowed()) {
            return;
        }
        String serviceUrl = StockUtils.getSpecialTag(teacherId);
        serviceMessageTip.setVisibility(View.GONE);
        StockUtils.openCustomerService(this, serviceUrl, teacherId, 0, false);
    }

    /**
     * Read only by onDestroy. The VIP entry, the VIP dialog's confirm button and the live-video
     * event card set it to false.
     */
    public boolean backRoomEnabled = true;

    /**
     * Polling callbacks are removed first so no new liveEventLoadTask run starts on a closing
     * activity. The back-room show event pairs with the hide event posted in initData.
     */
    @Override
    public void onDestroy() {
        appState.removeCallbacks(refreshRunnable);
        countHandler.removeMessages(2);
        if (backRoomEnabled) {
            EventHome eventHome = new EventHome(EventHome.EVENT_BACK_ROOM_SHOW, new BackRoomObject(0, teacherId, 0));
            EventBus.getDefault().post(eventHome);
        }
        isAlive = false;
        super.onDestroy();
        // The danmaku view is released after super.onDestroy and then set to null. After that,
        // addDanmaku returns early for any late reward results.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * If StockUtils.handleBack returns true, the back key is consumed here. Otherwise the default
     * handling, normally finishing the activity, runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (StockUtils.handleBack(this)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This same list instance is given to MessageAdapter in initData. Every change made by the
     * tasks is a clear, addAll or add on it, followed by notifyDataSetChanged.
     */
    public List<TextRoomFragment.ChatItem> messageItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.v2_activity_text_room;
    }

    /**
     * Every view used here is assigned in initViews, so these listeners need initViews to have run
     * first.
     */
    @Override
    public void initListeners() {
        fontSizeButton.setOnClickListener(this::onFontSizeClick);
        toVipTextView.setOnClickListener(this::onVipClick);
        toServiceButton.setOnClickListener(this::onToServiceClick);
        newMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to the last row turns auto-scroll back on and hides the new-message
                // badge, so later polls keep the list at the bottom.
                messageList.scrollToPosition(messageItems.size() - 1);
                autoScroll = true;
                newMsgView.setVisibility(View.GONE);
            }
        });
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 上滑时，关闭自动滚动
                if (dy < 0) {
                    autoScroll = false;
                }
            }


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // State 0 is the idle state. An empty list also counts as being at the bottom,
                // because both sides of the comparison are then -1.
                if (newState == 0) {
                    boolean lastVisible = lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1;
                    if (lastVisible) {
                        newMsgView.setVisibility(View.GONE);
                        autoScroll = true;
                    }
                }
            }
        });

        likeLayout.setOnClickListener(this::onLikeClick);
        serviceButton.setOnClickListener(this::onServiceChatClick);
        rewardButton.setOnClickListener(this::onRewardClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    @Override
    public void initViews(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        // Only looks up views and creates stores here. No network work happens until initData runs
        // initNet.
        headView = findViewById(R.id.v_head);

        contentView = findViewById(R.id.main_content);
        audioWaveView = findViewById(R.id.awv_live_status);
        onlineCountText = findViewById(R.id.online_text);
        // initDanmaku uses only the danmaku view, which it looks up itself, so it can run before
        // the other lookups.
        initDanmaku();
        backButton = findViewById(R.id.browser_back_btn);
        roomTitleText = findViewById(R.id.webpage_title);
        roomTitleText.setText("");
        backButton.setOnClickListener(this::onBackClick);
        fontSizeButton = findViewById(R.id.browser_font_btn);
        fontSizeButton.setVisibility(View.VISIBLE);
        if (Constants.fontBigSizeEnabled) {
            fontSizeButton.setImageResource(R.mipmap.font_large);
        } else {
            fontSizeButton.setImageResource(R.mipmap.font_small);
        }
        settingPrefs = new PrefsStore(this, "sp_setting");
        // teacherId is read here so that it already holds the intent value when initData posts the
        // back-room hide event.
        teacherId = getIntent().getLongExtra("teacherId", 0);
        messageList = findViewById(R.id.recycler_view);


        newMsgView = findViewById(R.id.rtv_new_msg);
        toVipTextView = findViewById(R.id.tv_to_vip_text);
        serviceLayout = findViewById(R.id.rl_service_layout);
        toServiceButton = findViewById(R.id.iv_to_service);
        serviceMessageTip = findViewById(R.id.iv_service_message_tip);
        likeLayout = findViewById(R.id.like_layout);
        likeCountHint = findViewById(R.id.like_count_hint_text);
        zanAnimation = AnimationUtils.loadAnimation(this, R.anim.zan_anim_jia1);
        zanIcon = findViewById(R.id.iv_zan);
        likeAnimationView = findViewById(R.id.likeAnimationView);
        likeCountText = findViewById(R.id.like_count_text);
        serviceButton = findViewById(R.id.ll_service);
        rewardButton = findViewById(R.id.dashang_layout);
        rewardIcon = findViewById(R.id.iv_shang);
        rewardText = findViewById(R.id.tv_shang);
        shareButton = findViewById(R.id.ll_share);
        shareIcon = findViewById(R.id.iv_share);
        shareText = findViewById(R.id.tv_share);
        userPrefs = new PrefsStore(this, "sp_user");
        // The first poll asks for rewards made since this moment, so rewards from before the room
        // opened are not shown as danmaku.
        lastLoadTime = System.currentTimeMillis();
    }

    @Override
    public void initData() {
        EventHome eventHome = new EventHome(EventHome.EVENT_BACK_ROOM_HIDE, new BackRoomObject(0, teacherId, 0));
        EventBus.getDefault().post(eventHome);
        // The same extra is read again here. A missing extra gives 0, and a missing feedId gives
        // -1, meaning there is no message to highlight.
        teacherId = getIntent().getLongExtra("teacherId", 0);
        feedId = getIntent().getLongExtra("feedId", -1);
        messageAdapter = new MessageAdapter(messageItems);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setAdapter(messageAdapter);

        if (teacherId == 17121038694260736L) {// 该老师不显示VIP入口
            toVipTextView.setVisibility(View.GONE);
        } else {
            toVipTextView.setVisibility(View.VISIBLE);
        }
        initNet();
    }

    /**
     * The four tasks are created in initNet. onResume runs vipCheckTask and refreshRunnable runs
     * liveEventLoadTask, so both rely on initNet having run before them.
     */
    public CancellableTask vipCheckTask;
    public CancellableTask teacherInfoTask;
    public CancellableTask messageLoadTask;
    public CancellableTask liveEventLoadTask;

    public void initNet() {
        vipCheckTask = new CancellableTask<Boolean>() {
            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                // isVip is stored as a side effect. The live-video event card in MessageAdapter
                // reads it later to choose between the VIP route and the non-VIP dialog.
                isVip = PermissionManager.isVip(teacherId);
                return isVip;
            }

            @Override
            public void onResult(@Nullable Boolean result) {
                PermissionHelper.dismissProgress();
                // The VIP dialog appears only if all of these hold: the check produced a result,
                // the user is a VIP, "toVIPRoom" was never saved as true, Constants.pendingSync is
                // false, and the teacher has a VIP room. Because the task runs on every resume,
                // the dialog can appear again until the checkbox is saved as checked.
                if (result != null && isVip && !userPrefs.getBooleanWithDefault("toVIPRoom", false)) {
                    if (!Constants.pendingSync) {
                        if (PermissionManager.hasVipRoom(teacherId)) {
                            showVipTeacherDialog();
                        }
                    }
                }
            }

            @Override
            public void onError(String tag, String msg) {
                super.onError(tag, msg);
            }
        };

        teacherInfoTask = new CancellableTask<TeacherList.ListBean>(false) {
            @Nullable
            @Override
            public TeacherList.ListBean doInBackground() throws ChartException {
                TeacherList.ListBean listBean = StockLocalDao.findTeacherInfo(teacherId);
                try {
                    // sameTeacher needs a non-empty permission cache, and the local teacher uid
                    // must equal Constants.lastPushTimestamp. If the count request fails, the
                    // count keeps its last value, "3000+" at first.
                    boolean sameTeacher = !TextUtils.isEmpty(Constants.teacherPermissionsCache) && (listBean != null && listBean.info != null && (Constants.lastPushTimestamp == listBean.info.uid));
                    onlinePeopleCount = RoomMessageApi.getImTeacherCount(teacherId, sameTeacher);
                } catch (ChartException e) {
                    e.printStackTrace();
                }
                return listBean;
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean result) {
                // The online count is refreshed even when no teacher info was found.
                initLivePeople();
                if (result != null) {
                    TeacherList.ListBean.InfoBean info = result.info;
                    if (info != null) {
                        teacherUid = info.uid;
                        roomTitle = info.title;
                        coverUrl = info.cover;
                        // roomId falls back to 0 when the teacher record has no room.
                        roomId = result.room != null ? result.room.id : 0;
                        roomTitleText.setText(roomTitle + "直播间");
                        // History is loaded only after roomId and roomTitle are set, because the
                        // fetch and the rows need them. If the info is missing, history is never
                        // requested and lastMessageId stays -1, so polls fetch no messages either.
                        messageLoadTask.run();
                    }
                }
            }
        };

        messageLoadTask = new CancellableTask<List<TextRoomFragment.ChatItem>>(false) {
            @Nullable
            @Override
            public List<TextRoomFragment.ChatItem> doInBackground() throws ChartException {
                List<TextRoomFragment.ChatItem> result = new ArrayList<>();
                // History is fetched only while the list is empty. Another run after rows exist
                // only refreshes the like count and returns an empty result.
                if (messageItems == null || messageItems.size() <= 0) {
                    RoomMessageListCountObject.DataEntity dataEntity = RoomMessageApi.fetchNewsMessages(getMessageToken(), roomId, true, teacherId, messageCursor);
                    if (dataEntity.getList() != null && !dataEntity.getList().isEmpty()) {
                        // The list is reversed so rows run oldest to newest from top to bottom,
                        // and the last element becomes the newest.
                        Collections.reverse(dataEntity.getList());
                    } else {
                        // If the first request returns nothing and no cursor was set, it retries
                        // once with StockUtils.getDateOffset(-1) as the cursor. That value then stays in
                        // messageCursor.
                        if (TextUtils.isEmpty(messageCursor)) {
                            messageCursor = StockUtils.getDateOffset(-1);
                            dataEntity = RoomMessageApi.fetchNewsMessages(getMessageToken(), roomId, true, teacherId, messageCursor);
                            if (dataEntity.getList() != null) {
                                Collections.reverse(dataEntity.getList());
                            }
                        }
                    }
                    if (dataEntity.getList() != null && dataEntity.getList().size() > 0) {
                        // The newest history message is the "gt" anchor of the first poll.
                        lastMessageId = ((RoomMessage) dataEntity.getList().get(dataEntity.getList().size() - 1)).getId();
                        for (int i = 0; i < dataEntity.getList().size(); i++) {
                            // Every history row gets item type -1, which MessageAdapter draws with
                            // the chat layout.
                            result.add(new TextRoomFragment.ChatItem(dataEntity.getList().get(i), -1, ((RoomMessage) dataEntity.getList().get(i)).getCreated_at()));
                            // This records the row index of the message whose id equals feedId.
                            // For example, if the sixth message matches, scrollTargetPosition is
                            // 5.
                            if (feedId != -1 && ((RoomMessage) dataEntity.getList().get(i)).getId() == feedId) {
                                scrollTargetPosition = i;
                            }
                        }
                    }
                }
                CountResp countResp = ZljApi.INSTANCE.getRoomGoodShareCount(teacherId + "", "good", "free");
                if (countResp != null) {
                    likeCount = countResp.count;
                }
                return result;
            }

            @Override
            public void onResult(@Nullable List<TextRoomFragment.ChatItem> result) {
                if (result != null) {
                    if (!result.isEmpty()) {
                        // History replaces the whole list rather than being appended to it.
                        messageItems.clear();
                        messageItems.addAll(result);
                        messageAdapter.notifyDataSetChanged();
                        if (scrollTargetPosition != -1) {
                            messageList.scrollToPosition(scrollTargetPosition);
                            // The 500 ms delay gives the RecyclerView time to lay out the target
                            // row. If findViewByPosition still returns null, the blink is skipped.
                            messageList.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    View targetView = ((LinearLayoutManager) messageList.getLayoutManager()).findViewByPosition(scrollTargetPosition);
                                    if (targetView != null) {
                                        // Alpha goes from 1 to 0 and back to 1 over 1000 ms, which
                                        // makes the linked message blink once.
                                        ObjectAnimator animator = ObjectAnimator.ofObject(targetView, "Alpha", new FloatEvaluator(), 1f, 0f, 1f);
                                        animator.setDuration(1000);
                                        animator.start();
                                    }
                                }
                            }, 500);
                        } else {
                            messageList.scrollToPosition(messageItems.size() - 1);
                        }

                    } else {
                        // The "no live messages" toast shows only when nothing is on screen, not
                        // when an earlier load already filled the list.
                        if (messageItems != null && messageItems.size() <= 0) {
                            ToastUtils.showToast(V2TextRoomActivity.this, "暂无直播消息");
                        }
                    }
                }

                // A count of 0 or less shows the "点赞" label instead of a number.
                if (likeCount > 0) {
                    likeCountText.setText(NumberFormatter.formatTenThousand(likeCount));
                } else {
                    likeCountText.setText("点赞");
                }

            }
        };
        teacherInfoTask.run();

        liveEventLoadTask = new CancellableTask<List<TextRoomFragment.ChatItem>>(false) {
            @Nullable
            @Override
            public List<TextRoomFragment.ChatItem> doInBackground() throws ChartException {
                try {
                    // Unlike the check in teacherInfoTask, this sameTeacher needs a nonzero
                    // Constants.lastPushTimestamp equal to the teacher uid. It does not look at
                    // the permission cache.
                    boolean sameTeacher = Constants.lastPushTimestamp != 0 && Constants.lastPushTimestamp == teacherUid;
                    onlinePeopleCount = RoomMessageApi.getImTeacherCount(teacherId, sameTeacher);
                } catch (ChartException e) {
                    e.printStackTrace();
                }
                List<TextRoomFragment.ChatItem> result = new ArrayList<>();
                RoomMessageListCountObject.DataEntity dataEntity = null;
                // lastMessageId stays -1 until the history or a poll returns messages. While it
                // is -1, no new-message request is sent and only counts and rewards refresh.
                if (lastMessageId != -1) {
                    // This asks for messages with ids greater ("gt") than lastMessageId, the
                    // newest message already shown.
                    dataEntity = RoomMessageApi.loadJsonMessages(getMessageToken(), roomId, "live", "",
                            teacherId, lastMessageId, "gt");
                }
                if (dataEntity != null && dataEntity.getList() != null && dataEntity.getList().size() > 0) {
                    // The anchor moves to the newest message returned. For example, if the last
                    // shown id was 120 and the server returns 123, 122, 121, the list is reversed
                    // to 121, 122, 123 and lastMessageId becomes 123.
                    Collections.reverse(dataEntity.getList());
                    lastMessageId = ((RoomMessage) dataEntity.getList().get(dataEntity.getList().size() - 1)).getId();
                    for (int i = 0; i < dataEntity.getList().size(); i++) {
                        result.add(new TextRoomFragment.ChatItem(dataEntity.getList().get(i), -1, ((RoomMessage) dataEntity.getList().get(i)).getCreated_at()));

                    }
                }
                ZljApi api = ZljApi.INSTANCE;
                CountResp countResp = api.getRoomGoodShareCount(teacherId + "", "good", "free");
                if (countResp != null) {
                    likeCount = countResp.count;
                }
                // The since-time is sent in seconds. For example, a lastLoadTime of 90500 ms is
                // sent as 90.
                List<DashangListResp.DashangInfo> dashangInfos = api.getDashangList(teacherId, lastLoadTime / 1000, "free");
                if (dashangInfos != null && dashangInfos.size() > 0) {
                    for (int i = 0; i < dashangInfos.size(); i++) {
                        // Each reward gets its own index, so addDanmaku starts them one second
                        // apart.
                        addDanmaku(dashangInfos.get(i).nickname + "打赏老师" + dashangInfos.get(i).amount + "元", false, i);
                    }
                }
                // lastLoadTime moves forward only after the rewards were fetched, so the next poll
                // does not ask again for the same window.
                lastLoadTime = System.currentTimeMillis();
                return result;
            }

            @Override
            public void onResult(@Nullable List<TextRoomFragment.ChatItem> result) {
                initLivePeople();
                if (result != null && result.size() > 0) {
                    // Once live messages have arrived, the fallback history cursor is cleared.
                    messageCursor = "";
                    messageItems.addAll(result);
                    messageAdapter.notifyDataSetChanged();
                    // New rows follow the bottom only while autoScroll is on. Otherwise the badge
                    // tells the user that newer rows are waiting below.
                    if (autoScroll) {
                        messageList.scrollToPosition(messageItems.size() - 1);

                    } else {
                        newMsgView.setVisibility(View.VISIBLE);
                    }
                }
                if (likeCount > 0) {
                    likeCountText.setText(NumberFormatter.formatTenThousand(likeCount));
                } else {
                    likeCountText.setText("点赞");
                }
            }
        };
    }

    public final void initLivePeople() {
        onlineCountText.setText(onlinePeopleCount + "人在线");
    }

    public long teacherId;
    public long roomId;
    public long feedId = -1;
    public long teacherUid;
    public String roomTitle;
    public String coverUrl;
    /**
     * Both the first poll after resume and the gap between polls use this value, 30000 ms.
     */
    public long refreshInterval = 30000;
    public boolean autoScroll = true;
    /**
     * -1 means no message has been seen yet, and liveEventLoadTask skips the message request while
     * it holds this value.
     */
    public long lastMessageId = -1;

    /**
     * Each run starts a poll and then schedules itself again, so polling repeats every
     * refreshInterval until the callback is removed.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            liveEventLoadTask.run();
            appState.postDelayed(this, refreshInterval);
        }
    };

    /**
     * Empty means no cursor is set. Only the history fallback sets it, and the first poll that
     * returns messages clears it.
     */
    public String messageCursor = "";

    @Override
    public void onPause() {
        super.onPause();
        // Unless the reward page is opening, the next reward query starts 3 seconds before the
        // pause. When the reward page is opening, the since-time of the last poll is kept, so
        // rewards made there are still asked for.
        if (!openingWebView) {
            lastLoadTime = System.currentTimeMillis() - 3000;
        }
        appState.removeCallbacks(refreshRunnable);
        messageCache.clear();
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public boolean isVip = false;
    public String messageToken;

    /**
     * The token is fetched once and then cached in messageToken. While
     * Constants.teacherPermissionsCache is empty, no fetch happens and the cached value is
     * returned as it is, which is null until a fetch has run.
     */
    public final String getMessageToken() throws ChartException {
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache) && TextUtils.isEmpty(messageToken)) {
            messageToken = RoomMessageApi.fetchMessageToken(teacherId, Constants.teacherPermissionsCache);
        }
        return messageToken;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
            vipCheckTask.run();
            // The unread service-message check runs on every resume, but only when the permission
            // cache is non-empty. A null result hides the tip.
            new CancellableTask<Boolean>(getNetTag(), false) {
                @Nullable
                @Override
                public Boolean doInBackground() throws ChartException {
                    ZljApi api = ZljApi.INSTANCE;
                    return api.hasUnreadServiceMessage(Constants.lastPushTimestamp);
                }

                @Override
                public void onResult(@Nullable Boolean hasUnread) {
                    if (hasUnread != null && hasUnread) {
                        serviceMessageTip.setVisibility(View.VISIBLE);
                    } else {
                        serviceMessageTip.setVisibility(View.GONE);
                    }
                }
            }.run();
        }
        // The flag is reset on return, so the next ordinary pause moves lastLoadTime again.
        openingWebView = false;
        messageCache.clear();
        // Polling restarts refreshInterval after the resume, not at once.
        appState.postDelayed(refreshRunnable, refreshInterval);
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
        // Applied on each resume. The liked look is not undone when hasLikeQuota returns false.
        if (StockUtils.hasLikeQuota(teacherId, 0)) {
            likeAnimationView.setImage(R.mipmap.icon_like);
            likeCountText.setTextColor(getResources().getColor(R.color.zan_text));
        }
    }

    /**
     * The parser returns an empty set, so the danmaku view starts with nothing and every item
     * comes from addDanmaku.
     */
    public master.flame.danmaku.danmaku.parser.BaseDanmakuParser parserFactory = new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };

    public int scrollTargetPosition = -1;

    /**
     * Creates one reward danmaku of type 6, styled white at 13 dp. Items with islive set also get
     * a green border. The method does nothing when the factory returns null or the view has been
     * released.
     */
    public final void addDanmaku(String text, boolean islive, int index) {
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(6);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = text;
        danmaku.padding = 5;
        danmaku.textSize = ScreenUtils.dpToPx(this, 13.0F);
        danmaku.textColor = Color.WHITE;
        // Each item is placed index seconds after the view's current time. For example, with the
        // current time at 5000 ms, index 2 is shown at 7000 ms.
        danmaku.setTime((danmakuView.getCurrentTime()) + 1000 * index);
        if (islive) {
            danmaku.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Shown until the first count request succeeds, and kept whenever a later request throws.
     */
    public String onlinePeopleCount = "3000+";

    public master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy danmakuListener = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(BaseDanmaku danmakuItem) {
            // Releasing an item drops any Spanned text, so span objects are not kept by cached
            // items.
            if (danmakuItem.text instanceof Spanned) {
                danmakuItem.text = "";
            }
        }

        @Override
        public void prepareDrawing(BaseDanmaku danmakuItem, boolean fromWorkerThread) {
        }
    };

    public boolean isAlive = true;
    public long lastLoadTime = 0;
    public boolean openingWebView = false;

    public final void initDanmaku() {

        danmakuView = findViewById(R.id.danmaku_view);

        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();

        danmakuView.prepare(parserFactory, danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);
        // Both maps are keyed by danmaku type. Key 6 is the type addDanmaku creates, so rewards
        // are limited to one line and have overlap prevention turned on.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 1);
        maxLinesPair.put(6, 1);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, false);
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(5, true);
        danmakuContext.setDanmakuStyle(2, 3.0F)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .setL2RDanmakuVisibility(true)
                .setCacheStuffer(new RoundTagDecorator(this), danmakuListener)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmakuItem) {
            }

            @Override
            public void prepared() {
                // Playback starts only after the view reports that it is prepared. Items added
                // before that wait for the view's timer.
                danmakuView.start();
            }

            @Override
            public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {
            }
        });
    }


    public Map<String, String> messageCache = new ConcurrentHashMap<>();

    /**
     * The last like total from the server. The screen shows this plus pendingLikeCount until the
     * batched save returns.
     */
    public long likeCount;

    private void onLikeClick(View view) {
        for (int i = 0; i < 20; i++) {

        }
        if (PermissionHelper.requireLogin(this)) {
            return;
        }
        // Status 0 shows the daily-limit toast and records nothing locally. Status 1 counts the
        // tap and plays the animations. Any other status does nothing.
        StockUtils.recordLike(teacherId, 0, new StockUtils.LikeCallback() {
            @Override
            public void onResult(int status) {
                if (status == 0) {
                    ToastUtils.showToastWithAppContext("今日点赞已超100次");
                } else if (status == 1) {
                    // Each tap restarts the one-second timer, so quick taps are merged into one
                    // save.
                    scheduleCountUpdate(countHandler);
                    likeCountHint.setVisibility(View.VISIBLE);
                    likeCountHint.startAnimation(zanAnimation);
                    appState.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            likeCountHint.setVisibility(View.GONE);
                        }
                    }, 1000);

                    likeAnimationView.startLikeAnimation();
                    pendingLikeCount++;
                    // For example, with likeCount 50 and three quick taps, the label reads the
                    // formatted 53 before any request has been sent.
                    likeCountText.setText(NumberFormatter.formatTenThousand(likeCount + pendingLikeCount));
                }
            }
        });
    }


    /**
     * Same customer-service route as the header button, but behind a login check instead of the
     * tap throttle, and it does not hide the unread tip.
     */
    private void onServiceChatClick(View view) {
        if (PermissionHelper.requireLogin(this)) {
            return;
        }
        String serviceUrl = StockUtils.getSpecialTag(teacherId);
        StockUtils.openCustomerService(this, serviceUrl, teacherId, 0, false);
    }

    private void onRewardClick(View view) {
        if (PermissionHelper.requireLogin(this)) {
            return;
        }
        // Marks that the reward web page is opening, so onPause keeps lastLoadTime and the next
        // poll can show rewards made there.
        openingWebView = true;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.PARAM_TITLE, "打赏");
        // The reward URL template is filled with the teacher id and the string "true".
        intent.putExtra(WebViewActivity.PARAM_URL, String.format(F10UrlConfig.INSTANCE.getRewardUrl(), teacherId + "", "true"));
        startActivity(intent);
    }

    private void onShareClick(View view) {
        if (PermissionHelper.requireLogin(this)) {
            return;
        }
        // The share title and text are built from roomTitle, which stays null until
        // teacherInfoTask has filled it.
        StockUtils.showSharePopup(this, findViewById(R.id.v_root),
                teacherId, coverUrl + "",
                "战略家" + roomTitle + "直播间", roomTitle + "直播间");
    }

    /**
     * Taps not yet sent. The sent taps are removed when the batched save returns.
     */
    public int pendingLikeCount = 0;
    public CountHandler countHandler = new CountHandler();

    /**
     * Message 1 sends the current batch of pending likes. Messages with any other what value are
     * ignored.
     */
    public class CountHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CancellableTask<CountResp> countTask = new CancellableTask<CountResp>() {
                    private int sentCount;

                    @Nullable
                    @Override
                    public CountResp doInBackground() throws ChartException {
                        ZljApi api = ZljApi.INSTANCE;
                        // The count is taken at send time. Taps made while the request is in
                        // flight stay in pendingLikeCount for the next batch. For example, 3 are
                        // sent, 2 more arrive, and 2 remain afterwards.
                        sentCount = pendingLikeCount;
                        return api.saveRoomGoodShareByCount(teacherId + "", "good", sentCount, "free");
                    }

                    @Override
                    public void onResult(@Nullable CountResp result) {
                        // The sent taps are removed whether or not the save returned a count.
                        pendingLikeCount -= sentCount;
                        if (result != null) {
                            // The server total replaces likeCount, and the label shows that total
                            // without adding the taps still pending.
                            likeCount = result.count;
                            likeCountText.setText(NumberFormatter.formatTenThousand(result.count));
                            likeCountText.setTextColor(getResources().getColor(R.color.zan_text));
                        }
                    }
                };
                countTask.run();
            }
        }
    }

    /**
     * Removing any queued message 1 before sending a new one makes this a one-second debounce.
     * Only the last of several quick calls fires.
     */
    public final void scheduleCountUpdate(Handler handler) {
        handler.removeMessages(1);
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * On a long press, a dialog offers to save the image this listener was built for. The image is
     * chosen by the URL array and index given to the constructor.
     */
    private class ImageLongClickListener implements View.OnLongClickListener {
        private final V2TextRoomActivity activity;

        public ImageLongClickListener(V2TextRoomActivity activity, String[] urls, int index) {
            this.activity = activity;
            this.urls = urls;
            this.index = index;
        }

        @Override
        public boolean onLongClick(View v) {
            new AlertDialog.Builder(activity, R.style.DialogFitWidth)
                    .setTitle("保存图片")
                    .setNegativeButton("取消", new CancelClickListener(this))
                    .setPositiveButton("保存本地", new SaveImageClickListener(this))
                    .show();
            return true;
        }

        private final String[] urls;
        private final int index;


    }

    private class SaveImageClickListener implements DialogInterface.OnClickListener {
        private final ImageLongClickListener parent;

        public SaveImageClickListener(ImageLongClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Saves only the image at the stored index, not the whole set.
            ImageLoader.saveImage(parent.activity, parent.urls[parent.index]);
        }
    }

    private class CancelClickListener implements DialogInterface.OnClickListener {
        private final ImageLongClickListener parent;

        public CancelClickListener(ImageLongClickListener parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Loads one URL into the view, shows it, and wires a tap to the full preview and a long press
     * to the save dialog. index must be inside the newImages array.
     */
    public final void bindImageView(ImageView iv0, String[] newImages, int index) {
        ImageLoader.loadUrlDefault(newImages[index], iv0);
        iv0.setVisibility(View.VISIBLE);
        iv0.setOnClickListener(view -> openImagePreview(newImages, index, view));
        iv0.setOnLongClickListener(new ImageLongClickListener(this, newImages, index));
    }

    /**
     * Chat rows of type -1 use the message layout. Every other type uses the event-card layout,
     * but bindData fills cards only for types up to 4.
     */
    public class MessageAdapter extends BaseRecyclerAdapter<TextRoomFragment.ChatItem> {

        public MessageAdapter(List<TextRoomFragment.ChatItem> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            if (viewType == -1) {
                return R.layout.item_vip_text_room;
            } else {
                return R.layout.v2_item_text_live_message_event;
            }
        }

        @Override
        public int getRowType(int position) {
            // The row type comes straight from ChatItem.itemType. This activity builds all of its
            // items with -1.
            return getData4().get(position).itemType;
        }

        @Override
        public void bindData(@org.jetbrains.annotations.NotNull BaseViewHolder2 holder, int position, TextRoomFragment.ChatItem item, int itemType) {
            TextView contentView;
            // Rows are recycled, so every view in this branch is reset or set again on each bind.
            if (itemType == -1) {
                RoomMessage messageItem = (RoomMessage) item.payload;
                holder.setText2(R.id.tv_time, StockUtils.formatTime(messageItem.getCreated_at()))
                        .setText2(R.id.tv_author, roomTitle);

                ImageView iv = (ImageView) holder.getView(R.id.ivIcon);
                ImageLoader.loadUrlByFlag(coverUrl, iv, true);

                View videoBg = holder.getView(R.id.llTextBg);
                videoBg.setBackgroundResource(R.drawable.bg_room_left_white_new);
                ImageView ivV = (ImageView) holder.getView(R.id.ivV);
                // Only messages from the teacher get the badge and the links to the teacher home
                // page. Other rows clear the listeners, so a recycled row does not keep them.
                if (messageItem.getUid() == teacherUid) {
                    ivV.setVisibility(View.VISIBLE);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(V2TextRoomActivity.this, V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });

                    holder.getView(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(V2TextRoomActivity.this, V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });
                } else {
                    ivV.setVisibility(View.GONE);
                    iv.setOnClickListener(null);
                    holder.getView(R.id.tv_author).setOnClickListener(null);
                }
                contentView = (TextView) holder.getView(R.id.tv_content);
                // The text style is applied again on every bind, which is how notifyDataSetChanged
                // after a font toggle takes effect on rows already shown.
                StockUtils.setTextStyleDefault(contentView, 16.0F);
                TextView replyView = (TextView) holder.getView(R.id.tv_content_reply);
                StockUtils.setTextStyleDefault(replyView, 14.0F);
                contentView.setVisibility(TextUtils.isEmpty(messageItem.getContent()) ? View.GONE : View.VISIBLE);

                // For a reply, the content is JSON that is parsed into a ReplyObject. Its a part
                // fills the main text and its q part fills the reply area. If parsing fails, the
                // exception is printed and the reply views keep whatever they held before.
                if (TextUtils.equals(messageItem.getMessage_type(), "reply")) {
                    holder.getView(R.id.clReply).setVisibility(View.VISIBLE);
                    try {
                        ReplyObject replyObject = PermissionHelper.fromJson(messageItem.getContent(), ReplyObject.class);
                        if (replyObject != null) {
                            // a takes the outer message's tag and is drawn with type "normal", so
                            // it is formatted like an ordinary message.
                            replyObject.a.setMessage_type("normal");
                            replyObject.a.setTag(messageItem.getTag());
                            StockUtils.setMessageTextBase(V2TextRoomActivity.this, true, false, replyObject.a, contentView, replyObject.a.getUid() == teacherUid, false);
                            StockUtils.setMessageTextWithFlags(V2TextRoomActivity.this, replyObject.q, (TextView) holder.getView(R.id.tv_content_reply), false, false);
                            holder.setText2(R.id.tv_author_reply, StockUtils.shortenLecturerName(replyObject.q.getUsername())
                                    + ": ").setText2(R.id.tv_time_reply, StockUtils.formatTime(replyObject.q.getCreated_at()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.getView(R.id.clReply).setVisibility(View.GONE);
                    StockUtils.setMessageTextBase(V2TextRoomActivity.this, true, false, messageItem, contentView, messageItem.getUid() == teacherUid, false);
                }

                ImageView iv0 = (ImageView) holder.getView(R.id.iv0);
                ImageView iv1 = (ImageView) holder.getView(R.id.iv1);
                ImageView iv2 = (ImageView) holder.getView(R.id.iv2);
                ImageView iv3 = (ImageView) holder.getView(R.id.iv3);
                // All four image slots are hidden first, so a recycled row never keeps images from
                // an earlier message.
                iv0.setVisibility(View.GONE);
                iv1.setVisibility(View.GONE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);

                String imageUrls = messageItem.getImage_urls();
                if (!TextUtils.isEmpty(imageUrls)) {
                    String[] newImages = imageUrls.split(",");
                    // Only the first four comma-separated URLs are shown. For example, "a,b,c,d,e"
                    // shows a to d and drops e.
                    for (int i = 0, len = newImages.length; i < len; i++) {
                        switch (i) {
                            case 0:
                                bindImageView(iv0, newImages, i);
                                break;
                            case 1:
                                bindImageView(iv1, newImages, i);
                                break;
                            case 2:
                                bindImageView(iv2, newImages, i);
                                break;
                            case 3:
                                bindImageView(iv3, newImages, i);
                                break;
                        }
                    }
                }
            } else if (itemType <= 4) {
                MessageEventObject.MessageEvent messageEvent = (MessageEventObject.MessageEvent) item.payload;
                holder.setText2(R.id.tv_time, StockUtils.formatTime(messageEvent.created));
                TextView contentText = (TextView) holder.getView(R.id.tv_live_sys_content);
                StockUtils.setTextStyleDefault(contentText, 16.0F);
                TextView titleText = (TextView) holder.getView(R.id.tv_live_sys_title);
                StockUtils.setTextStyleDefault(titleText, 16.0F);
                titleText.setText(messageEvent.title);
                contentText.setText(messageEvent.content);

                RTextView actionTextView = (RTextView) holder.getView(R.id.rtv_action_do);
                ImageView iconView = (ImageView) holder.getView(R.id.iv_live_sys_icon);
                // Types 1, 2 and 4 show "立即观看" and type 3 shows "查看回顾". Type 1 uses the blog icon
                // and types 2 to 4 use the video icon. Any other type keeps the recycled text and
                // icon.
                if (messageEvent.type == 1) {
                    actionTextView.setText("立即观看");
                    iconView.setImageResource(R.mipmap.v2_icon_live_event_blog);
                } else if (messageEvent.type == 2) {
                    actionTextView.setText("立即观看");
                    iconView.setImageResource(R.mipmap.v2_icon_live_event_video);
                } else if (messageEvent.type == 3) {
                    actionTextView.setText("查看回顾");
                    iconView.setImageResource(R.mipmap.v2_icon_live_event_video);
                } else if (messageEvent.type == 4) {
                    actionTextView.setText("立即观看");
                    iconView.setImageResource(R.mipmap.v2_icon_live_event_video);
                }

                actionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 opens the article page and type 3 opens the video replay. Type 4
                        // has a label but does nothing when tapped.
                        if (messageEvent.type == 1) {
                            Intent intent = new Intent(V2TextRoomActivity.this, WebViewActivity.class);
                            intent.putExtra(WebViewActivity.PARAM_URL, F10UrlConfig.INSTANCE.getArticleDetailUrl() + "?id=" + messageEvent.res_id);
                            intent.putExtra(WebViewActivity.PARAM_TITLE, "详情");
                            startActivity(intent);
                        } else if (messageEvent.type == 2) {
                            // This branch reads isVip from the last vipCheckTask run. A non-VIP
                            // sees the dialog instead of any room.
                            if (isVip) {
                                backRoomEnabled = false;
                                if (PermissionManager.isVip(teacherId) && PermissionManager.hasVipRoom(teacherId)) {
                                    Intent intent = new Intent(V2TextRoomActivity.this, VipTextRoomActivity.class);
                                    intent.putExtra("teacherId", teacherId);
                                    intent.putExtra("isLive", true);
                                    startActivity(intent);
                                    // When the VIP room opens, this activity finishes, and
                                    // backRoomEnabled is already false, so no back-room show event
                                    // is posted.
                                    finish();
                                } else {
                                    PermissionHelper.openRoom(V2TextRoomActivity.this, teacherId);
                                }
                            } else {
                                showNonVipDialog(teacherId);
                            }
                        } else if (messageEvent.type == 3) {
                            Intent intent = new Intent(V2TextRoomActivity.this, VodActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            intent.putExtra("videoId", "" + messageEvent.res_id);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * The back and cancel buttons only dismiss the dialog. The tip text dismisses it and opens the
     * teacher page, with the URL template filled with the teacher id.
     */
    public final void showNonVipDialog(long teacherId) {
        View contentView = View.inflate(this, R.layout.dialog_teacher_novip, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoTitle).setView(contentView).create();
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.iv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.view_tip_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(V2TextRoomActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAM_URL, String.format(F10UrlConfig.INSTANCE.getTeacherUrl(), teacherId));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Both buttons save the checkbox state under "toVIPRoom". Once it is saved as checked,
     * vipCheckTask stops showing this dialog. Only the back button also clears backRoomEnabled and
     * opens the VIP room.
     */
    public final void showVipTeacherDialog() {
        final View contentView = View.inflate(this, R.layout.v2_dialog_teacher_vip, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogNoTitle).setView(contentView).create();
        CheckBox checkBox = contentView.findViewById(R.id.chb_is_vip_tip);
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                backRoomEnabled = false;
                userPrefs.putBoolean("toVIPRoom", checkBox.isChecked());
                PermissionHelper.checkPermissionAndOpen(V2TextRoomActivity.this, teacherId, "", 0, true);
            }
        });
        contentView.findViewById(R.id.view_tip_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPrefs.putBoolean("toVIPRoom", checkBox.isChecked());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
