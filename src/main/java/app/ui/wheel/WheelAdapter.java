package app.ui.wheel;

/**
 * 滚轮数据适配器
 */

public interface WheelAdapter<T> {
    // 获取条目总数
    int getCount();

    //获取条目
    T getItem(int index);

    // 根据条目获取索引
    int indexOf(T o);
}
