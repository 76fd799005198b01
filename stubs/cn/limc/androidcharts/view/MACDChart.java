// Stand-in for the customised limc Android-Charts' MACD chart: MACD bars (red above 0, green below) with DIF and DEA lines; or, when set, the YYLM signal marks or the DLJG coloured values. The CPTX list is kept for the app but not drawn.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.DateValueObject;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.MACDEntity;
import cn.limc.androidcharts.entity.YylmEntity;
import cn.limc.androidcharts.entity.zb.CptxEnity;

import java.util.List;

public class MACDChart extends GridChart {
    private ListChartData<IStickEntity> stickData;
    private List<DateValueObject> dljgList;
    private List<YylmEntity> yylmList;
    private List<CptxEnity> cptxList;

    public MACDChart(Context context) {
        super(context);
    }

    public MACDChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickData(ListChartData<IStickEntity> stickData) {
        this.stickData = stickData;
    }

    public List<DateValueObject> getDljgList() {
        return dljgList;
    }

    public void setDljgList(List<DateValueObject> dljgList) {
        this.dljgList = dljgList;
    }

    public List<YylmEntity> getYylmList() {
        return yylmList;
    }

    public void setYylmList(List<YylmEntity> yylmList) {
        this.yylmList = yylmList;
    }

    public List<CptxEnity> getCptxList() {
        return cptxList;
    }

    public void setCptxList(List<CptxEnity> cptxList) {
        this.cptxList = cptxList;
    }

    @Override
    protected int getDataSize() {
        if (yylmList != null && !yylmList.isEmpty()) return yylmList.size();
        return stickData == null ? 0 : stickData.size();
    }

    @Override
    protected String dateAt(int index) {
        if (yylmList != null && !yylmList.isEmpty()) return yylmList.get(index).time;
        IStickEntity e = stickData.get(index);
        return e == null ? null : e.getDate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float w = stickWidth() * 0.8f;
        paint.setStyle(Paint.Style.FILL);
        if (yylmList != null && !yylmList.isEmpty()) {
            float rowH = content.height() / 3f;
            for (int i = from(); i < to(); i++) {
                YylmEntity e = yylmList.get(i);
                int[] colors = {e.color1, e.color2, e.color3};
                for (int r = 0; r < 3; r++) {
                    if (colors[r] == 0) continue;
                    paint.setColor(colors[r]);
                    float top = content.top + rowH * r;
                    canvas.drawRect(xOf(i) - w / 2, top + rowH * 0.2f, xOf(i) + w / 2, top + rowH * 0.8f, paint);
                }
            }
            return;
        }
        float min = 0f;
        float max = 0f;
        for (int i = from(); i < to(); i++) {
            IStickEntity e = stickData.get(i);
            if (e == null) continue;
            min = Math.min(min, e.getLow());
            max = Math.max(max, e.getHigh());
        }
        float zero = yOf(0f, min, max);
        float[] prevDiff = null;
        float[] prevDea = null;
        for (int i = from(); i < to(); i++) {
            IStickEntity e = stickData.get(i);
            if (!(e instanceof MACDEntity)) continue;
            MACDEntity m = (MACDEntity) e;
            float x = xOf(i);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(m.getMacd() >= 0 ? Color.RED : Color.rgb(0, 160, 0));
            canvas.drawRect(x - w / 4, Math.min(zero, yOf(m.getMacd(), min, max)), x + w / 4, Math.max(zero, yOf(m.getMacd(), min, max)), paint);
            float[] diff = {x, yOf(m.getDiff(), min, max)};
            float[] dea = {x, yOf(m.getDea(), min, max)};
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            if (prevDiff != null) {
                paint.setColor(Color.rgb(255, 160, 0));
                canvas.drawLine(prevDiff[0], prevDiff[1], diff[0], diff[1], paint);
                paint.setColor(Color.rgb(0, 120, 255));
                canvas.drawLine(prevDea[0], prevDea[1], dea[0], dea[1], paint);
            }
            prevDiff = diff;
            prevDea = dea;
        }
        if (dljgList == null) return;
        paint.setStyle(Paint.Style.FILL);
        for (DateValueObject d : dljgList) {
            int i = indexOfDate(d.getDate());
            if (i < from() || i >= to()) continue;
            try {
                paint.setColor(Color.parseColor(d.getColor()));
            } catch (RuntimeException e) {
                paint.setColor(Color.GRAY);
            }
            float y = yOf(d.getValue(), min, max);
            canvas.drawRect(xOf(i) - w / 4, Math.min(zero, y), xOf(i) + w / 4, Math.max(zero, y), paint);
        }
    }

    private int indexOfDate(String date) {
        for (int i = from(); i < to(); i++) {
            IStickEntity e = stickData.get(i);
            if (e != null && e.getDate() != null && e.getDate().equals(date)) return i;
        }
        return -1;
    }
}
