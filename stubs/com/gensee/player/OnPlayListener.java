// Stand-in for the Gensee SDK's live player listener.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.MedalPraiseResult;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    void onJoin(int result);

    void onLeave(int reason);

    void onUserJoin(UserInfo user);

    void onUserLeave(UserInfo user);

    void onUserUpdate(UserInfo user);

    void onGetUserInfo(UserInfo[] users);

    void onRosterTotal(int total);

    void onPublish(boolean isPlaying);

    void onSubject(String subject);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isPortrait);

    void onVideoDataNotify();

    void onPageSize(int pos, int width, int height);

    void onDocSwitch(int docType, String docName);

    void onAudioLevel(int level);

    void onCaching(boolean isCaching);

    void onErr(int errCode);

    void onReconnecting();

    void onMicNotify(int notify);

    void onInvite(int type, boolean isOpen);

    void onCameraNotify(int notify);

    void onLiveText(String language, String text);

    void onPublicMsg(BroadCastMsg msg);

    void onRollcall(int timeout);

    void onLottery(int cmd, String info);

    void onFileShare(int cmd, String fileName, String fileUrl);

    void onFileShareDl(int ret, String fileUrl, String fileSaveUrl);

    void onIdcList(List<PingEntity> idcs);

    void onModuleFocus(int focus);

    void onScreenStatus(boolean isAs);

    void onThirdVote(String url);

    void onRedBagTip(RewardResult result);

    void onGotoPay(PayInfo payInfo);

    void onLiveInfo(LiveInfo liveInfo);

    void onMedalPraise(MedalPraiseResult result);

    void onRewordEnable(boolean enable, boolean haveLeftRedBag);

    void onHongbaoEnable(boolean enable);

    void onDoubleTeacherStatusChange(int status);
}
