/*
 * Slides a menu over a main view from the left edge using ViewDragHelper. The first child is the
 * main view and stays in place. The second child is the menu, sized to 80% of the width, with its
 * left edge kept between -menuWidth (closed) and 0 (open). Dragging either child moves the menu;
 * menuState follows the menu's left edge and mirrors open or closed into MyApplication.flags. On
 * release the menu snaps open or closed with a smooth slide driven from computeScroll.
 * onInterceptTouchEvent leaves vertical moves, and moves while fold or calendar items are open, to
 * the children.
 */
package com.evteria.todo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evteria.mcalendar.calendar.Miui10Calendar;
import com.evteria.todo.MyApplication;
import com.evteria.todo.ui.calendar.TaskCalendarAdapter;
import com.evteria.todo.ui.calendar.CalendarFragment;
import com.evteria.todo.ui.list.TaskFoldAdapter;

import androidx.customview.widget.ViewDragHelper;

public class SlideMenuLayout extends FrameLayout {
   public final ViewDragHelper viewDragHelper;
   // 1 = closed, 2 = open, 3 = being dragged
   public int menuState = 1;
   public ViewGroup menuView;
   public ViewGroup mainView;
   public int width;
   public int height;
   public int menuWidth;
   public SlideMenuLayout.OnDragStateChangeListener dragListener;
   public float downRawX;
   public float downRawY;
   public float downY;

   public SlideMenuLayout(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
         // Any child can be captured, so a drag that starts on the main view is handled as well as
         // one that starts on the menu.
         @Override
         public final boolean tryCaptureView(View child, int pointerId) {
            return true;
         }

         @Override
         public final void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            ViewGroup main = SlideMenuLayout.this.mainView;
            if(changedView == main) {
               // the main view stays put while the menu follows the drag within its range
               main.layout(0, 0, SlideMenuLayout.this.width, SlideMenuLayout.this.height);
               // dx is applied to the menu only if its left edge stays within -menuWidth..0, so a
               // move that would overshoot is dropped rather than clamped.
               if(SlideMenuLayout.this.menuView.getLeft() + dx >= -SlideMenuLayout.this.menuWidth && SlideMenuLayout.this.menuView.getLeft() + dx <= 0) {
                  SlideMenuLayout.this.menuView.offsetLeftAndRight(dx);
               }
            }

            // State is taken from the menu's resulting position: at or past -menuWidth is closed,
            // at or past 0 is open, and anything between is dragging.
            int menuLeft = SlideMenuLayout.this.menuView.getLeft();
            if(menuLeft <= -SlideMenuLayout.this.menuWidth) {
               MyApplication.flags.put("mainActMenuIsOpen", false);
               SlideMenuLayout.this.menuState = 1;
            } else if(menuLeft >= 0) {
               MyApplication.flags.put("mainActMenuIsOpen", true);
               SlideMenuLayout.this.menuState = 2;
            } else {
               SlideMenuLayout.this.menuState = 3;
            }

            SlideMenuLayout.this.invalidate();
         }

         @Override
         public final int getViewHorizontalDragRange(View child) {
            return SlideMenuLayout.this.menuWidth;
         }

         @Override
         public final int clampViewPositionHorizontal(View child, int left, int dx) {
            // Only the menu is clamped; the main view's new left is returned as is and then undone
            // by onViewPositionChanged laying it back at 0.
            if(child == SlideMenuLayout.this.menuView) {
               if(left < -SlideMenuLayout.this.menuWidth) {
                  left = -SlideMenuLayout.this.menuWidth;
               } else if(left > 0) {
                  left = 0;
               }
            }

            return left;
         }

