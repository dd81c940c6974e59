/*
 * A RecyclerView meant to sit inside another scrolling parent. It keeps the parent from taking
 * touches while it can still scroll vertically in the finger's direction, and lets the parent take
 * over once it reaches its edge.
 */
package com.evteria.todo.ui.setting.example;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NestedRecyclerView extends RecyclerView {
    public float downX, downY;

    public NestedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is recorded here as well, since a child may consume the down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                // Claims the gesture from the start; the following moves decide whether to hand it
                // back.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();
                float dX = moveX - downX;
                float dY = moveY - downY;
                //竖向滑动
                if (Math.abs(dX) < Math.abs(dY)) {
                    //还能继续滑动时不让父布局拦截，滑动到头了交给父布局
                    if ((dY > 0 && canScrollVertically(-1)) ||
                            (dY < 0 && canScrollVertically(1))) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    // Moves that are mostly horizontal stay with this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(e);
    }
}
