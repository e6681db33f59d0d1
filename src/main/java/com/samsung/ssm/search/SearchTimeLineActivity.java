/*
 * Shows one day of a camera's recordings as a timeline and lets the user pick a start time, an end
 * time, an overlap track and an event filter, then opens playback or an event list. onCreate reads
 * the device, camera and yyyyMMdd date from the intent and starts a chain of three requests:
 * camera info for the year's DST start and end, the overlap values, then the timeline for the
 * whole day. onHttpResult matches each response to its stored request id and starts the next step.
 * The raw entries are sorted into records, then copied and split at DST boundaries into timeLines,
 * which the view draws and the time searches walk. currentTime is the shared cursor that pickers,
 * day buttons and helper classes move; the end of the playback window is derived from it, from the
 * event filter and from timeType.
 */
package com.samsung.ssm.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.sdk.data.CameraInfo;
import com.samsung.techwin.sdk.data.IntGroupList;
import com.samsung.techwin.sdk.data.RecordType;
import com.samsung.techwin.sdk.data.TimeLineEntry;
import com.samsung.techwin.sdk.data.TimeLineList;
import com.samsung.techwin.sdk.data.TimeType;
import com.samsung.techwin.profile.StreamProfile;
import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.ApiResult;
import com.samsung.techwin.sdk.network.TimeLineUtils;
import com.samsung.techwin.sdk.connection.CameraEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.GregorianCalendar;

/**
 * Handles clicks for all of its buttons, and as a CameraEventListener it receives in onHttpResult
 * the responses to every request sent through httpRequester.
 */
