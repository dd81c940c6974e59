/*
 * Implements a swipe-to-reveal row with one content child and three action children, all moved
 * together by ViewDragHelper. The content slides up to one action width left, while the action
 * views travel at one, two and three times its speed, so they fan out from the right edge.
 * onFinishInflate must run before onSizeChanged, which reads the action width from a child it
 * assigns; clamping and layout depend on both. Each state change updates the adapter's shared
 * slideItems list of rows that are open or opening, and opening one row closes the others. On
 * release the row settles through open() or close(), animated frame by frame in computeScroll.
 */
package com.evteria.todo.ui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SlideItem_CalendarItem extends FrameLayout {
    public int viewHeight;
    public int viewWidth;
    public final ViewDragHelper dragHelper;
    /**
     * Width of one action child, read from actionView3 in onSizeChanged; layout and clamping give
     * every action view this same width.
     */
    public int actionWidth;
    public View contentView;
    public View actionView1;
    public View actionView2;
    public View actionView3;
    /**
     * Raw screen x at ACTION_DOWN; later moves are measured against it to decide whether the
     * gesture became a drag.
     */
    public float touchDownX;
    /**
     * Set once the finger travels more than 50 px horizontally, and reset on ACTION_UP, so each
     * gesture starts undragged.
     */
    public boolean dragged;
    /**
     * Starts at 1, the closed state, because the first layout places the content at offset 0.
     */
    public int dragState = 1;
    /**
     * While this stays null, dragState still changes but slideItems is never updated for this row.
     */
    public OnDragStateChangeListener dragStateListener;

    public SlideItem_CalendarItem(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child may be captured, so grabbing an action view also drags the content and
                // the other actions through onViewPositionChanged.
                return true;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A positive range lets ViewDragHelper start horizontal drags; four widths exceeds
                // the farthest travel, actionView3's three widths.
                return actionWidth * 4;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The content stays between -actionWidth and 0; with actionWidth 200, a requested
                // left of -350 becomes -200, and 30 becomes 0.
                if (child == contentView) {
                    //Verhindert ein auseinanderziehen
                    if (left < -actionWidth) left = -actionWidth;
                    if (left > 0) left = 0;
                    return left;}
                else {
                    // Each action view is held between its open position (viewWidth minus its
                    // multiple of actionWidth) and viewWidth; with viewWidth 1000 and actionWidth
                    // 200, actionView3 ranges from 400 to 1000.
                    if (child == actionView3) {
                        if (left < viewWidth - actionWidth * 3) left = viewWidth - actionWidth * 3;
                        if (left > viewWidth) left = viewWidth;
                        } else if (child == actionView2) {
                            if (left < viewWidth - actionWidth * 2) left = viewWidth - actionWidth * 2;
                            if (left > viewWidth) left = viewWidth;
                        } else if (child == actionView1) {
                            if (left < viewWidth - actionWidth) left = viewWidth - actionWidth;
                            if (left > viewWidth) left = viewWidth;
                        }
                    }
                // Any child other than the four known views keeps the requested left unchanged.
                return left;
                }

                @Override
                public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                    // Keeps the views in proportion to their speeds 1:3:2:1 (content, actionView3,
                    // actionView2, actionView1); for example, actionView3 moving by -30 moves the
                    // content and actionView1 by -10 and actionView2 by -20.
                    if (changedView == contentView)
                    {
                        actionView3.offsetLeftAndRight(dx * 3);
                        actionView2.offsetLeftAndRight(dx * 2);
                        actionView1.offsetLeftAndRight(dx);
                    } else if (changedView == actionView3) {
                        contentView.offsetLeftAndRight(dx / 3);
                        actionView2.offsetLeftAndRight(dx * 2 / 3);
                        actionView1.offsetLeftAndRight(dx / 3);
                    } else if (changedView == actionView2) {
                        contentView.offsetLeftAndRight(dx / 2);
                        actionView3.offsetLeftAndRight(dx * 3 / 2);
                        actionView1.offsetLeftAndRight(dx / 2);
                    } else if (changedView == actionView1) {
                        contentView.offsetLeftAndRight(dx);
                        actionView3.offsetLeftAndRight(dx * 3);
                        actionView2.offsetLeftAndRight(dx * 2);
                    }

                    int newState;
                    // The state is read from the content's left edge alone, so any exact match is
                    // required: -actionWidth counts as open and 0 as closed, while every other
                    // value counts as in between.
                    if (contentView.getLeft() == -actionWidth) {
                        newState = 2;
                    } else if (contentView.getLeft() == 0) {
                        newState = 1;
                    } else {
                        newState = 3;
                    }

                    // Bookkeeping runs only with a listener set and only on a real change, so
                    // repeated moves within one state do nothing here.
                    if (dragStateListener != null && newState != dragState) {
                        //Drag State:
                        //1 = normal
                        //2 = offen (linksseitig)
                        //3 = dazwischen

                        //Prüfung = Tritt eine Veränderung ein?
                        //Wird ein Item geöffnet, werden alle anderen wieder geschlossen
                        if (newState == 2) {
                            for (SlideItem_CalendarItem item : TaskCalendarAdapter.slideItems) {
                                if (item != SlideItem_CalendarItem.this) {
                                    item.close();
                                }
                            }
                            // contains() keeps this row from being listed twice when it reopens.
                            if (!TaskCalendarAdapter.slideItems.contains(SlideItem_CalendarItem.this)) {TaskCalendarAdapter.slideItems.add(SlideItem_CalendarItem.this);}
                        } else {
                            if (newState == 1) {
                                if (TaskCalendarAdapter.slideItems.contains(SlideItem_CalendarItem.this)) {
                                    TaskCalendarAdapter.slideItems.remove(SlideItem_CalendarItem.this);
                                }
                            } else if (newState == 3) {
                                // Only a move that starts from closed (1 to 3) counts as opening;
                                // going from open to in between leaves the list unchanged, so the
                                // row stays tracked until it reaches 0 and is removed.
                                if (dragState == 1) {
                                    for (SlideItem_CalendarItem item : TaskCalendarAdapter.slideItems) {
                                        if (item != SlideItem_CalendarItem.this) {
                                            item.close();
                                        }
                                    }
                                    if (!TaskCalendarAdapter.slideItems.contains(SlideItem_CalendarItem.this)) {
                                        TaskCalendarAdapter.slideItems.add(SlideItem_CalendarItem.this);
                                    }
                                }
                            }
                        }
                    }
                    // Updated only after the checks above, which compare the new state against the
                    // previous one.
                    dragState = newState;

                    invalidate();
                }

                @Override
                public void onViewReleased(View releasedChild, float xvel, float yvel) {
                    // A leftward fling always opens and any rightward fling closes; with zero
                    // velocity, the row opens only past half an action width, so content at -120
                    // with actionWidth 200 opens, while -80 closes.
                    if ((xvel == 0 && contentView.getLeft() < -actionWidth*0.5f) || xvel < 0) {
                        open();
                    } else {
                        close();
                    }
                }
            };

            // Every drag, settle and intercept decision in this class goes through this helper and
            // the callback above.
            dragHelper = ViewDragHelper.create(this, mDragCallback);
        }

        //(is called once view.dispatchTouchEvent() + onInterceptTouchEvent finished)
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            //General check if item is dragable overall (if not, ignore slide function)
            if ((Boolean) getTag()) return false;
            // A touch on a closed row while another row is open only closes the open rows and is
            // consumed; open or half-open rows handle their own touch.
            if (TaskCalendarAdapter.slideItems.size() > 0 && dragState == 1) {
                    TaskCalendarAdapter.closeAllSlides();
                    return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getRawX();
                    dragHelper.processTouchEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    // Hands interception back to parents once the gesture ends, undoing the lock
                    // taken on ACTION_MOVE.
                    requestDisallowInterceptTouchEvent(false);
                    // A non-drag release left of the open action area counts as a tap on the
                    // content and closes the row; with viewWidth 1000 and actionWidth 200, a tap
                    // at x 700 closes, while one at 900 falls through to the helper.
                    if (!dragged && event.getRawX() <= viewWidth - actionWidth) {
                        close();
                        return true;
                    } else {
                        dragged = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    requestDisallowInterceptTouchEvent(false);
                    break;
                //Verhindert, dass der Parent das TouchEvent abfängt
                case MotionEvent.ACTION_MOVE:
                    requestDisallowInterceptTouchEvent(true);
                    // More than 50 px from the down point marks a drag, which disables the
                    // tap-to-close check on ACTION_UP.
                    if (Math.abs(event.getRawX() - touchDownX) > 50) {
                        dragged = true;
                    }
                    break;
            }
            // Events that pass the early returns reach the helper here, which moves the captured
            // child and calls onViewReleased on ACTION_UP.
            dragHelper.processTouchEvent(event);
            return true;
        }

        //No. 1
        @Override
        public void onFinishInflate() {
            super.onFinishInflate();
            // Children are taken by index: the content must be first and the actions follow in the
            // order 3, 2, 1, so actionView1 is drawn on top.
            contentView = getChildAt(0);
            actionView3 = getChildAt(1);
            actionView2 = getChildAt(2);
            actionView1 = getChildAt(3);
        }

        //No. 2
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            // Depends on onFinishInflate having assigned actionView3; its width is used for all
            // three action views.
            actionWidth = actionView3.getMeasuredWidth();
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Read before super.onLayout resets the children to their frame positions, so an open
            // row stays open across a relayout.
            int offset = contentView.getLeft();
            super.onLayout(changed, left, top, right, bottom);
            // Keeps the content's current offset: closed (0) puts every action view just past the
            // right edge, the same targets close() uses; open keeps open()'s targets.
            contentView.layout(offset, 0, viewWidth + offset, viewHeight);
            // With viewWidth 1000, actionWidth 200 and offset -200 (open), actionView3 lands at
            // 400, actionView2 at 600 and actionView1 at 800.
            actionView3.layout(viewWidth + offset * 3, 0, viewWidth + offset * 3 + actionWidth, viewHeight);
            actionView2.layout(viewWidth + offset * 2, 0, viewWidth + offset * 2 + actionWidth, viewHeight);
            actionView1.layout(viewWidth + offset, 0, viewWidth + offset + actionWidth, viewHeight);
        }

        @Override
        public void computeScroll() {
            super.computeScroll();
            // Keeps requesting frames for as long as continueSettling(true) returns true.
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }

        //Was this view cliked OR is it touched or being held for a certain amount -> pre-check
        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            // The tag must hold a Boolean, since null fails the unboxing; true turns off both
            // interception here and dragging in onTouchEvent.
            if ((Boolean) getTag()) return false;
            return dragHelper.shouldInterceptTouchEvent(event);
        }

        public void close() {
            // Does nothing while a settle is running, so calling close() during an ongoing open()
            // animation has no effect; the targets match the closed layout.
            if (dragHelper != null && dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING) {
                dragHelper.smoothSlideViewTo(contentView, 0, 0);
                dragHelper.smoothSlideViewTo(actionView3, viewWidth, 0);
                dragHelper.smoothSlideViewTo(actionView2, viewWidth, 0);
                dragHelper.smoothSlideViewTo(actionView1, viewWidth, 0);
                // Triggers computeScroll, which keeps advancing the settle until it ends.
                postInvalidateOnAnimation();
            }
        }

        public void open() {
            // These targets equal the clamp limits in clampViewPositionHorizontal(), so the open state is the furthest drag
            // position.
            dragHelper.smoothSlideViewTo(contentView, -actionWidth, 0);
            dragHelper.smoothSlideViewTo(actionView3, viewWidth - actionWidth * 3, 0);
            dragHelper.smoothSlideViewTo(actionView2, viewWidth - actionWidth * 2, 0);
            dragHelper.smoothSlideViewTo(actionView1, viewWidth - actionWidth * 1, 0);
            // Unlike close(), this has no settling check, so it starts even while an animation is
            // running.
            invalidate();
        }

        public void setOnDragStateChangeListener(OnDragStateChangeListener dragStateChangeListener) {
            dragStateListener = dragStateChangeListener;
        }

        /**
         * Declares no methods, so an implementation such as CalendarDragStateListener only makes
         * dragStateListener non-null, which switches on the slideItems bookkeeping.
         */
        public interface OnDragStateChangeListener {
        }
    }
