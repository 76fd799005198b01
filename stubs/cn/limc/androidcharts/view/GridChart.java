// Stand-in for the customised limc Android-Charts' GridChart base view: a window of sticks (displayFrom/displayNumber), plain frame and date labels, and a touch cross line that reports the stick index to the position listener and to the linked charts (a tap is a click). The app's flag kept in sync between charts keeps its obfuscated name T0, its meaning being unknown.
package cn.limc.androidcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import cn.limc.androidcharts.entity.DateValueEntity;
import cn.limc.androidcharts.entity.LineEntity;

import java.util.ArrayList;
import java.util.List;

import chartlistener.OnLongPressListener;
import chartlistener.PositionChangeListener;
import chartlistener.XValueFormatter;

public abstract class GridChart extends View {
    /** Asked to load earlier data (refresh). */
    public interface OnRefreshListener {
        void start();
    }

    public boolean T0;
    protected int displayFrom;
    protected int displayNumber = 50;
    protected float clickPostX = -1f;
    protected float clickPostY = -1f;
    protected boolean enableZoom = true;
    protected boolean enableDrag;
    protected boolean enableRefresh;
    protected boolean refreshState;
    protected XValueFormatter xFormatter;
    protected PositionChangeListener positionListener;
    protected OnLongPressListener longPressListener;
    protected OnRefreshListener refreshListener;
    private final List<GridChart> linked = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();

    public GridChart(Context context) {
        super(context);
    }

    public GridChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Links a chart: it shows the same cross line and reports the same position. */
    public void linkChart(GridChart chart) {
        if (chart != null && chart != this && !linked.contains(chart)) linked.add(chart);
    }

    /** Unlinks all charts. */
    public void unlinkCharts() {
        linked.clear();
    }

    /** Clears the cross line. */
    public void clearCrossLine() {
        clickPostX = -1f;
        clickPostY = -1f;
        postInvalidate();
    }

    public int getDisplayFrom() {
        return displayFrom;
    }

    public void setDisplayFrom(int displayFrom) {
        this.displayFrom = displayFrom;
    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public float getClickPostX() {
        return clickPostX;
    }

    public void setClickPostX(float clickPostX) {
        this.clickPostX = clickPostX;
    }

    public float getClickPostY() {
        return clickPostY;
    }

    public void setClickPostY(float clickPostY) {
        this.clickPostY = clickPostY;
    }

    public boolean getEnableZoom() {
        return enableZoom;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setRefreshState(boolean refreshState) {
        this.refreshState = refreshState;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setXFormatter(XValueFormatter formatter) {
        xFormatter = formatter;
    }

    public void setOnPositionChangedListener(PositionChangeListener listener) {
        positionListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        longPressListener = listener;
    }

    /** Number of sticks (or points) in the data. */
    protected abstract int getDataSize();

    /** Date text of a stick, for the x labels (null: none). */
    protected String dateAt(int index) {
        return null;
    }

    /** Draws the data of the visible window into content. */
    protected abstract void drawData(Canvas canvas);

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected int visibleCount() {
        return displayNumber > 0 ? displayNumber : Math.max(1, getDataSize());
    }

    /** First index drawn: displayFrom, kept inside the data. */
    protected int from() {
        return Math.max(0, Math.min(displayFrom, getDataSize() - visibleCount()));
    }

    /** Last index drawn (exclusive). */
    protected int to() {
        return Math.min(getDataSize(), from() + visibleCount());
    }

    protected float stickWidth() {
        return content.width() / visibleCount();
    }

    protected float xOf(int index) {
        return content.left + (index - from() + 0.5f) * stickWidth();
    }

    protected int indexAt(float x) {
        return from() + (int) ((x - content.left) / stickWidth());
    }

    /** y pixel of value v when the window spans min..max. */
    protected float yOf(float v, float min, float max) {
        float range = max - min > 0 ? max - min : 1f;
        return content.bottom - (v - min) / range * content.height();
    }

    private void showCrossAt(float x, float y, int index) {
        clickPostX = x;
        clickPostY = y;
        invalidate();
        if (positionListener != null && index >= 0 && index < getDataSize()) positionListener.onPositionChanged(index);
    }

    /** Where the finger went down, to tell a tap (a click) from a press that moves the cross line. */
    private float downX;
    private float downY;
    private long downTime;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                // fall through: the cross line shows at once
            case MotionEvent.ACTION_MOVE: {
                ViewParent parent = getParent();
                if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
                int index = Math.max(from(), Math.min(indexAt(event.getX()), to() - 1));
                showCrossAt(event.getX(), event.getY(), index);
                for (GridChart c : linked) c.showCrossAt(event.getX(), -1f, index);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                clearCrossLine();
                for (GridChart c : linked) c.clearCrossLine();
                if (longPressListener != null) longPressListener.onLongPress();
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop
                        && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout();
                if (tap) performClick();
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float labelHeight = xFormatter != null ? dp(14) : 0f;
        content.set(getPaddingLeft() + dp(1), getPaddingTop() + dp(1), getWidth() - getPaddingRight() - dp(1),
                getHeight() - getPaddingBottom() - dp(1) - labelHeight);
        if (content.width() <= 0 || content.height() <= 0) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(content, paint);
        for (int i = 1; i < 4; i++) {
            float y = content.top + content.height() * i / 4f;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (getDataSize() > 0) drawData(canvas);
        if (xFormatter != null && getDataSize() > 0) {
            textPaint.setTextSize(dp(10));
            textPaint.setColor(Color.GRAY);
            String first = dateAt(from());
            String last = dateAt(to() - 1);
            if (first != null) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(xFormatter.format(first), content.left, content.bottom + dp(12), textPaint);
            }
            if (last != null && to() - 1 > from()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(xFormatter.format(last), content.right, content.bottom + dp(12), textPaint);
            }
        }
        if (clickPostX >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            canvas.drawLine(clickPostX, content.top, clickPostX, content.bottom, paint);
            if (clickPostY >= content.top && clickPostY <= content.bottom) {
                canvas.drawLine(content.left, clickPostY, content.right, clickPostY, paint);
            }
        }
    }

    /** Draws each line's points of the visible window in its colour, scaled to min..max. */
    protected void drawLines(Canvas canvas, List<? extends LineEntity<DateValueEntity>> lines,
                             float min, float max) {
        if (lines == null) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        for (LineEntity<DateValueEntity> line : lines) {
            List<DateValueEntity> data = line.getLineData();
            if (data == null) continue;
            paint.setColor(line.getLineColor());
            float px = Float.NaN;
            float py = Float.NaN;
            for (int i = from(); i < Math.min(to(), data.size()); i++) {
                DateValueEntity p = data.get(i);
                if (p == null || !p.isVisible()) {
                    px = Float.NaN;
                    continue;
                }
                float x = xOf(i);
                float y = yOf(p.getValue(), min, max);
                if (!Float.isNaN(px)) canvas.drawLine(px, py, x, y, paint);
                px = x;
                py = y;
            }
        }
    }

    /** Widens [range[0], range[1]] by the visible line values. */
    protected void lineRange(List<? extends LineEntity<DateValueEntity>> lines, float[] range) {
        if (lines == null) return;
        for (LineEntity<DateValueEntity> line : lines) {
            List<DateValueEntity> data = line.getLineData();
            if (data == null) continue;
            for (int i = from(); i < Math.min(to(), data.size()); i++) {
                DateValueEntity p = data.get(i);
                if (p == null || !p.isVisible()) continue;
                range[0] = Math.min(range[0], p.getValue());
                range[1] = Math.max(range[1], p.getValue());
            }
        }
    }
}