         @Override
         public final void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling faster than 300 always opens. Otherwise the menu opens only if the
            // menu itself was released, was not flung left faster than 300, and its left edge is
            // more than halfway in: with menuWidth 864, a left of -400 opens and -500 closes.
            if(xvel > 300 || !(xvel < -300) && releasedChild != SlideMenuLayout.this.mainView && SlideMenuLayout.this.menuView.getLeft() <= 0 && SlideMenuLayout.this.menuView.getLeft() > -SlideMenuLayout.this.menuWidth * 0.5F) {
               SlideMenuLayout.this.setMenuOpen(true);
            } else {
               SlideMenuLayout.this.closeMenu();
            }
         }
      };
      this.viewDragHelper = ViewDragHelper.create(this, callback);
   }

   public final void closeMenu() {
      // This only starts the slide; computeScroll advances it frame by frame.
      this.viewDragHelper.smoothSlideViewTo(this.menuView, -this.menuWidth, 0);
      this.invalidate();
   }

   public final void setMenuOpen(boolean animate) {
      if(animate) {
         this.viewDragHelper.smoothSlideViewTo(this.menuView, 0, 0);
         this.invalidate();
      } else {
         // Without animation, the menu is placed directly at 0..menuWidth.
         this.menuView.layout(0, 0, this.menuWidth, this.height);
      }
   }

   @Override
   public final void computeScroll() {
      super.computeScroll();
      // While open, every scroll pass lays the menu out at its open position again, without
      // animation.
      if(this.menuState == 2) {
         this.setMenuOpen(false);
      }

      // continueSettling moves the settling view one step and returns true while the slide is
      // unfinished, so another frame is requested until it ends.
      if(this.viewDragHelper.continueSettling(true)) {
         this.postInvalidateOnAnimation();
      }

   }

   @Override
   public final void onFinishInflate() {
      super.onFinishInflate();
      // Child order is fixed: index 0 is the main view and index 1 the menu. onMeasure uses
      // menuView, so inflation must finish before the first measure.
      this.mainView = (ViewGroup)this.getChildAt(0);
      this.menuView = (ViewGroup)this.getChildAt(1);
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      if(this.menuState == 1) {
         switch(event.getAction()) {
         case 0:
            // Down stores raw coordinates for the direction test and y within this layout for the
            // calendar test.
            this.downRawX = event.getRawX();
            this.downRawY = event.getRawY();
            this.downY = event.getY();
            break;
         case 2:
            float dx = event.getRawX() - this.downRawX;
            float dy = event.getRawY() - this.downRawY;
            // no horizontal or a mostly vertical move is left to the children
            if(dx == 0.0F || dx != 0.0F && Math.abs(dy / dx) > 1.0F) {
               return false;
            }

            // A move stays with the children while fold items are open, or while calendar slides
            // are open when tabIndex is 2.
            if(MyApplication.tabIndex == 1 && TaskFoldAdapter.foldItems.size() > 0) {
               return false;
            }

            if(MyApplication.tabIndex == 2) {
               Miui10Calendar calendarView = CalendarFragment.calendarView;
               // The down point is passed with y relative to the calendar's top; when
               // calendarView.l returns true, the move is left to the children.
               if(calendarView.l(this.downRawX, this.downY - calendarView.getTop())) {
                  return false;
               }
            }

            if(MyApplication.tabIndex == 2 && TaskCalendarAdapter.slideItems.size() > 0) {
               return false;
            }

            // A mostly horizontal move to the right is taken for the drawer only when no fold
            // items are open.
            if(dx > 0.0F && TaskFoldAdapter.foldItems.size() == 0 && Math.abs(dy / dx) < 1.0F) {
               return true;
            }

            // Mostly horizontal moves to the left are never intercepted while the menu is closed.
            if(dx < 0.0F && Math.abs(dy / dx) < 1.0F) {
               return false;
            }
            break;
         default:
            break;
         }
      } else if(this.menuState == 2) {
         // While open, a touch to the right of the menu is always intercepted, so it reaches
         // onTouchEvent and the drag helper instead of the main view's children.
         if(this.mainView.getLeft() <= this.menuWidth && event.getRawX() > (float)this.menuWidth) {
            return true;
         }

         switch(event.getAction()) {
         case 0:
            this.downRawX = event.getRawX();
            break;
         case 2:
            // Rightward moves while open go to the children, because the menu's left edge is
            // already clamped at 0.
            if(event.getRawX() - this.downRawX > 0.0F) {
               return false;
            }
         }
      }

      // Anything not decided above is left to ViewDragHelper.
      return this.viewDragHelper.shouldInterceptTouchEvent(event);
   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // In the dragging state no position is forced here, so the children keep what FrameLayout's
      // own layout gives them.
      if(this.menuState == 1) {
         this.mainView.layout(0, 0, this.width, this.height);
         this.menuView.layout(-this.menuWidth, 0, 0, this.height);
      } else if(this.menuState == 2) {
         this.mainView.layout(0, 0, this.width, this.height);
         this.menuView.layout(0, 0, this.menuWidth, this.height);
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      this.height = this.getMeasuredHeight();
      this.width = this.getMeasuredWidth();
      // The menu takes 80% of the measured width, truncated, so a width of 1080 gives 864; -1 in
      // the layout params is MATCH_PARENT for the height.
      this.menuWidth = Integer.valueOf((int)((double)this.width * 0.8D));
      LayoutParams params = new LayoutParams(this.menuWidth, -1);
      this.menuView.setLayoutParams(params);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      // A touch reaching this layout first closes any open fold or calendar slide items and is
      // consumed; only when none are open does it drive the drag helper.
      if(TaskFoldAdapter.foldItems.size() > 0) {
         TaskFoldAdapter.closeAllFolds();
         return true;
      } else if(TaskCalendarAdapter.slideItems.size() > 0) {
         TaskCalendarAdapter.closeAllSlides();
         return true;
      } else {
         this.viewDragHelper.processTouchEvent(event);
         return true;
      }
   }

   public void setOnDragStateChangeListener(SlideMenuLayout.OnDragStateChangeListener dragListener) {
      this.dragListener = dragListener;
   }

   public interface OnDragStateChangeListener {
   }
}
