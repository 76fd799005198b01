// Stand-in for the customised limc Android-Charts' K-line chart: candles (red rising, hollow unless red fill is on; green falling), the MA lines, text marks and optionally the highest/lowest price. The indicator overlays (DKTD, HLD, ZZXT, JGCB, QRFJ, DPTD, DPCD, JDZB, XT, ex-dates) are kept for the app but not drawn.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.limc.androidcharts.entity.DKTDEntity;
import cn.limc.androidcharts.entity.DPCDEntity;
import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.HldEnity;
import cn.limc.androidcharts.entity.IStickEntity;
import cn.limc.androidcharts.entity.JgcbEntity;
import cn.limc.androidcharts.entity.LineEntity;
import cn.limc.androidcharts.entity.ListChartData;
import cn.limc.androidcharts.entity.OHLCEntity;
import cn.limc.androidcharts.entity.PointEntity;
import cn.limc.androidcharts.entity.QRFJEntity;
import cn.limc.androidcharts.entity.XtEntity;
import cn.limc.androidcharts.entity.ZZXT;
import cn.limc.androidcharts.entity.zb.JdzbEntity;

import java.util.List;
import java.util.Locale;

public class MASlipCandleStickChart extends GridChart {
    private ListChartData<IStickEntity> stickData;
    private List<LineEntity<DateValueEntity>> linesData;
    private List<PointEntity> pointsData;
    private List<DKTDEntity> dktdList;
    private List<DKTDEntity> dktdDoubleList;
    private List<HldEnity> hldList;
    private ZZXT zzxt;
    private List<JgcbEntity> jgcbList;
    private List<QRFJEntity> qrfjList;
    private List<DPCDEntity> dptdList;
    private List<DPCDEntity> dpcdList;
    private List<? extends JdzbEntity> jdzb;
    private List<XtEntity> xt;
    private List<String> exDateList;
    private boolean drawMaxMin;
    private boolean drawRedStickFill;
    private boolean minute;
    private String lineType;

    public MASlipCandleStickChart(Context context) {
        super(context);
    }

    public MASlipCandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickData(ListChartData<IStickEntity> stickData) {
        this.stickData = stickData;
    }

    public void setLinesData(List<LineEntity<DateValueEntity>> linesData) {
        this.linesData = linesData;
    }

    public void setPointsData(List<PointEntity> pointsData) {
        this.pointsData = pointsData;
    }

    public List<DKTDEntity> getDktdList() {
        return dktdList;
    }

    public void setDktdList(List<DKTDEntity> dktdList) {
        this.dktdList = dktdList;
    }

    public void setDktdDoubleList(List<DKTDEntity> dktdDoubleList) {
        this.dktdDoubleList = dktdDoubleList;
    }

    public void setHldList(List<HldEnity> hldList) {
        this.hldList = hldList;
    }

    public void setZZXT(ZZXT zzxt) {
        this.zzxt = zzxt;
    }

    public void setJgcbList(List<JgcbEntity> jgcbList) {
        this.jgcbList = jgcbList;
    }

    public void setQrfjList(List<QRFJEntity> qrfjList) {
        this.qrfjList = qrfjList;
    }

    public void setDptdList(List<DPCDEntity> dptdList) {
        this.dptdList = dptdList;
    }

    public void setDpcdList(List<DPCDEntity> dpcdList) {
        this.dpcdList = dpcdList;
    }

    public void setJdzb(List<? extends JdzbEntity> jdzb) {
        this.jdzb = jdzb;
    }

    public void setXT(List<XtEntity> xt) {
        this.xt = xt;
    }

    public void setExDateList(List<String> exDateList) {
        this.exDateList = exDateList;
    }

    public void setDrawMaxMin(boolean drawMaxMin) {
        this.drawMaxMin = drawMaxMin;
    }

    public void setDrawRedStickFill(boolean fill) {
        drawRedStickFill = fill;
    }

    public void setMinute(boolean minute) {
        this.minute = minute;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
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
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE};
        int maxIndex = -1;
        int minIndex = -1;
        for (int i = from(); i < to(); i++) {
            IStickEntity e = stickData.get(i);
            if (e == null) continue;
            if (e.getLow() < range[0]) {
                range[0] = e.getLow();
                minIndex = i;
            }
            if (e.getHigh() > range[1]) {
                range[1] = e.getHigh();
                maxIndex = i;
            }
        }
        lineRange(linesData, range);
        if (range[0] > range[1]) return;
        float pad = (range[1] - range[0]) * 0.05f;
        float min = range[0] - pad;
        float max = range[1] + pad;
        float w = stickWidth() * 0.8f;
        for (int i = from(); i < to(); i++) {
            IStickEntity e = stickData.get(i);
            if (e == null) continue;
            float x = xOf(i);
            if (e instanceof OHLCEntity) {
                OHLCEntity c = (OHLCEntity) e;
                boolean up = c.getClose() >= c.getOpen();
                paint.setColor(up ? Color.RED : Color.rgb(0, 160, 0));
                paint.setStrokeWidth(1f);
                canvas.drawLine(x, yOf(c.getHigh(), min, max), x, yOf(c.getLow(), min, max), paint);
                paint.setStyle(up && !drawRedStickFill ? Paint.Style.STROKE : Paint.Style.FILL);
                float top = yOf(Math.max(c.getOpen(), c.getClose()), min, max);
                float bottom = yOf(Math.min(c.getOpen(), c.getClose()), min, max);
                canvas.drawRect(x - w / 2, top, x + w / 2, Math.max(bottom, top + 1f), paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GRAY);
                canvas.drawLine(x, yOf(e.getHigh(), min, max), x, yOf(e.getLow(), min, max), paint);
            }
        }
        drawLines(canvas, linesData, min, max);
        textPaint.setTextSize(dp(10));
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (pointsData != null) {
            for (PointEntity p : pointsData) {
                int i = indexOfDate(p.getDate());
                if (i < 0) continue;
                IStickEntity e = stickData.get(i);
                textPaint.setColor(p.getColor());
                float y = p.isUp() ? yOf(e.getHigh(), min, max) - dp(3) : yOf(e.getLow(), min, max) + dp(11);
                canvas.drawText(p.getContent() == null ? "" : p.getContent(), xOf(i), y, textPaint);
            }
        }
        if (drawMaxMin && maxIndex >= 0) {
            textPaint.setColor(Color.DKGRAY);
            canvas.drawText(String.format(Locale.US, "%.2f", range[1]), xOf(maxIndex), yOf(range[1], min, max) - dp(2), textPaint);
            canvas.drawText(String.format(Locale.US, "%.2f", range[0]), xOf(minIndex), yOf(range[0], min, max) + dp(10), textPaint);
        }
    }

    private int indexOfDate(String date) {
        if (date == null) return -1;
        for (int i = from(); i < to(); i++) {
            IStickEntity e = stickData.get(i);
            if (e != null && date.equals(e.getDate())) return i;
        }
        return -1;
    }
}
