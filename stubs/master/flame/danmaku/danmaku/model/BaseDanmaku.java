// Stand-in for DanmakuFlameMaster's danmaku item: the fields the app sets (text, padding, size, colours, measured size) and its time.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public CharSequence text;
    public int padding;
    public float textSize;
    public int textColor;
    public int borderColor;
    public float paintWidth;
    public float paintHeight;
    private long time;
    private final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
