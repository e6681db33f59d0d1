package com.samsung.ssm.common;

import android.content.Intent;

import com.samsung.techwin.network.ApiResult;
import com.samsung.techwin.network.CameraEventListener;

class LoginResultListener implements CameraEventListener {
    final IntroCheckTask task;

    LoginResultListener(IntroCheckTask task) {
        this.task = task;
    }

    @Override
    public void onHttpResult(int requestId, int errorCode, ApiResult response) {
        task.activity.removeDialog(1);
        // Error code 0 opens HomeActivity and sets result 1. Any other code finishes with result
        // 2. Dialog 1 is removed in both cases.
        if (errorCode == 0) {
            task.activity.startActivity(new Intent(
                    task.activity, HomeActivity.class));
            task.activity.setResult(1);
            task.activity.finish();
        } else {
            task.activity.setResult(2);
            task.activity.finish();
        }
    }
}
