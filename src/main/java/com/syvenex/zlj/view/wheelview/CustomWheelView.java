/*
 * Draws a scrolling picker column from the adapter's items and turns drags and flings into one
 * float, totalScrollY, measured in pixels from the item at initPosition. onTouchEvent adds drag
 * distance to it directly. Fling and settle steps run on a single-thread scheduled executor
 * (WheelFlingTask, WheelScrollTask), which get this view and can reach totalScrollY through the
 * public getters and setters. Every frame and the final selection derive item indexes from
 * totalScrollY, initPosition and getItemHeight, so these three must stay consistent. The executor
 * is shut down on detach and recreated on the next attach.
 */
package com.syvenex.zlj.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.ui.wheel.PickerViewText;
import app.ui.wheel.WheelAdapter;
import app.ui.wheel.WheelFlingTask;
import app.ui.wheel.WheelGestureListener;
import app.ui.wheel.WheelScrollTask;
import wheel.OnWheelSelectedListener;

/**
 * Picker wheel: the adapter's items in a vertical column, itemsVisibleCount at a time, the one in
 * the middle (between the two divider lines) drawn in the centre colour and size. Dragging scrolls
 * it, a fling runs on (WheelFlingTask), and when it stops it settles on the nearest item
 * (WheelScrollTask) and reports that item to the listener. Cyclic wheels wrap around; curved ones
 * shrink the items toward the top and bottom.
 */
public class CustomWheelView extends View {
    /**
     * Message codes the handler understands; any other code is ignored.
     */
    private static final int MSG_INVALIDATE = 1000;
    private static final int MSG_FLING_DONE = 2000;
    private static final int MSG_SELECTED = 3000;

    /**
     * Bound to the main looper, so redraw, settle and selection run on the UI thread even when the
     * message is sent from the executor thread; getHandler returns this handler instead of View's
     * own.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INVALIDATE:
                    invalidate();
                    break;
                case MSG_FLING_DONE:
                    smoothScrollToItem();
                    break;
                case MSG_SELECTED:
                    onItemSelected();
                    break;
            }
        }
    };
    /**
     * A single worker thread runs scheduled work one task at a time, and future keeps the handle
     * stopScrolling cancels. The field is not final because onAttachedToWindow replaces it after a
     * shutdown.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    private WheelAdapter adapter;
    private OnWheelSelectedListener listener;
    private boolean loop = true;
    private boolean curved = true;
    private boolean showDivider = true;
    private int itemsVisibleCount = 7;
    private float lineSpacingMultiplier = 1.6f;
    /**
     * Pixels scrolled away from initPosition's item; a positive value moves the centre toward
     * higher indexes.
     */
    private float totalScrollY;
    private int initPosition;
    private int selectedItem;
    /**
     * Screen Y of the previous touch event, so each ACTION_MOVE adds only the distance since the
     * last event.
     */
    private float lastY;

    public CustomWheelView(Context context) {
        this(context, null);
    }

