/*
 * The exit button ends LogoutActivity with result code 1001, the same as cancelling the dialog.
 */
package com.samsung.ssm.login;

import android.content.DialogInterface;

class LogoutExitListener implements DialogInterface.OnClickListener {
    final LogoutActivity activity;

    LogoutExitListener(LogoutActivity a) {
        activity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(1001);
        activity.finish();
    }
}
