/*
 * Turns a FrameLayout row into a swipe-to-reveal item: the first child is the content and the next
 * four are menu items that fan in from the right edge, all moved by one ViewDragHelper. Dragging
 * any of the five views moves the others at fixed ratios (content 1, menu items 4, 3, 2, 1). When
 * fully open, the content sits at minus one item width and the menu items lie side by side, ending
 * at the right edge. Each position yields a closed, open or moving state. Through the drag
 * listener, that state keeps TaskFoldAdapter.foldItems listing the rows not closed, so opening one
 * row closes the others. The view's tag must be a Boolean; true turns off swiping.
 */
package com.evteria.todo.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;

public class SlideItem_TaskFold extends FrameLayout {
    public final ViewDragHelper dragHelper;
    public View contentView;
    /**
     * contentWidth and contentHeight are this layout's own measured size from onSizeChanged, and
     * they bound every child, not just the content child.
     */
    public int contentWidth;
    public int contentHeight;
    public View menuItem1;
    public View menuItem2;
    public View menuItem3;
    public View menuItem4;
    /**
     * Width of menuItem1, taken as the width of every menu item; the content opens by exactly this
     * amount.
     */
    public int menuItemWidth;
    /**
     * Set once a move goes more than 50 px from the down point; a tap-up without it on the content
     * area closes the row.
     */
    public boolean hasMoved;
    public DragStateListener dragStateListener;
    public float downX;
    /**
     * 1 when the content's left is 0, 2 when it is minus menuItemWidth, 3 anywhere in between;
     * starts at 1.
     */
    public int menuState = 1;

    public interface DragStateListener {

    }