    public CustomWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the default 16 sizes follow the user's font scale, as the sp setters
        // below do.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        outPaint.setColor(0xFFA8A8A8);
        outPaint.setTextSize(16 * density);
        outPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextSize(16 * density);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFD5D5D5);
        // With long press off, a finger held still before dragging does not turn the gesture into
        // a long press, which would stop the detector's later scroll and fling callbacks.
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---- state used by the scroll tasks ----

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public int getInitPosition() {
        return initPosition;
    }

    /**
     * Row height is the centre font's line height times the spacing multiplier: an ascent of -15
     * and a descent of 4 give 19 × 1.6 = 30.4 px. Only centerPaint counts, so setCenterTextSize
     * changes row spacing and measured height, but setOutTextSize does not.
     */
    public float getItemHeight() {
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        return (metrics.descent - metrics.ascent) * lineSpacingMultiplier;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    public boolean isLoop() {
        return loop;
    }

    /**
     * Cancels the running fling or settle with interruption and drops the handle; does nothing
     * when no task is scheduled.
     */
    public void stopScrolling() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Runs a fling at the given speed (pixels a second). */
    public void startFling(float velocityY) {
        // Any earlier motion is cancelled first, and the fling task then repeats every 5 ms
        // starting immediately.
        stopScrolling();
        future = executor.scheduleWithFixedDelay(new WheelFlingTask(this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
    }

    // ---- setup ----

    public void setAdapter(WheelAdapter adapter) {
        // Scroll returns to zero, so indexes count again from initPosition; selectedItem is left
        // as it was.
        this.adapter = adapter;
        totalScrollY = 0;
        invalidate();
    }

    public void setCurrentItem(int item) {
        // Both the base and the selection move and the scroll is zeroed, so item becomes the
        // centre row without notifying the listener. The value is not range-checked: indexAt wraps
        // it on a cyclic wheel, and a non-cyclic wheel leaves the centre empty.
        initPosition = item;
        selectedItem = item;
        totalScrollY = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    public void setOnItemSelectedListener(OnWheelSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        loop = cyclic;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    /** Whether the divider lines around the centre item are drawn. */
    public void setShowDivider(boolean show) {
        showDivider = show;
    }

    public void setItemsVisibleCount(int count) {
        // An odd count keeps one item in the middle.
        itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
    }

    /** Size of the centre item, in sp. */
    public void setCenterTextSize(float size) {
        centerPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Size of the other items, in sp. */
    public void setOutTextSize(float size) {
        outPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextColorCenter(int color) {
        centerPaint.setColor(color);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    // ---- measuring and drawing ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is used as given in any mode. Height defaults to itemsVisibleCount rows (7 × 30.4
        // ≈ 212 px) unless the parent fixes it exactly.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) (getItemHeight() * itemsVisibleCount);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    /** Item index at the given offset (in items) from the centre, or -1 outside a non-cyclic wheel. */
    private int indexAt(int offsetFromCentre) {
        int count = getItemsCount();
        if (count == 0) return -1;
        // Whole rows scrolled are truncated toward zero and added: with initPosition 3, row height
        // 30 and totalScrollY 75, offset 0 gives 3 + 2 = 5.
        int index = initPosition + (int) (totalScrollY / getItemHeight()) + offsetFromCentre;
        if (loop) {
            // Java's % keeps the sign, so -1 with 10 items stays -1 here, and the next line turns
            // it into 9.
            index %= count;
            if (index < 0) index += count;
            return index;
        }
        // Past either end of a non-cyclic wheel the result is -1, and callers skip that row.
        return index >= 0 && index < count ? index : -1;
    }

    private String textOf(int index) {
        Object item = adapter.getItem(index);
        // Items implementing PickerViewText supply their own label; a null item shows as empty
        // text.
        if (item instanceof PickerViewText) {
            return ((PickerViewText) item).getPickerViewText();
        }
        return item != null ? item.toString() : "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || getItemsCount() == 0) return;
        float itemHeight = getItemHeight();
        float centreY = getHeight() / 2f;
        // This is the part of a row not yet counted by indexAt. For 75 and a row height of 30 it
        // is 15, so every row is drawn 15 px higher. A negative scroll gives a negative remainder
        // and shifts rows down, which matches the truncation toward zero in indexAt.
        float scrollOffset = totalScrollY % itemHeight;
        int half = itemsVisibleCount / 2;
        Rect bounds = new Rect();
        // One extra row on each side beyond the visible half lets partly scrolled rows at the top
        // and bottom edges be drawn as they enter.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = indexAt(i);
            if (index < 0) continue;
            float itemCentre = centreY + i * itemHeight - scrollOffset;
            // Only the row whose centre lies within half a row of the view centre uses the centre
            // paint, so the highlight moves as a row crosses a divider.
            boolean centre = Math.abs(itemCentre - centreY) < itemHeight / 2;
            Paint paint = centre ? centerPaint : outPaint;
            String text = textOf(index);
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Saving and restoring keeps each row's scaling from carrying over to the next row and
            // to the dividers.
            canvas.save();
            if (curved) {
                // Distance is normalised by half the view height and capped at 1; the +1 keeps the
                // divisor above zero. cos(d·π/2.5) then falls from 1 at the centre to about 0.31
                // at the edges, squashing each row vertically about its own centre.
                float distance = Math.min(1f, Math.abs(itemCentre - centreY) / (centreY + 1));
                float scale = (float) Math.cos(distance * Math.PI / 2.5);
                canvas.scale(1f, scale, getWidth() / 2f, itemCentre);
            }
            // Half the text height is added so the glyphs sit roughly centred on itemCentre
            // instead of resting on it as a baseline.
            canvas.drawText(text, getWidth() / 2f, itemCentre + bounds.height() / 2f, paint);
            canvas.restore();
        }
        if (showDivider) {
            // The two dividers enclose the centre row exactly, half a row above and half a row
            // below the view centre.
            canvas.drawLine(0, centreY - itemHeight / 2, getWidth(), centreY - itemHeight / 2, dividerPaint);
            canvas.drawLine(0, centreY + itemHeight / 2, getWidth(), centreY + itemHeight / 2, dividerPaint);
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Its return value, true when its listener consumed
        // the event, is taken to mean a fling will handle the release.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopScrolling();
                // Screen coordinates keep the deltas independent of where the view itself sits.
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                // Non-cyclic wheels clamp the scroll so the centre stops at item 0 or at the last
                // item: with initPosition 2, 10 items and a row of 30, the range is -60 to 210.
                if (!loop) {
                    float min = -initPosition * getItemHeight();
                    float max = (getItemsCount() - 1 - initPosition) * getItemHeight();
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            // This branch covers UP, CANCEL and any other action; without a fling the wheel
            // settles immediately.
            default:
                if (!flung) {
                    smoothScrollToItem();
                }
        }
        return true;
    }

    /** Scrolls the rest of the way to the nearest item. */
    private void smoothScrollToItem() {
        stopScrolling();
        float itemHeight = getItemHeight();
        // The remainder is forced into [0, row) even for a negative scroll: -75 with a row of 30
        // gives (-15 + 30) % 30 = 15.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        // More than half a row moves forward by the rest, otherwise back by the remainder: 20 of
        // 30 gives +10, and 15 gives -15.
        offset = offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset;
        // Within one pixel counts as aligned, so the item is chosen directly without a settle
        // task.
        if (Math.abs(offset) <= 1) {
            onItemSelected();
            return;
        }
        future = executor.scheduleWithFixedDelay(new WheelScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    private void onItemSelected() {
        // Rounding the leftover fraction adds a row when it is over half and removes one below
        // minus half, so the nearest row is chosen even before alignment. For 80 with a row of 30:
        // 20/30 rounds to 1, giving initPosition + 2 + 1.
        int index = indexAt(Math.round((totalScrollY % getItemHeight()) / getItemHeight()));
        // Beyond the end of a non-cyclic wheel nothing is selected and the listener is not called.
        if (index < 0) return;
        selectedItem = index;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor rejects new tasks, so a view reattached after onDetachedFromWindow
        // needs a fresh one.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The order matters: the motion is cancelled and any pending settle message dropped before
        // the thread is shut down.
        stopScrolling();
        handler.removeMessages(MSG_FLING_DONE);
        executor.shutdown();
        super.onDetachedFromWindow();
    }
}
