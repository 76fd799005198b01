// Stand-in for the customised limc Android-Charts' minute (intraday) chart: the price lines from the first minute, scaled symmetrically around the mid value (previous close, dashed), the limit lines and the text marks. The extra MACD line and the face marks are kept for the app but not drawn. The inner classes the app uses under obfuscated names keep them: b_2 is a limit line (a value, b colour), a_2 a face mark (a time, b kind).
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
    /** A face mark: a = time, b = kind (1 support, 2 resistance). */
    public static class a_2 {
        public String a;
        public int b;
    }

    /** A limit line: a = value, b = colour. */
    public static class b_2 {
        public float a;
        public int b;
    }

    private List<LineEntity<DateValueEntity>> linesData;
    private List<PointEntity> pointsData;
    private List<DateValueEntity> macdLine;
    private float midValue;
    private List<a_2> faceEntityList;
    private List<b_2> limitLineList;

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

    public void setFaceEntityList(List<a_2> faceEntityList) {
        this.faceEntityList = faceEntityList;
    }

    public List<b_2> getLimitLineList() {
        return limitLineList;
    }

    public void setLimitLineList(List<b_2> limitLineList) {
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
            for (b_2 l : limitLineList) {
                if (l.a < min || l.a > max) continue;
                paint.setColor(l.b);
                float y = yOf(l.a, min, max);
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
