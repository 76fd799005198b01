// Stand-in for the customised limc Android-Charts' minute (intraday) chart: the price lines from the first minute, scaled symmetrically around the mid value (previous close, dashed), the limit lines and the text marks (the day's open and high, when given, are taken into the scale). The extra MACD line and the face marks are kept for the app but not drawn.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.PointEntity;

import java.util.List;

public class MinuteLineChart extends GridChart {
    /** A face mark: its time and kind (1 support, 2 resistance). */
    public static class FaceEntity {
        public String time;
        public int kind;
    }

    /** A limit line: its value and colour. */
    public static class LimitLine {
        public float value;
        public int color;
    }

    private List<LineEntity<DateValueEntity>> linesData;
    private List<PointEntity> pointsData;
    private List<DateValueEntity> macdLine;
    private float midValue;
    private List<FaceEntity> faceEntityList;
    private List<LimitLine> limitLineList;
    private float open = Float.NaN;
    private float high = Float.NaN;

    public MinuteLineChart(Context context) {
        super(context);
    }

    public MinuteLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinesData(List<LineEntity<DateValueEntity>> linesData) {
        this.linesData = linesData;
    }

    public void setPointsData(List<PointEntity> pointsData) {
        this.pointsData = pointsData;
    }

    public void setMacdLine(List<DateValueEntity> macdLine) {
        this.macdLine = macdLine;
    }

    public float getMidValue() {
        return midValue;
    }

    public void setMidValue(float midValue) {
        this.midValue = midValue;
    }

    /** The day's open and high: the price scale always takes them in (before any minute has them). */
    public void setOpenAndHigh(float open, float high) {
        this.open = open;
        this.high = high;
        invalidate();
    }

    public void setFaceEntityList(List<FaceEntity> faceEntityList) {
        this.faceEntityList = faceEntityList;
    }

    public List<LimitLine> getLimitLineList() {
        return limitLineList;
    }

    public void setLimitLineList(List<LimitLine> limitLineList) {
        this.limitLineList = limitLineList;
    }

    @Override
    protected int getDataSize() {
        if (linesData == null || linesData.isEmpty() || linesData.get(0).getLineData() == null) return 0;
        return linesData.get(0).getLineData().size();
    }

    /** The minute chart always starts at the first minute. */
    @Override
    protected int from() {
        return 0;
    }

    @Override
    protected String dateAt(int index) {
        return linesData.get(0).getLineData().get(index).getDate();
    }

    @Override
    protected void drawData(Canvas canvas) {
        float[] range = {midValue, midValue};
        lineRange(linesData, range);
        for (float v : new float[]{open, high}) {
            if (Float.isNaN(v) || v <= 0f) continue;
            range[0] = Math.min(range[0], v);
            range[1] = Math.max(range[1], v);
        }
        float d = Math.max(Math.abs(range[1] - midValue), Math.abs(midValue - range[0]));
        if (d == 0f) d = midValue != 0f ? Math.abs(midValue) * 0.01f : 1f;
        float min = midValue - d * 1.05f;
        float max = midValue + d * 1.05f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.GRAY);
        paint.setPathEffect(new DashPathEffect(new float[]{dp(4), dp(4)}, 0f));
        float mid = yOf(midValue, min, max);
        canvas.drawLine(content.left, mid, content.right, mid, paint);
        paint.setPathEffect(null);
        if (limitLineList != null) {
            for (LimitLine l : limitLineList) {
                if (l.value < min || l.value > max) continue;
                paint.setColor(l.color);
                float y = yOf(l.value, min, max);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        drawLines(canvas, linesData, min, max);
        if (pointsData == null) return;
        textPaint.setTextSize(dp(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        List<DateValueEntity> first = linesData.get(0).getLineData();
        for (PointEntity p : pointsData) {
            for (int i = 0; i < first.size() && i < to(); i++) {
                if (p.getDate() == null || !p.getDate().equals(first.get(i).getDate())) continue;
                textPaint.setColor(p.getColor());
                float y = yOf(first.get(i).getValue(), min, max) + (p.isUp() ? -dp(4) : dp(12));
                canvas.drawText(p.getContent() == null ? "" : p.getContent(), xOf(i), y, textPaint);
                break;
            }
        }
    }
}
