package com.samsung.ssm.search;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final SearchTimeLineActivity activity;
	
	StartTimeSetListener(SearchTimeLineActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Passes the picked hour and minute on with seconds fixed at 0.
		activity.setTimeOfDay(hourOfDay, minute, 0, true);
	}

}
