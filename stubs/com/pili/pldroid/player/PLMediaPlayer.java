// Stand-in for PLDroidPlayer's media player: no player library is available here, so nothing is ever played and the position stays 0.
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    /** Error code the stand-in reports: no player is available. */
    public static final int ERROR_CODE_UNKNOWN = -1;

    public long getCurrentPosition() {
        return 0;
    }
}
