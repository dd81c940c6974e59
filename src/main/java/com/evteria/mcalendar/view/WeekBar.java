/*
 * Draws seven weekday labels in equal columns across the padded width, each centred in its column.
 * onDraw reads firstDayOfWeek, which comes from a styled attribute or from setFirstDayOfWeek, and
 * shifts the labels one place for a Monday start.
 */
package com.evteria.mcalendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evteria.todo.R;

public class WeekBar extends AppCompatTextView {

    public final String[] weekDayLabels = {"日", "一", "二", "三", "四", "五", "六"};
    // 300：周日开始，301：周一开始
    public int firstDayOfWeek;

    public final TextPaint textPaint;

    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeekBar);
        // Defaults to 300 when the attribute is absent; only 301 shifts the labels, and any other
        // value draws as a Sunday start.
        firstDayOfWeek = typedArray.getInt(R.styleable.WeekBar_firstDayOfWeek, 300);
        typedArray.recycle();

        textPaint = getPaint();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();

        int narrowTextWidth = getMeasuredWidth() - rightPadding - leftPadding;
        int narrowTextHeight = getMeasuredHeight() - topPadding - bottomPadding;
        for (int column = 0; column < weekDayLabels.length; column++) {
            // Multiplying before dividing spreads the rounding, so a width of 100 gives columns
            // 0-14, 14-28 and so on up to 85-100.
            int left = leftPadding + column * narrowTextWidth / weekDayLabels.length;
            int top = topPadding;
            int right = leftPadding + (column + 1) * narrowTextWidth / weekDayLabels.length;
            int bottom = topPadding + narrowTextHeight;
            Rect rect = new Rect(left, top, right, bottom);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            // 获取字体基准线
            float baseline = rect.centerY() - fontMetrics.top / 2.0F - fontMetrics.bottom / 2.0F;

            // For a Monday start, column i shows label i+1, and the last column wraps round to
            // label 0.
            canvas.drawText(firstDayOfWeek == 301 ? (column + 1 > weekDayLabels.length - 1 ? weekDayLabels[0] : weekDayLabels[column + 1]) : weekDayLabels[column], rect.centerX(), (int) baseline, textPaint);
        }
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        // Argument 2 maps to the Monday start and any other value to Sunday; invalidate redraws
        // the labels.
        this.firstDayOfWeek = firstDayOfWeek == 2 ? 301 : 300;
        invalidate();
    }
}
