/*
 * Drives one teacher's text room through CancellableTask objects built in onViewReady. setResume
 * runs vipStatusTask and teacherTask; teacherTask's result fills the teacher name, avatar and room
 * id, then starts historyMessageTask, which fills messages and sets lastMsgId. onResume,
 * onHiddenChanged and the self-posting refreshTask run newMessageTask, which asks only for ids
 * above lastMsgId, appends them to messages for MessageAdapter and queues reward tips in
 * pendingTips. PollThread and MessageHandler turn pendingTips into popups, with isActive letting
 * through one at a time. Like taps build up in tipCount, and MessageHandler saves them a second
 * after the last tap.
 */
package live.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import app.error.ChartException;
import app.fragment.BaseLazyFragment;
import app.indicator.RoundTagDecorator;
import app.localstore.StockLocalDao;
import app.util.CancellableTask;
import app.util.DebugLog;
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
import com.syvenex.zlj.activity.live.ImageActivity;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;

/**
 * Screen for one teacher's text live room. It loads history once, then polls for new messages, the
 * online count, the like count and rewards. Rewards appear as danmaku and as one popup at a time.
 * Polling runs through appState every refreshInterval and only while the fragment is resumed and
 * shown.
 */
public class TextRoomFragment extends BaseLazyFragment {

    /**
     * Built in onViewReady. setResume, onResume and onHiddenChanged call run() on them, so those
     * calls need onViewReady to have happened first.
     */
    public CancellableTask<List<ChatItem>> newMessageTask;
    public CancellableTask<TeacherList.ListBean> teacherTask;
    public CancellableTask<Boolean> vipStatusTask;
    public CancellableTask<List<ChatItem>> historyMessageTask;

    /**
     * Read from the arguments in initViews, 0 when absent. It keys this room in the parent's maps
     * and goes into every request.
     */
    public long teacherId;
    /**
     * Set from the teacher record's room in teacherTask.onResult, 0 when the record has no room,
     * and sent with every message request.
     */
    public long liveRoomId;
    /**
     * Both stay null until teacherTask.onResult. Each message row shows them as the author name
     * and avatar.
     */
    public String teacherName;
    public String teacherAvatar;
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    public RTextView newMsgView;
    /**
     * initViews casts the parent, so it must be a LiveMainFragment. This fragment writes its room
     * id, last message id and token into the parent's maps under teacherId.
     */
    public LiveMainFragment parentFragment;
    /**
     * Preference file "sp_user". The only key written is "toVIPRoom", by the two buttons of
     * showVipDialog.
     */
    public PrefsStore spStore;
    public DanmakuView danmakuView;
    public LinearLayout shareLayout;
    public TextView shareText;
    public LinearLayout bottomView;
    public LinearLayout serviceLayout;
    public LinearLayout rewardLayout;
    public TextView rewardText;
    public ImageView toServiceIcon;

    /**
     * Date cursor for the history request. It is empty until a history fetch finds nothing, then
     * holds StockUtils.getDateOffset(-1), and goes back to empty once a poll appends messages.
     */
    public String cursor = "";
    /**
     * Written by vipStatusTask. It decides whether a type-2 event opens VipTextRoomActivity or the
     * no-VIP dialog, and is only recomputed while Constants.teacherPermissionsCache is non-empty.
     */
    public boolean isVip = false;
    public View rootView;
    public ImageView shareIcon;
    public RTextView toVipText;
    public View headView;
    public View tipView;
    public AudioWaveView audioWaveView;
    public TextView onlineCountView;
    /**
     * Rows of the list, each a ChatItem. The list is handed to MessageAdapter in loadData, and
     * every change to it here is followed by notifyDataSetChanged. Rows of type -1 carry a
     * RoomMessage, and the newest message is the last such row.
     */
    public List<ChatItem> messages = new ArrayList<>();
    public TextView zanHintView;
    public ImageView likeIcon;
    public LikeAnimationView likeAnimationView;
    public TextView likeCountView;
    /**
     * Loaded in initViews and replayed on zanHintView for each accepted like.
     */
    public Animation zanAnim;
    public ImageView rewardIcon;
    public RelativeLayout likeLayout;

    /**
     * Android recreates fragments through this no-argument constructor, so teacherId travels in
     * the arguments set by newInstance.
     */
    public TextRoomFragment() {
    }

    /**
     * Stores teacherId under "teacherId", the key initViews reads back.
     */
    public static TextRoomFragment newInstance(long teacherId) {
        TextRoomFragment imLiveFragment = new TextRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("teacherId", teacherId);
        imLiveFragment.setArguments(bundle);
        return imLiveFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_text_room;
    }

