// Stand-in for DanmakuFlameMaster's DanmakuView: keeps the danmakus and the play state and clock (prepare reports "prepared" to the callback), but no renderer is available here, so nothing is drawn.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private IDanmakus danmakus = new Danmakus();
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean drawingCache;
    /** Clock: time played before the last start/resume, and when it was resumed. */
    private long playedMillis;
    private long resumedAt = -1;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * DanmakuFlameMaster prepares on its drawing thread and later calls updateTimer, danmakuShown
     * and drawingFinished. This stub only posts prepared() through the view's message queue, never
     * calls the other callbacks, and draws nothing.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) danmakus = parsed;
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void addDanmaku(BaseDanmaku item) {
        danmakus.addItem(item);
    }

    public void start() {
        started = true;
        paused = false;
        playedMillis = 0;
        resumedAt = SystemClock.uptimeMillis();
    }

    public void pause() {
        if (!paused && resumedAt >= 0) playedMillis += SystemClock.uptimeMillis() - resumedAt;
        paused = true;
        resumedAt = -1;
    }

    public void resume() {
        if (!started) return;
        if (paused) resumedAt = SystemClock.uptimeMillis();
        paused = false;
    }

    public long getCurrentTime() {
        return playedMillis + (resumedAt >= 0 ? SystemClock.uptimeMillis() - resumedAt : 0);
    }

    public void release() {
        prepared = false;
        started = false;
        paused = false;
        resumedAt = -1;
        danmakus = new Danmakus();
    }
}
