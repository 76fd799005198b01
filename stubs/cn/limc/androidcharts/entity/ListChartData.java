// Stand-in for the customised limc Android-Charts' data list of a chart (the chart keeps a reference and reads it when drawing).
package cn.limc.androidcharts.entity;

import java.util.ArrayList;
import java.util.List;

public class ListChartData<T> {
    private final List<T> datas = new ArrayList<>();

    /** Replaces the content (null: empty). */
    public synchronized void setDatas(List<? extends T> list) {
        datas.clear();
        if (list != null) datas.addAll(list);
    }

    public synchronized List<T> getDatas() {
        return new ArrayList<>(datas);
    }

    public synchronized T get(int index) {
        return index >= 0 && index < datas.size() ? datas.get(index) : null;
    }

    public synchronized int size() {
        return datas.size();
    }
}
