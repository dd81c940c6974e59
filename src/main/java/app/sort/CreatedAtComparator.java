/*
 * Orders AlarmSettings ascending by endTime; Long.compare avoids the overflow that subtracting two
 * longs could cause.
 */
package app.sort;

import java.util.Comparator;

import app.model2.AlarmSettings;

public final class CreatedAtComparator implements Comparator {
	@Override
	public int compare(Object obj, Object obj1) {
		AlarmSettings alarm1 = (AlarmSettings) obj;
		AlarmSettings alarm2 = (AlarmSettings) obj1;
		long ctime1 = alarm1.endTime;
		long ctime2 = alarm2.endTime;
		return Long.compare(ctime1, ctime2);
	}
}
