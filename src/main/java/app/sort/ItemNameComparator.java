package app.sort;

import java.util.Comparator;

import app.model2.TodoView;

public final class ItemNameComparator implements Comparator {
    @Override

    public int compare(Object obj, Object obj1) {
        TodoView item1 = (TodoView) obj;
        TodoView item2 = (TodoView) obj1;
        int n1 = item1.colorIndex;
        int result = n1 - item2.colorIndex;
        if (result == 0) {
            // e.g. colorIndex 1 against 1 falls through to endCalendar, while 1 against 3 returns
            // -2 directly.
            result = item1.endCalendar.compareTo(item2.endCalendar);
            return result;
        }
        return result;
    }
}
