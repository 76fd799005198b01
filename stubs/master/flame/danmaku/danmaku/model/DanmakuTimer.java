// Stand-in for DanmakuFlameMaster's timer: the current play time in milliseconds.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
