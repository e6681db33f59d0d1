/*
 * When the dialog is cancelled, makes the saved checked array the activity's eventChecked again
 * and sets each dialog list row's checked state from it.
 */
package com.samsung.ssm.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class RestoreCheckedCancelListener implements DialogInterface.OnCancelListener {
	final SearchTimeLineActivity activity;
	private final boolean[] checkedItems;

	RestoreCheckedCancelListener(SearchTimeLineActivity activity, boolean[] checked) {
		this.activity = activity;
		this.checkedItems = checked;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The array is assigned by reference, so later edits to eventChecked also change this
		// saved array.
		activity.eventChecked = checkedItems;
		for (int i = 0; i < activity.eventChecked.length; ++i) {
			AlertDialog alertDialog = (AlertDialog) dialog;
			ListView list = alertDialog.getListView();
			list.setItemChecked(i, activity.eventChecked[i]);
		}
	}

}
