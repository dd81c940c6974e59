package com.evteria.loadingview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import loadingview.anim.AbstractLoadingView;

/**
 * Ghost loading animation: a white ghost with two eyes floats left and right over its shadow;
 * the animator value (0 to 1 and back) gives its position.
 */
public class LVGhost extends AbstractLoadingView {
    public Paint ghostPaint, eyePaint, shadowPaint;
    public final Path bodyPath = new Path();
    public final RectF rect = new RectF();
    public float progress;
    public int ghostColor;
    public boolean facingRight = true;

    public LVGhost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void configureAnimator() {
    }

    @Override
    public void initAttributes() {
        ghostColor = Color.WHITE;
    }

    @Override
    public void initLayers() {
        progress = 0f;
    }

    @Override
    public void onAnimationFrame(ValueAnimator animator) {
        progress = (float) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onRepeat() {
        facingRight = !facingRight;
    }

    @Override
    public void onStop() {
        progress = 0f;
        invalidate();
    }

    @Override
    public void setupLayers() {
        ghostPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ghostPaint.setColor(ghostColor);
        ghostPaint.setStyle(Paint.Style.FILL);
        eyePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eyePaint.setColor(Color.BLACK);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(Color.argb(60, 0, 0, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ghostPaint == null) {
            setupLayers();
        }
        float width = getWidth(), height = getHeight();
        float size = Math.min(width / 2f, height * 0.7f);
        if (size <= 0) {
            return;
        }
        float left = (width - size) * progress;
        float top = height * 0.05f;
        rect.set(left + size * 0.2f, height - size * 0.15f, left + size * 0.8f, height - size * 0.05f);
        canvas.drawOval(rect, shadowPaint);
        bodyPath.reset();
        rect.set(left, top, left + size, top + size);
        bodyPath.arcTo(rect, 180f, 180f);
        float bottom = top + size * 1.1f;
        bodyPath.lineTo(left + size, bottom);
        float wave = size / 4f;
        for (int i = 0; i < 4; i++) {
            float x = left + size - wave * i;
            bodyPath.quadTo(x - wave / 2f, bottom - (i % 2 == 0 ? wave / 2f : -wave / 2f), x - wave, bottom);
        }
        bodyPath.close();
        canvas.drawPath(bodyPath, ghostPaint);
        float eyeY = top + size * 0.45f;
        float eyeShift = facingRight ? size * 0.08f : -size * 0.08f;
        canvas.drawCircle(left + size * 0.35f + eyeShift, eyeY, size * 0.07f, eyePaint);
        canvas.drawCircle(left + size * 0.65f + eyeShift, eyeY, size * 0.07f, eyePaint);
    }
}
