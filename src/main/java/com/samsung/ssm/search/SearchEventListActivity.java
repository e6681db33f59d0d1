/*
 * Lists the recorded events that fall in a time window and lets the user pick one to play.
 * onCreate copies SearchTimeLineActivity.records and keeps entries whose type is in the
 * "EventType" set. Their times are shifted for DST, then kept only if they overlap the window, and
 * each start is clipped to the window start. events and eventIndexes grow together, so one
 * position in the list gives both the shown entry and its index in the source array. Choosing a
 * row returns those values as the result, finishes, and shows a toast with the event's end time
 * and type.
 */
package com.samsung.ssm.search;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.TheApp;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.techwin.sdk.data.RecordType;
import com.samsung.techwin.sdk.data.TimeLineEntry;
import com.samsung.techwin.sdk.data.TimeType;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumSet;
import java.util.GregorianCalendar;

public class SearchEventListActivity extends ListActivity {
	private EnumSet eventTypes;
	private GregorianCalendar startTime;
	private GregorianCalendar endTime;
	private TimeType timeType;
	private boolean dstEnabled = true;

	/**
	 * Index in the records array for each entry of events, kept at the same position.
	 */
	private ArrayList eventIndexes = new ArrayList();

	ArrayList events = new ArrayList();

	// 타입에 따른 이름을 반환해 줌.
	final int getTypeNameRes(RecordType type) {
		// Types with no case of their own, including normal recording, fall back to the Normal
		// label. getTypeIconRes falls back to the recording icon the same way.
		int typeRes = R.string.Normal;

		switch (type) {
		case Sensor:
			typeRes = R.string.Sensor;
			break;
		case VideoLoss:
			typeRes = R.string.Video_Loss;
			break;
		case MotionDetection:
			typeRes = R.string.Motion_Detection;
			break;
		case VideoAnalysis:
			typeRes = R.string.Video_Analysis;
			break;
		case AudioDetection:
			typeRes = R.string.Audio_Detection;
			break;
		default:
			break;
		}

		return typeRes;
	}

	// 타입별 아이콘을 반환해 줌.
	final int getTypeIconRes(RecordType type) {
		int iconRes = R.drawable.eventlist_rec;

		switch (type) {
		case Sensor:
			iconRes = R.drawable.eventlist_sensor;
			break;
		case VideoLoss:
			iconRes = R.drawable.eventlist_videoloss;
			break;
		case MotionDetection:
			iconRes = R.drawable.eventlist_motion;
			break;
		case VideoAnalysis:
			iconRes = R.drawable.eventlist_va;
			break;
		case AudioDetection:
			iconRes = R.drawable.eventlist_audiodetection;
			break;
		default:
			break;
		}

		return iconRes;
	}

	private DateFormat shortTimeFormat = DateFormat
											.getTimeInstance(DateFormat.SHORT);

