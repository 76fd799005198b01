// Stand-in for the customised limc Android-Charts' line chart: each line of the visible window in its colour.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import java.util.List;

public class SlipLineChart extends GridChart {
    private List<LineEntity<DateValueEntity>> linesData;

    public SlipLineChart(Context context) {
        super(context);
    }

    public SlipLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinesData(List<LineEntity<DateValueEntity>> linesData) {
        this.linesData = linesData;
    }

    @Override
    protected int getDataSize() {
        int n = 0;
        if (linesData != null) {
            for (LineEntity<DateValueEntity> l : linesData) {
                if (l.getLineData() != null) n = Math.max(n, l.getLineData().size());
            }
        }
        return n;
    }

    @Override
    protected String dateAt(int index) {
        for (LineEntity<DateValueEntity> l : linesData) {
            if (l.getLineData() != null && index < l.getLineData().size()) return l.getLineData().get(index).getDate();
        }
        return null;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE};
        lineRange(linesData, range);
        if (range[0] > range[1]) return;
        drawLines(canvas, linesData, range[0], range[1]);
    }
}
