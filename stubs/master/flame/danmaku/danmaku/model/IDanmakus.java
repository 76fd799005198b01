// Stand-in for DanmakuFlameMaster's danmaku collection interface.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {
    void addItem(BaseDanmaku item);

    int size();
}