public class SearchTimeLineActivity extends Activity
        implements View.OnClickListener, CameraEventListener
{
    private static final String TAG = "SearchTimeLineActivity";

    /**
     * Dialog ids passed to showDialog and dispatched in onCreateDialog and onPrepareDialog.
     * DIALOG_REQUEST is the spinner shown while a request chain runs; it is removed on any error
     * or once the timeline has been applied.
     */
    static final int DIALOG_REQUEST = 0;
    private static final int DIALOG_OVERLAP = 1;
    private static final int DIALOG_DST_OVERLAP = 2;
    private static final int DIALOG_TIMEPICKER_START = 3;
    private static final int DIALOG_TIMEPICKER_END = 4;
    private static final int DIALOG_EVENT = 5;

    // for search
    int searchType = 1;

    // for overlap
    int selectedOverlap = 0;
    /**
     * overlapValues and overlapLabels are parallel arrays indexed by selectedOverlap. After
     * setOverlapOptions runs, both hold at least one entry, because an empty reply falls back to
     * the single value 0.
     */
    int[] overlapValues;
    String[] overlapLabels;

    /**
     * Built once in onCreateDialog and reused for every later DIALOG_REQUEST.
     */
    private ProgressDialog progressDialog;

    /**
     * The day's entries after DST splitting. Null or empty means no records, which disables the
     * start, end, play and event buttons.
     */
    public TimeLineEntry[] timeLines;
    /**
     * End of the playback or search window; updateEndTime recomputes it after every change to
     * currentTime or the filter.
     */
    GregorianCalendar endTime;
    /**
     * Selected start time. Its date decides which day requestTimeLines asks for, and its year
     * decides which DST dates parseDstCalendars reads.
     */
    GregorianCalendar currentTime;

    /**
     * Raw server entries sorted by recordOrder, before any DST split. onActivityResult indexes
     * into this array.
     */
    public static TimeLineEntry[] records;

    private ServerInfo serverInfo;
    /**
     * deviceUid and cameraUid come from the intent and default to -1 when missing; date is the
     * yyyyMMdd string that onCreate parses.
     */
    private int deviceUid;
    private int cameraUid;
    private String date;

    // UI
    private TextView dateView;
    private TextView leftText;

    Button startTimeButton;
    Button endTimeButton;
    Button overlapButton;
    Button playButton;
    private Button nextDayButton;
    private Button lastDayButton;
    Button eventButton;
    private Button overlapHelpButton;
    SearchTimeLineView timeLineView;

    private OrientationEventListener orientationListener;
    /**
     * Starts at -1 and is set in onCreate, so initViews rebuilds the layout only when the system
     * orientation has really changed since then.
     */
    private int orientation = -1;

    // For DST
    private GregorianCalendar dstStart;
    /**
     * dstStart and dstEnd stay null when the channel has no DST or parsing fails, and every DST
     * check reads null as no DST.
     */
    private GregorianCalendar dstEnd;
    /**
     * Marks which side of the DST change the selected time is on. It adds the Z suffix in
     * startPlayback and chooses the branch in getFilteredEntries.
     */
    private TimeType timeType = TimeType.Normal;

    // for event
    EnumSet eventTypes = EnumSet.allOf(RecordType.class);
    /**
     * eventTypes holding RecordType.All means no filter: Play starts playback at once and the end
     * time is derived. Any other set makes Play open the event list and enables the end picker.
     * eventChecked runs parallel to eventNames and is cleared on each day shift.
     */
    private String[] eventNames;
    boolean[] eventChecked;

    private CameraEntry requestSession = null;
    private CameraCommandSender httpRequester = null;
    /**
     * Ids returned by the requester for the chained requests. onHttpResult compares the incoming
     * id with these to choose the next step; each stays -1 until its request is sent.
     */
    private int dayRequestId = -1;
    private int timeLineRequestId = -1;
    private int overlapRequestId = -1;

    /**
     * A single Toast that is reused, so repeated help taps replace the message instead of queuing
     * new ones.
     */
    private Toast toast;

    /**
     * Returns -1 when the current time lies inside a record, otherwise the index of the next record
     * after it, and updates the time type to that record's type.
     * Without a later record the index of the first DST2/Normal record is used for DST, else 0.
     */
    int findTimeIndex(boolean isDST)
    {
        int timeIndex = 0;

        // The first pass skips entries from the other side of the DST change: with isDST it skips
        // DST2 and Normal entries, otherwise it skips DST1 entries. Entries are expected in time
        // order, so the first match wins.
        for (int i = 0; i < timeLines.length; i++)
        {
            if (isDST && (timeLines[i].getTimeType() == TimeType.DST2 || timeLines[i].getTimeType() == TimeType.Normal))
            {
                continue;
            }
            else if (!isDST && (timeLines[i].getTimeType() == TimeType.DST1))
            {
                continue;
            }

            // Both bounds are inclusive. With a record from 10:00 to 10:30 and currentTime
            // 10:30:00, the method returns -1; with currentTime 09:50 it returns that record's
            // index.
            if (eventTypes.contains(RecordType.All) || eventTypes.contains(timeLines[i].getRecordType()))
            {
                if (currentTime.compareTo(timeLines[i].getEndTime()) <= 0
                        && currentTime.compareTo(timeLines[i].getStartTime()) >= 0)
                {
                    timeType = timeLines[i].getTimeType();
                    return -1;
                }
                else if (currentTime.compareTo(timeLines[i].getStartTime()) < 0)
                {
                    timeType = timeLines[i].getTimeType();
                    return i;
                }
            }
        }

        // Reached only when no later record exists. Without isDST the result stays 0 and timeType
        // is left unchanged.
        if (isDST)
        {
            for (int i = 0; i < timeLines.length; i++)
            {
                if (eventTypes.contains(RecordType.All) || eventTypes.contains(timeLines[i].getRecordType()))
                {
                    if (timeLines[i].getTimeType() == TimeType.DST2 || timeLines[i].getTimeType() == TimeType.Normal)
                    {
                        timeType = timeLines[i].getTimeType();
                        timeIndex = i;
                        break;
                    }
                }
            }
        }

        return timeIndex;
    }

    /**
     * Orders records in setRecords and the DST-filtered list in getFilteredEntries.
     */
    private static final Comparator recordOrder = new TimeLineComparator();

    final void initViews()
    {
        // Reads the system configuration rather than this activity's configuration, and returns
        // early when the orientation is unchanged, which keeps the current views and their state.
        Configuration config = Resources.getSystem().getConfiguration();
        if (orientation == config.orientation)
        {
            return;
        }
        orientation = config.orientation;

        // Replacing the content view discards every view reference and listener, so all of them
        // are fetched and wired again below and their text is rebuilt from the fields.
        setContentView(R.layout.search_time);

        leftText = (TextView) findViewById(R.id.left_text);

        dateView = (TextView) findViewById(R.id.Date_TextView);
        lastDayButton = (Button) findViewById(R.id.LastDay_Button);
        nextDayButton = (Button) findViewById(R.id.NextDay_Button);

        timeLineView = (SearchTimeLineView) findViewById(R.id.view01);

        startTimeButton = (Button) findViewById(R.id.StartTime_Button);
        endTimeButton = (Button) findViewById(R.id.EndTime_Button);
        overlapButton = (Button) findViewById(R.id.Overlap_Button);

        eventButton = (Button) findViewById(R.id.Event_Button);
        timeLineView.setArrowView((ArrowView) findViewById(R.id.view02));

        String serverName = LoginInfo.getDevice(deviceUid).getName();
        String cameraName = LoginInfo.getCamera(deviceUid, cameraUid).getName();
        leftText.setText(serverName + " - " + cameraName);

        eventButton.setOnClickListener(this);
        overlapButton.setOnClickListener(this);

        // overlapLabels is null until the overlap response has arrived. The overlap button is
        // enabled only when there are at least two labels.
        if (overlapLabels != null)
        {
            overlapButton.setText(overlapLabels[selectedOverlap]);
        }

        if (overlapLabels == null || overlapLabels.length <= 1)
        {
            overlapButton.setEnabled(false);
        }

        playButton = (Button) findViewById(R.id.Play_Button);

        // Play label and end picker follow the filter: All means Play with a derived end time, a
        // filtered set means Search with an editable end time.
        if (eventTypes.contains(RecordType.All))
        {
            endTimeButton.setEnabled(false);
            playButton.setText(R.string.Play);
        }
        else
        {
            endTimeButton.setEnabled(true);
            playButton.setText(R.string.Search);
        }

        overlapHelpButton = (Button) findViewById(R.id.OverlapHelp_Button);

        lastDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        overlapHelpButton.setOnClickListener(this);
        startTimeButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        updateDateText();
        updateStartTimeText();
        updateEndTime(null);
        updateEndTimeText();

        // Posting puts the timeline refresh on the view's message queue, so it runs after this
        // rebuild returns.
        timeLineView.post(new TimeLineRefresher(this));
    }

    private void shiftDay(int day)
    {
        // Moves by whole days, for example -1 for the previous day, and snaps to 00:00:00. The
        // caller then refetches the whole chain.
        currentTime.add(GregorianCalendar.DAY_OF_MONTH, day);
        currentTime.set(GregorianCalendar.HOUR_OF_DAY, 0);
        currentTime.set(GregorianCalendar.MINUTE, 0);
        currentTime.set(GregorianCalendar.SECOND, 0);

        updateDateText();
        updateStartTimeText();
        updateEndTime(null);
        updateEndTimeText();

        // The event filter goes back to All and all dialog checks are cleared, so the new day
        // starts unfiltered.
        Arrays.fill(eventChecked, false);

        eventTypes.clear();
        eventTypes.add(RecordType.All);
        timeLineView.setEventTypeOnly(eventTypes);
    }

    final void requestTimeLines(int searchType, int overlap)
    {
        // The window covers the full day of currentTime, 00:00:00 to 23:59:59.
        GregorianCalendar tempStart = new GregorianCalendar();
        tempStart.setTime(currentTime.getTime());
        tempStart.set(GregorianCalendar.HOUR_OF_DAY, 0);
        tempStart.set(GregorianCalendar.MINUTE, 0);
        tempStart.set(GregorianCalendar.SECOND, 0);

        GregorianCalendar tempEnd = new GregorianCalendar();
        tempEnd.setTime(currentTime.getTime());
        tempEnd.set(GregorianCalendar.HOUR_OF_DAY, 23);
        tempEnd.set(GregorianCalendar.MINUTE, 59);
        tempEnd.set(GregorianCalendar.SECOND, 59);

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMdd");
        String date = dateFormatter.format(tempStart.getTime());

        SimpleDateFormat timeFormatter = new SimpleDateFormat("HHmmss");
        boolean dst1 = isInDst(tempStart);
        boolean dst2 = isInDst(tempEnd);
        String beginTime = timeFormatter.format(tempStart.getTime());
        String endTime = timeFormatter.format(tempEnd.getTime());

        // A bound that isInDst places inside DST gets a "z" suffix. On a day fully inside DST the
        // window becomes 000000z to 235959z; on the day DST ends only the start bound carries it.
        if (dst1)
        {
            beginTime += "z";
        }
        if (dst2)
        {
            endTime += "z";
        }

        // The id is stored so that onHttpResult can recognise the timeline response; the overlap
        // value chooses which overlapping recording is listed.
        timeLineRequestId = httpRequester.requestTimeLine(requestSession, 9008,
                deviceUid, cameraUid, date, beginTime, endTime, overlap);
    }

    private void showToast(int textId, int duration, int gravity)
    {
        if (toast == null)
        {
            toast = Toast.makeText(this, textId, duration);
        }
        else
        {
            toast.setText(textId);
            toast.setDuration(duration);
        }
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Moves currentTime to the given time of day on the same date. withDialog is true when the
     * time came from a picker, and it decides both how timeType is found and whether the DST
     * repeat prompt may appear.
     */
    final void setTimeOfDay(int hour, int minute, int second, boolean withDialog)
    {
        // The copy lets the method see whether the time really changed.
        GregorianCalendar oldCalendar = (GregorianCalendar) currentTime.clone();
        currentTime.set(GregorianCalendar.HOUR_OF_DAY, hour);
        currentTime.set(GregorianCalendar.MINUTE, minute);
        currentTime.set(GregorianCalendar.SECOND, second);

        // With no dialog and an unchanged time only the texts are refreshed; the timeline is not
        // redrawn.
        if (withDialog == false && oldCalendar.compareTo(currentTime) == 0)
        {
            updateStartTimeText();
            updateEndTime(null);
            updateEndTimeText();
        }
        else
        {
            if (withDialog == false)
            {
                // Without a dialog, timeType comes from a record starting exactly at the new time.
                // With a dialog it comes from any record containing it. The last match wins, and
                // with no match timeType stays as it was.
                int i = 0;
                for (int length = timeLines.length; i < length; i++)
                {
                    if (timeLines[i].getStartTime().compareTo(currentTime) == 0)
                    {
                        timeType = timeLines[i].getTimeType();
                    }
                }
            }
            else
            {
                int i = 0;
                for (int length = timeLines.length; i < length; i++)
                {
                    if (timeLines[i].getStartTime().compareTo(currentTime) <= 0
                            && timeLines[i].getEndTime().compareTo(currentTime) >= 0)
                    {
                        timeType = timeLines[i].getTimeType();
                    }
                }
            }

            // The hour before dstEnd occurs twice on the wall clock. If dstEnd is 02:00, a picked
            // time from 01:00:00 to 01:59:59 opens DIALOG_DST_OVERLAP so the user can choose an
            // occurrence instead of redrawing at once.
            if (dstEnd != null)
            {
                GregorianCalendar temp = new GregorianCalendar();
                temp.setTime(dstEnd.getTime());
                temp.add(GregorianCalendar.HOUR_OF_DAY, -1);

                if (withDialog && currentTime.compareTo(temp) >= 0
                        && currentTime.compareTo(dstEnd) < 0)
                {
                    showDialog(DIALOG_DST_OVERLAP);
                }
                else
                {
                    updateStartTimeText();
                    updateEndTime(null);
                    updateEndTimeText();
                    timeLineView.setTimeAndDraw(currentTime);
                }
            }
            else
            {
                updateStartTimeText();
                updateEndTime(null);
                updateEndTimeText();
                timeLineView.setTimeAndDraw(currentTime);
            }
        }
    }

    private void setOverlapOptions(IntGroupList overlapList)
    {
        // Resets the selection to index 0 on each overlap response, since indices from an earlier
        // day may not exist in the new list.
        overlapValues = null;
        overlapLabels = null;
        selectedOverlap = 0;
        if (overlapList != null)
            overlapValues = overlapList.getValues();
        if (overlapValues == null || overlapValues.length == 0)
        {
            overlapValues = new int[1];
            overlapValues[0] = 0;
        }
        // The button is enabled only when the user has more than one value to choose from.
        int count = overlapValues.length;
        if (count <= 1)
            overlapButton.setEnabled(false);
        else
            overlapButton.setEnabled(true);

        overlapLabels = new String[count];
        // Labels show the position, not the value: values {3, 5} give the Overlap string followed
        // by 0 and by 1.
        for (int j = 0; j < count; j++)
            overlapLabels[j] = String.format(getString(R.string.Overlap) + " %d", Integer.valueOf(j));

        overlapButton.setText(overlapLabels[0]);
    }

    private void parseDstCalendars(CameraChannel channel)
    {
        // Clears both first, so a null channel, disabled DST or an exception all leave no DST. If
        // getDstEnd throws, dstStart may stay set while dstEnd is null; isInDst then still reports
        // false.
        this.dstStart = null;
        this.dstEnd = null;
        if (channel == null)
            return;
        try
        {
            if (channel.isDstEnabled())
            {
                // Uses the year of currentTime, so dates are fetched again whenever a day shift
                // crosses a year boundary.
                this.dstStart = channel.getDstStart(this.currentTime.get(GregorianCalendar.YEAR));
                this.dstEnd = channel.getDstEnd(this.currentTime.get(GregorianCalendar.YEAR));
                // An end at hour 0 is pulled back one second, so 00:00:00 becomes 23:59:59 of the
                // previous day. DAY_OF_YEAR checks against dstEnd then match the day before
                // midnight.
                if ((this.dstEnd != null) && (this.dstEnd.get(GregorianCalendar.HOUR_OF_DAY) == 0))
                    this.dstEnd.add(GregorianCalendar.SECOND, -1);
            }
        }
        catch (Exception e)
        {
            Log.e("SearchTimeLineActivity", "[SearchTimeLineActivity] parsingDstCalendar Exception : " + e);
        }
    }

    /**
     * Sorts the given array in place, so the caller's array is reordered too. Null is stored
     * unchanged, leaving records null.
     */
    private static void setRecords(TimeLineEntry[] inputRecords)
    {
        if (inputRecords != null)
        {
            Arrays.sort(inputRecords, recordOrder);
        }
        records = inputRecords;
    }

    private boolean isInDst(GregorianCalendar calendar)
    {
        boolean inDst = false;
        if ((this.dstStart == null) || (this.dstEnd == null))
            return inDst;
        // Comparisons are strict, so the exact start or end instant counts as outside. Start
        // before end: inside only between them. Start after end, a range crossing the new year:
        // inside when after start or before end, so with start in October and end in April a
        // January time is inside.
        int order = this.dstStart.compareTo(this.dstEnd);
        boolean normalRange = (order < 0) && (this.dstStart.compareTo(calendar) < 0)
                && (this.dstEnd.compareTo(calendar) > 0);
        boolean wrappedRange = order > 0
                && ((this.dstStart.compareTo(calendar) < 0) || (this.dstEnd
                        .compareTo(calendar) > 0));

        if ((normalRange) || (wrappedRange))
            inDst = true;
        return inDst;
    }

    /**
     * Maps an event index to its record type. Index 0 and any index outside 1 to 5 give
     * RecordType.Normal.
     */
    RecordType getEventType(int index)
    {
        RecordType recordType = RecordType.Normal;
        switch (index)
        {
            case 1:
                recordType = RecordType.Sensor;
                break;
            case 2:
                recordType = RecordType.VideoLoss;
                break;
            case 3:
                recordType = RecordType.MotionDetection;
                break;
            case 4:
                recordType = RecordType.VideoAnalysis;
                break;
            case 5:
                recordType = RecordType.AudioDetection;
        }

        return recordType;
    }

    private void updateDateText()
    {
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        this.dateView.setText(dateFormat.format(this.currentTime.getTime()));
        Log.i("SearchTimeLineActivity", "[SearchTimeLineActivity] setDateText : "
                + this.dateView.getText().toString());
    }

    private void startPlayback(boolean needList)
    {
        // Both bounds use yyyyMMdd'T'HHmmss. The end comes from getEndLimit, not from the endTime
        // field.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        String start = formatter.format(this.currentTime.getTime());
        this.currentTime.add(GregorianCalendar.HOUR_OF_DAY, 1);
        formatter.format(this.currentTime.getTime());
        this.currentTime.add(GregorianCalendar.HOUR_OF_DAY, -1);
        String end = formatter.format(getEndLimit().getTime());
        // Milliseconds are cleared before the time is sent as the Time extra in epoch
        // milliseconds.
        this.currentTime.set(GregorianCalendar.MILLISECOND, 0);

        // A start on the DST or DST1 side gets an upper-case Z, which marks the first occurrence
        // of a repeated hour.
        if (timeType == TimeType.DST || timeType == TimeType.DST1)
        {
            start = start + "Z";
        }

        Intent intent = new Intent();
        intent.setClass(this, SearchSinglePlayerActivity.class);
        intent.putExtra("deviceUid", this.deviceUid);
        intent.putExtra("cameraUid", this.cameraUid);
        intent.putExtra("Time", this.currentTime.getTimeInMillis());
        intent.putExtra("StartTime", start);
        intent.putExtra("EndTime", end);
        // Sends the chosen overlap value, not its index.
        intent.putExtra("Overlap", this.overlapValues[this.selectedOverlap]);

        startActivity(intent);
    }

    /**
     * True when calendar is after currentTime and at most one hour later, with the upper bound
     * capped at 23:59:59 of the same day. For currentTime 23:30 the window ends at 23:59:59, not
     * at 00:30.
     */
    boolean isWithinWindow(GregorianCalendar calendar)
    {
        boolean isWithin = false;
        GregorianCalendar tmpTime = new GregorianCalendar();
        tmpTime.setTime(currentTime.getTime());
        tmpTime.add(GregorianCalendar.HOUR_OF_DAY, 1);

        // Adding an hour may cross midnight; the check detects the day change and steps back to
        // the last second of the current day.
        if (tmpTime.get(GregorianCalendar.DAY_OF_YEAR) != currentTime
                .get(GregorianCalendar.DAY_OF_YEAR))
        {
            tmpTime.add(GregorianCalendar.DAY_OF_MONTH, -1);
            tmpTime.set(GregorianCalendar.HOUR_OF_DAY, 23);
            tmpTime.set(GregorianCalendar.MINUTE, 59);
            tmpTime.set(GregorianCalendar.SECOND, 59);
        }

        if (tmpTime.compareTo(calendar) >= 0 && currentTime.compareTo(calendar) < 0)
        {
            isWithin = true;
        }

        return isWithin;
    }

    final void updateStartTimeText()
    {
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        startTimeButton.setText(dateFormat.format(currentTime.getTime()));
        Log.i("SearchTimeLineActivity", "[SearchTimeLineActivity] setStartTimeText : "
                + startTimeButton.getText().toString());
    }

    final void updateEndTime(GregorianCalendar calendar)
    {
        // Unfiltered: the end is derived from the records by getEndLimit. Filtered: the given
        // calendar is used, or one hour after currentTime when it is null, capped to the same day.
        if (eventTypes.contains(RecordType.All))
        {
            endTime = getEndLimit();
        }
        else if (!eventTypes.contains(RecordType.All))
        {
            if (calendar == null)
            {
                calendar = new GregorianCalendar();
                calendar.setTime(currentTime.getTime());
                calendar.add(GregorianCalendar.HOUR_OF_DAY, 1);
            }

            // The passed calendar is changed in place. For 23:20, one hour later is 00:20 the next
            // day, so it becomes 23:59:59 of the current day.
            if (calendar.get(GregorianCalendar.DAY_OF_YEAR) != currentTime
                    .get(GregorianCalendar.DAY_OF_YEAR))
            {
                calendar.add(GregorianCalendar.DAY_OF_MONTH, -1);
                calendar.set(GregorianCalendar.HOUR_OF_DAY, 23);
                calendar.set(GregorianCalendar.MINUTE, 59);
                calendar.set(GregorianCalendar.SECOND, 59);
            }

            endTime = calendar;
        }
    }


    final void updateEndTimeText()
    {
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        endTimeButton.setText(dateFormat.format(endTime.getTime()));
        Log.i("SearchTimeLineActivity", "[SearchTimeLineActivity] setEndTimeText : "
                + endTimeButton.getText().toString());
    }

    private void cancelToast()
    {
        if (toast != null)
        {
            toast.cancel();
        }
    }

    final void updateTimeLineState()
    {
        // No records: shows the no-record message, clears the view and disables every action
        // except the day and overlap buttons, while still refreshing the end time text.
        if (timeLines == null || timeLines.length == 0)
        {
            Toast.makeText(this, R.string.No_Record, Toast.LENGTH_SHORT).show();
            timeLineView.setTimeLineInfo(null);
            startTimeButton.setEnabled(false);
            endTimeButton.setEnabled(false);
            playButton.setEnabled(false);
            eventButton.setEnabled(false);

            updateEndTime(null);
            updateEndTimeText();
        }
        else
        {
            startTimeButton.setEnabled(true);
            if (eventTypes.contains(RecordType.All))
            {
                endTimeButton.setEnabled(false);
                playButton.setText(R.string.Play);
            }
            else
            {
                endTimeButton.setEnabled(true);
                playButton.setText(R.string.Search);
            }
            playButton.setEnabled(true);
            eventButton.setEnabled(true);

            // The end time is computed before the view gets the entries; getEndLimit reads
            // timeLines directly, not the view.
            updateStartTimeText();
            updateEndTime(null);
            updateEndTimeText();
            this.timeLineView.setTimeLineInfo(this.timeLines);
        }
    }

    private void startEventList()
    {
        Intent intent = new Intent(this, SearchEventListActivity.class);
        // Hands over the filter, the window and timeType; the result comes back to
        // onActivityResult under request code 0.
        intent.putExtra("ClassName", getClass().getName());
        intent.putExtra("EventType", eventTypes);
        intent.putExtra("StartTime", currentTime);
        intent.putExtra("EndTime", endTime);
        intent.putExtra("TimeType", timeType);

        // DstEnable is added only when DST dates are known, and it is true when currentTime has
        // the same day of month as dstEnd.
        if (dstEnd != null)
        {
            intent.putExtra("DstEnable", currentTime.get(GregorianCalendar.DAY_OF_MONTH) == dstEnd
                    .get(GregorianCalendar.DAY_OF_MONTH));
        }

        startActivityForResult(intent, 0);
    }

    /** <br>功能簡述: 決定播放結束時間
     * <br>功能詳細描述：根據當前設定時間、事件列表，計算搜尋結束時間
     * @return GregorianCalendar */
    private GregorianCalendar getEndLimit()
    {
        // Upper cap of one hour after currentTime, cut back to 23:59:59 when that would cross
        // midnight, as in updateEndTime.
        GregorianCalendar calendarAnHourLater = new GregorianCalendar();
        calendarAnHourLater.setTime(currentTime.getTime());
        calendarAnHourLater.add(GregorianCalendar.HOUR_OF_DAY, 1);

        if (calendarAnHourLater.get(GregorianCalendar.DAY_OF_YEAR) != currentTime
                .get(GregorianCalendar.DAY_OF_YEAR))
        {
            calendarAnHourLater.add(GregorianCalendar.DAY_OF_MONTH, -1);
            calendarAnHourLater.set(GregorianCalendar.HOUR_OF_DAY, 23);
            calendarAnHourLater.set(GregorianCalendar.MINUTE, 59);
            calendarAnHourLater.set(GregorianCalendar.SECOND, 59);
        }

        // Starts at currentTime, so with no matching record the window has zero length.
        GregorianCalendar endLimit = new GregorianCalendar();
        endLimit.setTime(currentTime.getTime());

        // Entries ending before the cap push the limit to the latest such end. The first entry
        // ending at or after the cap stops the loop, and if the cap falls inside it the limit
        // becomes the cap. At 10:00 with records 09:00 to 10:20 and 10:40 to 12:00, the result is
        // 11:00; if the second started at 11:30, it would stay 10:20.
        ArrayList filteredEntrys = getFilteredEntries();
        if (filteredEntrys != null)
        {
            int i = 0;
            for (i = 0; i < filteredEntrys.size(); i++)
            {
                if (calendarAnHourLater.compareTo(((TimeLineEntry) filteredEntrys.get(i)).getEndTime()) > 0)
                {
                    if (endLimit.compareTo(((TimeLineEntry) filteredEntrys.get(i)).getEndTime()) <= 0)
                    {
                        endLimit = (GregorianCalendar) ((TimeLineEntry) filteredEntrys.get(i))
                                .getEndTime().clone();
                    }
                }
                else
                {
                    if (calendarAnHourLater.compareTo(((TimeLineEntry) filteredEntrys.get(i)).getEndTime()) <= 0
                            && calendarAnHourLater.compareTo(((TimeLineEntry) filteredEntrys.get(i))
                                    .getStartTime()) >= 0)
                    {
                        endLimit = (GregorianCalendar) calendarAnHourLater.clone();
                    }

                    break;
                }
            }
        }

        return endLimit;
    }


    /**
     * <br>功能簡述: 處理DST重複時段的邏輯
     * @return ArrayList */
    private ArrayList getFilteredEntries()
    {
        ArrayList<TimeLineEntry> filteredEntrys = new ArrayList<TimeLineEntry>();

        // Returns an empty list rather than null; getEndLimit still checks for null.
        if (timeLines == null || timeLines.length == 0)
        {
            return filteredEntrys;
        }

        // Only on the day DST ends does the filter depend on which occurrence of the repeated hour
        // is selected; on every other day all entries pass unchanged in timeLines order.
        if (dstEnd != null && currentTime.get(GregorianCalendar.DAY_OF_YEAR) == dstEnd.get(GregorianCalendar.DAY_OF_YEAR))
        {

            // tmpTime marks the start of the repeated hour, one hour before dstEnd.
            GregorianCalendar tmpTime = new GregorianCalendar();
            tmpTime.setTime(dstEnd.getTime());
            tmpTime.add(GregorianCalendar.HOUR_OF_DAY, -1);
            int i = 0;

            for (i = 0; i < timeLines.length; i++)
            {
                // The branch depends only on currentTime and timeType, not on the entry, so every
                // entry goes through the same branch.
                if (currentTime.compareTo(tmpTime) < 0)
                {
                    // 取得所有 DST/DST1 事件
                    if (timeLines[i].getTimeType() == TimeType.DST || timeLines[i].getTimeType() == TimeType.DST1)
                    {
                        filteredEntrys.add(timeLines[i]);
                    }
                }
                // 選擇前一小時 (DST1事件)
                else if (currentTime.compareTo(tmpTime) >= 0 && currentTime.compareTo(dstEnd) < 0
                        && (timeType == TimeType.DST1 || timeType == TimeType.DST))
                {
                    // 取得所有DST1事件，DST2事件延後一小時加入
                    if (timeLines[i].getTimeType() == TimeType.DST1)
                    {
                        filteredEntrys.add(timeLines[i]);
                    }
                    else if (timeLines[i].getTimeType() == TimeType.DST2)
                    {
                        // Makes a shifted copy so the entry in timeLines keeps its own times. A
                        // DST2 entry from 01:10 to 01:40 becomes 02:10 to 02:40, placing it after
                        // the first occurrence on one continuous axis.
                        GregorianCalendar tmpCal1 = new GregorianCalendar();
                        GregorianCalendar tmpCal2 = new GregorianCalendar();

                        TimeLineEntry timeLineEntry = new TimeLineEntry();
                        timeLineEntry.setId(timeLines[i].getId());
                        timeLineEntry.setRecordType(timeLines[i].getRecordType());
                        tmpCal1.setTime(timeLines[i].getStartTime().getTime());
                        tmpCal1.add(GregorianCalendar.HOUR_OF_DAY, 1);
                        timeLineEntry.setStartTime(tmpCal1);
                        timeLineEntry.setTimeType(timeLines[i].getTimeType());
                        tmpCal2.setTime(timeLines[i].getEndTime().getTime());
                        tmpCal2.add(GregorianCalendar.HOUR_OF_DAY, 1);
                        timeLineEntry.setEndTime(tmpCal2);
                        timeLineEntry.setData(timeLines[i].getData());

                        filteredEntrys.add(timeLineEntry);
                    }
                }
                //選擇後一小時 (DST2事件)
                else if (currentTime.compareTo(tmpTime) >= 0 && currentTime.compareTo(dstEnd) < 0
                        && timeType == TimeType.DST2)
                {
                    // 取得所有DST2與Normal事件
                    if (timeLines[i].getTimeType() == TimeType.DST2 || timeLines[i].getTimeType() == TimeType.Normal)
                    {
                        filteredEntrys.add(timeLines[i]);
                    }
                }
                else
                {
                    // 其他，只加入Normal事件。
                    if (timeLines[i].getTimeType() == TimeType.Normal)
                    {
                        filteredEntrys.add(timeLines[i]);
                    }
                }
            }

            //filteredEntry 按時間順序排列
            Collections.sort(filteredEntrys, recordOrder);
            // Sorted again because shifted DST2 copies may be out of order with the DST1 entries.
            return filteredEntrys;
        }

        // 取得所有事件裝入filteredEntry
        int i = 0;
        for (i = 0; i < timeLines.length; i++)
        {
            filteredEntrys.add(timeLines[i]);
        }

        return filteredEntrys;
    }

    private void clearTimeLines()
    {
        // Also clears the static records, so a failed request leaves nothing from the previous day
        // behind.
        records = null;
        timeLines = null;

        timeLineView.setTimeLineInfo(null);
        startTimeButton.setEnabled(false);
        endTimeButton.setEnabled(false);
        playButton.setEnabled(false);
        eventButton.setEnabled(false);

        updateEndTime(null);
        updateEndTimeText();
    }

    /**
     * API response entry<br>
     * The 1st argument, requestID, is the request ID that was returned when the request was
     * delivered<br>
     */
    @Override
    public void onHttpResult(int requestId, int errCode, ApiResult response)
    {
        // Only logging; a null response is still handled below by each step.
        if (response != null)
        {
            Log.i(TAG, "[onHttpResult] requestType : " + response.getRequestType() + ", errorCode : " + errCode);
            Tools.logLong(TAG, response.getBody());
        }
        else
        {
            Log.i(TAG, "[onHttpResult] response is Null");
        }

        // Error
        if (errCode != 0)
        {
            // Any nonzero code stops the chain. -10000 shows the no-record message, 401 the
            // no-permission message and every other code the no-response message; the timeline is
            // then cleared and the spinner removed.
            if (errCode == -10000)
            {
                Toast.makeText(this, R.string.No_Record, Toast.LENGTH_SHORT).show();
            }
            else if (errCode == 401)
            {
                Toast.makeText(this, R.string.No_Permission, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(this, R.string.No_Response_From_Device, Toast.LENGTH_SHORT).show();
            }

            clearTimeLines();
            removeDialog(DIALOG_REQUEST);
            return;
        }

        // Step one: camera info. DST dates are read from the channel at position 0 of the channel
        // list, and then the overlap list for currentTime is requested.
        if (requestId == dayRequestId)
        {
            CameraInfo cameraInfo = null;
            CameraChannel cameraChannel = null;
            if (response != null)
            {
                cameraInfo = (CameraInfo) response.getResult();
                cameraChannel = cameraInfo.getChannels().valueAt(0);
            }
            parseDstCalendars(cameraChannel);
            this.overlapRequestId = this.httpRequester.requestOverlaps(this.requestSession, this.deviceUid,
                    this.currentTime);
        }
        else if (requestId == this.overlapRequestId)
        {
            IntGroupList overlapList = null;
            if (response != null)
                overlapList = (IntGroupList) response.getResult();
            setOverlapOptions(overlapList);
            requestTimeLines(this.searchType, this.overlapValues[0]);
        }
        else
        {
            // A response matching none of the stored ids is ignored.
            if (requestId == this.timeLineRequestId)
            {
                TimeLineList timeLineList = null;
                if (response != null)
                    timeLineList = (TimeLineList) response.getResult();
                if (timeLineList == null)
                {
                    setRecords(null);
                }
                else
                {
                    setRecords(timeLineList.getEntries());

                    GregorianCalendar startTime = new GregorianCalendar();
                    startTime.setTime(currentTime.getTime());
                    startTime.set(GregorianCalendar.HOUR_OF_DAY, 0);
                    startTime.set(GregorianCalendar.MINUTE, 0);
                    startTime.set(GregorianCalendar.SECOND, 0);

                    GregorianCalendar endTime = new GregorianCalendar();
                    endTime.setTime(currentTime.getTime());
                    endTime.set(GregorianCalendar.HOUR_OF_DAY, 23);
                    endTime.set(GregorianCalendar.MINUTE, 59);
                    endTime.set(GregorianCalendar.SECOND, 59);

                    // Each record is copied with cloned calendars, so splitting and later shifts
                    // of timeLines leave records unchanged.
                    timeLines = new TimeLineEntry[records.length];
                    for (int i = 0; i < records.length; i++)
                    {
                        timeLines[i] = new TimeLineEntry();
                        timeLines[i].setId(records[i].getId());
                        timeLines[i].setRecordType(records[i].getRecordType());
                        timeLines[i].setStartTime((GregorianCalendar) records[i].getStartTime().clone());
                        timeLines[i].setTimeType(records[i].getTimeType());
                        timeLines[i].setEndTime((GregorianCalendar) records[i].getEndTime().clone());
                        timeLines[i].setData(records[i].getData());
                    }
                    // The split uses the same full-day window that was requested, together with
                    // the parsed DST dates, which may be null.
                    timeLines = TimeLineUtils.splitByDst(timeLines, startTime, endTime, dstStart, dstEnd);
                }

                // The cursor returns to midnight after every load, and timeType follows the first
                // entry so the first search starts on that entry's side of the DST change.
                currentTime.set(GregorianCalendar.HOUR_OF_DAY, 0);
                currentTime.set(GregorianCalendar.MINUTE, 0);
                currentTime.set(GregorianCalendar.SECOND, 0);
                if (timeLines != null && timeLines.length != 0)
                {
                    timeType = timeLines[0].getTimeType();
                }
                updateTimeLineState();
                removeDialog(DIALOG_REQUEST);
            }
        }
    }

    /** <br>功能簡述: 從EventList中再次選擇事件，重新播放
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent) */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e(TAG, "onActivityResult");

        // Runs only when the event list returns data. It opens the event list again, plays from
        // the chosen record, then restores currentTime and timeType so the timeline selection is
        // unchanged.
        if (data != null)
        {
            startEventList();

            // position 0 keeps the current time as the start; any other value starts at the start
            // of the record at index in records.
            int mode = data.getIntExtra("position", 0);
            int index = data.getIntExtra("index", 0);

            GregorianCalendar startTime = (GregorianCalendar) records[index].getStartTime().clone();
            GregorianCalendar tmpCurrent = (GregorianCalendar) currentTime.clone();
            if (mode == 0)
            {
                startTime.setTime(currentTime.getTime());
            }

            currentTime = startTime;
            TimeType tmpType = timeType;
            timeType = (TimeType) data.getSerializableExtra("DstEnable");
            startPlayback(false);

            currentTime = (GregorianCalendar) tmpCurrent.clone();
            timeType = tmpType;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view)
    {
        // Play opens the event list when a filter is set and plays at once otherwise. The day
        // buttons shift the date, show the spinner and restart the whole chain from camera info,
        // since the DST dates depend on the year.
        switch (view.getId())
        {
            case R.id.Play_Button:

                if (!eventTypes.contains(RecordType.All))
                {
                    startEventList();
                }
                else
                {
                    startPlayback(true);
                }
                break;

            case R.id.LastDay_Button:
                shiftDay(-1);
                showDialog(DIALOG_REQUEST);
                dayRequestId = httpRequester.requestCameraInfo(requestSession, deviceUid, cameraUid);
                break;

            case R.id.NextDay_Button:
                shiftDay(1);
                showDialog(DIALOG_REQUEST);
                dayRequestId = this.httpRequester.requestCameraInfo(this.requestSession, this.deviceUid,
                        this.cameraUid);
                break;

            case R.id.Overlap_Button:
                showDialog(DIALOG_OVERLAP);
                break;

            case R.id.OverlapHelp_Button:
                showToast(R.string.Help_Overlap, Toast.LENGTH_LONG, Gravity.CENTER);
                break;

            case R.id.Event_Button:
                showDialog(DIALOG_EVENT);
                break;

            case R.id.StartTime_Button:
                showDialog(DIALOG_TIMEPICKER_START);
                break;

            case R.id.EndTime_Button:
                showDialog(DIALOG_TIMEPICKER_END);
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // initViews rebuilds the layout only if the orientation differs from the last one it
        // built.
        Log.w(TAG, "newConfig : " + newConfig.orientation);
        orientationListener.disable();
        initViews();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Finishes at once without login, before any view or request is set up.
        if (!LoginInfo.isLoggedIn())
        {
            Log.e(TAG, "[onCreate] LoginInfo not Init. fisish Activity!");
            finish();
            return;
        }

        // Same view binding as initViews. The end and overlap buttons start disabled until the
        // overlap and timeline responses arrive.
        setContentView(R.layout.search_time);
        TheApp.applyOrientation(this);
        serverInfo = LoginInfo.getServerInfo();

        Intent intent = getIntent();
        if (intent != null)
        {
            deviceUid = intent.getIntExtra("deviceUid", -1);
            cameraUid = intent.getIntExtra("cameraUid", -1);
            date = intent.getStringExtra("Date");
        }

        leftText = (TextView) findViewById(R.id.left_text);

        dateView = (TextView) findViewById(R.id.Date_TextView);
        lastDayButton = (Button) findViewById(R.id.LastDay_Button);
        nextDayButton = (Button) findViewById(R.id.NextDay_Button);

        timeLineView = (SearchTimeLineView) findViewById(R.id.view01);

        startTimeButton = (Button) findViewById(R.id.StartTime_Button);
        endTimeButton = (Button) findViewById(R.id.EndTime_Button);
        overlapButton = (Button) findViewById(R.id.Overlap_Button);

        eventButton = (Button) findViewById(R.id.Event_Button);
        ArrowView arrowView = (ArrowView) findViewById(R.id.view02);
        timeLineView.setArrowView(arrowView);

        eventButton.setOnClickListener(this);
        overlapButton.setOnClickListener(this);

        overlapHelpButton = (Button) findViewById(R.id.OverlapHelp_Button);
        endTimeButton.setEnabled(false);
        overlapButton.setEnabled(false);
        playButton = (Button) findViewById(R.id.Play_Button);

        String serverName = LoginInfo.getDevice(deviceUid).getName();
        String cameraName = LoginInfo.getCamera(deviceUid, cameraUid).getName();
        leftText.setText(serverName + " - " + cameraName);

        timeLineView.setHandler(handler);

        lastDayButton.setOnClickListener(this);
        nextDayButton.setOnClickListener(this);
        overlapHelpButton.setOnClickListener(this);
        startTimeButton.setOnClickListener(this);
        endTimeButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        // date must be yyyyMMdd with at least eight characters; the month is reduced by one
        // because Calendar months start at 0.
        int year = Integer.valueOf(date.substring(0, 4));
        int month = Integer.valueOf(date.substring(4, 6)) - 1;
        int day = Integer.valueOf(date.substring(6, 8));

        // currentTime and endTime both start at midnight of that date with milliseconds cleared.
        currentTime = new GregorianCalendar();
        currentTime.set(year, month, day, 0, 0, 0);
        currentTime.set(GregorianCalendar.MILLISECOND, 0);

        endTime = new GregorianCalendar();
        endTime.set(year, month, day, 0, 0, 0);
        endTime.set(GregorianCalendar.MILLISECOND, 0);

        updateDateText();
        updateStartTimeText();
        updateEndTime(null);
        updateEndTimeText();

        // Recording the orientation here lets a later initViews skip the rebuild unless the device
        // really rotated.
        orientation = Resources.getSystem().getConfiguration().orientation;
        orientationListener = new OrientationListener(this, this);
        eventNames = this.getResources().getStringArray(R.array.Event_List);
        eventChecked = new boolean[eventNames.length];
        Arrays.fill(eventChecked, false);
        // The spinner stays until the timeline response or any error removes it.
        showDialog(DIALOG_REQUEST);

        requestSession = new CameraEntry();
        httpRequester = new CameraCommandSender(this, null);

        // The connection profile belongs to the device's parent, looked up by parent uid.
        StreamProfile cameraStreams = LoginInfo.getStreamProfile(LoginInfo.getDevice(deviceUid).getParentUid());
        String host = cameraStreams.getAddress();
        int port = cameraStreams.getPort();
        boolean ddnsActive = cameraStreams.isDdnsActive();
        String ddnsId = cameraStreams.getDdnsId();

        // A DDNS profile connects through its DDNS id, otherwise directly to host and port,
        // with the same credentials.
        if (ddnsActive)
        {
            requestSession.setConnection(serverInfo.id, serverInfo.password, ddnsId);
        }
        else
        {
            requestSession.setConnection(this.serverInfo.id, this.serverInfo.password, host, port);
        }
        httpRequester.setEntry(requestSession);

        // First step of the chain; onHttpResult continues it.
        dayRequestId = httpRequester.requestCameraInfo(requestSession, deviceUid, cameraUid);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog;
        switch (id)
        {
            case DIALOG_REQUEST:
                // The spinner cannot be cancelled, so the user waits until a response arrives or
                // an error removes it.
                if (progressDialog == null)
                {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.Accessing));
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                }
                dialog = progressDialog;
                break;

            case DIALOG_OVERLAP:
                // Built each time from the current overlapLabels with selectedOverlap checked.
                dialog = new AlertDialog.Builder(this).setSingleChoiceItems(overlapLabels,
                        selectedOverlap, new IndexSelectListener(this)).create();
                break;

            // DST
            case DIALOG_DST_OVERLAP:
                // Asks which occurrence of the repeated DST hour to use; cancelling is disabled,
                // so the user must pick one.
                dialog = new AlertDialog.Builder(this).setTitle(R.string.Duplicate_Overlap)
                        .setCancelable(false).setItems(R.array.DST_Overlap, new RecordDialogListener(this))
                        .create();
                break;

            // Start Time
            case DIALOG_TIMEPICKER_START:
                int hour = currentTime.get(GregorianCalendar.HOUR_OF_DAY);
                int minute = currentTime.get(GregorianCalendar.MINUTE);
                dialog = new TimePickerDialog(this, startTimeListener, hour, minute, false);
                break;

            // End Time
            case DIALOG_TIMEPICKER_END:
                hour = endTime.get(GregorianCalendar.HOUR_OF_DAY);
                minute = endTime.get(GregorianCalendar.MINUTE);
                dialog = new TimePickerDialog(this, endTimeListener, hour, minute, false);
                break;

            // for Event
            case DIALOG_EVENT:
                // oldState copies the checks before the dialog can change eventChecked, and is
                // handed to both the Cancel button listener and the cancel listener.
                boolean[] oldState = eventChecked.clone();
                dialog = new AlertDialog.Builder(this).setTitle(R.string.Event)
                        .setMultiChoiceItems(eventNames, eventChecked, new CheckAllListener(this))
                        .setPositiveButton(R.string.OK, new SearchDialogListener(this))
                        .setNegativeButton(R.string.Cancel, new RestoreCheckedClickListener(this, oldState))
                        .setOnCancelListener(new RestoreCheckedCancelListener(this, oldState)).create();
                break;

            default:
                dialog = null;
                break;
        }

        return dialog;
    }

    @Override
    protected void onPause()
    {
        orientationListener.disable();
        cancelToast();
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        switch (id)
        {
            // The overlap and event dialogs drop their managed instance, so the next showDialog
            // builds a new one from the current labels and checks.
            case DIALOG_OVERLAP:
                removeDialog(id);
                break;

            // The time pickers are reused, so they are reset to the current start or end time
            // before showing.
            case DIALOG_TIMEPICKER_START:
                int hour = currentTime.get(GregorianCalendar.HOUR_OF_DAY);
                int minute = currentTime.get(GregorianCalendar.MINUTE);
                ((TimePickerDialog) dialog).updateTime(hour, minute);
                ((TimePickerDialog) dialog).show();
                break;

            case DIALOG_TIMEPICKER_END:
                hour = endTime.get(GregorianCalendar.HOUR_OF_DAY);
                minute = endTime.get(GregorianCalendar.MINUTE);
                ((TimePickerDialog) dialog).updateTime(hour, minute);
                ((TimePickerDialog) dialog).show();
                break;

            case DIALOG_EVENT:
                removeDialog(id);
                break;

            default:
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onRestart()
    {
        // Rebuilds the views only if the orientation changed while stopped, then turns the
        // orientation listener back on.
        initViews();
        orientationListener.enable();
        super.onRestart();
    }

    @Override
    protected void onResume()
    {
        // Reapplies the connection from the login profile on every resume, using the DDNS id when
        // active and host and port otherwise.
        StreamProfile cameraStreams = LoginInfo.getStreamProfile(LoginInfo.getDevice(deviceUid).getParentUid());
        String host = cameraStreams.getAddress();
        int port = cameraStreams.getPort();
        boolean ddnsActive = cameraStreams.isDdnsActive();
        String ddnsId = cameraStreams.getDdnsId();

        if (ddnsActive)
        {
            requestSession.setConnection(serverInfo.id, serverInfo.password, ddnsId);
        }
        else
        {
            requestSession.setConnection(this.serverInfo.id, this.serverInfo.password, host, port);
        }
        httpRequester.setEntry(requestSession);
        super.onResume();
    }

    /**
     * Built with this activity when the instance is created, and used by the start and end time
     * pickers.
     */
    private TimePickerDialog.OnTimeSetListener startTimeListener = new StartTimeSetListener(this);
    private TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener(this);


    /**
     * Given to timeLineView in onCreate.
     */
    Handler handler = new TimeLineHandler(this);

}
