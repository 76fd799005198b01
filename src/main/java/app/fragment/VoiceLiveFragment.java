/*
 * Shows a live broadcast inside a fragment. loadData reads the arguments, creates a Player and
 * joins with this fragment as the OnPlayListener. The join details come from one of three places,
 * chosen by the mode: a server request by teacher id, a free-live request, or the live id and type
 * passed in. Player events come back into onJoin, onErr, onLeave and onIdcList. Those turn result
 * codes into toasts, a hint or an exit dialog, each handed over through appState.post. The view
 * fields bound in initViews are read by loadData and its task callbacks, so they must be set
 * before any join path runs; onDestroy leaves the session and releases the player.
 */
package app.fragment;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.MedalPraiseResult;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSVideoView;
import com.syvenex.zlj.MyApplication;
import com.syvenex.zlj.R;
import com.syvenex.zlj.model.LiveFreeObject;
import com.syvenex.zlj.model.VideoDetailObject;

import java.util.ArrayList;
import java.util.List;

import app.api.ZljApi;
import app.chart.Constants;
import app.error.ChartException;
import app.util.CancellableTask;
import app.util.PermissionHelper;
import app.util.ToastUtils;
import app.util2.ScreenUtils;

/**
 * Every player event arrives here because the fragment is its own OnPlayListener. Most handlers
 * are empty; only join, error, leave and server-list events lead to any action.
 */
public class VoiceLiveFragment extends BaseLazyFragment implements OnPlayListener {

    public static final String KEY_TYPE = "type";
    public static final String KEY_LIVE_ID = "liveId";
    /**
     * These are the values for KEY_LIVE_MODE. Bundle.getInt returns 0 for a missing key, so an
     * absent mode reads as MODE_DEFAULT, and so do absent arguments, since liveMode starts there.
     */
    public static final int MODE_FREE = 1;
    public static final int MODE_CUSTOM = 2;
    public static final int MODE_DEFAULT = 0;
    public static final String KEY_LIVE_MODE = "liveMode";
    public static final String KEY_TEACHER_ID = "teacherId";
    /**
     * This is 180 dp converted to pixels, computed once when the class loads, using the
     * application context. The free mode uses it as the video container height.
     */
    public static final int videoHeight = ScreenUtils.dpToPxTypedValue(MyApplication.context, 180);
    /**
     * Holds the latest server list reported through onIdcList.
     */
    public List<PingEntity> idcList = new ArrayList<>();
    public Player player;
    public GSVideoView videoView;
    public FrameLayout videoContainer;
    public GSDocViewGx docView;
    public GSImplChatView chatView;
    public TextView statusView, hintView, changeLineView;
    public ImageView fullscreenButton;
    /**
     * Holds the parameters of the most recent join. The server-fed modes set it through
     * setInitParam, and the custom mode assigns it directly.
     */
    public InitParam initParam;
    public String liveId;
    public String liveType;
    public int liveMode = MODE_DEFAULT;
    /**
     * Read with getLong, so it is 0 when the argument is absent. MODE_DEFAULT sends it to the
     * teacher-detail request.
     */
    public long teacherId;
    public StateCallback callback;

    public void setCallback(StateCallback callback) {
        this.callback = callback;
    }

