/*
 * Holds an adapter reference and implements the row drag-state listener interface, which declares
 * no methods.
 */
package com.evteria.todo.ui.calendar;

public final class CalendarDragStateListener implements SlideItem_CalendarItem.OnDragStateChangeListener {
    public final TaskCalendarAdapter group;
    public CalendarDragStateListener(TaskCalendarAdapter groupAdpt) {
        group = groupAdpt;}
}
