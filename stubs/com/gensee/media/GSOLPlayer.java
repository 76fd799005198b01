// Stand-in for the Gensee SDK's online VOD player base: holds the VOD play listener interface; seeking does nothing since nothing plays.
package com.gensee.media;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;

import java.util.List;

public class GSOLPlayer {
    public interface OnOLPlayListener {
        void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos);

        void onPlayStop();

        void onPosition(int position);

        void onVideoSize(int position, int videoWidth, int videoHeight);

        void onPageSize(int position, int width, int height);

        void onAudioLevel(int level);

        void onCaching(boolean isCaching);

        void onVideoStart();

        void onVideoEnd();

        void onPlayPause();

        void onPlayResume();

        void onSeek(int position);

        void onError(int errCode);

        void onLayoutSet(int width, int height);

        void onChat(List<ChatMsg> chatMsgs);

        void onDocInfo(List<DocInfo> docInfos);

        void onRecordInfo(long startTime, long storageSize, long duration);

        void onChatCensor(String type, String id);

        void onBroadCastMsg(List<BroadCastMsg> broadCastMsgs);
    }

    public void seekTo(int position) {
    }
}
