/*
 * Makes a list that leaves horizontal swipes to its rows and closes open swipe rows on touch. It
 * records the down point and takes over a move only when the move is more vertical than
 * horizontal. Its own touch handling first closes any rows in MineFriendAdapter.openItems and
 * consumes the event; otherwise it scrolls as a normal RecyclerView.
 */
package com.evteria.todo.ui.setting.friend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class SlideRecyclerView_FriendItem extends RecyclerView {

    public float downRawX;
    public float downRawY;

    public SlideRecyclerView_FriendItem(Context context,AttributeSet attrs){
        super(context, attrs, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveRawX = ev.getRawX();
                float moveRawY = ev.getRawY();
                float deltaX = moveRawX - downRawX;
                float deltaY = moveRawY - downRawY;
                // With no vertical movement the ratio test is skipped and the decision is left to
                // super.
                if (deltaY == 0) {
                    break;
                }
                // A ratio below 1 means mostly vertical. dx 10 and dy 40 give 0.25, so the list
                // intercepts and scrolls; dx 40 and dy 10 give 4, so the row keeps the event.
                if (Math.abs((deltaX / deltaY)) < 1) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The first touch while any row is open only closes the open rows, so that touch never
        // scrolls the list.
        if(MineFriendAdapter.openItems.size() > 0 ){
            MineFriendAdapter.closeOpenItems();
            return true;
        }else if (MineFriendAdapter.openItems.size() == 0) {
            if(super.onTouchEvent(e))
                return true;
            else
                return false;
        }
        else{
            return false;

        }
    }
}
