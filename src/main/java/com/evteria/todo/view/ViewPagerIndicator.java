/*
 * Shows a horizontal, centered row of dotCount ImageView dots, one drawn with the selected bitmap
 * and the rest with the normal one. Both bitmaps are decoded from styled attributes and recolored
 * with their own tint. The dots are never updated in place: changing the count or the selection
 * removes every child, and addDots rebuilds the row from dotCount, selectedIndex and dotRadius.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evteria.todo.R;

import app.util.ScreenUtil;

import app.todo.group.GroupTaskUtil;

public class ViewPagerIndicator extends LinearLayout {
   public int dotCount = 5;
   public final Context context;
   public Bitmap normalDotBitmap;
   public Bitmap selectedDotBitmap;
   public int dotRadius = 10;
   public int selectedIndex = 0;

   public ViewPagerIndicator(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.context = context;
      TypedArray array = context.obtainStyledAttributes(attrs, GroupTaskUtil.DOT_INDICATOR);
      int selectedId = array.getResourceId(4, R.mipmap.icon_banner_dot_over);
      int normalId = array.getResourceId(5, R.mipmap.icon_banner_dot);
      this.dotCount = array.getInt(3, this.dotCount);
      int selectedColor = array.getColor(0, -16776961);
      int normalColor = array.getColor(1, -7829368);
      // getDimension returns pixels; the default is 10 dp converted through ScreenUtil.
      this.dotRadius = (int)array.getDimension(2, ScreenUtil.dpToPx(context, this.dotRadius));
      array.recycle();
      this.selectedDotBitmap = BitmapFactory.decodeResource(this.getResources(), selectedId);
      this.normalDotBitmap = BitmapFactory.decodeResource(this.getResources(), normalId);
      this.selectedDotBitmap = tintBitmap(selectedColor, this.selectedDotBitmap);
      this.normalDotBitmap = tintBitmap(normalColor, this.normalDotBitmap);
      // Orientation 0 is horizontal, and gravity 1 centers the dots horizontally.
      this.setOrientation(0);
      this.setGravity(1);
      this.addDots();
   }

   public static Bitmap tintBitmap(int color, Bitmap bitmap) {
      Bitmap result;
      // A null bitmap or a zero color gives null; otherwise the result is a same-size copy whose
      // pixels take the color with their own alpha (SRC_IN).
      if(bitmap != null && color != 0) {
         Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
         PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
         Paint paint = new Paint();
         paint.setColorFilter(filter);
         (new Canvas(tinted)).drawBitmap(bitmap, 0.0F, 0.0F, paint);
         result = tinted;
      } else {
         result = null;
      }

      return result;
   }

   public final void addDots() {
      for(int i = 0; i < this.dotCount; ++i) {
         ImageView dot = new ImageView(this.context);
         // dotRadius serves as both the width and the height of each dot, which also gets 5 px
         // padding on each side.
         LayoutParams params = new LayoutParams(this.dotRadius, this.dotRadius);
         dot.setLayoutParams(params);
         dot.setPadding(5, 0, 5, 0);
         // Only the dot whose index equals selectedIndex gets the selected bitmap.
         if(i == this.selectedIndex) {
            dot.setImageBitmap(this.selectedDotBitmap);
         } else {
            dot.setImageBitmap(this.normalDotBitmap);
         }

         this.addView(dot);
      }

   }

   public float getDistance() {
      // Gap between the x positions of the first two dots, which needs at least two dots and a
      // finished layout.
      return this.getChildAt(1).getX() - this.getChildAt(0).getX();
   }

   public int getSelected() {
      return this.selectedIndex;
   }

   public int getSum() {
      return this.dotCount;
   }

   public void setDotRadius(int dotRadius) {
      // Only dots built afterwards use the new value; existing dots keep their size until the next
      // rebuild.
      this.dotRadius = dotRadius;
   }

   public void setLength(int dotCount) {
      this.dotCount = dotCount;
      // Changing the count moves the selection back to the first dot.
      this.selectedIndex = 0;
      this.removeAllViews();
      this.addDots();
   }

   public void setSelected(int position) {
      this.removeAllViews();
      if(this.dotCount == 0) {
         position = 0;
      } else {
         // Positions wrap around the dot count: with 5 dots, position 7 selects dot 2, while a
         // negative remainder such as -1 matches no dot, so every dot shows the normal bitmap.
         position %= this.dotCount;
      }

      this.selectedIndex = position;
      this.addDots();
   }
}