	DateFormat mediumTimeFormat = DateFormat
											.getTimeInstance(DateFormat.MEDIUM);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a logged-in session the screen finishes at once and builds nothing.
		if (!LoginInfo.isLoggedIn()) {
			Log.e("SearchEventListActivity", "[onCreate] LoginInfo not Init. fisish Activity!");
			finish();
		} else {
			setContentView(R.layout.event_list);
			TheApp.applyOrientation(this);
			TextView titleText = (TextView) findViewById(R.id.left_text);
			titleText.setText(R.string.Event_List);

			Intent intent = getIntent();
			if (intent != null) {
				eventTypes = (EnumSet) intent.getSerializableExtra("EventType");
				startTime = (GregorianCalendar) intent.getSerializableExtra("StartTime");
				endTime = (GregorianCalendar) intent.getSerializableExtra("EndTime");
				timeType = (TimeType) intent.getSerializableExtra("TimeType");
				// A missing "DstEnable" extra reads as false, which overrides the field's default
				// of true.
				dstEnabled = intent.getBooleanExtra("DstEnable", false);

				TimeLineEntry[] allEvents = null;
				// Records are read only when the "ClassName" extra names SearchTimeLineActivity.
				// Any other name leaves the list empty.
				if (intent.getStringExtra("ClassName").equals(SearchTimeLineActivity.class.getName())) {
					allEvents = SearchTimeLineActivity.records.clone();
				}
				if (allEvents != null) {
					for (int i = 0; i < allEvents.length; i++) {
						int id = allEvents[i].getId();
						RecordType type = allEvents[i].getRecordType();
						// The times are cloned before the DST shift and clipping below, so the
						// source entries stay unchanged.
						GregorianCalendar start = (GregorianCalendar) (allEvents[i].getStartTime()).clone();
						TimeType startTimeType = allEvents[i].getTimeType();
						GregorianCalendar end = (GregorianCalendar) (allEvents[i].getEndTime()).clone();
						TimeType endTimeType = allEvents[i].getEndTimeType();

						if (eventTypes.contains(type)) {

							// When DST is on, times are moved onto the requested time type. For
							// Normal or DST2, DST times go back one hour and become Normal;
							// otherwise Normal times go forward one hour and become DST.
							if (dstEnabled) {
								if (timeType == TimeType.DST2 || timeType == TimeType.Normal) {
									if (startTimeType == TimeType.DST) {
										start.add(Calendar.HOUR_OF_DAY, -1);
										startTimeType = TimeType.Normal;
									}
									if (endTimeType == TimeType.DST) {
										end.add(Calendar.HOUR_OF_DAY, -1);
										endTimeType = TimeType.Normal;
									}

								} else {
									if (startTimeType == TimeType.Normal) {
										start.add(Calendar.HOUR_OF_DAY, 1);
										startTimeType = TimeType.DST;
									}
									if (endTimeType == TimeType.Normal) {
										end.add(Calendar.HOUR_OF_DAY, 1);
										endTimeType = TimeType.DST;
									}
								}
							}

							// Keeps an event only if it overlaps the window: it starts before the
							// window ends and ends after the window starts. Example, window
							// 10:00–11:00: 9:30–10:15 is kept, while 11:00–11:30 and 9:00–10:00
							// are dropped.
							boolean fitInRange = start.compareTo(endTime) < 0;
							if (fitInRange) {
								fitInRange = end.compareTo(startTime) > 0;
							}

							// Only the start is clipped: 9:30–10:15 is listed as 10:00–10:15. An
							// end past the window is left as it is.
							if (start.compareTo(startTime) < 0) {
								start.setTime(startTime.getTime());
							}

							if (fitInRange) {
								TimeLineEntry element = new TimeLineEntry();
								element.setId(id);
								element.setStartTime(start);
								element.setTimeType(startTimeType);
								element.setEndTime(end);
								element.setEndTimeType(endTimeType);
								element.setRecordType(type);

								events.add(element);

								// i is the position in the source array, stored with the same
								// position as the entry just added to events.
								eventIndexes.add(i);
							}
						}
					}
				}
			}

			TextView eventTimeText = (TextView) findViewById(R.id.EventTime);
			// The header shows the requested window, not the times of the listed events.
			eventTimeText.setText(shortTimeFormat.format(startTime.getTime()) + " ~ " + shortTimeFormat.format(endTime.getTime()));
			EventListAdapter adapter = new EventListAdapter(this, this);
			setListAdapter(adapter);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		GregorianCalendar startTime = ((TimeLineEntry) events.get(position)).getStartTime();
		GregorianCalendar endTime = ((TimeLineEntry) events.get(position)).getEndTime();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		// Returns the event's index in the original records array, so the caller can find the
		// source entry.
		bundle.putSerializable("index", (Serializable) (eventIndexes.get(position)));
		bundle.putSerializable("StartTime", startTime);
		// Under the "DstEnable" key goes the entry's start TimeType, not a boolean.
		bundle.putSerializable("DstEnable", ((TimeLineEntry) events.get(position)).getTimeType());
		intent.putExtras(bundle);

		// The result is set before finish so it reaches the caller. The toast below uses the
		// medium format for the end time and the event type's label.
		setResult(RESULT_OK, intent);
		finish();

		// 리스트에서 클릭시 실제 녹화정보를 Toast 로 보여줌
		Toast.makeText(this, getString(R.string.Event_Play_Info_Noti,
										mediumTimeFormat.format(endTime.getTime()),
										getString(getTypeNameRes(((TimeLineEntry) events.get(position)).getRecordType()))),
						Toast.LENGTH_LONG)
				.show();

		super.onListItemClick(l, v, position, id);
	}
}
