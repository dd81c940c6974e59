/*
 * Keeps a TaskFoldAdapter reference as a SlideItem_TaskFold.DragStateListener, declaring nothing
 * beyond its constructor.
 */
package com.evteria.todo.ui.list;

public final class ListItemSlideCallback implements SlideItem_TaskFold.DragStateListener {
    public final TaskFoldAdapter fragment;

    public ListItemSlideCallback(TaskFoldAdapter taskFoldAdapter) {
        this.fragment = taskFoldAdapter;
    }
}