    /**
     * Attaches MessageAdapter over messages, which needs messageList and bottomView from
     * initViews. For the single teacherId compared below the bottom bar is hidden; for any other
     * id it is shown.
     */
    @Override
    public void loadData() {
        messageAdapter = new MessageAdapter(messages);
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageList.setAdapter(messageAdapter);
        if (teacherId == 17121038694260736L) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        toVipText.setOnClickListener(this::onVipClick);
        toServiceIcon.setOnClickListener(TextRoomFragment::onServiceClick);
        newMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumping to the last row and setting autoScroll again makes later polls follow
                // new messages instead of showing this badge.
                messageList.scrollToPosition(messages.size() - 1);
                autoScroll = true;
                newMsgView.setVisibility(View.GONE);
            }
        });
        // autoScroll decides between following new rows and showing newMsgView. Any upward drag
        // (dy below 0) turns it off, and coming to rest with the last row fully visible turns it
        // back on. With 20 rows, resting with position 19 fully visible counts as the bottom.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        newMsgView.setVisibility(View.GONE);
                        autoScroll = true;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    autoScroll = false;
                }
            }
        });
        likeLayout.setOnClickListener(this::onLikeClick);
        serviceLayout.setOnClickListener(this::onOpenSharePage);
        rewardLayout.setOnClickListener(this::onRewardClick);
        shareLayout.setOnClickListener(this::onShareClick);
    }

    /**
     * A true result from ensureLogin ends the click; otherwise the teacher's permission flow is
     * opened.
     */
    private void onVipClick(View view) {
        if (PermissionHelper.ensureLogin(getActivity())) {
            return;
        }
        PermissionHelper.checkPermissionAndOpen(getActivity(), teacherId, "", 0, false);
    }

    /**
     * Debounces like saves: each tap removes the pending save and schedules a new one 1000 ms
     * later. Taps at 0, 400 and 800 ms give one save at 1800 ms, which carries all three taps from
     * tipCount.
     */
    public final void resetLikeTimer(Handler handler) {
        handler.removeMessages(likeRefreshWhat);
        handler.sendMessageDelayed(handler.obtainMessage(likeRefreshWhat), 1000);
    }

    /**
     * recordLike reports through style. A value of 0 shows the daily-limit toast, 1 counts the tap
     * and plays the hint and animation, and any other value does nothing.
     */
    private void onLikeClick(View v) {
        if (PermissionHelper.requireLogin(getActivity())) {
            return;
        }
        StockUtils.recordLike(teacherId, 0, new StockUtils.LikeCallback() {
            @Override
            public void onResult(int style) {
                if (style != 0) {
                    if (style == 1) {
                        resetLikeTimer(messageHandler);
                        zanHintView.setVisibility(View.VISIBLE);
                        zanHintView.startAnimation(zanAnim);
                        // The hint view is hidden again one second later, posted on appState.
                        appState.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                zanHintView.setVisibility(View.GONE);
                            }
                        }, 1000);
                        likeAnimationView.startLikeAnimation();

                        // tipCount holds taps not yet saved, so the label shows the server count
                        // plus those taps. For example, likeCount 120 with 3 pending taps shows
                        // 123, formatted by formatTenThousand.
                        tipCount++;
                        likeCountView.setText(NumberFormatter.formatTenThousand(likeCount + tipCount));
                    }
                } else {
                    ToastUtils.showToastWithAppContext("今日点赞已超100次");
                }
            }
        });
    }

    /**
     * Does nothing; initViews also hides toServiceIcon.
     */
    public static void onServiceClick(View v) {
    }

    /**
     * Wired to serviceLayout. After the login check it opens customer service with this teacher's
     * tag from getSpecialTag.
     */
    private void onOpenSharePage(View v) {
        if (PermissionHelper.requireLogin(getActivity())) {
            return;
        }
        String stockCode = StockUtils.getSpecialTag(teacherId);
        StockUtils.openCustomerService(getActivity(), stockCode, teacherId, 0, false);
    }

    /**
     * Sets fromReward before opening the reward web page, so onPause and onHiddenChanged leave
     * lastLoadTime at the last poll's time and the next reward query still starts there. onResume
     * and a show reset the flag.
     */
    private void onRewardClick(View v) {
        if (PermissionHelper.requireLogin(getActivity()))
            return;
        fromReward = true;
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra(WebViewActivity.PARAM_TITLE, "打赏");
        // The reward URL template gets the teacher id and "true" through String.format, so it
        // needs two string placeholders.
        intent.putExtra(WebViewActivity.PARAM_URL, String.format(F10UrlConfig.INSTANCE.getRewardUrl(), "" + teacherId, "true"));
        startActivity(intent);
    }

    private void onShareClick(View v) {
        if (PermissionHelper.requireLogin(getActivity())) {
            return;
        }
        // The popup is anchored on rootView, and the avatar and names come from teacherTask's
        // result.
        StockUtils.showSharePopup(getActivity(), rootView, teacherId, "" + teacherAvatar, "云帆" + teacherName + "直播间",teacherName+"直播间");
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle bundle, @NonNull LayoutInflater layoutInflater) {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // initViews runs again. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = view.findViewById(R.id.v_root);
        danmakuView = view.findViewById(R.id.danmaku_view);

        // Must follow the danmakuView lookup, since initDanmaku calls prepare on that view.
        initDanmaku();

        // getArguments() is only set when the fragment came from newInstance or from an explicit
        // setArguments.
        teacherId = getArguments().getLong("teacherId", 0L);
        parentFragment = (LiveMainFragment) getParentFragment();
        headView = view.findViewById(R.id.v_head);
        tipView = view.findViewById(R.id.tip_view);
        audioWaveView = view.findViewById(R.id.awv_live_status);
        onlineCountView = view.findViewById(R.id.tv_online_count);
        messageList = view.findViewById(R.id.recyler_view);
        newMsgView = view.findViewById(R.id.rtv_new_msg);
        bottomView = view.findViewById(R.id.ll_bottom_view);
        likeLayout = view.findViewById(R.id.rl_like_layout);
        zanHintView = view.findViewById(R.id.zan_jia);
        zanAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.zan_anim_jia1);
        likeIcon = view.findViewById(R.id.iv_zan);
        likeAnimationView = view.findViewById(R.id.zan_anim_view);
        likeCountView = view.findViewById(R.id.tv_zan);
        serviceLayout = view.findViewById(R.id.ll_service);
        rewardLayout = view.findViewById(R.id.ll_reward);
        rewardIcon = view.findViewById(R.id.iv_shang);
        rewardText = view.findViewById(R.id.tv_shang);
        shareLayout = view.findViewById(R.id.ll_share);
        shareIcon = view.findViewById(R.id.iv_share);
        shareText = view.findViewById(R.id.tv_share);
        toVipText = view.findViewById(R.id.tv_to_vip_text);
        toServiceIcon = view.findViewById(R.id.iv_to_service);
        toServiceIcon.setVisibility(View.GONE);
        spStore = new PrefsStore(getActivity(), "sp_user");
    }

    /**
     * Only builds the four tasks; nothing runs here. Their run() calls come from setResume,
     * onResume and onHiddenChanged.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();

        vipStatusTask = new CancellableTask<Boolean>(getLogTag()) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                // With an empty permission cache, isVip keeps its previous value, which is false
                // at first.
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    isVip = PermissionManager.canViewTeacher(teacherId);
                }
                return isVip;
            }

            @Override
            public void onResult(@Nullable Boolean authorIds) {
            }

            @Override
            public void onError(String message, String debugMessage) {
                super.onError(message, debugMessage);
            }
        };

        // Loads the teacher from StockLocalDao together with the online count. A failed count
        // request is printed and the teacher record is still returned, leaving onlineNum at its
        // last value.
        teacherTask = new CancellableTask<TeacherList.ListBean>(getLogTag(), false) {
            @Nullable
            @Override
            public TeacherList.ListBean doInBackground() throws ChartException {
                TeacherList.ListBean teacherInfoById = StockLocalDao.findTeacherInfo(teacherId);
                try {
                    boolean isMine = false;
                    if (!TextUtils.isEmpty(Constants.teacherPermissionsCache) && teacherInfoById != null && teacherInfoById.info != null) {
                        // isMine is true only when Constants.lastPushTimestamp equals the
                        // teacher's uid. It is only checked when the permission cache and the
                        // teacher info are both present.
                        isMine = Constants.lastPushTimestamp == teacherInfoById.info.uid;
                    }
                    onlineNum = RoomMessageApi.getImTeacherCount(teacherId, isMine);

                } catch (ChartException e) {
                    e.printStackTrace();
                }
                return teacherInfoById;
            }

            @Override
            public void onResult(@Nullable TeacherList.ListBean authorIds) {
                // Runs even when no teacher was found, so the online label is refreshed either
                // way.
                updateOnlineText();
                if (authorIds != null && authorIds.info != null) {
                    // lastRewardTime receives the teacher's uid. MessageAdapter compares message
                    // uids with it to mark the teacher's own messages, and newMessageTask compares
                    // Constants.lastPushTimestamp with it.
                    lastRewardTime = authorIds.info.uid;
                    teacherName = authorIds.info.title;
                    teacherAvatar = authorIds.info.cover;
                    liveRoomId = authorIds.room != null ? authorIds.room.id : 0;
                    // Publishes the room id to the parent under teacherId.
                    parentFragment.totalCounts.put(teacherId, liveRoomId);

                    // History loads only after the room id is known. Without teacher info it never
                    // runs, lastMsgId stays -1, and polls then send no message request.
                    historyMessageTask.run();
                }
            }
        };
        // Fetches only while messages is empty. A later run only refreshes likeCount and returns
        // an empty list, which onResult ignores.
        historyMessageTask = new CancellableTask<List<ChatItem>>(getLogTag(), false) {
            @Nullable
            @Override
            public List<ChatItem> doInBackground() throws ChartException {
                RoomMessageListCountObject.DataEntity json_messages = null;
                List<ChatItem> messages = new ArrayList<>();

                if (TextRoomFragment.this.messages == null || TextRoomFragment.this.messages.size() <= 0) {

                    json_messages = RoomMessageApi.fetchNewsMessages(getRoomToken(), liveRoomId, true, teacherId, cursor);
                    if (json_messages.getList() != null && !json_messages.getList().isEmpty()) {
                        // Reversed so the newest message ends up last, where lastMsgId and the
                        // bottom of the list read it.
                        Collections.reverse(json_messages.getList());
                    } else if (TextUtils.isEmpty(cursor)) {
                        // nothing for the current cursor, retry with the previous day
                        cursor = StockUtils.getDateOffset(-1);
                        json_messages = RoomMessageApi.fetchNewsMessages(getRoomToken(), liveRoomId, true, teacherId, cursor);
                        if (json_messages.getList() != null) {
                            Collections.reverse(json_messages.getList());
                        }
                    }


                    if (json_messages.getList() != null && json_messages.getList().size() > 0) {
                        // The newest history message is the "gt" anchor of the first poll and the
                        // parent's last seen message of this room.
                        lastMsgId = json_messages.getList().get(json_messages.getList().size() - 1).getId();
                        parentFragment.lastSeenCounts.put(teacherId, lastMsgId);
                        for (int i = 0; i < json_messages.getList().size(); i++) {
                            // History rows get item type -1, which MessageAdapter binds with the
                            // message layout.
                            messages.add(new ChatItem(json_messages.getList().get(i), -1, json_messages.getList().get(i).getCreated_at()));
                        }
                    }
                }
                // The like count is fetched whether or not history was loaded; a null reply keeps
                // the old likeCount.
                CountResp roomGoodCount = ZljApi.INSTANCE.getRoomGoodShareCount("" + teacherId, "good", "free");
                if (roomGoodCount != null) {
                    likeCount = roomGoodCount.count;
                }

                return messages;
            }

            @Override
            public void onResult(@Nullable List<ChatItem> loadedItems) {
                // An empty result leaves the shown rows alone. Otherwise the rows are replaced and
                // the list scrolls to the bottom.
                if (loadedItems != null && !loadedItems.isEmpty()) {
                    messages.clear();
                    messages.addAll(loadedItems);
                    messageAdapter.notifyDataSetChanged();
                    messageList.scrollToPosition(messages.size() - 1);
                }
                // The empty-room toast needs no rows, no known last message id, and a fragment
                // that is shown and user-visible, so a load in the background stays silent.
                if ((messages != null && messages.size() <= 0) && lastMsgId == -1 && !hidden && userVisible) {
                    DebugLog.error("teacherId" + teacherId + " name = " + teacherName);
                    ToastUtils.showToast(getActivity(), "暂无直播消息");
                }
                // A count of 0 shows the label text instead of a number.
                if (likeCount > 0) {
                    likeCountView.setText(NumberFormatter.formatLargeFloat(likeCount));
                } else {
                    likeCountView.setText("点赞");
                }
            }
        };
        // Each poll fetches the online count, new messages after lastMsgId, the like count and
        // rewards since lastLoadTime. Rewards are queued and put on the danmaku view here;
        // messages are appended in onResult.
        newMessageTask = new CancellableTask<List<ChatItem>>(getLogTag(), false) {
            @Nullable
            @Override
            public List<ChatItem> doInBackground() throws ChartException {
                try {
                    boolean isMine = false;
                    // isMine here uses lastRewardTime, the teacher uid from teacherTask, and stays
                    // false while Constants.lastPushTimestamp is 0.
                    if (Constants.lastPushTimestamp != 0 && Constants.lastPushTimestamp == lastRewardTime) {
                        isMine = true;
                    }
                    onlineNum = RoomMessageApi.getImTeacherCount(teacherId, isMine);

                } catch (ChartException e) {
                    e.printStackTrace();
                }
                RoomMessageListCountObject.DataEntity json_messages = null;
                List<ChatItem> messages = new ArrayList<>();
                // While lastMsgId is -1 no message request is made. History sets it, and so does
                // the scan in onResume.
                if (lastMsgId != -1) {
                    // "gt" with lastMsgId asks for messages after that id. The list is then
                    // reversed the same way as the history list.
                    json_messages = RoomMessageApi.loadJsonMessages(getRoomToken(), liveRoomId, "live", "", teacherId, lastMsgId,"gt");
                }
                if (json_messages != null && json_messages.getList() != null && json_messages.getList().size() > 0) {

                    Collections.reverse(json_messages.getList());

                    // lastMsgId moves to the newest fetched id before the rows are shown, so the
                    // next poll starts after it even when onResult drops some rows.
                    lastMsgId = json_messages.getList().get(json_messages.getList().size() - 1).getId();
                    parentFragment.lastSeenCounts.put(teacherId, lastMsgId);

                    for (int i = 0; i < json_messages.getList().size(); i++) {
                        messages.add(new ChatItem(json_messages.getList().get(i), -1, json_messages.getList().get(i).getCreated_at()));
                    }
                }
                ZljApi zljApi = ZljApi.INSTANCE;
                CountResp roomGoodCount = zljApi.getRoomGoodShareCount("" + teacherId, "good", "free");
                if (roomGoodCount != null) {
                    likeCount = roomGoodCount.count;
                }
                // lastLoadTime is in milliseconds, but the reward query takes seconds: 90,500 ms
                // becomes 90 after integer division.
                List<DashangListResp.DashangInfo> rewardList = zljApi.getDashangList(teacherId, lastLoadTime / 1000, "free");
                if (rewardList != null && rewardList.size() > 0) {
                    // A nickname with any of its three keys still queued is skipped, both for the
                    // tips and for the danmaku.
                    for (int i = 0; i < rewardList.size(); i++) {
                        // each new reward is queued three times under the suffixes 0, 1 and 2
                        if (!pendingTips.containsKey(rewardList.get(i).nickname + "0")
                                && !pendingTips.containsKey(rewardList.get(i).nickname + "1")
                                && !pendingTips.containsKey(rewardList.get(i).nickname + "2")) {
                            // The three keys map to the same text, and MessageHandler removes one
                            // key per popup, so the tip can show up to three times. For example,
                            // "A" giving 5 queues A0, A1 and A2, each holding A's reward text.
                            pendingTips.put(rewardList.get(i).nickname + "0", rewardList.get(i).nickname + "打赏老师" + rewardList.get(i).amount + "元");
                            pendingTips.put(rewardList.get(i).nickname + "1", rewardList.get(i).nickname + "打赏老师" + rewardList.get(i).amount + "元");
                            pendingTips.put(rewardList.get(i).nickname + "2", rewardList.get(i).nickname + "打赏老师" + rewardList.get(i).amount + "元");
                            // The loop index becomes a delay in seconds. The first, second and
                            // third rewards of one poll appear 0, 1 and 2 seconds after the view's
                            // current time.
                            addDanmaku(rewardList.get(i).nickname + "打赏老师" + rewardList.get(i).amount + "元", false, i);
                        }
                    }
                }
                // The next reward query starts where this one ended.
                lastLoadTime = System.currentTimeMillis();
                return messages;
            }

            @Override
            public void onResult(@Nullable List<ChatItem> entityNormalMessages) {
                // The online label refreshes on every poll, even when no messages came.
                updateOnlineText();
                // Only messages newer than the last one shown: an earlier poll may have added them.
                for (int i = messages.size() - 1; i >= 0 && entityNormalMessages != null; i--) {
                    // Only the last type -1 row matters, so the loop stops at the first one it
                    // finds from the end. If that row is id 105 and the poll returned 104, 105 and
                    // 106, only 106 is kept. With no such row, nothing is filtered.
                    if (messages.get(i).itemType == -1) {
                        long shownId = ((RoomMessage) messages.get(i).payload).getId();
                        for (Iterator<ChatItem> it = entityNormalMessages.iterator(); it.hasNext(); ) {
                            // Removal goes through the Iterator so the list can shrink while it is
                            // being walked.
                            if (((RoomMessage) it.next().payload).getId() <= shownId) it.remove();
                        }
                        break;
                    }
                }
                if (entityNormalMessages != null && entityNormalMessages.size() > 0) {
                    // New messages end the previous-day fallback by clearing cursor.
                    cursor = "";
                    messages.addAll(entityNormalMessages);
                    messageAdapter.notifyDataSetChanged();
                    // New rows are followed only while the user is at the bottom; otherwise
                    // newMsgView offers the jump.
                    if (autoScroll) {
                        messageList.scrollToPosition(messages.size() - 1);
                    } else {
                        newMsgView.setVisibility(View.VISIBLE);
                    }
                }
                if (likeCount > 0) {
                    likeCountView.setText(NumberFormatter.formatLargeFloat(likeCount));
                } else {
                    likeCountView.setText("点赞");
                }
            }
        };

    }

    /**
     * Server like count, from getRoomGoodShareCount in the tasks or from the result of a like
     * save.
     */
    public long likeCount;
    /**
     * 30,000 ms between refreshTask runs.
     */
    public long refreshInterval = 30 * 1000;

    /**
     * hidden is stored first because historyMessageTask's toast reads it. Hiding stops the refresh
     * chain, closes the reward popup, drops queued tips and pauses the danmaku. Showing reruns the
     * VIP and message tasks and starts a fresh chain.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        this.hidden = hidden;
        super.onHiddenChanged(hidden);

        if (hidden) {
            onScreen = false;

            if (rewardPopup != null && rewardPopup.isShowing()) {
                DebugLog.error("onHiddenChanged === 关闭打赏弹窗");
                rewardPopup.dismiss();
            }

            // isActive false keeps PollThread from posting tips while the fragment is hidden.
            isActive = false;
            if (!fromReward) {
                // Unless the user went to the reward page, the reward window restarts 3 s before
                // now: hiding at 100,000 ms sets it to 97,000 ms.
                lastLoadTime = System.currentTimeMillis() - 3 * 1000;
            }
            pendingTips.clear();
            // Clearing pendingTips does not cancel tip messages already queued, so those are
            // removed too. MessageHandler also ignores tags that are no longer in the map.
            messageHandler.removeMessages(tipShowWhat);

            appState.removeCallbacks(refreshTask);

            if (null != danmakuView && danmakuView.isPrepared()) {
                danmakuView.pause();
            }
        } else {
            onScreen = true;

            isActive = true;
            if (!fromReward) {
                lastLoadTime = System.currentTimeMillis() - 3 * 1000;
            }
            pendingTips.clear();
            fromReward = false;
            vipStatusTask.run();
            newMessageTask.run();
            // Removing first keeps a single refreshTask chain even if one was already posted.
            appState.removeCallbacks(refreshTask);
            appState.postDelayed(refreshTask, refreshInterval);
            if (null != danmakuView && danmakuView.isPrepared()) {
                if (danmakuView.isPaused()) {
                    danmakuView.resume();
                }
            }
        }
    }

    // polls new messages and reschedules itself every refreshInterval
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            newMessageTask.run();
            // isActive is reopened on every tick, so the tip gate closed by PollThread opens again
            // within refreshInterval even when no popup dismiss arrives.
            isActive = true;
            // Reposts itself. Only removeCallbacks(refreshTask) in onPause and onHiddenChanged
            // ends the chain.
            appState.postDelayed(this, refreshInterval);
        }
    };

    /**
     * A text-size change redraws all rows, and their binding reapplies setTextStyleDefault. The
     * annotation delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHome event) {
        if (event.getAction() == EventHome.EVENT_CHANGE_TEXT_SIZE) {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns without adding when the factory yields null or when onDestroy has already released
     * danmakuView. height works as a delay: the entry is timed height × 1000 ms after the view's
     * current time.
     */
    public final void addDanmaku(String content, boolean withBorder, int height) {
        DanmakuContext danmakuContext = config;
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(6);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        danmaku.textSize = ScreenUtils.spToPx(getActivity(), 13);
        // -1 is opaque white as an ARGB int.
        danmaku.textColor = -1;
        danmaku.setTime(danmakuView.getCurrentTime() + 1000 * height);
        // The only call in this class passes false, so no border is set.
        if (withBorder) {
            danmaku.borderColor = Color.GREEN;
        }
        danmakuView.addDanmaku(danmaku);
    }

    /**
     * Same teardown as hiding, plus closing the VIP dialog. refreshTask is removed first so no
     * poll starts after the pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        appState.removeCallbacks(refreshTask);
        onScreen = false;
        isActive = false;
        if (!fromReward) {
            lastLoadTime = System.currentTimeMillis() - 3 * 1000;
        }
        pendingTips.clear();
        messageHandler.removeMessages(tipShowWhat);
        if (rewardPopup != null && rewardPopup.isShowing()) {
            DebugLog.error("onPause === 关闭打赏弹窗");
            rewardPopup.dismiss();
        }

        if (vipDialog != null && vipDialog.isShowing()) {
            vipDialog.dismiss();
        }

        if (null != danmakuView && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    /**
     * Marks the room as read in the parent, reopens the tip gate, runs the tasks at once and
     * starts one refreshTask chain.
     */
    @Override
    public void onResume() {
        super.onResume();
        parentFragment.clearNewFlag(teacherId);
        onScreen = true;
        isActive = true;
        pendingTips.clear();
        fromReward = false;
        newMessageTask.run();
        vipStatusTask.run();
        appState.removeCallbacks(refreshTask);
        appState.postDelayed(refreshTask, refreshInterval);
        // messageAdapter is null until loadData has run.
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        if (null != danmakuView && danmakuView.isPrepared()) {
            if (danmakuView.isPaused()) {
                danmakuView.resume();
            }
        }

        // Resets lastMsgId to the newest type -1 row already shown, so polls continue from what is
        // on screen. Without such a row, lastMsgId keeps its value, which is -1 at first.
        new CancellableTask<Object>() {
            @Nullable
            @Override
            public Object doInBackground() throws ChartException {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).itemType == -1) {
                        RoomMessage message = ((RoomMessage) messages.get(i).payload);
                        lastMsgId = message.getId();
                        parentFragment.lastSeenCounts.put(teacherId, lastMsgId);
                        break;
                    }
                }
                return null;
            }

            @Override
            public void onResult(@Nullable Object o) {

            }
        }.run();

    }

    /**
     * "3000" is shown until the first count request succeeds.
     */
    public String onlineNum = "3000";
    /**
     * True while the fragment is resumed and shown. A popup dismiss reopens the tip gate only
     * then.
     */
    public boolean onScreen = true;
    // shows queued reward tips (what 2) and submits pending likes (what 1)
    public MessageHandler messageHandler = new MessageHandler();
    /**
     * Returned by showTipsWindow and handed back to it with the next tip.
     */
    public PopupWindow rewardPopup;
    /**
     * True until lazyInit; onHiddenChanged keeps it current after that.
     */
    public boolean hidden = true;
    public final int likeRefreshWhat = 1;
    public final int tipShowWhat = 2;

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it runs on
     * the looper of the thread that creates the fragment.
     */
    public class MessageHandler extends Handler {
        public MessageHandler() {
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == tipShowWhat) {
                String tag = (String) msg.obj;
                // Each tag is removed as it is shown, so a key shows its tip at most once, and
                // tags cleared in the meantime are ignored.
                if (pendingTips.containsKey(tag)) {
                    String tip = pendingTips.get(tag);
                    pendingTips.remove(tag);
                    rewardPopup = PermissionHelper.showTipsWindow(getActivity(), rewardPopup, headView, tip, true, new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Reopening isActive only while on screen stops tips from popping up
                            // after a pause.
                            if (onScreen) {
                                isActive = true;
                            }
                        }
                    });
                }

            } else if (msg.what == likeRefreshWhat) {
                new CancellableTask<CountResp>(){
                    private int sentCount;

                    @Nullable
                    @Override
                    public CountResp doInBackground() throws ChartException {
                        // sentCount snapshots the taps being sent, so taps made during the request
                        // stay in tipCount after the subtraction. With 3 sent and 2 more tapped
                        // meanwhile, tipCount goes from 5 to 2.
                        sentCount = tipCount;
                        return ZljApi.INSTANCE.saveRoomGoodShareByCount("" + teacherId,"good",sentCount,"free");
                    }

                    @Override
                    public void onResult(@Nullable CountResp entityReward) {
                        // The sent taps are removed whether or not the save returned a count. The
                        // view's resources serve even after the user left the room.
                        tipCount -= sentCount;
                        // A returned count replaces likeCount and the label, without adding taps
                        // that are still pending.
                        if(entityReward != null){
                            likeCount = entityReward.count;
                            likeCountView.setText(NumberFormatter.formatTenThousand(entityReward.count));
                            likeCountView.setTextColor(likeCountView.getResources().getColor(R.color.zan_text));
                        }
                    }
                }.run();

            }
        }


    }

    /**
     * Loops while isAlive. Whenever isActive is true and pendingTips has entries, it sends the
     * first key as a tipShowWhat message and closes the gate, so one popup is in flight at a time.
     * The gate reopens on a popup dismiss while on screen, on each refreshTask tick, in onResume
     * and when the fragment is shown.
     */
    public class PollThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isAlive) {
                if (isActive) {
                    if (!pendingTips.isEmpty()) {
                        for (String tag : pendingTips.keySet()) {
                            String tip = pendingTips.get(tag);
                            Message msg = messageHandler.obtainMessage(tipShowWhat);
                            msg.obj = tag;
                            messageHandler.sendMessage(msg);
                            isActive = false;
                            DebugLog.error("showTipPop=========");
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tip gate. PollThread reads it and closes it; the main-thread code reopens it.
     */
    public boolean isActive = true;
    /**
     * Cleared in onDestroy to end PollThread's loop.
     */
    public boolean isAlive = true;
    /**
     * Set by onRewardClick and read by onPause and onHiddenChanged. onResume and a show reset it.
     */
    public boolean fromReward = false;
    /**
     * A ConcurrentHashMap, since PollThread walks its keys while tasks add entries and lifecycle
     * methods clear it. Its iterators do not throw ConcurrentModificationException.
     */
    public Map<String, String> pendingTips = new ConcurrentHashMap<>();

    /**
     * Ends PollThread, drops queued tips and unregisters EventBus before super. The danmaku view
     * is released and nulled so addDanmaku returns early afterwards.
     */
    @Override
    public void onDestroy() {
        isAlive = false;
        messageHandler.removeMessages(tipShowWhat);
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        if (danmakuView != null) {
            // dont forget release!
            danmakuView.release();
            danmakuView = null;
        }
    }

    /**
     * One list row. itemType -1 means payload is a RoomMessage. MessageAdapter treats types up to
     * 4 as MessageEventObject.MessageEvent and binds nothing for higher types.
     */
    public static class ChatItem {
        public Object payload;
        public int itemType;
        public String createdAt;


        public ChatItem(Object payload, int itemType, String createdAt) {
            this.payload = payload;
            this.itemType = itemType;
            this.createdAt = createdAt;
        }
    }

    /**
     * Returns an empty Danmakus, so the view starts with no entries and all of them come from
     * addDanmaku.
     */
    public BaseDanmakuParser danmakuParserFactory = new BaseDanmakuParser() {
        @Override
        public IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Created in initDanmaku; addDanmaku builds entries from its factory.
     */
    public DanmakuContext config;

    /**
     * Both buttons save the checkbox state to "toVIPRoom" and close the dialog, and lazyInit skips
     * this dialog once that flag is true. Only the confirm button then opens the permission flow.
     */
    public final void showVipDialog() {
        View vipPromptView = View.inflate(getActivity(), R.layout.v2_dialog_teacher_vip, null);
        vipDialog = new AlertDialog.Builder(getActivity(), R.style.dialogNoTitle).setView(vipPromptView).create();
        CheckBox checkBox = (CheckBox) vipPromptView.findViewById(R.id.chb_is_vip_tip);
        View toVip = vipPromptView.findViewById(R.id.tv_bottom_token);
        View toVipCancel = vipPromptView.findViewById(R.id.tv_bottom_cancel);
        toVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                spStore.putBoolean("toVIPRoom", checkBox.isChecked());
                vipDialog.dismiss();

                PermissionHelper.checkPermissionAndOpen(getActivity(), teacherId, "", 0, false);
            }
        });
        toVipCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                spStore.putBoolean("toVIPRoom", checkBox.isChecked());
                vipDialog.dismiss();
            }
        });

        vipDialog.show();

    }

    /**
     * Kept in a field so onPause can close the dialog.
     */
    public AlertDialog vipDialog;

    /**
     * Set on danmakuView in initDanmaku; only prepared() does any work.
     */
    private DrawHandler.Callback callback = new DrawHandler.Callback() {

        @Override
        public void prepared() {
            // The callback's prepared() starts danmakuView. No other method here starts it.
            danmakuView.start();
        }

        @Override
        public void updateTimer(DanmakuTimer timer) {

        }

        @Override
        public void danmakuShown(BaseDanmaku danmaku) {

        }

        @Override
        public void drawingFinished() {

        }
    };

    /**
     * Passed with RoundTagDecorator to setCacheStuffer in initDanmaku; only releaseResource does
     * any work.
     */
    public BaseCacheStuffer.Proxy textFilter = new BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            if (danmaku.text instanceof Spanned) {
                //spanned 富文本
                danmaku.text = "";
            }
        }

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromCache) {

        }
    };
    /**
     * Whether new rows scroll into view. The scroll listener and newMsgView switch it.
     */
    public boolean autoScroll = true;


    /**
     * The two maps are keyed by danmaku type: types 1 and 6 get a maximum of 1 line, and types 1,
     * 5 and 6 get overlap flags. Type 6 is the type addDanmaku creates.
     */
    public final void initDanmaku() {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 1);
        maxLinesPair.put(6, 1);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, false);
        overlappingEnablePair.put(6, true);
        overlappingEnablePair.put(5, true);

        config = DanmakuContext.create();

        danmakuView.prepare(danmakuParserFactory, config);

        danmakuView.enableDanmakuDrawingCache(true);

        config.setDanmakuStyle(2, 3f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .setL2RDanmakuVisibility(true)
                .setCacheStuffer(new RoundTagDecorator(getActivity()), textFilter)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);

        danmakuView.setCallback(callback);


    }

    /**
     * Like taps not yet saved. onLikeClick adds one per accepted tap, and the save task subtracts
     * the count it sent.
     */
    public int tipCount = 0;

    /**
     * lastLoadTime is set to now, so the first poll asks only for rewards from this point. The VIP
     * dialog appears only for a VIP who has not set "toVIPRoom", with tips enabled, a non-empty
     * permission cache and the fragment user-visible.
     */
    @Override
    public void lazyInit() {
        super.lazyInit();

        lastLoadTime = System.currentTimeMillis();
        hidden = false;
        new CancellableTask<Boolean>(getLogTag()) {
            @Nullable
            @Override
            public Boolean doInBackground() throws ChartException {
                Boolean isVip = false;
                if (!TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                    isVip = PermissionManager.canViewTeacher(teacherId);
                }
                return isVip;
            }

            @Override
            public void onResult(@Nullable Boolean isVip) {
                if (isVip != null && isVip && !spStore.getBooleanWithDefault("toVIPRoom", false)) {
                    if (!Constants.vipTipDisabled && !TextUtils.isEmpty(Constants.teacherPermissionsCache)) {
                        if (userVisible) {
                            showVipDialog();
                        }
                    }
                }

            }
        }.run();

        // When hasLikeQuota returns true, the like animation gets icon_like and the label gets the
        // zan_text colour.
        if (StockUtils.hasLikeQuota(teacherId, 0)) {
            likeAnimationView.setImage(R.mipmap.icon_like);
            likeCountView.setTextColor(getResources().getColor(R.color.zan_text));
        }
    }

    /**
     * Runs the VIP check and teacherTask, which in turn starts the history load.
     */
    @Override
    public void setResume() {
        super.setResume();
        vipStatusTask.run();
        teacherTask.run();
    }

    public class MessageAdapter extends BaseRecyclerAdapter<ChatItem> {
        public MessageAdapter(@Nullable List<ChatItem> data) {
            super(data);
        }

        /**
         * The row type is the item's itemType, so -1 and the event types pick different layouts in
         * getLayoutId.
         */
        @Override
        public int getRowType(int position) {
            return getData4().get(position).itemType;
        }

        /**
         * -1 uses the message layout; every other type uses the event layout.
         */
        @Override
        public int getLayoutId(int viewType) {
            if (viewType == -1) {//message
                return R.layout.item_vip_text_room;
            } else {
                return R.layout.v2_item_text_live_message_event;
            }
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 holder, int rawPosition, ChatItem item, int viewType) {
            if (viewType == -1) {
                RoomMessage message = (RoomMessage) item.payload;

                holder.setText2(R.id.tv_time, StockUtils.formatDate(message.getCreated_at()))
                        .setText2(R.id.tv_author, teacherName);
                ImageView imageView = holder.getView(R.id.iv_avtar);
                ImageLoader.loadUrlByFlag(teacherAvatar, imageView, true);
                holder.getView(R.id.llTextBg).setBackgroundResource(R.drawable.bg_room_left_white_new);
                ImageView ivV = holder.getView(R.id.ivV);
                // Only the teacher's own messages open the teacher home page. The else branch
                // clears the listeners because rows are recycled and would otherwise keep a
                // previous message's click.
                if (message.getUid() == lastRewardTime) {
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });
                    holder.getView(R.id.tv_author).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), V2TeacherHomeActivity.class);
                            intent.putExtra("teacherId", teacherId);
                            startActivity(intent);
                        }
                    });
                } else {
                    imageView.setOnClickListener(null);
                    holder.getView(R.id.tv_author).setOnClickListener(null);
                }
                TextView textView = holder.getView(R.id.tv_content);
                StockUtils.setTextStyleDefault(textView, 16);
                TextView contenttv = holder.getView(R.id.tv_content_reply);
                StockUtils.setTextStyleDefault(contenttv, 14);
                // A message with empty content hides its text view, leaving room for images only.
                textView.setVisibility(TextUtils.isEmpty(message.getContent()) ? View.GONE : View.VISIBLE);
                // A reply's content is JSON for ReplyObject. Its a part goes to tv_content as a
                // normal message carrying this message's tag; its q part goes to the reply box
                // with a shortened username and a hidden time. A parse error is printed, and the
                // row keeps its other bindings.
                if (TextUtils.equals(message.getMessage_type(), "reply")) {
                    holder.getView(R.id.clReply).setVisibility(View.VISIBLE);

                    try {
                        ReplyObject replyObject = PermissionHelper.fromJson(message.getContent(), ReplyObject.class);
                        if (replyObject != null) {
                            replyObject.a.setMessage_type("normal");
                            replyObject.a.setTag(message.getTag());
                            StockUtils.setMessageTextBase(getActivity(), true, false, replyObject.a, textView, replyObject.a.getUid() == lastRewardTime, false);
                            StockUtils.setMessageTextWithFlags(getActivity(), replyObject.q, ((TextView) holder.getView(R.id.tv_content_reply)), false, false);
                            holder.setText2(R.id.tv_author_reply, "" + StockUtils.shortenLecturerName(replyObject.q.getUsername()))
                                    .setText2(R.id.tv_time_reply, StockUtils.formatDate(replyObject.q.getCreated_at()));
                            holder.setVisibility(R.id.tv_time_reply, View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.getView(R.id.clReply).setVisibility(View.GONE);
                    StockUtils.setMessageTextBase(getActivity(), true, false, message, textView, message.getUid() == lastRewardTime, false);
                }
                // All four image views are hidden first so a recycled row does not keep another
                // message's images. The first three are looked up by raw resource id.
                ImageView imageView1 = holder.getView(2131296767);
                ImageView imageView2 = holder.getView(2131296768);
                ImageView imageView3 = holder.getView(2131296769);
                ImageView imageView4 = holder.getView(R.id.iv3);
                imageView1.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
                imageView4.setVisibility(View.GONE);
                String images = message.getImage_urls();
                if (!TextUtils.isEmpty(images)) {
                    // Only the first four URLs are shown: "u1,u2,u3,u4,u5" fills four views, and
                    // index 4 matches no case.
                    String[] imageArr = images.split(",");
                    for (int i = 0; i < imageArr.length; i++) {
                        switch (i) {
                            case 0:
                                bindImageView(imageView1, imageArr, i);
                                continue;
                            case 1:
                                bindImageView(imageView2, imageArr, i);
                                continue;
                            case 2:
                                bindImageView(imageView3, imageArr, i);
                                continue;
                            case 3:
                                bindImageView(imageView4, imageArr, i);
                                continue;

                        }
                    }
                }
            } else if (viewType <= 4) {
                // Event rows. Types 1, 2 and 4 label the button to watch, and type 3 labels it to
                // view the replay.
                MessageEventObject.MessageEvent messageEvent = (MessageEventObject.MessageEvent) item.payload;

                holder.setText2(R.id.tv_time, StockUtils.formatDate(messageEvent.created));
                TextView contentText = holder.getView(R.id.tv_live_sys_content);
                StockUtils.setTextStyleDefault(contentText, 16);
                TextView titleText = holder.getView(R.id.tv_live_sys_title);
                StockUtils.setTextStyleDefault(titleText, 16);
                titleText.setText(messageEvent.title);
                contentText.setText(messageEvent.content);
                RTextView actionBtn = holder.getView(R.id.rtv_action_do);
                ImageView icon = holder.getView(R.id.iv_live_sys_icon);
                if (messageEvent.type == 1) {
                    actionBtn.setText("立即观看");
                    icon.setImageResource(R.mipmap.v2_icon_live_event_blog);
                } else if (messageEvent.type == 2) {
                    actionBtn.setText("立即观看");
                    icon.setImageResource(R.mipmap.v2_icon_live_event_video);
                } else if (messageEvent.type == 3) {
                    actionBtn.setText("查看回顾");
                    icon.setImageResource(R.mipmap.v2_icon_live_event_video);
                } else if (messageEvent.type == 4) {
                    actionBtn.setText("立即观看");
                    icon.setImageResource(R.mipmap.v2_icon_live_event_video);
                }
                actionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only types 2 and 3 act on a click. Type 2 checks isVip, and type 3 opens
                        // VodActivity with res_id as the videoId.
                        if (messageEvent.type == 2) {
                            //视频直播
                            // 查看当前老师是否vip
                            if (isVip) {
                                Intent intent = new Intent(getActivity(), VipTextRoomActivity.class);
                                intent.putExtra("teacherId", teacherId);
                                intent.putExtra("isLive", true);
                                startActivity(intent);
                            } else {
                                showNoVipDialog(teacherId);
                            }
                        } else if (messageEvent.type == 3) {
                            Intent intent = new Intent(getActivity(), VodActivity.class);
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
     * A tap opens ImageActivity at this index over the whole URL array; a long press opens the
     * save dialog for this URL.
     */
    public final void bindImageView(ImageView imageView, String[] imageArr, int i) {
        ImageLoader.loadUrlDefault(imageArr[i], imageView);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(v -> openImage(imageArr, i, v));
        imageView.setOnLongClickListener(new ImageLongClickListener(this, imageArr, i));
    }

    private void openImage(String[] imageArr, int i, View v) {
        Intent intent = new Intent(getActivity(), ImageActivity.class);
        intent.putExtra("urls", imageArr);
        intent.putExtra("index", i);
        startActivity(intent);
    }

    /**
     * Each of the three views only dismisses the dialog.
     */
    public final void showNoVipDialog(long teacherId) {
        View ruleView = View.inflate(getActivity(), R.layout.dialog_teacher_novip, null);
        AlertDialog rulesDialog = new AlertDialog.Builder(getActivity(), R.style.dialogNoTitle).setView(ruleView).create();
        ruleView.findViewById(R.id.tv_bottom_token).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulesDialog.dismiss();
            }
        });
        ruleView.findViewById(2131296780).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulesDialog.dismiss();
            }
        });
        ruleView.findViewById(R.id.tv_bottom_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rulesDialog.dismiss();
            }
        });
        rulesDialog.show();
    }

    /**
     * Holds the teacher uid copied in teacherTask.onResult, and 0 before that.
     */
    public long lastRewardTime;

    /**
     * Reads onlineNum, which the tasks write in doInBackground.
     */
    public final void updateOnlineText() {
        onlineCountView.setText(onlineNum + "人在线");

    }

    /**
     * -1 means no message id is known yet. newMessageTask sends no message request until history
     * or onResume sets it.
     */
    public long lastMsgId = -1;
    /**
     * Start of the next reward query, in milliseconds.
     */
    public long lastLoadTime = 0;
    public boolean alive = true;

    /**
     * Cached after the first successful fetch in getRoomToken.
     */
    public String roomToken;

    public String draftText = "";

    /**
     * Fetches the token once, when the permission cache is non-empty and no token is cached; later
     * calls reuse it. Every call also puts the current token, possibly null, into the parent's
     * lastMessages under teacherId.
     */
    public final String getRoomToken() throws ChartException {
        if (!TextUtils.isEmpty(Constants.teacherPermissionsCache) && TextUtils.isEmpty(roomToken)) {
            roomToken = RoomMessageApi.fetchMessageToken(teacherId, Constants.teacherPermissionsCache);
        }
        parentFragment.lastMessages.put(teacherId, roomToken);
        return roomToken;
    }

    /**
     * Binds lists of bare RoomMessage with the same row layout, all as type 0. Unlike
     * MessageAdapter, it attaches no teacher-home clicks, keeps the reply time visible, appends ":
     * " to the reply author and uses setMessageTextWithFlags for both parts.
     */
    public class PlainMessageAdapter extends BaseRecyclerAdapter<RoomMessage> {
        public PlainMessageAdapter(@Nullable List<RoomMessage> data) {
            super(data);
        }

        @Override
        public int getRowType(int position) {
            return 0;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_vip_text_room;
        }

        @Override
        public void bindData(@NotNull BaseViewHolder2 holder, int rawPosition, RoomMessage message, int viewType) {
            holder.setText2(R.id.tv_time, StockUtils.formatDate(message.getCreated_at()))
                    .setText2(R.id.tv_author, teacherName);
            ImageView imageView = holder.getView(R.id.iv_avtar);
            ImageLoader.loadUrlByFlag(teacherAvatar, imageView, true);
            holder.getView(R.id.llTextBg).setBackgroundResource(R.drawable.bg_room_left_white_new);
            TextView textView = holder.getView(R.id.tv_content);
            StockUtils.setTextStyleDefault(textView, 16);
            TextView contenttv = holder.getView(R.id.tv_content_reply);
            StockUtils.setTextStyleDefault(contenttv, 14);
            textView.setVisibility(TextUtils.isEmpty(message.getContent()) ? View.GONE : View.VISIBLE);
            if (TextUtils.equals(message.getMessage_type(), "reply")) {
                holder.getView(R.id.clReply).setVisibility(View.VISIBLE);

                try {
                    ReplyObject replyObject = PermissionHelper.fromJson(message.getContent(), ReplyObject.class);
                    if (replyObject != null) {
                        replyObject.a.setMessage_type("normal");
                        StockUtils.setMessageTextWithFlags(getActivity(), replyObject.a, textView, replyObject.a.getUid() == lastRewardTime, false);
                        StockUtils.setMessageTextWithFlags(getActivity(), replyObject.q, ((TextView) holder.getView(R.id.tv_content_reply)), false, false);

                        holder.setText2(R.id.tv_author_reply, StockUtils.shortenLecturerName(replyObject.q.getUsername()) + ": ")
                                .setText2(R.id.tv_time_reply, StockUtils.formatDate(replyObject.q.getCreated_at()));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.getView(R.id.clReply).setVisibility(View.GONE);
                StockUtils.setMessageTextWithFlags(getActivity(), message, textView, message.getUid() == lastRewardTime, false);
            }
            ImageView imageView1 = holder.getView(2131296767);
            ImageView imageView2 = holder.getView(2131296768);
            ImageView imageView3 = holder.getView(2131296769);
            ImageView imageView4 = holder.getView(R.id.iv3);
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
            String images = message.getImage_urls();
            if (!TextUtils.isEmpty(images)) {
                String[] imageArr = images.split(",");
                for (int i = 0; i < imageArr.length; i++) {
                    switch (i) {
                        case 0:
                            bindImageView(imageView1, imageArr, i);

                            continue;
                        case 1:
                            bindImageView(imageView2, imageArr, i);
                            continue;
                        case 2:
                            bindImageView(imageView3, imageArr, i);
                            continue;
                        case 3:
                            bindImageView(imageView4, imageArr, i);

                            continue;

                    }
                }
            }
        }
    }
}
