// Stand-in for the Gensee SDK's VOD player: no Gensee service is reachable here, so play() reports an error to the listener and nothing is played. The second arguments of setSpeed/videoSet are of unknown type (callers pass null), so they are Object.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class VODPlayer extends GSOLPlayer {
    /** Error code the stand-in reports: the Gensee site is not available. */
    public static final int ERR_SITE_UNAVAILABLE = -103;

    private GSVideoView videoView;
    private GSDocViewGx docView;
    private PlaySpeed speed = PlaySpeed.SPEED_NORMAL;
    private boolean showVideo;

    public void play(String vodId, final OnOLPlayListener listener, String password, boolean isAutoPlay) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERR_SITE_UNAVAILABLE);
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void setSpeed(PlaySpeed speed, Object callback) {
        this.speed = speed;
    }

    public void videoSet(boolean show, Object callback) {
        showVideo = show;
    }

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }
}
