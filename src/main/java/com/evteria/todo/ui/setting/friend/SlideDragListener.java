/*
 * Drag-state listener handed to each slide row; it keeps the adapter and declares no methods of
 * its own.
 */
package com.evteria.todo.ui.setting.friend;

public final class SlideDragListener implements SlideItem_FriendItem.DragStateListener {
    public final MineFriendAdapter adapter;

    public SlideDragListener(MineFriendAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
