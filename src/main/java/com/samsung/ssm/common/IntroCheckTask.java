/*
 * Decides whether the intro activity logs in automatically or ends at once with RESULT_CANCELED.
 */
package com.samsung.ssm.common;

import android.app.Activity;

import com.samsung.ssm.login.LoginManager;
import com.samsung.ssm.login.ServerInfo;

class IntroCheckTask implements Runnable {
    final IntroActivity activity;

    IntroCheckTask(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.autoLogin) {
            // Dialog 1 stays up until LoginResultListener gets the login result and removes it;
            // the server comes from the intent's "Data" extra.
            activity.showDialog(1);
            LoginManager.getInstance().init(activity, new LoginResultListener(this));
            LoginManager.getInstance().connect((ServerInfo) activity.getIntent().getParcelableExtra("Data"));
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
