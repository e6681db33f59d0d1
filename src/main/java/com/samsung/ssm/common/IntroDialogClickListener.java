/*
 * Any button on an intro dialog, whatever its which index, calls the activity's scheduleStart with
 * 0L.
 */
package com.samsung.ssm.common;

import android.content.DialogInterface;

class IntroDialogClickListener implements DialogInterface.OnClickListener {
    final IntroActivity activity;

    IntroDialogClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        activity.scheduleStart(0L);
    }
}
