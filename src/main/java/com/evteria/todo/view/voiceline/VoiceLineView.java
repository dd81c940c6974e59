package com.evteria.todo.view.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Level meter of the audio recorder: a middle line with bars whose height follows the last
 * volume given to setVolume (0-100).
 */
public class VoiceLineView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int volume = 0;
    public int maxVolume = 100;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4f);
    }

    public final void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(volume, maxVolume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int middle = getHeight() / 2;
        canvas.drawLine(0, middle, width, middle, paint);
        float barHeight = middle * volume / (float) maxVolume;
        for (int x = 8; x < width; x += 16) {
            canvas.drawLine(x, middle - barHeight, x, middle + barHeight, paint);
        }
    }
}
