package com.evteria.todo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dial of the focus timer: a ring whose arc shows the part done, and the time text in the middle.
 * The arc is drawn in the focus colour, in the rest colour while resting, and grey while paused.
 */
public class CountDownView extends View {
    //是否倒计时（否则正计时）
    public boolean countdown = true;
    //是否休息中
    public boolean resting;
    public String text = "";
    //0~1
    public float percent;
    // 1：未开始，2：进行中，3：暂停
    public int state = 1;

    public final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
    }

    public void update(Boolean countdown, Boolean resting, String text, float percent, int state) {
        this.countdown = countdown;
        this.resting = resting;
        this.text = text;
        this.percent = percent;
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 20f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - stroke;
        ringPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        if (state != 1) {
            if (state == 3) {
                arcPaint.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
            } else if (resting) {
                arcPaint.setColor(Color.rgb(0x43, 0xA0, 0x47));
            } else {
                arcPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            }
            float done = countdown ? percent : percent % 1f;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, -90f, 360f * Math.max(0f, Math.min(1f, done)), false, arcPaint);
        }
        textPaint.setTextSize(size / 6f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text == null ? "" : text, cx, cy - (metrics.top + metrics.bottom) / 2f, textPaint);
    }
}
