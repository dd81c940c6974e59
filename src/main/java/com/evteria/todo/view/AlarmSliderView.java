package com.evteria.todo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * "Slide to close" bar of the alarm screen: the round thumb is dragged from the left end to the
 * right. Released past 80% of the way, it tells the listener; otherwise it goes back to the start.
 */
public class AlarmSliderView extends View {

    public interface SliderListener {
        void onSliderEnd();
    }

    public SliderListener sliderListener;
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float offset;
    public float downX;
    public boolean dragging;

    public AlarmSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#55000000"));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSliderEndListener(SliderListener listener) {
        this.sliderListener = listener;
    }

    public float maxOffset() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        float radius = h / 2;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), h), radius, radius, trackPaint);
        canvas.drawText("滑动关闭闹钟", getWidth() / 2f, radius - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawCircle(radius + offset, radius, radius * 0.85f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the thumb starts a slide.
                dragging = event.getX() <= offset + getHeight();
                downX = event.getX() - offset;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset(), event.getX() - downX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && maxOffset() > 0 && offset >= maxOffset() * 0.8f) {
                    offset = maxOffset();
                    if (sliderListener != null) {
                        sliderListener.onSliderEnd();
                    }
                } else {
                    offset = 0;
                }
                dragging = false;
                invalidate();
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
