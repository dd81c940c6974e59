package app.sort;

import java.util.Comparator;

import app.model2.TodoView;

public final class ItemOrderComparator implements Comparator {
    @Override

    public int compare(Object obj, Object obj1) {
        TodoView todo = (TodoView) obj;
        TodoView other = (TodoView) obj1;
        int dueTime1 = todo.dueTime;
        int dueTime2 = other.dueTime;
        // The dueTime ordering applies only when both values are nonzero; for 0 against 600 the
        // items compare by colorIndex and endCalendar instead.
        if (dueTime1 != 0 && dueTime2 != 0) {
            return dueTime1 - dueTime2;
        }
        int result = todo.colorIndex;
        int resultDiff = result - other.colorIndex;
        if (resultDiff == 0) {
            result = todo.endCalendar.compareTo(other.endCalendar);
            return result;
        }
        return resultDiff;
    }
}
