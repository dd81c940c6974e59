package com.evteria.todo.common.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Left column of a timeline row: a marker with a line above it (to the previous row) and a line
 * below it (to the next row). View type 0 draws both lines, 1 (first row) only the lower one,
 * 2 (last row) only the upper one, 3 (single row) none.
 */
public class TimelineView extends View {
    //0：实线
    public static int lineType = 0;

    public Drawable marker;
    public int markerSize = 24;
    public int markerColor;
    public boolean markerInCenter = true;
    public int markerPaddingLeft, markerPaddingTop, markerPaddingRight, markerPaddingBottom;
    public int linePadding;
    public int lineWidth = 2;
    public int startLineColor, endLineColor;
    public int lineStyle;
    public int lineStyleDashLength, lineStyleDashGap;
    public boolean showStartLine = true, showEndLine = true;

    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyViewType(int viewType) {
        showStartLine = viewType == 0 || viewType == 2;
        showEndLine = viewType == 0 || viewType == 1;
        invalidate();
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
        invalidate();
    }

    public void setMarkerColor(int markerColor) {
        this.markerColor = markerColor;
        invalidate();
    }

    public void setMarkerInCenter(boolean markerInCenter) {
        this.markerInCenter = markerInCenter;
        invalidate();
    }

    public void setMarkerPaddingLeft(int padding) {
        markerPaddingLeft = padding;
    }

    public void setMarkerPaddingTop(int padding) {
        markerPaddingTop = padding;
    }

    public void setMarkerPaddingRight(int padding) {
        markerPaddingRight = padding;
    }

    public void setMarkerPaddingBottom(int padding) {
        markerPaddingBottom = padding;
    }

    public void setLinePadding(int linePadding) {
        this.linePadding = linePadding;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setLineStyleDashLength(int length) {
        lineStyleDashLength = length;
    }

    public void setLineStyleDashGap(int gap) {
        lineStyleDashGap = gap;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.max(1, Math.min(markerSize, Math.min(getWidth(), getHeight())));
        int cx = getWidth() / 2 + (markerPaddingLeft - markerPaddingRight) / 2;
        int top = markerInCenter ? (getHeight() - size) / 2 : markerPaddingTop;
        int left = cx - size / 2;
        linePaint.setStrokeWidth(Math.max(1, lineWidth));
        if (showStartLine && top - linePadding > 0) {
            linePaint.setColor(startLineColor);
            canvas.drawLine(cx, 0, cx, top - linePadding, linePaint);
        }
        if (showEndLine && top + size + linePadding < getHeight()) {
            linePaint.setColor(endLineColor);
            canvas.drawLine(cx, top + size + linePadding, cx, getHeight(), linePaint);
        }
        if (marker != null) {
            marker.setBounds(left, top, left + size, top + size);
            marker.draw(canvas);
        }
    }
}
