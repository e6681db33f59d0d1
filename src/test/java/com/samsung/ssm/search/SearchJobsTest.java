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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Search tab: sites and cameras, the month calendar, the day's time line and its events. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppTest {

    private String shown(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Search tab, down the site tree to Recorder A's Entrance, in November 2026. */
    private void openCalendar() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap Search\nitem list 0\nitem list 0\nitem list 0");
        assertEquals(5, ((ListView) host.find("list")).getCount());
        run("item list 0\nwait 1200");
        assertTrue(host.focused() instanceof SearchCalendarActivity);
        run("tap LastMonth_Button\nwait 1200");
        assertEquals("November 2026", shown("Date_TextView"));
    }

    @Test
    public void calendarMarksTheRecordedDaysOfEachMonth() throws Exception {
        openCalendar();
        SearchCalendarActivity calendar = (SearchCalendarActivity) host.focused();
        assertEquals(30, calendar.hasRecords.length);
        assertTrue(calendar.hasRecords[0] && calendar.hasRecords[29]);
        run("tap NextMonth_Button\nwait 1200");
        assertTrue(calendar.hasRecords[14]);
        // camera 300 records in November and December only
        run("tap NextMonth_Button\nwait 1200");
        assertEquals("January 2027", shown("Date_TextView"));
        assertEquals(null, calendar.hasRecords);
        assertEquals(text(com.samsung.ssm.R.string.No_Record), lastToast());
    }

    @Test
    public void dayTimeLineSplitsTheDstDayAndFiltersEvents() throws Exception {
        openCalendar();
        run("item Calendar_GridView 0\nwait 2500");
        SearchTimeLineActivity day = (SearchTimeLineActivity) host.focused();
        assertEquals("Nov 1, 2026", shown("Date_TextView"));
        // the day DST ends has two runs of its 1 o'clock hour
        assertTrue(((Button) host.find("Overlap_Button")).isEnabled());
        boolean first = false, second = false;
        for (com.samsung.techwin.sdk.data.TimeLineEntry e : day.timeLines) {
            first |= e.getTimeType() == TimeType.DST1;
            second |= e.getTimeType() == TimeType.DST2;
        }
        assertTrue(first && second);
        run("tap NextDay_Button\nwait 2500");
        assertEquals("Nov 2, 2026", shown("Date_TextView"));
        assertFalse(((Button) host.find("Overlap_Button")).isEnabled());
        // three kinds of records; the Motion filter leaves one event
        run("tap Event_Button\nitem select_dialog_listview 3\ntap OK\ntap Play_Button\nwait 1200");
        assertTrue(host.focused() instanceof SearchEventListActivity);
        ListView events = (ListView) host.find("list");
        assertEquals(1, events.getCount());
        assertEquals(RecordType.MotionDetection, ((com.samsung.techwin.sdk.data.TimeLineEntry) events.getItemAtPosition(0)).getRecordType());
        run("item list 0\nwait 2000");
        assertTrue(host.top() instanceof SearchSinglePlayerActivity);
        TextView playTime = (TextView) host.top().findViewById(com.samsung.ssm.R.id.PlayTime_TextView);
        assertTrue(playTime.getText().toString().startsWith("09:00"));
    }

    @Test
    public void endTimeOutsideTheHourIsRefused() throws Exception {
        openCalendar();
        run("item Calendar_GridView 6\nwait 2500\ntap Event_Button\nitem select_dialog_listview 1\ntap OK");
        SearchTimeLineActivity day = (SearchTimeLineActivity) host.focused();
        java.util.GregorianCalendar late = (java.util.GregorianCalendar) day.currentTime.clone();
        late.add(java.util.Calendar.HOUR_OF_DAY, 3);
        assertFalse(day.isWithinWindow(late));
        java.util.GregorianCalendar soon = (java.util.GregorianCalendar) day.currentTime.clone();
        soon.add(java.util.Calendar.MINUTE, 30);
        assertTrue(day.isWithinWindow(soon));
    }
}
