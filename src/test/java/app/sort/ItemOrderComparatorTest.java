package app.sort;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.model2.TodoItem;
import app.model2.TodoView;

@RunWith(RobolectricTestRunner.class)
public class ItemOrderComparatorTest {

    private static TodoView row(String title, int calendarSort, int state, int endHour) {
        TodoItem item = new TodoItem();
        item.dueTime = calendarSort;
        item.colorIndex = state;
        item.startCalendar = Calendar.getInstance();
        item.endCalendar = Calendar.getInstance();
        item.endCalendar.set(2030, 2, 4, endHour, 0, 0);
        TodoView view = new TodoView(item);
        view.title = title;
        return view;
    }

    private static List<String> sorted(TodoView... rows) {
        List<TodoView> list = new ArrayList<>(Arrays.asList(rows));
        Collections.sort(list, new ItemOrderComparator());
        List<String> titles = new ArrayList<>();
        for (TodoView view : list) {
            titles.add(view.title);
        }
        return titles;
    }

    @Test
    public void manualOrderWinsWhenBothRowsHaveOne() {
        assertEquals(Arrays.asList("b", "a"), sorted(row("a", 5, 1, 8), row("b", 2, 3, 9)));
    }

    @Test
    public void withoutManualOrderStateThenEndTimeDecide() {
        assertEquals(Arrays.asList("c", "b", "a"),
                sorted(row("a", 0, 3, 8), row("b", 0, 1, 10), row("c", 0, 1, 9)));
    }
}
