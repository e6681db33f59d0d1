/*
 * Tests of the Search tab for Recorder A's Entrance camera: the month calendar, the day's time
 * line with its DST split, the event filter, and the hour window of the end time. openCalendar and
 * openDay navigate by scripted taps and return the activity that has focus, so tests can read its
 * fields. Dates come from today's date, so the checks hold whenever they run. lastDstEnd reads the
 * DST rule from the same data file the server serves and turns it into a date with
 * StandInServer.change.
 */
package com.samsung.ssm.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.AppTest;
import com.samsung.techwin.sdk.data.RecordType;
import com.samsung.techwin.sdk.data.TimeType;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The Search tab: sites and cameras, the month calendar, the day's time line and its events. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppTest {

    private String shown(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Locale.US fixes the month and day names so they compare equal to the header text.
     */
    private static String monthName(YearMonth month) {
        return month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US));
    }

    private static String dayName(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US));
    }

    /** Search tab, down the site tree to Recorder A's Entrance: its calendar, on this month. */
    private SearchCalendarActivity openCalendar() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        // Three choices go down the site tree to Recorder A, whose list holds five cameras.
        run("tap Search\nitem list 0\nitem list 0\nitem list 0");
        assertEquals(5, ((ListView) host.find("list")).getCount());
        run("item list 0");
        assertTrue(host.focused() instanceof SearchCalendarActivity);
        assertEquals(monthName(YearMonth.now()), shown("Date_TextView"));
        return (SearchCalendarActivity) host.focused();
    }

    /** The calendar turned back to the day's month, and the day's time line. */
    private SearchTimeLineActivity openDay(LocalDate day) throws Exception {
        // Each LastMonth tap goes back one month, with none for this month. In the cell index that
        // follows, getValue gives Monday 1 to Sunday 7 and % 7 makes Sunday 0; for a month whose
        // first day is a Wednesday (3), the 10th is cell 3 + 10 - 1 = 12.
        for (YearMonth m = YearMonth.now(); m.isAfter(YearMonth.from(day)); m = m.minusMonths(1))
            run("tap LastMonth_Button");
        // the grid starts on the Sunday of the month's first week
        run("item Calendar_GridView " + (day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1));
        waitFor("the day's time line", () -> host.focused() instanceof SearchTimeLineActivity);
        assertEquals(dayName(day), shown("Date_TextView"));
        return (SearchTimeLineActivity) host.focused();
    }

    /** The last day, today or before, that Recorder A's DST ends by the data's rule. */
    private static LocalDate lastDstEnd() throws Exception {
        // The first line starting with dst|200| supplies the rule in its field 3, and get() throws
        // if the file has no such line.
        String rule = Files.readAllLines(Path.of("stubs/server/data.txt")).stream().filter(l -> l.startsWith("dst|200|")).findFirst().get().split("\\|")[3];
        LocalDate end = StandInServer.change(rule, LocalDate.now().getYear()).toLocalDate();
        // If this year's DST end is still ahead, last year's is used instead, so the day opened is
        // never after today.
        return end.isAfter(LocalDate.now()) ? StandInServer.change(rule, LocalDate.now().getYear() - 1).toLocalDate() : end;
    }

    @Test
    public void calendarMarksTheRecordedDaysOfEachMonth() throws Exception {
        SearchCalendarActivity calendar = openCalendar();
        // camera 300 records every day until today
        assertTrue(calendar.hasRecords[LocalDate.now().getDayOfMonth() - 1]);
        YearMonth last = YearMonth.now().minusMonths(1);
        run("tap LastMonth_Button");
        assertEquals(monthName(last), shown("Date_TextView"));
        assertEquals(last.lengthOfMonth(), calendar.hasRecords.length);
        assertTrue(calendar.hasRecords[0] && calendar.hasRecords[last.lengthOfMonth() - 1]);
        run("tap NextMonth_Button\ntap NextMonth_Button");
        assertEquals(monthName(YearMonth.now().plusMonths(1)), shown("Date_TextView"));
        // The month after this one has no records, so hasRecords is null and the No_Record toast
        // appears.
        assertEquals(null, calendar.hasRecords);
        assertEquals(text(com.samsung.ssm.R.string.No_Record), lastToast());
    }

    @Test
    public void dayTimeLineSplitsTheDstDayAndFiltersEvents() throws Exception {
        openCalendar();
        LocalDate dstEnd = lastDstEnd();
        SearchTimeLineActivity day = openDay(dstEnd);
        // the day DST ends has two runs of its 1 o'clock hour
        assertTrue(((Button) host.find("Overlap_Button")).isEnabled());
        boolean first = false, second = false;
        for (com.samsung.techwin.sdk.data.TimeLineEntry e : day.timeLines) {
            first |= e.getTimeType() == TimeType.DST1;
            second |= e.getTimeType() == TimeType.DST2;
        }
        assertTrue(first && second);
        // The day before has no repeated hour, so Overlap is disabled there.
        run("tap LastDay_Button");
        assertEquals(dayName(dstEnd.minusDays(1)), shown("Date_TextView"));
        assertFalse(((Button) host.find("Overlap_Button")).isEnabled());
        // three kinds of records; the Motion filter leaves one event
        run("tap Event_Button\nitem select_dialog_listview 3\ntap OK\ntap Play_Button");
        assertTrue(host.focused() instanceof SearchEventListActivity);
        ListView events = (ListView) host.find("list");
        assertEquals(1, events.getCount());
        assertEquals(RecordType.MotionDetection, ((com.samsung.techwin.sdk.data.TimeLineEntry) events.getItemAtPosition(0)).getRecordType());
        run("item list 0");
        waitFor("playback of the event", () -> host.top() instanceof SearchSinglePlayerActivity
                && ((SearchSinglePlayerActivity) host.top()).playPosition > 0);
        TextView playTime = (TextView) host.top().findViewById(com.samsung.ssm.R.id.PlayTime_TextView);
        // Playback of that event begins at 09:00.
        assertTrue(playTime.getText().toString().startsWith("09:00"));
    }

    @Test
    public void endTimeOutsideTheHourIsRefused() throws Exception {
        openCalendar();
        // the last day of last year: its hour from 23:30 ends with the day, not in the next year
        LocalDate lastDay = LocalDate.of(LocalDate.now().getYear() - 1, 12, 31);
        openDay(lastDay);
        run("tap Event_Button\nitem select_dialog_listview 1\ntap OK");
        SearchTimeLineActivity day = (SearchTimeLineActivity) host.focused();
        // Clones are changed so that currentTime itself stays as it is.
        java.util.GregorianCalendar late = (java.util.GregorianCalendar) day.currentTime.clone();
        late.add(java.util.Calendar.HOUR_OF_DAY, 3);
        // Three hours after currentTime is outside the window, while 30 minutes after it is
        // inside.
        assertFalse(day.isWithinWindow(late));
        java.util.GregorianCalendar soon = (java.util.GregorianCalendar) day.currentTime.clone();
        soon.add(java.util.Calendar.MINUTE, 30);
        assertTrue(day.isWithinWindow(soon));

        day.currentTime.set(java.util.Calendar.HOUR_OF_DAY, 23);
        day.currentTime.set(java.util.Calendar.MINUTE, 30);
        // From 23:30, updateEndTime stops the end at 23:59:59 of that day instead of 00:30 of the
        // next year.
        day.updateEndTime(null);
        assertEquals(lastDay.atTime(23, 59, 59), day.endTime.toZonedDateTime().toLocalDateTime().withNano(0));
        java.util.GregorianCalendar nextYear = (java.util.GregorianCalendar) day.currentTime.clone();
        // 23:30 plus 45 minutes is 00:15 on January 1 of the next year, so it falls outside the
        // window.
        nextYear.add(java.util.Calendar.MINUTE, 45);
        assertFalse(day.isWithinWindow(nextYear));
    }
}
