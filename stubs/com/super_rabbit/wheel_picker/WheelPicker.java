// Stand-in for WheelPicker: a wheel of values (numbers from min to max, or an adapter's texts) turned by dragging up and down.
package com.super_rabbit.wheel_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the current value in the middle with two neighbours above and below. Without an adapter
 * the values are the whole numbers from min to max; with one they are its texts for the indexes
 * a() to c(). When rounded wrap is preferred, turning past one end carries on from the other.
 */
public class WheelPicker extends View {

    private static final int VISIBLE_NEIGHBOURS = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private WheelAdapter adapter;
    private int min = 0;
    private int max = 0;
    private int currentIndex = 0;
    private boolean selectorRoundedWrapPreferred = false;
    private float lastTouchY;
    private float dragged;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        rowHeight = paint.getTextSize() * 2;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        currentIndex = clamp(currentIndex);
        requestLayout();
        invalidate();
    }

    public void setMin(int min) {
        this.min = min;
        currentIndex = clamp(currentIndex);
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        currentIndex = clamp(currentIndex);
        invalidate();
    }

    public boolean isSelectorRoundedWrapPreferred() {
        return selectorRoundedWrapPreferred;
    }

    public void setSelectorRoundedWrapPreferred(boolean selectorRoundedWrapPreferred) {
        this.selectorRoundedWrapPreferred = selectorRoundedWrapPreferred;
        invalidate();
    }

    public String getCurrentItem() {
        return valueAt(currentIndex);
    }

    /**
     * Turns the wheel to the value: through the adapter's d(), or as a number, kept within the
     * range.
     */
    public void setValue(String value) {
        currentIndex = clamp(adapter != null ? adapter.d(value) : Integer.parseInt(value.trim()));
        invalidate();
    }

    private int lowestIndex() {
        return adapter != null ? adapter.a() : min;
    }

    private int highestIndex() {
        return adapter != null ? adapter.c() : max;
    }

    private int clamp(int index) {
        return Math.max(lowestIndex(), Math.min(highestIndex(), index));
    }

    private String valueAt(int index) {
        return adapter != null ? adapter.getValue(index) : String.valueOf(index);
    }

    /**
     * Whether a value lies the given number of steps away: always when wrapping, else only
     * within the range.
     */
    private boolean reachable(int steps) {
        int index = currentIndex + steps;
        return selectorRoundedWrapPreferred || (index >= lowestIndex() && index <= highestIndex());
    }

    private int indexAfter(int steps) {
        int count = highestIndex() - lowestIndex() + 1;
        int offset = (currentIndex + steps - lowestIndex()) % count;
        return lowestIndex() + (offset < 0 ? offset + count : offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        String widest = adapter != null ? adapter.b()
                : (String.valueOf(min).length() > String.valueOf(max).length() ? String.valueOf(min) : String.valueOf(max));
        int width = (int) Math.ceil(paint.measureText(widest) * 1.5f) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(rowHeight * (2 * VISIBLE_NEIGHBOURS + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int steps = -VISIBLE_NEIGHBOURS; steps <= VISIBLE_NEIGHBOURS; steps++) {
            if (!reachable(steps)) {
                continue;
            }
            paint.setColor(steps == 0 ? Color.BLACK : Color.GRAY);
            paint.setAlpha(255 - 80 * Math.abs(steps));
            canvas.drawText(valueAt(indexAfter(steps)), centerX, centerY + steps * rowHeight, paint);
        }
    }

    /**
     * Each row's height dragged turns the wheel one value; dragging up brings the next ones.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragged = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += lastTouchY - event.getY();
                lastTouchY = event.getY();
                while (Math.abs(dragged) >= rowHeight) {
                    int steps = dragged > 0 ? 1 : -1;
                    dragged -= steps * rowHeight;
                    if (reachable(steps)) {
                        currentIndex = indexAfter(steps);
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
