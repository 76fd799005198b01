// Stand-in for the Gensee SDK's live player: no Gensee service is reachable here, so join() reports a failed connection to the listener and nothing is played.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSVideoView;

public class Player {
    /** Join result the stand-in reports: connecting to the server failed. */
    public static final int JOIN_CONNECT_FAILED = 10;

    private GSVideoView videoView;
    private GSDocViewGx docView;
    private GSImplChatView chatView;
    private boolean showVideo;

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onJoin(JOIN_CONNECT_FAILED);
            }
        });
    }

    /** Never joined, so there is nothing to leave. */
    public void leave() {
    }

    public void release(Context context) {
    }

    public void videoSet(boolean show) {
        showVideo = show;
    }

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }

    public void setGSChatView(GSImplChatView view) {
        chatView = view;
    }
}
