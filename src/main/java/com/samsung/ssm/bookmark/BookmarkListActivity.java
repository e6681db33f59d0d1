/*
 * Shows the stored bookmarks of the logged-in server. Tapping one checks with the camera that
 * footage exists at the bookmarked time, and only then opens playback. A tap sets up the
 * connection and requests camera info. onHttpResult routes each reply by its request id: the
 * camera-info reply feeds applyDst and then requestTimeLine, and the time-line reply is stored,
 * tested by hasRecordAt and handed to startPlayback. selectedPosition, dstStart/dstEnd and
 * timeLines carry state between these asynchronous steps, so they must run in that order. The
 * options menu toggles an edit mode where a tap edits the memo instead, or pushes the delete
 * screen onto the group.
 */
package com.samsung.ssm.bookmark;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.search.TimeLineComparator;
import com.samsung.ssm.search.SearchSinglePlayerActivity;
import com.samsung.ssm.util.Tools;
import com.samsung.techwin.sdk.data.CameraChannel;
import com.samsung.techwin.sdk.data.CameraInfo;
import com.samsung.techwin.sdk.data.TimeLineEntry;
import com.samsung.techwin.sdk.data.TimeLineList;
import com.samsung.techwin.sdk.data.TimeType;
import com.samsung.techwin.profile.Camera;
import com.samsung.techwin.profile.StreamProfile;
import com.samsung.techwin.network.CameraCommandSender;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.ApiResult;
import com.samsung.techwin.sdk.connection.CameraEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

