/*
 * Turns an end-time pick into a calendar cloned from the activity's end time and moved to the
 * current day of the month, then applies it only if the activity's window check accepts it,
 * otherwise showing a short toast.
 */
package com.samsung.ssm.search;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import com.samsung.ssm.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

class EndTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final SearchTimeLineActivity activity;
	
	EndTimeSetListener(SearchTimeLineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		int second = 0;
		// Picking 23:59 yields 23:59:59, the last second of the day; any other pick gets second 0.
		if(hourOfDay == 23 && minute == 59)
			second = 59;
		GregorianCalendar cal = (GregorianCalendar) activity.endTime.clone();
		cal.set(Calendar.DAY_OF_MONTH, activity.currentTime.get(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);

		if (activity.isWithinWindow(cal)) {
			activity.updateEndTime(cal);
			activity.updateEndTimeText();
		}
		else {
			Toast.makeText(activity, R.string.Invalid_End_Time, Toast.LENGTH_SHORT).show();
		}
	}

}
