/*
 * Cancelling the logout dialog ends LogoutActivity with result code 1001, the same code the exit
 * button sets.
 */
package com.samsung.ssm.login;

import android.content.DialogInterface;

class LogoutCancelListener implements
        DialogInterface.OnCancelListener {
    final LogoutActivity activity;

    LogoutCancelListener(LogoutActivity a) {
        activity = a;
    }

    public void onCancel(DialogInterface dialog) {
        activity.setResult(1001);
        activity.finish();
    }
}
