/*
 * Image view that carries a name, a path and a type value alongside its image, and can draw a
 * stroked border over it. The border paint is built in the constructor from the colour and width
 * fields, and onDraw applies it only while showBorder is set.
 */
package com.evteria.mrichtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DataImageView extends AppCompatImageView {

    public String realName;
    public boolean showBorder = false;
    public int borderColor = Color.GRAY;
    public int borderWidth = 5;
    public int type;
    public Paint borderPaint;
    public String absolutePath;

    public DataImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The stroke paint takes the grey colour and the width of 5 set in the field initialisers.
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public String getRealName() {
        return realName;
    }

    public int getType() {
        return type;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw so the border sits on top of the image.
        if (showBorder) {
            // The stroke is centred on the clip edge, so its outer half falls outside the clip and
            // is not drawn.
            Rect rect = canvas.getClipBounds();
            canvas.drawRect(rect, borderPaint);
        }
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setType(int type) {
        this.type = type;
    }
}