    public SlideItem_TaskFold(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            // Any touched child may be captured, including the menu items, so each of them needs
            // its own clamp below.
            @Override
            public final boolean tryCaptureView(View view, int pointerId) {
                return true;
            }

            // Keeps each view inside its closed-to-open span: content within [-w, 0], menu item k
            // within [contentWidth - (5-k)·w, contentWidth]. With contentWidth 1000 and w 100,
            // menuItem1 stays in [600, 1000] and menuItem4 in [900, 1000]; any other child is left
            // unclamped.
            @Override
            public final int clampViewPositionHorizontal(View view, int left, int dx) {
                SlideItem_TaskFold slideItem_TaskFold = SlideItem_TaskFold.this;
                if (view == slideItem_TaskFold.contentView) {
                    int minLeft = -slideItem_TaskFold.menuItemWidth;
                    if (left >= minLeft) {
                        if (left > 0) {
                            return 0;
                        }
                        return left;
                    }
                    return minLeft;
                } else if (view == slideItem_TaskFold.menuItem1) {
                    int maxLeft = slideItem_TaskFold.contentWidth;
                    int itemWidth = slideItem_TaskFold.menuItemWidth;
                    if (left >= maxLeft - (itemWidth * 4)) {
                        if (left > maxLeft) {
                            left = maxLeft;
                        }
                    } else {
                        left = maxLeft - (itemWidth * 4);
                    }
                    return left;
                } else if (view == slideItem_TaskFold.menuItem2) {
                    int maxLeft = slideItem_TaskFold.contentWidth;
                    int itemWidth = slideItem_TaskFold.menuItemWidth;
                    if (left >= maxLeft - (itemWidth * 3)) {
                        if (left > maxLeft) {
                            left = maxLeft;
                        }
                    } else {
                        left = maxLeft - (itemWidth * 3);
                    }
                    return left;
                } else if (view == slideItem_TaskFold.menuItem3) {
                    int maxLeft = slideItem_TaskFold.contentWidth;
                    int itemWidth = slideItem_TaskFold.menuItemWidth;
                    if (left >= maxLeft - (itemWidth * 2)) {
                        if (left > maxLeft) {
                            left = maxLeft;
                        }
                    } else {
                        left = maxLeft - (itemWidth * 2);
                    }
                    return left;
                } else if (view != slideItem_TaskFold.menuItem4) {
                    return left;
                } else {
                    int maxLeft = slideItem_TaskFold.contentWidth;
                    int itemWidth = slideItem_TaskFold.menuItemWidth;
                    if (left >= maxLeft - (itemWidth * 1)) {
                        return left > maxLeft ? maxLeft : left;
                    }
                    return maxLeft - (itemWidth * 1);
                }
            }

            // A positive range lets ViewDragHelper begin a horizontal drag once touch slop is
            // passed; 4w is the full travel of menuItem1, the widest of the five.
            @Override
            public final int getViewHorizontalDragRange(View view) {
                return SlideItem_TaskFold.this.menuItemWidth * 4;
            }

            @Override
            public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
                SlideItem_TaskFold slideItem_TaskFold = SlideItem_TaskFold.this;
                // Moving one view drags the others along at proportional speeds
                if (view == slideItem_TaskFold.contentView) {
                    slideItem_TaskFold.menuItem1.offsetLeftAndRight(dx * 4);
                    slideItem_TaskFold.menuItem2.offsetLeftAndRight(dx * 3);
                    slideItem_TaskFold.menuItem3.offsetLeftAndRight(dx * 2);
                    slideItem_TaskFold.menuItem4.offsetLeftAndRight(dx);
                } else if (view == slideItem_TaskFold.menuItem1) {
                    // Integer division truncates toward zero, so when a menu item leads, small
                    // steps can move the others less than their ratio: dx = -3 on menuItem1 moves
                    // the content 0 and menuItem2 -2.
                    slideItem_TaskFold.contentView.offsetLeftAndRight(dx / 4);
                    slideItem_TaskFold.menuItem2.offsetLeftAndRight((dx * 3) / 4);
                    slideItem_TaskFold.menuItem3.offsetLeftAndRight(dx / 2);
                    slideItem_TaskFold.menuItem4.offsetLeftAndRight(dx / 4);
                } else if (view == slideItem_TaskFold.menuItem2) {
                    slideItem_TaskFold.contentView.offsetLeftAndRight(dx / 3);
                    slideItem_TaskFold.menuItem1.offsetLeftAndRight((dx * 4) / 3);
                    slideItem_TaskFold.menuItem3.offsetLeftAndRight((dx * 2) / 3);
                    slideItem_TaskFold.menuItem4.offsetLeftAndRight(dx / 3);
                } else if (view == slideItem_TaskFold.menuItem3) {
                    slideItem_TaskFold.contentView.offsetLeftAndRight(dx / 2);
                    slideItem_TaskFold.menuItem1.offsetLeftAndRight(dx * 2);
                    slideItem_TaskFold.menuItem2.offsetLeftAndRight((dx * 3) / 2);
                    slideItem_TaskFold.menuItem4.offsetLeftAndRight(dx / 2);
                } else if (view == slideItem_TaskFold.menuItem4) {
                    slideItem_TaskFold.contentView.offsetLeftAndRight(dx);
                    slideItem_TaskFold.menuItem1.offsetLeftAndRight(dx * 4);
                    slideItem_TaskFold.menuItem2.offsetLeftAndRight(dx * 3);
                    slideItem_TaskFold.menuItem3.offsetLeftAndRight(dx * 2);
                }
                int contentLeft = slideItem_TaskFold.contentView.getLeft();
                int previousState = slideItem_TaskFold.menuState;
                int newState;
                // State is read from where the content ended after all offsets, so exact equality
                // with -w or 0 is needed for 2 or 1; any other position is 3.
                if (contentLeft == -slideItem_TaskFold.menuItemWidth) {
                    newState = 2;
                } else if (contentLeft == 0) {
                    newState = 1;
                } else {
                    newState = 3;
                }
                slideItem_TaskFold.menuState = newState;
                DragStateListener listener = slideItem_TaskFold.dragStateListener;
                // Listener work runs only on a state change. Reaching 2, or leaving 1 for 3,
                // closes every other row in foldItems and adds this one once. Returning to 1
                // removes it, and going from 2 to 3 changes nothing.
                if (listener != null && newState != previousState) {
                    if (newState == 2) {
                        // For states 2 and 3 the listener must be a ListItemSlideCallback whose
                        // fragment is not null, or the cast or getClass() throws here.
                        ListItemSlideCallback callback = (ListItemSlideCallback) listener;
                        callback.fragment.getClass();
                        for (SlideItem_TaskFold other : TaskFoldAdapter.foldItems) {
                            if (other != slideItem_TaskFold) {
                                other.close();
                            }
                        }
                        ArrayList<SlideItem_TaskFold> foldItems = TaskFoldAdapter.foldItems;
                        if (!foldItems.contains(slideItem_TaskFold)) {
                            foldItems.add(slideItem_TaskFold);
                        }
                    } else if (newState == 1) {
                        ArrayList<SlideItem_TaskFold> foldItems = TaskFoldAdapter.foldItems;
                        if (foldItems.contains(slideItem_TaskFold)) {
                            foldItems.remove(slideItem_TaskFold);
                        }
                    } else if (newState == 3 && previousState == 1) {
                        ListItemSlideCallback callback = (ListItemSlideCallback) listener;
                        callback.fragment.getClass();
                        for (SlideItem_TaskFold other : TaskFoldAdapter.foldItems) {
                            if (other != slideItem_TaskFold) {
                                other.close();
                            }
                        }
                        ArrayList<SlideItem_TaskFold> foldItems = TaskFoldAdapter.foldItems;
                        if (!foldItems.contains(slideItem_TaskFold)) {
                            foldItems.add(slideItem_TaskFold);
                        }
                    }
                }
                slideItem_TaskFold.invalidate();
            }

