/*
 * Implements a swipe-to-reveal row. The first child is the content and the next three are action
 * buttons kept past the right edge. A ViewDragHelper lets any child be dragged; its callback
 * clamps each child, moves the others in step, and sets state to 1 (closed), 2 (open) or 3 (in
 * between). State changes update MineFriendAdapter.openItems and ask the adapter, reached through
 * a SlideDragListener cast, to close other rows. A release opens or closes the row with an
 * animation that computeScroll advances.
 */
package com.evteria.todo.ui.setting.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

public class SlideItem_FriendItem extends FrameLayout {
    /**
     * 操作按钮
     */
    public View action1View, action2View, action3View;
    public final ViewDragHelper dragHelper;

    /**
     * 操作按钮的宽度
     */
    public int actionWidth;
    /**
     * 主布局内容
     */
    public View contentView;
    /**
     * Measured size of this row, set in onSizeChanged; containerWidth is also each button's closed
     * left edge.
     */
    public int containerWidth;
    public int containerHeight;
    /**
     * Raw x at ACTION_DOWN, compared on each move against a 50 px threshold.
     */
    public float downX;
    /**
     * Set once a move strays more than 50 px from downX and cleared on the next ACTION_UP; it
     * separates drags from taps.
     */
    public boolean dragging;
    /**
     * Must be a SlideDragListener, because the drag callback casts it to reach the adapter.
     */
    public DragStateListener dragListener;
    /**
     * Item的状态主要三种，一种是关闭(default)，一种是开启(open)，一种是拖拽中(drag)
     */
    public int state = 1;// 值为3的时候是拖拽中状态，1是关闭，2是开启

    public SlideItem_FriendItem(Context context, AttributeSet attrs){
        super(context, attrs);
        ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

            /**
             * 这个方法决定了child横向坐标，left是预期要setLeft的值，dx是手指拖动的位移量，
             * 返回值是最终要setLeft的值，这个地方可以对left进行一系列约束，比如left的
             * 取值范围必须在L与R之间
             */
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The content may sit from 0 to -actionWidth: with actionWidth 100, a requested
                // left of -150 becomes -100 and 20 becomes 0. Each button is held between its open
                // left edge and containerWidth; for example, action1 stays between containerWidth
                // - 300 and containerWidth.
                if (child == contentView) {
                    if (left < -actionWidth) {
                        left = -actionWidth;
                    } else if (left > 0) {
                        left = 0;
                    }
                } else if (child == action1View) {
                    if (left < containerWidth - actionWidth * 3) {
                        left = containerWidth - actionWidth * 3;
                    } else if (left > containerWidth) {
                        left = containerWidth;
                    }
                } else if (child == action2View) {
                    if (left < containerWidth - actionWidth * 2) {
                        left = containerWidth - actionWidth * 2;
                    } else if (left > containerWidth) {
                        left = containerWidth;
                    }
                } else if (child == action3View) {
                    if (left < containerWidth - actionWidth * 1) {
                        left = containerWidth - actionWidth * 1;
                    } else if (left > containerWidth) {
                        left = containerWidth;
                    }
                }
                return left;
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Every child can be captured, so a drag that starts on a button moves the row as
                // well.
                return true;
            }

