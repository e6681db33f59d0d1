package com.samsung.techwin.sdk.network;

import com.samsung.techwin.sdk.data.TimeLineEntry;
import com.samsung.techwin.sdk.data.TimeType;

import java.util.ArrayList;
import java.util.GregorianCalendar;

/** Time line helpers for a day on which daylight saving time may start or end. */
public final class TimeLineUtils {
    private TimeLineUtils() {
    }

    /**
     * Splits the day's records (wall-clock times, each typed by its start's DST flag) at the DST
     * changes inside dayStart..dayEnd. On the day DST starts, what lies before dstStart is Normal
     * and the rest DST. On the day DST ends, the hour before dstEnd runs twice: a DST record's
     * part in it becomes DST1, and a record that runs on past dstEnd also gets the second run of
     * that hour (DST2) and the Normal rest. Without DST dates, or on other days, the records stay
     * as they are.
     */
    public static TimeLineEntry[] splitByDst(TimeLineEntry[] entries, GregorianCalendar dayStart, GregorianCalendar dayEnd,
            GregorianCalendar dstStart, GregorianCalendar dstEnd) {
        if (entries == null || dstStart == null || dstEnd == null)
            return entries;
        boolean startsToday = within(dstStart, dayStart, dayEnd);
        boolean endsToday = within(dstEnd, dayStart, dayEnd);
        if (!startsToday && !endsToday)
            return entries;

        GregorianCalendar repeatStart = (GregorianCalendar) dstEnd.clone();
        repeatStart.add(GregorianCalendar.HOUR_OF_DAY, -1);
        ArrayList<TimeLineEntry> result = new ArrayList<TimeLineEntry>();
        for (TimeLineEntry entry : entries) {
            GregorianCalendar start = entry.getStartTime();
            GregorianCalendar end = entry.getEndTime();
            if (startsToday) {
                add(result, entry, start, min(end, dstStart), TimeType.Normal);
                add(result, entry, max(start, dstStart), end, TimeType.DST);
            } else if (entry.getTimeType() == TimeType.DST) {
                add(result, entry, start, min(end, repeatStart), TimeType.DST);
                add(result, entry, max(start, repeatStart), min(end, dstEnd), TimeType.DST1);
                if (end.compareTo(dstEnd) > 0) {
                    add(result, entry, repeatStart, dstEnd, TimeType.DST2);
                    add(result, entry, dstEnd, end, TimeType.Normal);
                }
            } else {
                add(result, entry, start, min(end, repeatStart), TimeType.Normal);
                add(result, entry, max(start, repeatStart), min(end, dstEnd), TimeType.DST2);
                add(result, entry, max(start, dstEnd), end, TimeType.Normal);
            }
        }
        return result.toArray(new TimeLineEntry[result.size()]);
    }

    private static boolean within(GregorianCalendar time, GregorianCalendar from, GregorianCalendar to) {
        return time.compareTo(from) >= 0 && time.compareTo(to) <= 0;
    }

    private static GregorianCalendar min(GregorianCalendar a, GregorianCalendar b) {
        return a.compareTo(b) <= 0 ? a : b;
    }

    private static GregorianCalendar max(GregorianCalendar a, GregorianCalendar b) {
        return a.compareTo(b) >= 0 ? a : b;
    }

    /** Adds the part start..end of the entry, if it is not empty, with the time type given. */
    private static void add(ArrayList<TimeLineEntry> result, TimeLineEntry entry, GregorianCalendar start, GregorianCalendar end,
            TimeType type) {
        if (start.compareTo(end) >= 0)
            return;
        TimeLineEntry part = new TimeLineEntry();
        part.setId(entry.getId());
        part.setRecordType(entry.getRecordType());
        part.setStartTime((GregorianCalendar) start.clone());
        part.setEndTime((GregorianCalendar) end.clone());
        part.setTimeType(type);
        part.setData(entry.getData());
        result.add(part);
    }
}
