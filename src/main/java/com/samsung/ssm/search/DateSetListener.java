/*
 * Applies a date picked in a dialog to SearchCalendarActivity, then has it request records.
 */
package com.samsung.ssm.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
	
	final SearchCalendarActivity activity;

	DateSetListener(SearchCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Passes offsets, not absolute values: going from March 2020 to May 2021 gives 1 and 2.
		// The day is ignored.
		activity.setCalendar(year - activity.calendar.get(Calendar.YEAR), monthOfYear
				- activity.calendar.get(Calendar.MONTH));
		activity.requestRecords();
	}
}
