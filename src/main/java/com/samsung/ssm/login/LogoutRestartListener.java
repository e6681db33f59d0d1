/*
 * The restart button clears the cached login state, closes LogoutActivity and opens LoginActivity
 * with the AutoLogout extra set to true.
 */
package com.samsung.ssm.login;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutRestartListener implements
        DialogInterface.OnClickListener {
    final LogoutActivity activity;

    LogoutRestartListener(LogoutActivity a) {
        activity = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        LoginInfo.setLoggedIn(false);
        activity.finish();
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing LoginActivity is reused and the activities
        // above it are closed.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        loginIntent.putExtra("AutoLogout", true);
        activity.startActivity(loginIntent);
    }
}