            // A listener must have been set, since getClass() on null throws. Any leftward
            // velocity opens the row, and zero velocity opens it only past half an item width:
            // with w 100 it opens at -60 and closes at -40. Any rightward velocity closes it, even
            // at -90.
            @Override
            public final void onViewReleased(View view, float xVelocity, float yVelocity) {
                SlideItem_TaskFold slideItem_TaskFold = SlideItem_TaskFold.this;
                slideItem_TaskFold.dragStateListener.getClass();
                if ((xVelocity == 0.0f && slideItem_TaskFold.contentView.getLeft() < (-slideItem_TaskFold.menuItemWidth) * 0.5f) || xVelocity < 0.0f) {
                    slideItem_TaskFold.open();
                } else {
                    slideItem_TaskFold.close();
                }
            }
        });
    }

    /**
     * Slides the content back to 0 and every menu item to contentWidth, and does nothing while a
     * settle is already running, so a close during an open animation is dropped. Each
     * smoothSlideViewTo retargets the helper's single captured view, so the last call (menuItem4)
     * is the one that animates, and onViewPositionChanged carries the others along at their
     * ratios.
     */
    public final void close() {
        ViewDragHelper viewDragHelper = this.dragHelper;
        if (viewDragHelper == null || viewDragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
            return;
        }
        viewDragHelper.smoothSlideViewTo(this.contentView, 0, 0);
        viewDragHelper.smoothSlideViewTo(this.menuItem1, this.contentWidth, 0);
        viewDragHelper.smoothSlideViewTo(this.menuItem2, this.contentWidth, 0);
        viewDragHelper.smoothSlideViewTo(this.menuItem3, this.contentWidth, 0);
        viewDragHelper.smoothSlideViewTo(this.menuItem4, this.contentWidth, 0);
        // Schedules computeScroll, which advances the settle frame by frame.
        postInvalidateOnAnimation();
    }

    /**
     * Slides to the open positions: contentWidth 1000 and w 100 give content -100 and menu items
     * at 600, 700, 800 and 900. Unlike close, it does not wait for a running settle and starts a
     * new one at once.
     */
    public final void open() {
        this.dragHelper.smoothSlideViewTo(this.contentView, -this.menuItemWidth, 0);
        ViewDragHelper viewDragHelper = this.dragHelper;
        viewDragHelper.smoothSlideViewTo(this.menuItem1, this.contentWidth - (this.menuItemWidth * 4), 0);
        viewDragHelper.smoothSlideViewTo(this.menuItem2, this.contentWidth - (this.menuItemWidth * 3), 0);
        viewDragHelper.smoothSlideViewTo(this.menuItem3, this.contentWidth - (this.menuItemWidth * 2), 0);
        viewDragHelper.smoothSlideViewTo(this.menuItem4, this.contentWidth - (this.menuItemWidth * 1), 0);
        invalidate();
    }

    @Override // android.view.View
    public final void computeScroll() {
        super.computeScroll();
        ViewDragHelper viewDragHelper = this.dragHelper;
        // Keeps requesting frames only while dragHelper.continueSettling(true) returns true.
        if (viewDragHelper == null || !viewDragHelper.continueSettling(true)) {
            return;
        }
        postInvalidateOnAnimation();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Child order in the layout is fixed: index 0 is the content, and 1 to 4 are the menu
        // items from left to right when open; with fewer children the missing fields stay null.
        this.contentView = getChildAt(0);
        this.menuItem1 = getChildAt(1);
        this.menuItem2 = getChildAt(2);
        this.menuItem3 = getChildAt(3);
        this.menuItem4 = getChildAt(4);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The tag must already be a Boolean when touches arrive; true leaves every touch to the
        // children and the parent, and a null tag throws on unboxing.
        if (((Boolean) getTag()).booleanValue()) {
            return false;
        }
        return this.dragHelper.shouldInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout, which puts FrameLayout children back at their gravity
        // positions; the saved offset then restores the dragged position.
        int offset = this.contentView.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        // Ignores the bounds passed in and uses the sizes recorded in onSizeChanged. All views
        // keep the content's current offset, so an open row stays open.
        this.contentView.layout(offset, 0, this.contentWidth + offset, this.contentHeight);
        // Menu item k sits at contentWidth + (5-k)·offset: offset -100 and width 1000 put
        // menuItem1 at 600 and menuItem4 at 900, while offset 0 stacks all four at 1000, just
        // outside the row.
        this.menuItem1.layout(this.contentWidth + offset * 4, 0, this.menuItemWidth + this.contentWidth + offset * 4, this.contentHeight);
        this.menuItem2.layout(this.contentWidth + offset * 3, 0, this.menuItemWidth + this.contentWidth + offset * 3, this.contentHeight);
        this.menuItem3.layout(this.contentWidth + offset * 2, 0, this.menuItemWidth + this.contentWidth + offset * 2, this.contentHeight);
        this.menuItem4.layout(this.contentWidth + offset, 0, this.menuItemWidth + this.contentWidth + offset, this.contentHeight);
    }

    @Override // android.view.View
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.contentWidth = getMeasuredWidth();
        this.contentHeight = getMeasuredHeight();
        // Only menuItem1 is measured, so all four menu children are expected to share its width.
        this.menuItemWidth = this.menuItem1.getMeasuredWidth();
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Consumes every touch unless the Boolean tag is true; if some row is open and this one is
        // closed, the touch only closes the open rows and goes no further.
        if (((Boolean) getTag()).booleanValue()) {
            return false;
        }
        if (TaskFoldAdapter.foldItems.size() > 0 && this.menuState == 1) {
            TaskFoldAdapter.closeAllFolds();
            return true;
        }
        int action = motionEvent.getAction();
        ViewDragHelper viewDragHelper = this.dragHelper;
        // Action codes are 0 down, 1 up, 2 move and 3 cancel; down records the raw x that later
        // moves and the up tap test compare against.
        if (action == 0) {
            this.downX = motionEvent.getRawX();
            viewDragHelper.processTouchEvent(motionEvent);
        } else if (action != 1) {
            if (action != 2) {
                if (action == 3) {
                    requestDisallowInterceptTouchEvent(false);
                }
            } else {
                // While moving, the parent list may not intercept, so vertical drift does not
                // steal a horizontal swipe; more than 50 px from the down x marks the gesture as a
                // move.
                requestDisallowInterceptTouchEvent(true);
                if (Math.abs(motionEvent.getRawX() - this.downX) > 50.0f) {
                    this.hasMoved = true;
                }
            }
        } else {
            requestDisallowInterceptTouchEvent(false);
            // A tap without a 50 px move, ending left of the last item slot, closes the row and
            // skips the helper: with width 1000 and w 100, an up at raw x 850 closes, while one at
            // 950 goes to the helper. After any other up, hasMoved is cleared for the next
            // gesture.
            if (!this.hasMoved && motionEvent.getRawX() <= this.contentWidth - this.menuItemWidth) {
                close();
                return true;
            }
            this.hasMoved = false;
        }
        viewDragHelper.processTouchEvent(motionEvent);
        return true;
    }

    /**
     * Must be called before any drag is released, since onViewReleased needs a listener.
     */
    public void setOnDragStateChangeListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }
}
