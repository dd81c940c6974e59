package app.sort;

import java.util.Comparator;

import app.model2.TodoProgress;

public final class EntryOrderComparator implements Comparator {
	@Override
    public int compare(Object obj, Object obj1) {
		TodoProgress p1 = (TodoProgress) obj;
		TodoProgress p2 = (TodoProgress) obj1;
		int order1 = p1.level;
		int order2 = p2.level;
		// The levels are subtracted directly; e.g. levels 2 and 5 give -3, so the level 2 item
		// sorts first.
		int diff = order1 - order2;
		// Equal level (the sort column) falls back to createdTime, earlier first.
		if (diff == 0) {
			long createdAt1 = p1.createdTime;
			long createdAt2 = p2.createdTime;
			diff = Long.compare(createdAt1, createdAt2);
			return diff;
		}
		return diff;
	}
}
