/*
 * Draws a row of starCount star bitmaps scaled to fit the view, the first grade of them selected
 * and the rest unselected, and lets the user set grade by touching or dragging. The constructor
 * reads the count, grade, touch flag, both bitmaps and an optional tint from styled attributes. It
 * takes the natural star size from the unselected bitmap. onMeasure, onDraw and the touch handler
 * share one sizing rule, so drawnStarWidth must stay in step with onDraw for touches to match the
 * drawn stars.
 */
package com.evteria.todo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evteria.todo.R;

import app.todo.group.GroupTaskUtil;

public class StarView
  extends View
{
  public Bitmap selectedBitmap;
  public int starCount = 5;
  public int starHeight;
  public int starWidth;
  public boolean touchEnabled = true;
  public int grade = 0;
  public Bitmap unselectedBitmap;
  
  public StarView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    // Attribute indices follow GroupTaskUtil.STAR_RATING: 0 is grade, 1 count, 2 the touch flag, 3
    // and 5 the bitmaps, and 4 the tint color.
    TypedArray array = context.obtainStyledAttributes(attrs, GroupTaskUtil.STAR_RATING);
    int unselectedId = array.getResourceId(5, R.drawable.star_unselected);
    int selectedId = array.getResourceId(3, R.drawable.star_selected);
    Bitmap unselected = BitmapFactory.decodeResource(getResources(), unselectedId);
    Bitmap selected = BitmapFactory.decodeResource(getResources(), selectedId);
    this.unselectedBitmap = unselected;
    this.selectedBitmap = selected;
    this.starCount = array.getInt(1, this.starCount);
    // A tint color of 0 keeps both bitmaps as decoded; any other value, including the default,
    // recolors both through tintBitmap.
    int color = array.getColor(4, -256);
    this.touchEnabled = array.getBoolean(2, this.touchEnabled);
    this.grade = array.getInt(0, this.grade);
    array.recycle();
    Bitmap tinted = color == 0 ? unselected : tintBitmap(color, unselected);
    this.unselectedBitmap = tinted;
    this.selectedBitmap = color == 0 ? selected : tintBitmap(color, selected);
    // The natural size comes from the unselected bitmap; the selected bitmap is drawn into the
    // same rectangle.
    this.starWidth = tinted.getWidth();
    this.starHeight = tinted.getHeight();
  }
  
  public static Bitmap tintBitmap(int color, Bitmap bitmap)
  {
    // A null bitmap or a zero color gives null; the constructor calls this only with a nonzero
    // color.
    if ((bitmap == null) || (color == 0)) {
      return null;
    }
    Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    // SRC_IN keeps each pixel's alpha and replaces its color with the tint.
    PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    Paint paint = new Paint();
    paint.setColorFilter(filter);
    new Canvas(tinted).drawBitmap(bitmap, 0.0F, 0.0F, paint);
    return tinted;
  }
  
  public int getCurrentGrade()
  {
    return this.grade;
  }
  
  @Override
  public final void onDraw(Canvas canvas)
  {
    int viewWidth = getWidth();
    int viewHeight = getHeight();
    float scale = viewHeight * 1.0F / this.starHeight;
    float widthF = viewWidth;
    int count = this.starCount;
    // scale the stars so that all of them fit into the view
    scale = Math.min(scale, widthF * 1.0F / count / this.starWidth);
    int drawWidth = ((int)(this.starWidth * scale));
    int drawHeight = ((int)(this.starHeight * scale));
    // Stars are centered. For a 400x60 view with five 48x48 stars, scale is min(1.25, 1.67) =
    // 1.25, so each star is 60 px and the row starts at x = 50.
    int top = (viewHeight - drawHeight) / 2;
    int left = (viewWidth - count * drawWidth) / 2;
    int i = 0;
    while (i < count)
    {
      int size = drawWidth;
      Rect rect = new Rect(left + size * i, top, size + (left + size * i), drawHeight + top);
      Bitmap star;
      // Star i is selected when grade > i, so grade 0 shows none and a grade of starCount shows
      // all.
      if (this.grade > i) {
        star = this.selectedBitmap;
      } else {
        star = this.unselectedBitmap;
      }
      canvas.drawBitmap(star, null, rect, null);
      i += 1;
    }
  }
  
  private int drawnStarWidth()
  {
    // Repeats onDraw's scale rule so that touch positions map onto the stars as drawn.
    float scale = getHeight() * 1.0F / this.starHeight;
    scale = Math.min(scale, getWidth() * 1.0F / this.starCount / this.starWidth);
    return (int)(this.starWidth * scale);
  }
  
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int count = this.starCount;
    // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is AT_MOST. An exact width is kept,
    // an at-most width is capped at the natural row width, and an unspecified width takes it.
    if (widthMode != 1073741824)
    {
      if (widthMode == Integer.MIN_VALUE) {
        width = Math.min(this.starWidth * count, width);
      } else {
        width = this.starWidth * count;
      }
    }
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    if (heightMode != 1073741824) {
      if (heightMode == Integer.MIN_VALUE) {
        height = Math.min(this.starHeight, height);
      } else {
        height = this.starHeight;
      }
    }
    // Width is then capped at one square of the height per star, so with height 48 and 5 stars at
    // most 240 px is used.
    int maxWidth = count * height;
    if (width > maxWidth) {
      width = maxWidth;
    }
    setMeasuredDimension(width, height);
  }
  
  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    // With touch disabled, the event is not consumed and passes on.
    if (!this.touchEnabled) {
      return false;
    }
    switch (event.getAction())
    {
    default: 
      break;
    // Down and move both set the grade, so dragging sweeps it; up leaves the last value.
    case 0: 
    case 2: 
      // Grade counts from the drawn star width and left offset, so the left edge of the first star
      // already gives 1. With 48 px stars and no offset, x = 100 gives 3.
      int size = drawnStarWidth();
      int left = (getWidth() - this.starCount * size) / 2;
      this.grade = ((int)(1.0F + (event.getX() - left) / size));
      // Points left of the row end up as 0 after the clamp, and points past its right end as
      // starCount.
      if (this.grade < 0) {
        this.grade = 0;
      } else if (this.grade > this.starCount) {
        this.grade = this.starCount;
      }
      invalidate();
    }
    return true;
  }
  
  public void setCurrentGrade(int grade)
  {
    // The grade is stored as given; above starCount all stars draw selected and below 1 none do.
    this.grade = grade;
    invalidate();
  }
}
