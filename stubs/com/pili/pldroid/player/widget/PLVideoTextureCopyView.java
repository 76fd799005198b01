// Stand-in for the PLDroidPlayer video view used by the app: no player library is available here, so start() plays nothing and reports an error to the OnErrorListener.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.Map;

public class PLVideoTextureCopyView extends FrameLayout implements IMediaController.MediaPlayerControl {
    private final PLMediaPlayer player = new PLMediaPlayer();
    private AVOptions options;
    private View bufferingIndicator;
    private IMediaController mediaController;
    private PLMediaPlayer.OnCompletionListener onCompletionListener;
    private PLMediaPlayer.OnErrorListener onErrorListener;
    private String url;
    private Map<String, String> headers;
    private int displayOrientation;
    private int displayAspectRatio;

    public PLVideoTextureCopyView(Context context) {
        super(context);
    }

    public PLVideoTextureCopyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The options are only kept here; nothing reads them, whereas the library's view sets up its
     * player with them.
     */
    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) controller.setMediaPlayer(this);
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
    }

    public void setDisplayAspectRatio(int mode) {
        displayAspectRatio = mode;
    }

    public int getDisplayAspectRatio() {
        return displayAspectRatio;
    }

    public void setVideoUrlAndHeader(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    /** Nothing can be played: hides the buffering indicator and reports the failure. */
    @Override
    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                if (bufferingIndicator != null) bufferingIndicator.setVisibility(View.GONE);
                if (onErrorListener != null) onErrorListener.onError(player, PLMediaPlayer.ERROR_CODE_UNKNOWN);
            }
        });
    }

    /**
     * Does nothing here, whereas the library's view pauses the video that is playing.
     */
    @Override
    public void pause() {
    }

    /**
     * Does nothing here, whereas the library's view moves playback to the given position.
     */
    public void seekTo(long position) {
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * Does nothing here, whereas the library's view stops the video that is playing.
     */
    public void stopPlayback() {
    }

    /** Nothing is playing. */
    @Override
    public boolean isPlaying() {
        return false;
    }
}