            /**
             * 横向可拖动的范围
             */
            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets the helper intercept horizontal drags, which it skips for
                // children that report zero.
                return actionWidth * 4;
            }

            /**
             * 当位置改变的时候按照比例移动其他的View
             */
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {

                // The ratios match the layout, where action3, action2 and action1 sit at
                // containerWidth plus one, two and three times the content offset. Moving the
                // content by dx moves the buttons by dx, 2dx and 3dx, and moving action1 by dx
                // moves the content by dx/3. Integer division truncates, e.g. dx 5 on action1
                // moves the content by 1.
                if (changedView != contentView) {
                    if (changedView == action1View) {
                        contentView.offsetLeftAndRight(dx / 3);
                        action2View.offsetLeftAndRight(dx * 2 / 3);
                        action3View.offsetLeftAndRight(dx / 3);
                    } else if (changedView == action2View) {
                        contentView.offsetLeftAndRight(dx / 2);
                        action1View.offsetLeftAndRight(dx * 3 / 2);
                        action3View.offsetLeftAndRight(dx / 2);
                    } else if (changedView == action3View) {
                        contentView.offsetLeftAndRight(dx);
                        action1View.offsetLeftAndRight(dx * 3);
                        action2View.offsetLeftAndRight(dx * 2);
                    }
                } else {
                    action1View.offsetLeftAndRight(dx * 3);
                    action2View.offsetLeftAndRight(dx * 2);
                    action3View.offsetLeftAndRight(dx );
                }
                int contentLeft = contentView.getLeft();

                int preState = state;
                // Only the content's left decides the state: exactly -actionWidth is 2, exactly 0
                // is 1, and anything else is 3.
                state = contentLeft == -actionWidth ? 2 : contentLeft == 0 ? 1 : 3;
                // Runs only when a listener is set and the state really changed. Opening, or
                // leaving the closed state by dragging, closes other rows and adds this row to
                // openItems once. Returning to closed removes it.
                if (null != dragListener && state != preState) {
                    if(state == 2){// 开启
                        ((SlideDragListener)dragListener).adapter.closeOtherItems(SlideItem_FriendItem.this);
                        if(!MineFriendAdapter.openItems.contains(SlideItem_FriendItem.this)){
                            MineFriendAdapter.openItems.add(SlideItem_FriendItem.this);
                        }
                    }else if(state == 1){
                        if(MineFriendAdapter.openItems.contains(SlideItem_FriendItem.this)){
                            MineFriendAdapter.openItems.remove(SlideItem_FriendItem.this);
                        }
                    } else if(state == 3 && preState == 1){
                        ((SlideDragListener)dragListener).adapter.closeOtherItems(SlideItem_FriendItem.this);
                        if(!MineFriendAdapter.openItems.contains(SlideItem_FriendItem.this)){
                            MineFriendAdapter.openItems.add(SlideItem_FriendItem.this);
                        }
                    }
                }
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // 向左拖动是负值，向右拖动是正值
                int halfwidth = 50 * actionWidth / 100;
                if (xvel == 0 && contentView.getLeft() < -halfwidth) {
                    open();
                } else if (xvel < 0) {
                    open();
                } else {
                    close();
                }
            }

        };
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    /**
     * 关闭拖拽
     */
    public void close() {
        // A drag state of 2 is ViewDragHelper.STATE_SETTLING, so a close is ignored while an
        // animation is still running.
        if (dragHelper == null || dragHelper.getViewDragState() == 2) {
            return;
        }
        // Each call retargets the helper's single scroller, so only the last one, action3View,
        // actually settles; onViewPositionChanged carries the content and the other buttons along
        // with it.
        dragHelper.smoothSlideViewTo(contentView, 0, 0);
        dragHelper.smoothSlideViewTo(action1View, containerWidth, 0);
        dragHelper.smoothSlideViewTo(action2View, containerWidth, 0);
        dragHelper.smoothSlideViewTo(action3View, containerWidth, 0);
        postInvalidateOnAnimation();
    }

    public void open() {
        // As in close, action3View is the view that ends up settling, and the others follow it
        // through onViewPositionChanged.
        dragHelper.smoothSlideViewTo(contentView, -actionWidth, 0);
        dragHelper.smoothSlideViewTo(action1View, containerWidth - actionWidth * 3, 0);
        dragHelper.smoothSlideViewTo(action2View, containerWidth - actionWidth * 2, 0);
        dragHelper.smoothSlideViewTo(action3View, containerWidth - actionWidth * 1, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (dragHelper == null) {
            return;
        }

        // Returns true while the settle still has distance to cover; each redraw calls
        // computeScroll again until it stops.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child order is a precondition: index 0 is the content and 1 to 3 are the buttons.
        contentView = getChildAt(0);
        action1View = getChildAt(1);
        action2View = getChildAt(2);
        action3View = getChildAt(3);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The tag must be a Boolean; true makes the row ignore touches entirely, and a missing tag
        // makes the unboxing throw.
        if ((boolean) getTag()) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout, which puts children back at FrameLayout positions. Re-laying
        // them from this offset keeps an open or half-dragged row in place. With offset -100 and
        // containerWidth 1000, action3 spans 900 to 1000, action2 800 to 900 and action1 700 to
        // 800.
        int offset = contentView.getLeft();
        super.onLayout(changed, left, top, right, bottom);

        // Every layout pass keeps all children at the content's current offset, matching the state.
        contentView.layout(offset, 0, containerWidth + offset, containerHeight);
        action1View.layout(containerWidth + offset * 3, 0, containerWidth + offset * 3 + actionWidth, containerHeight);
        action2View.layout(containerWidth + offset * 2, 0, containerWidth + offset * 2 + actionWidth, containerHeight);
        action3View.layout(containerWidth + offset, 0, containerWidth + offset + actionWidth, containerHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        containerWidth = getMeasuredWidth();
        containerHeight = getMeasuredHeight();
        // Every position in this class uses action1's width for all three buttons.
        actionWidth = action1View.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((boolean) getTag()) {
            return false;
        }
        // A touch on a closed row while another row is open only closes the open rows and consumes
        // the event, so it starts neither a drag nor a tap.
        if (MineFriendAdapter.openItems.size() > 0 && state == 1) {
           MineFriendAdapter.closeOpenItems();
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                dragHelper.processTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Stops the parent list from taking the gesture while this row may be dragging.
                requestDisallowInterceptTouchEvent(true);
                float moveX = event.getRawX();
                if (Math.abs(moveX - downX) > 50) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                requestDisallowInterceptTouchEvent(false);
                // A release that never moved 50 px counts as a tap. On the rightmost actionWidth
                // of the row it falls through to the helper. Elsewhere the row closes and the
                // helper never sees the up event.
                if (!dragging) {
                    if (event.getRawX() > containerWidth - actionWidth) {
                        break;
                    } else {
                        close();
                        return true;
                    }
                } else {
                    dragging = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    public void setOnDragStateChangeListener(DragStateListener listener) {
        this.dragListener = listener;
    }

    /**
     * Carries no methods; the drag callback casts the listener to SlideDragListener to reach its
     * adapter.
     */
    public interface DragStateListener {
    }

}
