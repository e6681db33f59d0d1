/*
 * Cancelling an intro dialog calls the activity's scheduleStart with 0L, the same call the click
 * listener makes.
 */
package com.samsung.ssm.common;

import android.content.DialogInterface;

class IntroDialogCancelListener implements DialogInterface.OnCancelListener
{
    final IntroActivity activity;

    IntroDialogCancelListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        activity.scheduleStart(0L);
    }
}
