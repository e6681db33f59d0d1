/*
 * Lists the logged-in server's bookmarks with a check box per row and lets the user delete the
 * checked ones after a confirmation dialog. The Delete button is enabled only while at least one
 * row is checked. A confirmed delete runs through deleteSelected, which shows a non-cancelable
 * spinner and starts DeleteTask on its own thread. Back and Cancel both return through the
 * enclosing BookmarkActivityGroup, so this activity must be hosted by that group.
 */
package com.samsung.ssm.bookmark;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.LoginInfo;
import com.samsung.ssm.login.ServerInfo;

import java.util.ArrayList;

public class BookmarkDeleteActivity extends ListActivity implements
		View.OnClickListener {

	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int CONFIRM_DELETE_DIALOG = 0;
	static final int PROGRESS_DIALOG = 1;

	/**
	 * The adapter holds this same list instance, so loadBookmarks clears and refills it rather
	 * than replacing it.
	 */
	ArrayList bookmarks = new ArrayList();

	/* UI */
	private Button deleteButton;
	private Button cancelButton;

	private ServerInfo serverInfo;

	Handler handler = new DeleteHandler(this);

	/* Init */

	private void loadBookmarks() {
		bookmarks.clear();
		bookmarks.addAll(DbManager.queryBookmarks(serverInfo.rowId));
	}

	/**
	 * The progress dialog is shown before the thread starts, so it is already up while DeleteTask
	 * runs.
	 */
	final void deleteSelected() {
		showDialog(PROGRESS_DIALOG);

		Thread thread = new Thread(new DeleteTask(this));
		thread.start();
	}
	
	/* Overrides */
	@Override
	public void onBackPressed() {
		// Throws ClassCastException if the parent is not a BookmarkActivityGroup.
		BookmarkActivityGroup activityStack = (BookmarkActivityGroup) this
				.getParent();
		activityStack.goBack();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Delete_Button:
			showDialog(CONFIRM_DELETE_DIALOG);
			break;
		case R.id.Cancel_Button:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_del);

		TextView left = (TextView) findViewById(R.id.left_text);
		left.setText(R.string.Delete_Bookmark);

		this.serverInfo = LoginInfo.getServerInfo();

		this.deleteButton = (Button) findViewById(R.id.Delete_Button);
		this.cancelButton = (Button) findViewById(R.id.Cancel_Button);
		// Starts disabled because no row is checked yet.
		this.deleteButton.setEnabled(false);
		this.deleteButton.setOnClickListener(this);
		this.cancelButton.setOnClickListener(this);

		loadBookmarks();

		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		setListAdapter(new BookmarkAdapter(this, bookmarks, true));
		// With exactly one bookmark, that row is pre-checked so it can be deleted without tapping
		// it first.
		if (this.bookmarks.size() == 1) {
			getListView().setItemChecked(0, true);
			this.deleteButton.setEnabled(true);
		}
		getListView().invalidateViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case CONFIRM_DELETE_DIALOG:
			// Both dialogs are built on the parent group's context rather than on this embedded
			// activity.
			Context context = this.getParent();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(android.R.drawable.ic_menu_delete);
			builder.setTitle(R.string.Delete_Bookmark);
			builder.setMessage(R.string.Select_Delete_List);
			builder.setPositiveButton(R.string.OK, new DeleteClickListener(this));
			builder.setNegativeButton(R.string.Cancel, null).create();
			dialog = builder.create();
			break;
		case PROGRESS_DIALOG:
			ProgressDialog progressDialog = new ProgressDialog(this.getParent());
			dialog = progressDialog;
			progressDialog.setMessage(getText(R.string.Deleting));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The array keeps every position ever toggled, with false for rows unchecked again. The
		// loop therefore tests values, not just keys. Example: check row 2, then uncheck it; key 2
		// maps to false, nothing is true, and the button is disabled.
		SparseBooleanArray array = l.getCheckedItemPositions();
		l.setItemChecked(position, array.get(position));
		// The rows are drawn again so their check boxes show the list's checked state.
		l.invalidateViews();
		for (int i = 0; i < array.size(); i++) {
			if (array.get(array.keyAt(i))) {
				this.deleteButton.setEnabled(true);
				return;
			}
		}
		this.deleteButton.setEnabled(false);

		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Returns true without adding any items to the menu.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}
}
