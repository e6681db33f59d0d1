/*
 * Orders TimeLineEntry objects by start time, comparing clones so the entries' own calendars stay
 * unchanged.
 */
package com.samsung.ssm.search;

import com.samsung.techwin.sdk.data.TimeType;
import com.samsung.techwin.sdk.data.TimeLineEntry;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;

public class TimeLineComparator implements Comparator {
	public int compareEntries(TimeLineEntry first,
			TimeLineEntry second) {
		GregorianCalendar firstTime = (GregorianCalendar) first
				.getStartTime().clone();
		GregorianCalendar secondTime = (GregorianCalendar) second
				.getStartTime().clone();
		if ((first.getTimeType() == TimeType.DST2)
				|| (first.getTimeType() == TimeType.Normal)) {
			// DST2 and Normal entries count one hour later than DST1 entries.
			firstTime.add(Calendar.HOUR_OF_DAY, 1);
		}

		if ((second.getTimeType() == TimeType.DST2)
				|| (second.getTimeType() == TimeType.Normal)) {
			secondTime.add(Calendar.HOUR_OF_DAY, 1);
		}

		// Example: a DST1 entry at 01:30 sorts before a Normal entry at 01:00, which compares as
		// 02:00.
		return firstTime.compareTo(secondTime);
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Any argument that is not a TimeLineEntry throws ClassCastException.
		return compareEntries((TimeLineEntry) o1,
				(TimeLineEntry) o2);
	}
}
