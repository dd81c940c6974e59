/*
 * A vertical wheel picker that draws a list of strings centered on a selected index, shifted by a
 * pixel offset for any partly dragged row. Touch moves change offset directly and step
 * selectedIndex one row at a time. On release, the finger's velocity starts a Timer whose
 * SendMessageTask posts a message every timerTaskInterval ms to processHandler. That handler runs
 * on the main looper and advances, decelerates and clamps the scroll. When a tick's step falls
 * below a twentieth of a row, the fling stops and onSelectListener receives the selected string.
 */
package com.evteria.todo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.util.ScreenUtil;

import v2.DateUtils;

import app.todo.group.GroupTaskUtil;

public class ScrollPickerView
  extends View
{
  /**
   * Velocity lost per second of fling; it is reset to 100 on each release and then changed by the
   * handler on every tick.
   */
  public float deceleration;
  public int height;
  public float itemTextSize;
  public final int itemTextAlpha;
  /**
   * Y of the previous touch event, so each move adds only its own delta to offset.
   */
  public float lastTouchY;
  public List<String> list;
  public final Paint linePaint;
  /**
   * Vertical shift in pixels of all rows from their resting place, kept within about half a row
   * either side by moving selectedIndex.
   */
  public float offset;
  public OnSelectListener onSelectListener;
  public final Paint paint;
  public final Handler processHandler;
  public int selectedIndex;
  public float selectedTextSize;
  public final int selectedTextAlpha;
  public final Timer timer;
  /**
   * Non-null only while a fling runs; the handler reports a selection only in that case.
   */
  public SendMessageTask timerTask;
  public final int timerTaskInterval;
  public int textColor;
  /**
   * When true, values are formatted through DateUtils.twoDigits instead of as plain decimals.
   */
  public boolean valueToDate;
  public int valuesMax;
  /**
   * Fling speed whose sign gives the direction: a positive value moves rows downward and lowers
   * selectedIndex.
   */
  public float velocity;
  public VelocityTracker velocityTracker;
  public int width;
  
  public ScrollPickerView(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
    this.selectedTextSize = 20.0F;
    this.itemTextSize = 18.0F;
    this.textColor = 3355443;
    this.valuesMax = 180;
    this.valueToDate = false;
    this.selectedTextAlpha = 255;
    this.itemTextAlpha = 100;
    this.offset = 0.0F;
    this.velocityTracker = null;
    this.velocity = 0.0F;
    this.deceleration = 100.0F;
    this.timerTaskInterval = 10;
    this.processHandler = new Handler(Looper.getMainLooper())
    {
      // advances the fling by one timer tick
      @Override
      public final void handleMessage(Message message)
      {
        ScrollPickerView view = ScrollPickerView.this;
        // Each tick moves by velocity times the tick length in seconds; with the 10 ms interval, a
        // velocity of 500 moves 5 px.
        float step = view.velocity * view.timerTaskInterval / 1000.0F;
        view.offset += step;
        // Whole rows crossed are counted before the remainder is kept, so a step longer than a row
        // advances the index by that many rows; % keeps the sign of offset.
        int rows = (int)Math.floor(Math.abs(view.offset) / (view.itemTextSize * 1.8F));
        view.offset %= view.itemTextSize * 1.8F;
        // The stop threshold is a twentieth of a row per tick. With itemTextSize 36 a row is 64.8
        // px, so the fling stops once a step is under 3.24 px, that is, a velocity under 324.
        if (Math.abs(step) < view.itemTextSize * 1.8F / 20.0F)
        {
          // the fling has slowed down: stop it and report the selection
          view.offset = 0.0F;
          // Only the first stopping tick finds timerTask set, so a message already queued after
          // cancel does not call the listener again.
          if (view.timerTask != null)
          {
            view.timerTask.cancel();
            view.timerTask = null;
            if (view.onSelectListener != null) {
              view.onSelectListener.onSelect(view.list.get(view.selectedIndex));
            }
          }
        }
        else
        {
          float velocity = view.velocity;
          // Deceleration pulls velocity toward zero by deceleration times the tick length, and the
          // clamp stops it from changing sign.
          if (velocity > 0.0F)
          {
            view.selectedIndex -= rows;
            view.velocity = velocity - view.deceleration * view.timerTaskInterval / 1000.0F;
            if (view.velocity < 0.0F) {
              view.velocity = 0.0F;
            }
          }
          else
          {
            view.selectedIndex += rows;
            view.velocity = view.deceleration * view.timerTaskInterval / 1000.0F + velocity;
            if (view.velocity > 0.0F) {
              view.velocity = 0.0F;
            }
          }
          // Above 500 the deceleration grows 10% per tick, so fast flings brake harder and harder;
          // below 500 it falls back to 80.
          if (Math.abs(view.velocity) > 500.0F) {
            view.deceleration = (float)(view.deceleration * 1.1D);
          } else {
            view.deceleration = 80.0F;
          }
          float offset = view.offset;
          float itemSize = view.itemTextSize;
          // Same half-row snap as a touch move: past half a row the index steps and offset moves
          // one row the other way, keeping the selected item nearest the center.
          if (offset > itemSize * 1.8F / 2.0F)
          {
            view.selectedIndex -= 1;
            view.offset = offset - itemSize * 1.8F;
          }
          else if (offset < -1.8F * itemSize / 2.0F)
          {
            view.selectedIndex += 1;
            view.offset = itemSize * 1.8F + offset;
          }
          // Reaching either end of the list zeroes velocity, so the next tick falls under the stop
          // threshold and the fling ends there.
          if (view.selectedIndex < 0)
          {
            view.selectedIndex = 0;
            view.velocity = 0.0F;
          }
          else if (view.selectedIndex > view.list.size() - 1)
          {
            view.selectedIndex = view.list.size() - 1;
            view.velocity = 0.0F;
          }
        }
        view.invalidate();
      }
    };
    TypedArray array = context.obtainStyledAttributes(attrs, GroupTaskUtil.NUMBER_PICKER);
    // Attribute indices follow GroupTaskUtil.NUMBER_PICKER: 0 is the date flag, 1 the last value, 2
    // and 3 the text sizes, 4 the color and 5 the first value.
    this.selectedTextSize = array.getDimensionPixelSize(2, ScreenUtil.dpToPx(getContext(), this.selectedTextSize));
    this.itemTextSize = array.getDimensionPixelSize(3, ScreenUtil.dpToPx(getContext(), this.itemTextSize));
    this.textColor = array.getColor(4, this.textColor);
    // Values run from start (default 5) to valuesMax inclusive. With both defaults that gives 176
    // items, and the middle one, index 88 showing 93, starts selected.
    int start = array.getInt(5, 5);
    this.valuesMax = array.getInt(1, this.valuesMax);
    this.valueToDate = array.getBoolean(0, this.valueToDate);
    array.recycle();
    // The timer is created once and reused for every fling; each fling schedules a new task on it.
    this.timer = new Timer();
    this.list = new ArrayList<>();
    for (int i = start; i <= this.valuesMax; i++)
    {
      if (this.valueToDate) {
        this.list.add("" + DateUtils.twoDigits(i));
      } else {
        this.list.add("" + i);
      }
    }
    this.selectedIndex = (this.list.size() / 2);
    this.paint = new Paint();
    // Flag 1 turns on anti-aliasing, and center alignment makes the x passed to drawText the
    // middle of the text.
    this.paint.setFlags(1);
    this.paint.setTextAlign(Paint.Align.CENTER);
    this.paint.setColor(this.textColor);
    this.linePaint = new Paint();
    this.linePaint.setColor(this.textColor);
  }
  
  // draws the item that lies distance rows above (direction -1) or below (direction 1) the selection
  public final void drawOtherText(Canvas canvas, int distance, int direction)
  {
    this.paint.setTextSize(this.itemTextSize);
    this.paint.setAlpha(this.itemTextAlpha);
    // Row centers sit 1.8 times itemTextSize apart from the view's vertical middle plus offset.
    // With height 400, itemTextSize 30 and offset 0, the item two rows below is centered at 308.
    float center = direction * 1.8F * this.itemTextSize * distance + (this.height / 2.0F + this.offset);
    Paint.FontMetricsInt metrics = this.paint.getFontMetricsInt();
    // Subtracting the mean of the font's top and bottom moves the baseline so that the text's box
    // is centered on that point.
    float baseline = center - (metrics.top + metrics.bottom) / 2.0F;
    // The loops in onDraw keep direction*distance+selectedIndex inside the list.
    paintText(canvas, this.list.get(direction * distance + this.selectedIndex), baseline);
  }
  
  private void paintText(Canvas canvas, String text, float baseline)
  {
    canvas.drawText(text, this.width / 2.0F, baseline, this.paint);
    // A 1 px rule in the text color is drawn 4 dp under each baseline across the full width.
    canvas.drawRect(0.0F, baseline + ScreenUtil.dpToPx(getContext(), 4.0F), this.width, baseline + ScreenUtil.dpToPx(getContext(), 4.0F) + 1.0F, this.linePaint);
  }
  
  public final void setItems(int selectedIndex, List<String> list)
  {
    // The list and selection are taken as given and offset is left unchanged.
    this.list = list;
    this.selectedIndex = selectedIndex;
    invalidate();
  }
  
  public String getSelectedString()
  {
    return this.list.get(this.selectedIndex);
  }
  
  @Override
  public final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The selected item uses its own size and full alpha; every other item is drawn by
    // drawOtherText at the smaller size and alpha 100.
    this.paint.setTextSize(this.selectedTextSize);
    this.paint.setAlpha(this.selectedTextAlpha);
    float f = this.offset + this.height / 2.0F;
    Paint.FontMetricsInt metrics = this.paint.getFontMetricsInt();
    float baseline = f - (metrics.top + metrics.bottom) / 2.0F;
    paintText(canvas, this.list.get(this.selectedIndex), baseline);
    int i = 1;
    // All items above and below are drawn, not only the visible ones; whatever falls outside the
    // view is clipped by the canvas.
    while (this.selectedIndex - i >= 0)
    {
      drawOtherText(canvas, i, -1);
      i += 1;
    }
    i = 1;
    while (this.selectedIndex + i < this.list.size())
    {
      drawOtherText(canvas, i, 1);
      i += 1;
    }
  }
  
  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Width and height are cached here because onDraw centers the items on them.
    this.width = getMeasuredWidth();
    this.height = getMeasuredHeight();
  }
  
  @Override
  public final boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getActionMasked())
    {
    // Down starts or resets the velocity tracker and cancels any running fling, so touching the
    // wheel stops it where it is.
    case 0:
      if (this.velocityTracker == null) {
        this.velocityTracker = VelocityTracker.obtain();
      } else {
        this.velocityTracker.clear();
      }
      this.velocityTracker.addMovement(event);
      if (this.timerTask != null)
      {
        this.timerTask.cancel();
        this.timerTask = null;
      }
      this.lastTouchY = event.getY();
      break;
    case 1:
      // Velocity is measured in pixels per 100 ms, capped at 3000, and is then fed to the
      // handler's per-second step formula.
      this.velocityTracker.computeCurrentVelocity(100, 3000.0F);
      this.velocity = this.velocityTracker.getYVelocity();
      this.deceleration = 100.0F;
      // A release with no partial row starts no fling, whatever the velocity, and reports no
      // selection.
      if (Math.abs(this.offset) < 0.001D)
      {
        this.offset = 0.0F;
      }
      else
      {
        if (this.timerTask != null)
        {
          this.timerTask.cancel();
          this.timerTask = null;
        }
        this.timerTask = new SendMessageTask(this.processHandler);
        this.timer.schedule(this.timerTask, 0L, this.timerTaskInterval);
        // The tracker is recycled only when a fling starts; otherwise it is kept and cleared on
        // the next down.
        this.velocityTracker.recycle();
        this.velocityTracker = null;
      }
      break;
    case 2:
      this.velocityTracker.addMovement(event);
      // Only one row can be stepped per move event; a longer jump leaves the rest in offset for
      // later moves.
      this.offset += event.getY() - this.lastTouchY;
      if (this.offset > 1.8F * this.itemTextSize / 2.0F)
      {
        this.selectedIndex -= 1;
        this.offset -= 1.8F * this.itemTextSize;
      }
      else if (this.offset < -1.8F * this.itemTextSize / 2.0F)
      {
        this.selectedIndex += 1;
        this.offset += 1.8F * this.itemTextSize;
      }
      // The index is clamped to the list while the partial-row offset is kept.
      if (this.selectedIndex < 0) {
        this.selectedIndex = 0;
      } else if (this.selectedIndex > this.list.size() - 1) {
        this.selectedIndex = (this.list.size() - 1);
      }
      this.lastTouchY = event.getY();
      invalidate();
      break;
    default:
      break;
    }
    // Every event is consumed, so the view receives the whole gesture.
    return true;
  }
  
  public void setOnSelectListener(OnSelectListener onSelectListener)
  {
    this.onSelectListener = onSelectListener;
  }
  
  public void setSelected(int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
    invalidate();
  }
  
  public final class SendMessageTask
    extends TimerTask
  {
    public final Handler handler;
    
    public SendMessageTask(Handler handler)
    {
      this.handler = handler;
    }
    
    @Override
    public final void run()
    {
      // Runs on the timer's thread and only posts an empty message, so the scroll state is changed
      // on the main thread inside processHandler.
      this.handler.sendMessage(this.handler.obtainMessage());
    }
  }
  
  public static abstract interface OnSelectListener
  {
    public abstract void onSelect(String value);
  }
}