public class BookmarkListActivity extends ListActivity implements
		CameraEventListener {

	/**
	 * Item ids added in onPrepareOptionsMenu and matched in onOptionsItemSelected.
	 */
	private static final int MENU_DELETE = 0;
	private static final int MENU_EDIT = 1;

	private ServerInfo serverInfo;

	/**
	 * Ids returned by requestSender, compared in onHttpResult to tell which reply arrived; -1
	 * until the first request.
	 */
	private int listRequestId = -1;
	private int timeLineRequestId = -1;

	/**
	 * Given to the adapter as the same instance, so it is refilled in place.
	 */
	ArrayList bookmarks = new ArrayList();
	BookmarkAdapter adapter;

	/**
	 * While true, a row tap opens the memo editor instead of starting playback.
	 */
	private boolean editMode = false;

	private TextView titleView;

	/**
	 * Entries of the latest time-line reply; buildTimeLines reads this field.
	 */
	private TimeLineEntry[] timeLines;

	/**
	 * Set on every tap and used as the index by every later step of the request chain.
	 */
	private int selectedPosition = -1;

	private CameraEntry cameraRequest = null;
	private CameraCommandSender requestSender = null;

	/**
	 * DST window for the bookmark's year; both are null when DST is off or unknown.
	 */
	private GregorianCalendar dstStart;
	private GregorianCalendar dstEnd;

	private final Comparator timeComparator = new TimeLineComparator();

	private void loadBookmarks() {
		bookmarks.clear();
		bookmarks.addAll(DbManager.queryBookmarks(serverInfo.rowId));
	}

	/**
	 * The returned id lets onHttpResult send this reply on to applyDst.
	 */
	private void requestRecordList(int position) {
		BookmarkItem item = (BookmarkItem) bookmarks.get(position);
		int deviceUid = item.deviceUid;
		int cameraUid = item.cameraUid;

		this.listRequestId = this.requestSender.requestCameraInfo(
				this.cameraRequest, deviceUid, cameraUid);
	}

	/**
	 * Clears the window first, so a previously tapped camera's DST does not carry over. The year
	 * of the bookmark's timestamp selects the window. An exception is only logged; isDstTime
	 * treats either bound being null as no DST.
	 */
	private void applyDst(CameraChannel system) {
		this.dstStart = null;
		this.dstEnd = null;
		if (system == null) {
			return;
		}

		try {
			if (system.isDstEnabled()) {
				BookmarkItem item = (BookmarkItem) bookmarks
						.get(this.selectedPosition);
				Date dt = new Date(item.timestamp);
				GregorianCalendar recordTime = new GregorianCalendar();
				recordTime.setTime(dt);
				this.dstStart = system.getDstStart(recordTime
						.get(Calendar.YEAR));
				this.dstEnd = system.getDstEnd(recordTime.get(Calendar.YEAR));
			}
		} catch (Exception e) {
			Log.e("BookmarkListActivity", "[parsingDst] Exception : " + e);
		}
	}

	/**
	 * Handles two shapes of window. If start is before end, the time must fall strictly between
	 * them. If start is after end, the window wraps the year end, and any time after start or
	 * before end counts. Example: start in October and end in April, time in December: start
	 * precedes the time, so the result is true; a time in June is after end and before start, so
	 * the result is false.
	 */
	private boolean isDstTime(GregorianCalendar time) {
		boolean value = false;
		if ((this.dstStart == null) || (this.dstEnd == null)) {
			return false;
		}
		int startVsEnd = this.dstStart.compareTo(this.dstEnd);
		int startVsTime = this.dstStart.compareTo(time);
		int endVsTime = this.dstEnd.compareTo(time);

		boolean inWindow = (startVsEnd < 0) && (startVsTime < 0) && (endVsTime > 0);
		if (inWindow) {
			value = true;
		} else {
			boolean inSummer = (startVsEnd > 0) && ((startVsTime < 0) || (endVsTime > 0));
			if (inSummer) {
				value = true;
			}
		}
		return value;
	}

	/**
	 * Only null or empty input is checked here. The ranges tested come from buildTimeLines, and
	 * both ends of each range are inclusive.
	 */
	private boolean hasRecordAt(TimeLineEntry[] list) {
		boolean value = false;
		if ((list == null) || (list.length == 0)) {
			return value;
		}

		GregorianCalendar recordTime = new GregorianCalendar();
		recordTime.setTimeInMillis(((BookmarkItem) bookmarks
				.get(this.selectedPosition)).timestamp);
		Log.i("BookmarkListActivity", "[parsingTimeLine] play time : "
				+ recordTime.toString());

		ArrayList timeLines = buildTimeLines();
		for (int i = 0; i < timeLines.size(); i++) {
			GregorianCalendar startTime = ((TimeLineEntry) timeLines.get(i))
					.getStartTime();
			GregorianCalendar endTime = ((TimeLineEntry) timeLines.get(i))
					.getEndTime();
			if ((recordTime.compareTo(startTime) >= 0)
					&& (recordTime.compareTo(endTime) <= 0)) {
				value = true;
				break;
			}
		}

		return value;
	}

	private void startPlayback() {

		BookmarkItem item = (BookmarkItem) bookmarks.get(this.selectedPosition);
		Date dt = new Date(item.timestamp);
		GregorianCalendar currentDate = new GregorianCalendar();
		currentDate.setTime(dt);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		String dt1 = sdf.format(currentDate.getTime());
		// Formats the default end one hour ahead, then restores the calendar before the loop
		// shifts it again.
		currentDate.add(Calendar.HOUR_OF_DAY, +1);
		String dt2 = sdf.format(currentDate.getTime());
		currentDate.add(Calendar.HOUR_OF_DAY, -1);
		String time2 = dt2;

		ArrayList timeLines = buildTimeLines();

		// End time is one hour after the bookmark, limited by the recorded time lines
		currentDate.add(Calendar.HOUR_OF_DAY, +1);
		for (int i = 0; i < timeLines.size(); i++) {
			if (currentDate.compareTo(((TimeLineEntry) timeLines.get(i))
					.getEndTime()) > 0) {
				time2 = sdf
						.format(((TimeLineEntry) timeLines.get(i))
								.getEndTime().getTime());
			} else {
				if ((currentDate.compareTo(((TimeLineEntry) timeLines
						.get(i)).getEndTime()) > 0)
						|| (currentDate.compareTo(((TimeLineEntry) timeLines
								.get(i)).getStartTime()) < 0)) {
					break;
				}
				time2 = sdf.format(currentDate.getTime());
			}
		}
		// Restores currentDate to the bookmark time.
		currentDate.add(Calendar.HOUR_OF_DAY, -1);

		String dst = ((BookmarkItem) bookmarks.get(this.selectedPosition)).dst;

		// The bookmark's dst string is appended to the start time and passed on unchanged.
		String startTime = dt1 + dst;

		int deviceUid = item.deviceUid;
		int cameraUid = item.cameraUid;
		long timestamp = item.timestamp;
		int overlap = item.overlap;

		// The player receives the device, camera, raw timestamp, computed start/end strings and
		// overlap as extras.
		Intent intent = new Intent();
		intent.setClass(this, SearchSinglePlayerActivity.class);
		intent.putExtra("deviceUid", deviceUid);
		intent.putExtra("cameraUid", cameraUid);
		intent.putExtra("Time", timestamp);
		intent.putExtra("StartTime", startTime);
		intent.putExtra("EndTime", time2);
		intent.putExtra("Overlap", overlap);
		startActivity(intent);
	}

	/**
	 * Dialog is built on the parent group's context. The memo is prefilled with the stored comment
	 * and the cursor placed at its end. EditClickListener receives the database rowId, the field
	 * and the list position.
	 */
	private final void editBookmark(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.bookmark_add, null);
		final EditText memoText = (EditText) layout
				.findViewById(R.id.Memo_EditText);
		memoText
				.setText(((BookmarkItem) bookmarks.get(position)).comment);
		memoText.setSelection(memoText.getText().length());

		int rowId = ((BookmarkItem) bookmarks.get(position)).rowId;

		builder.setView(layout);
		builder.setTitle(R.string.Edit_Bookmark);
		builder.setPositiveButton(R.string.OK, new EditClickListener(this,
				rowId, memoText, position));
		builder.setNegativeButton(R.string.Cancel, null);
		AlertDialog alert = builder.show();
		Window window = alert.getWindow();
		// Forces the soft keyboard open together with the dialog.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Copies the reply entries into a new list. Only on the bookmark's DST-end day are they
	 * shifted. Shifted entries are new TimeLineEntry copies, so the array in this.timeLines is
	 * left unchanged.
	 */
	private ArrayList buildTimeLines() {
		ArrayList timeLines = new ArrayList();

		Date dt = new Date(
				((BookmarkItem) bookmarks.get(this.selectedPosition)).timestamp);
		GregorianCalendar recordTime = new GregorianCalendar();
		recordTime.setTime(dt);
		// A dst of exactly "Z" reverses the shift: DST-typed lines are kept and all others move
		// one hour forward. Other bookmarks move DST-typed lines one hour back and keep the rest.
		boolean isNonStdTime = false;
		if (((BookmarkItem) bookmarks.get(this.selectedPosition)).dst
				.equals("Z")) {
			isNonStdTime = true;
		}

		// On the day DST ends, shift the time lines by one hour to match the bookmark's time
		if ((this.dstEnd != null)
				&& (recordTime.get(Calendar.DAY_OF_YEAR) == this.dstEnd
						.get(Calendar.DAY_OF_YEAR))) {
			for (int i = 0; i < this.timeLines.length; i++) {
				if ((this.timeLines[i].getTimeType() == TimeType.DST)
						|| (this.timeLines[i].getTimeType() == TimeType.DST1)) {
					if (!isNonStdTime) {
						GregorianCalendar recordStartTime = new GregorianCalendar();
						GregorianCalendar recordEndTime = new GregorianCalendar();
						TimeLineEntry line = new TimeLineEntry();
						line.setData(this.timeLines[i]
								.getData());
						line.setId(this.timeLines[i]
								.getId());
						recordStartTime.setTime(this.timeLines[i]
								.getStartTime().getTime());
						recordStartTime.add(Calendar.HOUR_OF_DAY, -1);
						line.setStartTime(recordStartTime);
						line.setTimeType(this.timeLines[i].getTimeType());
						recordEndTime.setTime(this.timeLines[i].getEndTime()
								.getTime());
						recordEndTime.add(Calendar.HOUR_OF_DAY, -1);
						line.setEndTime(recordEndTime);
						line.setRecordType(this.timeLines[i].getRecordType());
						timeLines.add(line);
					} else {
						timeLines.add(this.timeLines[i]);
					}
				} else if (isNonStdTime) {
					GregorianCalendar recordStartTime = new GregorianCalendar();
					GregorianCalendar recordEndTime = new GregorianCalendar();
					TimeLineEntry line = new TimeLineEntry();
					line.setData(this.timeLines[i]
							.getData());
					line.setId(this.timeLines[i]
							.getId());
					recordStartTime.setTime(this.timeLines[i].getStartTime()
							.getTime());
					recordStartTime.add(Calendar.HOUR_OF_DAY, 1);
					line.setStartTime(recordStartTime);
					line.setTimeType(this.timeLines[i].getTimeType());
					recordEndTime.setTime(this.timeLines[i].getEndTime()
							.getTime());
					recordEndTime.add(Calendar.HOUR_OF_DAY, 1);
					line.setEndTime(recordEndTime);
					line.setRecordType(this.timeLines[i].getRecordType());
					timeLines.add(line);
				} else {
					timeLines.add(this.timeLines[i]);
				}
			}

			// Shifting by an hour can put entries out of order, so they are sorted before
			// startPlayback walks them.
			Collections.sort(timeLines, this.timeComparator);
			return timeLines;
		}

		for (int i = 0; i < this.timeLines.length; i++) {
			timeLines.add(this.timeLines[i]);
		}

		return timeLines;
	}

	/**
	 * Requests the whole local day of the bookmark, 00:00:00 to 23:59:59, as date yyyyMMdd and
	 * times HHmmss. A "z" suffix marks each bound that isDstTime places inside the window. On the
	 * DST-end day, midnight is inside the window and 23:59:59 is not, giving "000000z" and
	 * "235959".
	 */
	private void requestTimeLine() {
		BookmarkItem item = (BookmarkItem) bookmarks.get(this.selectedPosition);

		int deviceUid = item.deviceUid;
		int cameraUid = item.cameraUid;

		Date dt = new Date(
				((BookmarkItem) bookmarks.get(this.selectedPosition)).timestamp);
		GregorianCalendar recordTime = new GregorianCalendar();
		recordTime.setTime(dt);

		int overlap = ((BookmarkItem) bookmarks.get(this.selectedPosition)).overlap;

		GregorianCalendar startTime = new GregorianCalendar();
		startTime.setTime(recordTime.getTime());
		startTime.set(Calendar.HOUR_OF_DAY, 0);
		startTime.set(Calendar.MINUTE, 0);
		startTime.set(Calendar.SECOND, 0);

		GregorianCalendar endTime = new GregorianCalendar();
		endTime.setTime(recordTime.getTime());
		endTime.set(Calendar.HOUR_OF_DAY, 23);
		endTime.set(Calendar.MINUTE, 59);
		endTime.set(Calendar.SECOND, 59);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String requestDate = dateFormat.format(startTime.getTime());

		SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
		boolean isDstStartTime = isDstTime(startTime);
		boolean isDstEndTime = isDstTime(endTime);
		String startDateTime = timeFormat.format(startTime.getTime());
		String endDateTime = timeFormat.format(endTime.getTime());

		String requestStartTime = isDstStartTime ? startDateTime + "z"
				: startDateTime;
		String requestEndTime = isDstEndTime ? endDateTime + "z"
				: endDateTime;

		this.timeLineRequestId = this.requestSender.requestTimeLine(
				this.cameraRequest, 9009,
				deviceUid, cameraUid, requestDate, requestStartTime,
				requestEndTime, overlap);
	}

	/**
	 * Errors are handled first, whichever request failed. The progress dialog is removed and a
	 * toast chosen: -10000 on the time-line request shows No_Record, HTTP 401 shows No_Permission,
	 * and anything else shows No_Response_From_Device.
	 */
	@Override
	public void onHttpResult(int id, int errorCode, ApiResult response) {
		if (response != null) {
			Log.i("BookmarkListActivity", "[onHttpResult] requestType : "
					+ response.getRequestType() + ", errorCode : " + errorCode);
			Tools.logLong("BookmarkListActivity", response.getBody());
		} else {
			Log.i("BookmarkListActivity", "[onHttpResult] response is Null");
		}

		if (errorCode != 0) {
			removeDialog(10);
			if ((errorCode == -10000)
					&& (id == this.timeLineRequestId)) {
				Toast.makeText(this, R.string.No_Record, Toast.LENGTH_SHORT).show();
			} else if (errorCode == 401) {
				Toast.makeText(this, R.string.No_Permission, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.No_Response_From_Device,
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == this.listRequestId) {
			CameraInfo config = response != null ? (CameraInfo) response
					.getResult() : null;
			// Only the channel at index 0 decides the DST window.
			SparseArray channelItems = config != null ? config.getChannels() : null;
			applyDst(channelItems != null ? (CameraChannel) channelItems
					.valueAt(0) : null);
			// Requested only after applyDst, because requestTimeLine marks the day bounds with
			// isDstTime.
			requestTimeLine();
		} else if (id == this.timeLineRequestId) {
			TimeLineList recordList = response != null ? (TimeLineList) response
					.getResult() : null;
			// A null result leaves no time lines, so an earlier bookmark's are not checked.
			this.timeLines = recordList != null ? recordList.getEntries() : null;
			boolean exist = hasRecordAt(this.timeLines);

			// The progress dialog is removed before either playback or the toast.
			removeDialog(10);

			if (exist) {
				startPlayback();
			} else {
				Toast.makeText(this, R.string.No_Record, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * In edit mode, Back only leaves edit mode; otherwise the group pops this screen.
	 */
	@Override
	public void onBackPressed() {
		if (this.editMode) {
			titleView.setText(R.string.Bookmark_List);
			this.editMode = false;
			adapter.setHighlighted(false);
		} else {
			BookmarkActivityGroup activityStack = (BookmarkActivityGroup) this
					.getParent();
			activityStack.goBack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);

		this.serverInfo = LoginInfo.getServerInfo();

		titleView = (TextView) findViewById(R.id.left_text);
		titleView.setText(R.string.Bookmark_List);

		// Created once here; each tap only resets the connection on them. This activity, a
		// CameraEventListener, is passed to the sender.
		this.cameraRequest = new CameraEntry();
		this.requestSender = new CameraCommandSender(this, null);
	}

	/**
	 * Only id 10, the spinner used during the request chain, is built; other ids get null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog progressDialog = null;
		switch (id) {
		case 10:
			progressDialog = new ProgressDialog(this.getParent());
			progressDialog.setMessage(getString(R.string.Accessing));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
		}
		return progressDialog;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		this.selectedPosition = position;

		BookmarkItem item = (BookmarkItem) bookmarks.get(position);
		int deviceUid = item.deviceUid;
		int cameraUid = item.cameraUid;

		// Looked up before the mode check but used only on the playback path.
		Camera camera = LoginInfo.getCamera(deviceUid, cameraUid);

		if (editMode) {
			editBookmark(position);
		} else { // Connect
			if (camera == null) {
				Log.e("BookmarkListActivity",
						"[onListItemClick] camera not exist");
				Toast.makeText(this, R.string.Not_Exist_Device, Toast.LENGTH_SHORT).show();
			} else {
				CameraChannel channel = LoginInfo.getConfigEntry(cameraUid);
				if (channel == null) {
					Log.e("BookmarkListActivity",
							"[onListItemClick] system info null");
					return;
				}
				// The two bits are read as the local names state; either condition aborts silently
				// except for the log.
				int eStatus = channel.getFlags();
				boolean isDeactive = (eStatus & 0x8) != 0;
				boolean isDisconnect = (eStatus & 0x1) == 0;
				if (isDeactive || isDisconnect) {
					Log.e("BookmarkListActivity",
							"[onListItemClick] deactive or disconnect");
					return;
				}

				// Address and DDNS details come from the stream profile of the device's parent
				// uid.
				StreamProfile info = LoginInfo.getStreamProfile(LoginInfo
						.getDevice(deviceUid).getParentUid());

				String ip = info.getAddress();
				int port = info.getPort();
				boolean ddnsActive = info.isDdnsActive();
				String ddnsId = info.getDdnsId();

				// A DDNS connection takes precedence over the direct address and port.
				if (ddnsActive) {
					this.cameraRequest.setConnection(this.serverInfo.id,
							this.serverInfo.password, ddnsId);
				} else {
					this.cameraRequest.setConnection(this.serverInfo.id,
							this.serverInfo.password, ip, port);
				}
				this.requestSender.setEntry(this.cameraRequest);

				// The spinner stays until onHttpResult removes it on an error or the time-line
				// reply.
				showDialog(10);
				requestRecordList(position);
			}
		}
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_EDIT:
			// With a single bookmark, editing opens directly instead of entering edit mode.
			if (bookmarks.size() == 1) {
				editBookmark(0);
			} else {
				if (!editMode) {
					titleView.setText(R.string.Edit_Bookmark);
					this.editMode = true;
					adapter.setHighlighted(true);
					Toast.makeText(this, R.string.Select_Edit_Bookmark, Toast.LENGTH_SHORT).show();
				} else {
					titleView.setText(R.string.Bookmark_List);
					this.editMode = false;
					adapter.setHighlighted(false);
				}
			}
			break;
		case MENU_DELETE:
			titleView.setText(R.string.Bookmark_List);
			this.editMode = false;
			adapter.setHighlighted(false);
			Intent intent = new Intent(this, BookmarkDeleteActivity.class);
			// The delete screen is pushed through the group's static instance so it replaces this
			// one inside the same tab.
			BookmarkActivityGroup.instance.pushIntent(intent);
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt on every open; returning false hides it when there are no bookmarks
		// or edit mode is on.
		menu.clear();
		if ((bookmarks.size() > 0) && (!editMode)) {
			menu.add(0, MENU_EDIT, Menu.NONE, R.string.Edit)
					.setIcon(android.R.drawable.ic_menu_edit);
			menu.add(0, MENU_DELETE, Menu.NONE, R.string.Delete)
					.setIcon(android.R.drawable.ic_menu_delete);

			return true;
		}
		return false;
	}

	@Override
	protected void onResume() {
		Log.d("BookmarkListActivity", "#### onResume #####");
		// Reloaded on every resume so edits and deletions made elsewhere appear. The adapter is
		// created once and afterwards only notified, and edit mode is always reset.
		loadBookmarks();
		if ((this.adapter == null)) {
			this.adapter = new BookmarkAdapter(this, bookmarks, false);
			setListAdapter(this.adapter);
		} else {
			this.adapter.notifyDataSetChanged();
			getListView().invalidateViews();
		}
		titleView.setText(R.string.Bookmark_List);
		this.editMode = false;
		adapter.setHighlighted(false);
		super.onResume();
	}
}
