/*
 * Shows one of two decoded bitmaps, a selected one and an unselected one, and setSelectedState
 * swaps between them. Both bitmaps come from styled attributes with drawable defaults. When the
 * tint color is nonzero, tintBitmap recolors each bitmap once in the constructor, so later state
 * changes only swap references. The view starts out showing the unselected bitmap.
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
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evteria.todo.R;

import app.todo.group.GroupTaskUtil;

public class LabelImageView
  extends AppCompatImageView
{
  public int tintColor = 0;
  public Bitmap selectedBitmap;
  public Bitmap unselectedBitmap;
  
  public LabelImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    TypedArray array = context.obtainStyledAttributes(attrs, GroupTaskUtil.LABEL_IMAGE_VIEW);
    // Attribute index 2 gives the unselected drawable and index 0 the selected one. Index 1 gives
    // the tint color, which defaults to 0, meaning no tint.
    int unselectedId = array.getResourceId(2, R.drawable.color_unselected);
    int selectedId = array.getResourceId(0, R.drawable.color_selected);
    this.unselectedBitmap = BitmapFactory.decodeResource(getResources(), unselectedId);
    this.selectedBitmap = BitmapFactory.decodeResource(getResources(), selectedId);
    this.tintColor = array.getColor(1, 0);
    array.recycle();
    if (this.tintColor != 0)
    {
      this.unselectedBitmap = tintBitmap(this.tintColor, this.unselectedBitmap);
      this.selectedBitmap = tintBitmap(this.tintColor, this.selectedBitmap);
    }
    setImageBitmap(this.unselectedBitmap);
  }
  
  public static Bitmap tintBitmap(int color, Bitmap bitmap)
  {
    // A null bitmap or a zero color yields null rather than a copy.
    if ((bitmap == null) || (color == 0)) {
      return null;
    }
    Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    // SRC_IN keeps each source pixel's alpha and replaces its color, so the shape is kept and
    // filled with the tint.
    PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    Paint paint = new Paint();
    paint.setColorFilter(filter);
    new Canvas(tinted).drawBitmap(bitmap, 0.0F, 0.0F, paint);
    return tinted;
  }
  
  public int getTintColor()
  {
    return this.tintColor;
  }
  
  public void setSelectedState(Boolean selected)
  {
    if (selected.booleanValue()) {
      setImageBitmap(this.selectedBitmap);
    } else {
      setImageBitmap(this.unselectedBitmap);
    }
  }
}
