/*
 * When a dialog button is clicked, whatever its which value, makes the saved checked array the
 * activity's eventChecked again and re-applies each entry to the matching row of the dialog's
 * list.
 */
package com.samsung.ssm.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

class RestoreCheckedClickListener implements DialogInterface.OnClickListener {
	final SearchTimeLineActivity activity;
	private final boolean[] checkedItems;

	RestoreCheckedClickListener(SearchTimeLineActivity activity, boolean[] checked) {
		this.activity = activity;
		this.checkedItems = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.eventChecked = checkedItems;
		for (int i = 0; i < activity.eventChecked.length; ++i) {
			AlertDialog alertDialog = (AlertDialog) dialog;
			ListView list = alertDialog.getListView();
			list.setItemChecked(i, activity.eventChecked[i]);
		}
	}

}