    /**
     * Hands orientation back to the sensor so the user can rotate out of forced landscape. The
     * null check matters because this runs from a delayed post, when the fragment may already be
     * detached.
     */
    private void unlockOrientation() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
    }

    /**
     * Forces landscape, then after 2000 ms returns orientation to the full sensor. The pause lets
     * the rotation take effect before the lock is lifted; otherwise the sensor could keep the
     * device in portrait.
     */
    private void onFullscreenClick(View view) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullscreenButton.postDelayed(this::unlockOrientation, 2000);
    }

    /**
     * Defers building the dialog through appState.post, so player callbacks can call this without
     * creating the dialog themselves.
     */
    public final void postExitDialog(String message) {
        appState.post(() -> showExitDialog(message));
    }

    private void showExitDialog(String message) {
        // The dialog can't be cancelled, so the confirm button is the only way out. It dismisses
        // the dialog and finishes the hosting activity.
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(message).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().finish();
            }
        }).setCancelable(false).show();

    }

    /**
     * Like postExitDialog, this defers the toast through appState.post so player callbacks can
     * call it directly.
     */
    public final void postToast(String text) {
        appState.post(() -> showToast(text));
    }

    private void showToast(String text) {
        // Dismisses any loading dialog first. The loading shown in loadData therefore ends with
        // the first toast, whether that toast reports success, progress or an error.
        PermissionHelper.dismissProgress();
        ToastUtils.showToast(getContext(), text);
    }

    @Override
    public void loadData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            teacherId = arguments.getLong(KEY_TEACHER_ID);
            liveId = arguments.getString(KEY_LIVE_ID);
            liveType = arguments.getString(KEY_TYPE);
            liveMode = arguments.getInt(KEY_LIVE_MODE);
        }
        // A new Player is created on each call. onDestroy releases whichever player this field
        // holds at that point.
        player = new Player();
        player.videoSet(true);
        PermissionHelper.showLoadingWithMessage(getActivity(), "正在加载...");
        switch (liveMode) {
            case MODE_DEFAULT:
                //默认：按讲师ID获取直播信息
                new CancellableTask<VideoDetailObject>(logTag) {
                    @Override
                    public VideoDetailObject doInBackground() throws ChartException {
                        return ZljApi.INSTANCE.getTeacherLiveDetail(getTeacherId(VoiceLiveFragment.this));
                    }

                    @Override
                    public void onResult(VideoDetailObject object) {
                        if (object != null) {
                            // Only the exact string "doc" selects the document view. Any other
                            // value, null included, falls through to the video view. In the doc
                            // case the visibility of both views is left as the layout set it.
                            if (TextUtils.equals(object.webcast_type, "doc")) {//文档直播
                                getPlayer(VoiceLiveFragment.this).setGSDocViewGx(getDocView(VoiceLiveFragment.this));
                            } else {
                                getPlayer(VoiceLiveFragment.this).setGSVideoView(getVideoView(VoiceLiveFragment.this));
                                getVideoView(VoiceLiveFragment.this).setVisibility(View.VISIBLE);
                                getDocView(VoiceLiveFragment.this).setVisibility(View.GONE);
                            }

                            // All identity fields of the join come from the server response. Only
                            // the service type is fixed, to WEBCAST.
                            setInitParam(VoiceLiveFragment.this, new InitParam());
                            getInitParam(VoiceLiveFragment.this).setDomain(object.site_url);
                            getInitParam(VoiceLiveFragment.this).setLiveId(object.owner_id);
                            getInitParam(VoiceLiveFragment.this).setNickName(object.uname);
                            getInitParam(VoiceLiveFragment.this).setServiceType(ServiceType.WEBCAST);
                            getInitParam(VoiceLiveFragment.this).setUserId(object.uid);
                            getInitParam(VoiceLiveFragment.this).setK(object.k);
                            // Because this fragment is passed as the listener, the outcome of the
                            // join comes back through its own onJoin or onErr.
                            getPlayer(VoiceLiveFragment.this).join(VoiceLiveFragment.this.getContext(), getInitParam(VoiceLiveFragment.this), VoiceLiveFragment.this);

                        }
                    }
                }.run();
                break;
            case MODE_FREE:
                // Free mode always plays video, never documents. It also binds and shows the chat
                // view, which the other modes don't touch here.
                new CancellableTask<LiveFreeObject>(logTag) {
                    @Override
                    @Nullable
                    public LiveFreeObject doInBackground() throws ChartException {
                        // This request is keyed by Constants.teacherPermissionsCache, not by the
                        // teacherId argument.
                        return ZljApi.INSTANCE.getLiveFree(Constants.teacherPermissionsCache);
                    }

                    @Override
                    public void onResult(@Nullable LiveFreeObject object) {
                        if (object != null) {
                            getPlayer(VoiceLiveFragment.this).setGSVideoView(getVideoView(VoiceLiveFragment.this));
                            getVideoView(VoiceLiveFragment.this).setVisibility(View.VISIBLE);
                            getDocView(VoiceLiveFragment.this).setVisibility(View.GONE);


                            getChatView(VoiceLiveFragment.this).setVisibility(View.VISIBLE);
                            getPlayer(VoiceLiveFragment.this).setGSChatView(getChatView(VoiceLiveFragment.this));

                            // Shrinks the container to a fixed 180 dp so the chat has room beside
                            // the video. onConfigurationChanged restores a 180 dp height for this
                            // mode when the device returns to portrait.
                            ViewGroup.LayoutParams layoutParams = getVideoContainer(VoiceLiveFragment.this).getLayoutParams();
                            layoutParams.height = videoHeight;
                            getVideoContainer(VoiceLiveFragment.this).setLayoutParams(layoutParams);
                            setInitParam(VoiceLiveFragment.this, new InitParam());
                            getInitParam(VoiceLiveFragment.this).setDomain(object.getSite_url());
                            getInitParam(VoiceLiveFragment.this).setLiveId(object.getOwner_id());
                            getInitParam(VoiceLiveFragment.this).setNickName(object.getUname());
                            getInitParam(VoiceLiveFragment.this).setServiceType(ServiceType.WEBCAST);
                            getInitParam(VoiceLiveFragment.this).setUserId(object.getUid());
                            getInitParam(VoiceLiveFragment.this).setK(object.getK());
                            getPlayer(VoiceLiveFragment.this).join(VoiceLiveFragment.this.getContext(), getInitParam(VoiceLiveFragment.this), VoiceLiveFragment.this);
                        }
                    }
                }.run();
                break;
            case MODE_CUSTOM:
                //自定义：使用传入的直播ID
                if (!TextUtils.isEmpty(liveId)) {
                    if (TextUtils.equals(liveType, "doc")) {//文档直播
                        player.setGSDocViewGx(docView);
                    } else {
                        player.setGSVideoView(videoView);
                        videoView.setVisibility(View.VISIBLE);
                        docView.setVisibility(View.GONE);
                    }
                    initParam = new InitParam();
                    // The domain is fixed here. The nickname and user id are taken from
                    // Constants.cachedNickname and Constants.lastPushTimestamp as they stand.
                    initParam.setDomain("ktkt.gensee.com");
                    initParam.setLiveId(liveId);
                    initParam.setNickName(Constants.cachedNickname);
                    initParam.setServiceType(ServiceType.WEBCAST);
                    initParam.setUserId(Constants.lastPushTimestamp);
                    // k is the current time in milliseconds with a fixed suffix, so it differs on
                    // every join. For example, a time of 1000 gives "1000ktlive".
                    initParam.setK(System.currentTimeMillis() + "ktlive");
                    player.join(getContext(), initParam, this);
                }
                break;
        }

    }

    /**
     * Landscape hides the fullscreen button and the chat, and sets the container height to
     * Constants.screenWidth. Portrait brings the button back. Free mode gets 180 dp and the
     * chat again; other modes fill the parent. Chat visibility in other modes stays as landscape
     * left it.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            fullscreenButton.setVisibility(View.GONE);
            chatView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
            layoutParams.height = Constants.screenWidth;
            videoContainer.setLayoutParams(layoutParams);

        } else {//竖屏
            fullscreenButton.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
            if (liveMode == MODE_FREE) {
                chatView.setVisibility(View.VISIBLE);
                layoutParams.height = ScreenUtils.dpToPx(MyApplication.context, 180);
            } else {
                // Only free mode received a fixed height in loadData, so portrait returns the
                // other modes to filling their parent.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            videoContainer.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player is null if loadData never ran. leave is called before release so the session is
        // ended before the player is freed.
        if (player != null) {
            player.leave();
            player.release(getContext());
        }
    }

    @Override
    public int getLayoutResId() {
        // Adds keep-screen-on to the activity window as a side effect of supplying the layout. The
        // screen stays on while this window is shown.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.fragment_voice_live;
    }

    @Override
    public void initViews(@NonNull View view, @Nullable Bundle savedInstanceState, @NonNull LayoutInflater inflater) {
        // These fields are read later by loadData and its task callbacks. Rebinding them here is
        // what those paths depend on.
        changeLineView = view.findViewById(R.id.tv_change_line);
        videoView = view.findViewById(R.id.gsv);
        docView = view.findViewById(R.id.gsd);
        chatView = view.findViewById(R.id.gsChatView);
        statusView = view.findViewById(R.id.tvStatus);
        hintView = view.findViewById(R.id.tv_hint);
        videoContainer = view.findViewById(R.id.fl_video_container);
        fullscreenButton = view.findViewById(R.id.ivFull);
        // Clicking the button forces landscape. The resulting configuration change then hides the
        // button and the chat.
        fullscreenButton.setOnClickListener(v -> onFullscreenClick(v));
    }

    @Override
    public void initListeners() {
        changeLineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onCaching(boolean ifCaching) {

    }

    @Override
    public void onCameraNotify(int status) {

    }

    @Override
    public void onDocSwitch(int pageId, String docPath) {

    }

    @Override
    public void onDoubleTeacherStatusChange(int status) {

    }

    @Override
    public void onErr(int errCode) {
        // Maps the player's error codes to user-facing messages. An unknown code shows a generic
        // prefix plus the raw number; for example, code 3 ends in "errCode = 3". The message is
        // posted as a toast, which also dismisses the loading dialog.
        String errorMessage;
        switch (errCode) {
            case 0:
                errorMessage = "编号不存在";
                break;
            case 4:
                errorMessage = "口令错误";
                break;
            case 5:
                errorMessage = "站点登录帐号或登录密码错误";
                break;
            case -100:
                errorMessage = "域名domain不正确";
                break;
            case -101:
                errorMessage = "请求超时，稍后重试";
                break;
            case -103:
                errorMessage = "站点不可用，请联系客服或相关人员";
                break;
            case -104:
                errorMessage = "网络不可用，请检查网络连接正常后再试";
                break;
            case -106:
                errorMessage = "service  错误，请确认是webcast还是training";
                break;
            case -107:
                errorMessage = "initparam参数不全";
                break;
            case -108:
                errorMessage = "第三方认证失败";
                break;
            case -109:
                errorMessage = "无法连接 请检查网络";
                break;
            default:
                errorMessage = "错误：errCode = " + errCode;
                break;
        }
        postToast(errorMessage);
    }

    @Override
    public void onFileShare(int cmd, String fileName, String fileUrl) {

    }

    @Override
    public void onFileShareDl(int ret, String fileUrl, String fileSaveUrl) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onHongbaoEnable(boolean enable) {

    }

    @Override
    public void onIdcList(List<PingEntity> list) {
        // Clears the list before adding, so it holds only the latest report rather than growing. A
        // null list would make addAll throw.
        idcList.clear();
        idcList.addAll(list);
    }

    @Override
    public void onInvite(int type, boolean isOpen) {

    }

    @Override
    public void onJoin(int joinResult) {
        // Every join result, success included, ends as a toast and so dismisses the loading
        // dialog. Result 11 also shows the hint view, which stays visible after the toast
        // disappears.
        String joinResultMessage;
        switch (joinResult) {
            case 6:
                joinResultMessage = "加入成功";
                break;
            case 7:
                joinResultMessage = "正在加入";
                break;
            case 8:
                joinResultMessage = "连接失败";
                break;
            case 10:
                joinResultMessage = "连接服务器失败";
                break;
            case 11:
                joinResultMessage = "直播还未开始";
                appState.post(() -> showHint("直播还未开始"));
                break;
            case 12:
                joinResultMessage = "人数已满";
                break;
            default:
                joinResultMessage = "加入返回错误" + joinResult;
                break;
        }
        postToast(joinResultMessage);
    }

    @Override
    public void onLeave(int leaveResult) {
        // Only results 1 to 5 produce a message. Any other value leaves it null, and nothing is
        // shown. A message opens the exit dialog, and confirming that dialog closes the activity.
        String leaveMessage = null;
        switch (leaveResult) {
            case 1:
                leaveMessage = "您已经退出直播间";
                break;
            case 2:
                leaveMessage = "您已被踢出直播间";
                break;
            case 3:
                leaveMessage = "连接超时，您已经退出直播间";
                break;
            case 4:
                leaveMessage = "直播已经停止";
                break;
            case 5:
                leaveMessage = "您已退出直播间，请检查网络、直播间等状态";
                break;
            default:
                break;
        }
        if (null != leaveMessage) {
            postExitDialog(leaveMessage);
        }
    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onLiveText(String language, String text) {

    }


    @Override
    public void onLottery(int cmd, String info) {

    }

    @Override
    public void onMedalPraise(MedalPraiseResult medalPraiseResult) {

    }

    @Override
    public void onMicNotify(int notify) {

    }

    @Override
    public void onModuleFocus(int focus) {

    }

    @Override
    public void onPageSize(int pos, int width, int height) {

    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onPublicMsg(BroadCastMsg broadCastMsg) {

    }

    @Override
    public void onPublish(boolean isPlaying) {

    }

    @Override
    public void onReconnecting() {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRewordEnable(boolean enable, boolean haveLeftRedBag) {

    }

    @Override
    public void onRollcall(int timeout) {

    }

    @Override
    public void onRosterTotal(int total) {

    }

    @Override
    public void onScreenStatus(boolean isAs) {

    }

    @Override
    public void onSubject(String subject) {

    }

    @Override
    public void onThirdVote(String url) {

    }

    @Override
    public void onUserJoin(UserInfo userInfo) {

    }

    @Override
    public void onUserLeave(UserInfo userInfo) {

    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {

    }

    @Override
    public void onVideoBegin() {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onVideoSize(int width, int height, boolean isPortrait) {

    }

    /**
     * Shows the hint view with the given text. No code in this class hides it again.
     */
    private void showHint(String msg) {
        hintView.setText(msg);
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * These static accessors let the anonymous tasks in loadData read and write this fragment's
     * fields through an explicit instance.
     */
    public static long getTeacherId(VoiceLiveFragment fragment) {
        return fragment.teacherId;
    }

    public static GSDocViewGx getDocView(VoiceLiveFragment fragment) {
        return fragment.docView;
    }

    public static Player getPlayer(VoiceLiveFragment fragment) {
        return fragment.player;
    }

    public static GSVideoView getVideoView(VoiceLiveFragment fragment) {
        return fragment.videoView;
    }

    public static InitParam getInitParam(VoiceLiveFragment fragment) {
        return fragment.initParam;
    }

    /**
     * Stores the parameters and returns the stored value, so a caller could chain on it.
     */
    public static InitParam setInitParam(VoiceLiveFragment fragment, InitParam initParam) {
        fragment.initParam = initParam;
        return fragment.initParam;
    }

    public static GSImplChatView getChatView(VoiceLiveFragment fragment) {
        return fragment.chatView;
    }

    public static FrameLayout getVideoContainer(VoiceLiveFragment fragment) {
        return fragment.videoContainer;
    }

    /**
     * This is the type of the callback field, which setCallback assigns. Its single method takes
     * whether the broadcast is live.
     */
    public interface StateCallback {
        public void onStateChange(boolean isLive);
    }
}
