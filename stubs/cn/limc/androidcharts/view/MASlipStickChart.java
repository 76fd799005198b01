// Stand-in for the customised limc Android-Charts' volume stick chart: one bar per stick from 0 to its volume, red for rising candles (hollow unless red fill is on), green for falling ones.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;

public class MASlipStickChart extends GridChart {
    private ListChartData<IStickEntity> stickData;
    private boolean drawRedStickFill;

    public MASlipStickChart(Context context) {
        super(context);
    }

    public MASlipStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickData(ListChartData<IStickEntity> stickData) {
        this.stickData = stickData;
    }

    public void setDrawRedStickFill(boolean fill) {
        drawRedStickFill = fill;
    }

    @Override
    protected int getDataSize() {
        return stickData == null ? 0 : stickData.size();
    }

    @Override
    protected String dateAt(int index) {
        IStickEntity e = stickData.get(index);
        return e == null ? null : e.getDate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float max = 0f;
        for (int i = from(); i < to(); i++) {
            IStickEntity e = stickData.get(i);
            if (e != null) max = Math.max(max, (float) e.getVol());
        }
        float w = stickWidth() * 0.8f;
        for (int i = from(); i < to(); i++) {
            IStickEntity e = stickData.get(i);
            if (e == null) continue;
            boolean up = e instanceof OHLCEntity && ((OHLCEntity) e).getClose() >= ((OHLCEntity) e).getOpen();
            paint.setColor(e instanceof OHLCEntity ? (up ? Color.RED : Color.rgb(0, 160, 0)) : Color.GRAY);
            paint.setStyle(up && !drawRedStickFill ? Paint.Style.STROKE : Paint.Style.FILL);
            float x = xOf(i);
            canvas.drawRect(x - w / 2, yOf((float) e.getVol(), 0f, max), x + w / 2, content.bottom, paint);
        }
    }
}
