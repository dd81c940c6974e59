/*
 * Orders GoalMetrics ascending by endTime using Long.compare, so the smaller endTime comes first.
 */
package app.sort;

import java.util.Comparator;

import app.model2.GoalMetrics;

public final class UpdateTimeComparator implements Comparator {
	@Override
	public int compare(Object obj, Object obj1) {
		GoalMetrics todoGroup1 = (GoalMetrics) obj;
		GoalMetrics todoGroup2 = (GoalMetrics) obj1;
		long time1 = todoGroup1.endTime;
		long time2 = todoGroup2.endTime;
		return Long.compare(time1, time2);
	}
}
