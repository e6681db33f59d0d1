package com.samsung.ssm.login;

import android.content.DialogInterface;

class LogoutRetryListener implements
        DialogInterface.OnClickListener {
    final LogoutActivity activity;

    LogoutRetryListener(LogoutActivity a) {
        activity = a;
    }

    /**
     * Shows dialog 2 first, then runs the logout again.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.showDialog(2);
        activity.logout();
    }
}
