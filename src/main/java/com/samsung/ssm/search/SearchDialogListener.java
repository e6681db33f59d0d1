/*
 * Applies the event-type choice: resets the activity's current time to midnight, refreshes start
 * and end times, gathers the checked types into an EnumSet stored as eventTypes, and lets the
 * timeline view's answer enable or disable the start, end and play buttons, with a toast when it
 * reports no records.
 */
package com.samsung.ssm.search;

import android.content.DialogInterface;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.techwin.sdk.data.RecordType;

import java.util.Calendar;
import java.util.EnumSet;

@SuppressWarnings({"rawtypes", "unchecked"})
class SearchDialogListener implements DialogInterface.OnClickListener {

	final SearchTimeLineActivity activity;

	SearchDialogListener(SearchTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		activity.currentTime.set(Calendar.HOUR_OF_DAY, 0);
		activity.currentTime.set(Calendar.MINUTE, 0);
		activity.currentTime.set(Calendar.SECOND, 0);
		activity.updateStartTimeText();
		activity.updateEndTime(null);
		activity.updateEndTimeText();
		
		EnumSet rt = EnumSet.noneOf(RecordType.class);
		// Index 0 never maps to a type; only checked indices from 1 go through getEventType.
		for (int i = 1; i < activity.eventChecked.length; i++) {
			if (activity.eventChecked[i])
				rt.add(activity.getEventType(i));
		}

		if (rt.size() == 0) {
			activity.endTimeButton.setEnabled(false);
			activity.playButton.setText(R.string.Play);
		} else {
			activity.endTimeButton.setEnabled(true);
			activity.playButton.setText(R.string.Search);
		}

		activity.eventTypes = (EnumSet<RecordType>) rt.clone();
		
		boolean enableSearch = activity.timeLineView.applyEventTypes(activity.eventTypes);
		
		activity.startTimeButton.setEnabled(enableSearch);
		// This overrides the earlier end button state: the button needs both a checked type and a
		// true result from applyEventTypes.
		activity.endTimeButton.setEnabled((rt.size() != 0) && enableSearch);
		activity.playButton.setEnabled(enableSearch);
		
		if(!enableSearch)
			Toast.makeText(activity, R.string.No_Record, Toast.LENGTH_SHORT).show();
	}
}
