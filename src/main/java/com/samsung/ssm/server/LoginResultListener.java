package com.samsung.ssm.server;

import android.app.Activity;
import android.content.Intent;

import com.samsung.ssm.common.HomeActivity;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.ApiResult;

class LoginResultListener
    implements CameraEventListener
{

    final ServerAddActivity activity;

    LoginResultListener(ServerAddActivity serveraddactivity)
    {
        activity = serveraddactivity;
    }

    public void onHttpResult(int requestId, int errorCode, ApiResult response)
    {
        // A status of 0 is success: HomeActivity opens and the result is RESULT_OK. Any other
        // status returns RESULT_CANCELED with LoginFail set. Both paths remove the progress
        // dialog before finishing.
        switch(errorCode)
        {
        case 0:
            activity.removeDialog(ServerAddActivity.DIALOG_LOGIN);
            activity.setResult(Activity.RESULT_OK);
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
            break;

        default:
        {
            activity.removeDialog(ServerAddActivity.DIALOG_LOGIN);
            Intent intent = new Intent();
            intent.putExtra("LoginFail", true);
            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
            break;
        }
        }
    }
}
