/*
 * Shows a month grid for one camera and marks the days that have recordings on the device.
 * onCreate reads the device and camera ids, moves the calendar to day 1 of the current month and
 * builds the grid. onResume sets up the connection and asks for the month's recorded days.
 * onHttpResult stores the answer in hasRecords and refreshes CalendarAdapter, which reads days and
 * hasRecords. Month buttons and taps on neighbouring-month cells move one month and ask again. A
 * tap on a marked day of the shown month opens SearchTimeLineActivity for that date.
 */
package com.samsung.ssm.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.techwin.sdk.data.CalendarInfo;
import com.samsung.techwin.profile.Device;
import com.samsung.techwin.profile.StreamProfile;
import com.samsung.techwin.sdk.connection.CameraEntry;
import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.ApiResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SearchCalendarActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, CameraEventListener {
	private int deviceUid;
	private int cameraUid;

	private ProgressDialog progressDialog;
	private Toast toast;

	private ServerInfo serverInfo;

	// UI - Top bar
	private TextView deviceText;
	private TextView cameraText;
	private TextView dateText;
	private Button lastMonthButton;
	private Button nextMonthButton;

	// UI - Calendar View
	ArrayList days = new ArrayList();
	/**
	 * Null means no day is marked. It is cleared whenever the month changes or a request fails.
	 */
	boolean[] hasRecords = null;
	private CalendarAdapter adapter;
	/**
	 * Kept on day 1 of the shown month between calls, so month arithmetic never clamps the day.
	 */
	GregorianCalendar calendar;
	GridView calendarGrid;

	// Network request
	private CameraEntry request = null;
	private CameraCommandSender requestSender = null;
	/**
	 * Id of the latest calendar request. A successful answer with another id is ignored.
	 */
	private int requestId = -1;

	final void requestRecords() {
		showDialog(1);
		// Calendar.MONTH counts from 0, so it is sent plus one: October is 9 and goes out as 10.
		// Dialog 1 is the spinner from onCreateDialog, and it stays up until onHttpResult removes
		// it.
		requestId = requestSender.requestCalendar(request, deviceUid, cameraUid, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
	}

	private void showMessage(int messageId) {
		// A single Toast is reused, so a new message replaces the one on screen instead of
		// queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(this, messageId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(messageId);
		}
		toast.show();
	}

	/**
	 * 달력 갱신
	 * 
	 * @param yearOffset
	 *            전달 또는 다음달 값이 넘어옴
	 * @param monthOffset
	 */
	final void setCalendar(int yearOffset, int monthOffset) {
		// The offsets are added to the shown month, they are not absolute values; setCalendar(0,
		// -1) steps back one month. calendar must sit on day 1 so DAY_OF_WEEK is the month's first
		// weekday.
		hasRecords = null;

		// Both buttons are enabled first and switched off again below only at the range ends.
		nextMonthButton.setEnabled(true);
		lastMonthButton.setEnabled(true);

		calendar.add(Calendar.YEAR, yearOffset);
		calendar.add(Calendar.MONTH, monthOffset);

		String date;
		// Only a default locale whose text is exactly "en" takes the "MMM, yyyy" pattern. Every
		// other locale, including ones with a country part, uses the platform's year-and-month
		// format.
		if (!Locale.getDefault().toString().equals("en")) {
			date = DateUtils.formatDateTime(this, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
		} else {
			date = new SimpleDateFormat("MMM, yyyy").format(calendar.getTime());
		}
		Log.d("SearchCalendarActivity", "[setCalendar] date: " + date);
		dateText.setText(date);

		days.clear();

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so firstDay - 1 is the number of
		// leading cells from the previous month.
		int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
		int daysOfCurrentMonth = calendar.getActualMaximum(Calendar.DATE);

		// The calendar is moved back a month to read that month's length and year. It is moved
		// forward again below.
		calendar.add(Calendar.MONTH, -1);
		int daysOfLastMonth = calendar.getActualMaximum(Calendar.DATE);

		// Add the days of Last Month
		for (int i = 0; i < firstDay - 1; i++) {
			DayInfo dayInfo = new DayInfo();
			dayInfo.year = calendar.get(Calendar.YEAR);
			dayInfo.month = calendar.get(Calendar.MONTH);
			// This gives the last firstDay - 1 days of the previous month in order. Example: a
			// month starting on Wednesday has firstDay 4; after a 30-day month the cells read 28,
			// 29, 30.
			dayInfo.day = daysOfLastMonth - firstDay + 2 + i;
			dayInfo.currentMonth = false;
			dayInfo.hasRecord = false;
			days.add(dayInfo);
		}

		calendar.add(Calendar.MONTH, 1);

		// Add the days of Current Month
		for (int i = 0; i < daysOfCurrentMonth; i++) {
			DayInfo dayInfo = new DayInfo();
			dayInfo.year = calendar.get(Calendar.YEAR);
			dayInfo.month = calendar.get(Calendar.MONTH);
			dayInfo.day = i + 1;
			// Only the shown month's cells are marked as its own.
			dayInfo.currentMonth = true;
			dayInfo.hasRecord = false;
			days.add(dayInfo);
		}

		// Trailing cells come from the next month and only fill the last row. Example: 3 leading
		// cells plus 31 days is 34, so one cell is added to reach 35.
		calendar.add(Calendar.MONTH, 1);

		// Add the days of Next Month
		for (int i = 0; days.size() % 7 != 0; i++) {
			DayInfo dayInfo = new DayInfo();
			dayInfo.year = calendar.get(Calendar.YEAR);
			dayInfo.month = calendar.get(Calendar.MONTH);
			dayInfo.day = i + 1;
			dayInfo.currentMonth = false;
			dayInfo.hasRecord = false;
			days.add(dayInfo);
		}

		// Returns the calendar to the shown month, still on day 1, so the bound checks and later
		// requests use it.
		calendar.add(Calendar.MONTH, -1);

		// December 2036 is the last month that can be shown, so stepping forward is switched off
		// there.
		if (calendar.get(Calendar.YEAR) == 2036 && calendar.get(Calendar.MONTH) == 11) {
			nextMonthButton.setEnabled(false);
		}

		// January 1902 is the first month that can be shown, so stepping back is switched off
		// there.
		if (calendar.get(Calendar.YEAR) == 1902 && calendar.get(Calendar.MONTH) == 0) {
			lastMonthButton.setEnabled(false);
		}
	}

	@Override
	public void onHttpResult(int id, int error, ApiResult response) {
		if (null != response) {
			Log.i("SearchCalendarActivity", "[onHttpResult] requestType : " + response.getRequestType() + ", errorCode : " + error);
			com.samsung.ssm.util.Tools.logLong("SearchCalendarActivity", response.getBody());
		} else {
			Log.i("SearchCalendarActivity", "[onHttpResult] response is Null");
		}

		// -10000 and 401 get their own messages. Any error clears the record marks and closes the
		// dialog, whatever the request id.
		if (error != 0) {
			if (error == -10000) {
				showMessage(R.string.No_Record);
			} else if (error == 401) {
				showMessage(R.string.No_Permission);
			} else {
				showMessage(R.string.No_Response_From_Device);
			}

			hasRecords = null;
			adapter.notifyDataSetChanged();
			removeDialog(1);
		} else {
			// Only a success path checks the id, so a late answer for an earlier month cannot mark
			// the wrong grid.
			if (id == requestId) {
				CalendarInfo recordCalendar = null;
				if (null != response) {
					recordCalendar = (CalendarInfo) response.getResult();
				}

				// A success code with a null response, or a null result, is treated the same as no
				// answer from the device.
				if (recordCalendar == null) {
					showMessage(R.string.No_Response_From_Device);
					hasRecords = null;
					adapter.notifyDataSetChanged();
					removeDialog(1);
				} else {

					// 녹화된 시간이 하나도 없는지 아닌지를 구분해야 함.
					boolean noRecord = true;

					if (recordCalendar != null) {
						// The array is kept as returned. The adapter reads it when the list is
						// refreshed.
						hasRecords = recordCalendar.getRecordedDays();

						for (int i = 0; i < hasRecords.length; i++) {
							if (hasRecords[i]) {
								noRecord = false;
								break;
							}
						}
					}

					// An array with no true entry counts as no recordings, and the marks are
					// cleared.
					if (noRecord) {
						showMessage(R.string.No_Record);
						hasRecords = null;
					}

					adapter.notifyDataSetChanged();
					removeDialog(1);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		((SearchActivityGroup) getParent()).onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LastMonth_Button:
			setCalendar(0, -1);
			requestRecords();
			break;
		case R.id.Date_TextView:
			// The picker uses the hosting group as its context, like the progress dialog. It opens
			// on day 1 of the shown month, and the picked date goes to dateSetListener.
			DatePickerDialog dateDialog = new DatePickerDialog(getParent(), dateSetListener,
																calendar.get(Calendar.YEAR),
																calendar.get(Calendar.MONTH),
																1);
			dateDialog.show();
			break;
		case R.id.NextMonth_Button:
			setCalendar(0, 1);
			requestRecords();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_calendar);

		Log.d("SearchCalendarActivity", "##### onCreate #####");

		serverInfo = LoginInfo.getServerInfo();
		Intent intent = getIntent();
		if (intent != null) {
			// If the extras are missing, both ids stay -1 and are still used for the lookups
			// below.
			deviceUid = intent.getIntExtra("deviceUid", -1);
			cameraUid = intent.getIntExtra("cameraUid", -1);
		}

		TextView text = (TextView) findViewById(R.id.left_text);
		text.setText(R.string.Date);
		deviceText = (TextView) findViewById(R.id.Device_TextView);
		Device device = LoginInfo.getDevice(deviceUid);
		deviceText.setText(device.getName());
		cameraText = (TextView) findViewById(R.id.Camera_TextView);
		cameraText.setText(LoginInfo.getCamera(deviceUid, cameraUid).getName());

		calendarGrid = (GridView) findViewById(R.id.Calendar_GridView);
		calendarGrid.setOnItemClickListener(this);

		dateText = (TextView) findViewById(R.id.Date_TextView);
		lastMonthButton = (Button) findViewById(R.id.LastMonth_Button);
		nextMonthButton = (Button) findViewById(R.id.NextMonth_Button);

		dateText.setOnClickListener(this);
		lastMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);

		calendar = new GregorianCalendar();
		// Moves the calendar to day 1 before the first setCalendar(0, 0), which needs day 1 to
		// find the month's first weekday.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
		setCalendar(0, 0);

		// The adapter is made after days is filled, so its first layout already has the full grid.
		adapter = new CalendarAdapter(this, this);
		calendarGrid.setAdapter(adapter);

		calendarGrid.setOnItemClickListener(this);

		// Only objects are made here. The connection is set in onResume, which runs before any
		// user tap can call requestRecords.
		request = new CameraEntry();
		requestSender = new CameraCommandSender(this, null);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			// The same ProgressDialog is kept and handed back every time. removeDialog(1) drops
			// the managed copy, so the next showDialog(1) asks again and gets this one.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(getParent());
				progressDialog.setMessage(getString(R.string.Accessing));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// It cannot be cancelled, so it stays until onHttpResult removes it.
				progressDialog.setCancelable(false);
			}
			dialog = progressDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		DayInfo info = (DayInfo) days.get(position);
		// Cells from January 2037 or December 1901 lie past the shown range and do nothing when
		// tapped.
		if ((info.year == 2037 && info.month == Calendar.JANUARY) || (info.year == 1901 && info.month == Calendar.DECEMBER)) {
			return;
		}
		// Year then month decide which side a cell is on. Example: with January 2024 shown, a
		// leading cell of December 2023 has the smaller year, so the view steps back one month and
		// asks again.
		if (info.year < calendar.get(Calendar.YEAR)
				|| (info.year == calendar.get(Calendar.YEAR) && info.month < calendar.get(Calendar.MONTH))) {
			setCalendar(0, -1);
			requestRecords();
		} else if (info.year > calendar.get(Calendar.YEAR)
				|| (info.year == calendar.get(Calendar.YEAR) && info.month > calendar.get(Calendar.MONTH))) {
			setCalendar(0, 1);
			requestRecords();
		} else {
			// Only hasRecord on the cell decides. setCalendar makes every cell with false.
			if (((DayInfo) (days.get(position))).hasRecord) {
				// Builds yyyyMMdd with the month made 1-based: 5 March 2024 becomes "20240305".
				String date = String.format("%d%02d%02d", info.year, info.month + 1, info.day);
				Intent intent = new Intent();
				intent.setClass(this, SearchTimeLineActivity.class);
				intent.putExtra("deviceUid", deviceUid);
				intent.putExtra("cameraUid", cameraUid);
				intent.putExtra("Date", date);
				startActivity(intent);
			} else {
				showMessage(R.string.No_Record);
			}
		}
	}

	@Override
	protected void onResume() {
		// Connection details are rebuilt on every resume, and the month is then requested again.
		// With DDNS active, the DDNS id is passed as host with no port.
		Device device = LoginInfo.getDevice(deviceUid);
		StreamProfile profile = LoginInfo.getStreamProfile(device.getParentUid());

		String host = profile.getAddress();
		int httpPort = profile.getPort();
		boolean ddnsActive = profile.isDdnsActive();
		String ddnsId = profile.getDdnsId();

		if (ddnsActive == true) {
			request.setConnection(serverInfo.id, serverInfo.password, ddnsId);
		} else {
			request.setConnection(serverInfo.id, serverInfo.password, host, httpPort);
		}
		requestSender.setEntry(request);

		requestRecords();
		super.onResume();
	}

	/**
	 * Made when the activity object is built, before onCreate, and given this activity to work
	 * with.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);
}
