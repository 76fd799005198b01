package com.syvenex.zlj.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pili.pldroid.player.IMediaController;

/**
 * Controller of the video screens' player: togglePlayback pauses a playing video or resumes a
 * paused one, and shows the controls for three seconds, which the visibility listener is told
 * about (the screens show their status icon with them). The controls have no seek bar or
 * fast-forward, so those two flags change nothing; autoHide says whether they hide by themselves.
 */
public class MediaController implements IMediaController {
    public static final long SHOW_MILLIS = 3000L;

    /** The controls were shown or hidden. */
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean isShowing);
    }

    private final boolean autoHide;
    private final OnVisibilityChangeListener visibilityListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayerControl player;
    private boolean showing;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setShowing(false);
        }
    };

    public MediaController(Context context, boolean useFastForward, boolean disableProgress) {
        this(context, useFastForward, disableProgress, true, null);
    }

    public MediaController(Context context, boolean useFastForward, boolean disableProgress, boolean autoHide,
                           OnVisibilityChangeListener listener) {
        this.autoHide = autoHide;
        this.visibilityListener = listener;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    /** Pauses a playing video, resumes a paused one, and shows the controls. */
    public void togglePlayback() {
        if (player == null) return;
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        setShowing(true);
        handler.removeCallbacks(hideRunnable);
        if (autoHide) {
            handler.postDelayed(hideRunnable, SHOW_MILLIS);
        }
    }

    private void setShowing(boolean isShowing) {
        if (showing == isShowing) return;
        showing = isShowing;
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(isShowing);
        }
    }
}
