// Stand-in for MPAndroidChart's Chart base view: keeps the data and settings and draws plainly (no animation, no touch); shows the "no data" text until data is set.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * onDraw shrinks the padded view area by the extra offsets (stored in dp and converted when
 * drawing) and by one legend row, hands the rest to the subclass's drawChart, then paints the
 * legend as colour squares with labels in that reserved strip. Unlike MPAndroidChart, this stub
 * never draws the description or any marker, and it stores the drag friction unclamped instead of
 * limiting it to below 1.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    private String noDataText = "No chart data available.";
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final ChartAnimator animator = new ChartAnimator();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected DataRenderer renderer;
    private IMarker marker;
    private final float[] extraOffsets = new float[4];
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    public void setRenderer(DataRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /** The stand-in does not animate: the chart is drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The value label of an entry, through the set's formatter if it has one. */
    public String formatValue(IDataSet<?> set, Entry e, int setIndex, float value) {
        IValueFormatter f = set.getValueFormatter();
        return f != null ? f.getFormattedValue(value, e, setIndex, viewPortHandler) : String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF r = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]), getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        float legendHeight = legend.isEnabled() ? dp(legend.getTextSize()) + dp(8) : 0f;
        // Any alignment but TOP, including CENTER, puts the legend below the chart in this stub.
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        if (legendTop) r.top += legendHeight; else r.bottom -= legendHeight;
        drawChart(canvas, r);
        if (legend.isEnabled()) drawLegend(canvas, legendTop ? r.top - legendHeight : r.bottom, r.left);
    }

    /** Draws the data into the area r (the legend's room already taken off). */
    protected abstract void drawChart(Canvas canvas, RectF r);

    /** Legend items: colour and label. */
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        for (IDataSet<?> s : data.getDataSets()) items.add(new Object[]{s.getColor(0), s.getLabel()});
        return items;
    }

    private void drawLegend(Canvas canvas, float top, float left) {
        float size = dp(legend.getTextSize());
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(legend.getTextColor());
        float x = left + dp(4);
        float y = top + dp(4);
        for (Object[] item : legendItems()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor((Integer) item[0]);
            canvas.drawRect(x, y, x + size, y + size, paint);
            String label = item[1] == null ? "" : item[1].toString();
            canvas.drawText(label, x + size + dp(4), y + size * 0.85f, textPaint);
            if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
                y += size + dp(4);
            } else {
                x += size + dp(12) + textPaint.measureText(label);
            }
        }
    }
}
