package com.samsung.ssm.login;

import android.content.DialogInterface;

class LogoutRetryListener implements
        DialogInterface.OnClickListener {
    final LogoutActivity activity;

    LogoutRetryListener(LogoutActivity a) {
        activity = a;
    }

    /**
     * Shows the progress dialog first, then runs the logout.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.showDialog(LogoutActivity.DIALOG_PROGRESS);
        activity.logout();
    }
}
