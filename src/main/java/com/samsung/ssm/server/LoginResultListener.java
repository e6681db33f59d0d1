package com.samsung.ssm.server;

import android.content.Intent;

import com.samsung.ssm.common.HomeActivity;
import com.samsung.techwin.network.CameraEventListener;
import com.samsung.techwin.network.HttpResponse2;

class LoginResultListener
    implements CameraEventListener
{

    final ServerAddActivity activity;

    LoginResultListener(ServerAddActivity serveraddactivity)
    {
        activity = serveraddactivity;
    }

    public void onHttpResult(int i, int j, HttpResponse2 httpresponse)
    {
        // A status of 0 is success: HomeActivity opens and the result is RESULT_OK (-1). Any other
        // status returns RESULT_CANCELED (0) with LoginFail set. Both paths remove dialog 1 before
        // finishing.
        switch(j)
        {
        case 0:
            activity.removeDialog(1);
            activity.setResult(-1);
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
            break;

        default:
        {
            activity.removeDialog(1);
            Intent intent = new Intent();
            intent.putExtra("LoginFail", true);
            activity.setResult(0, intent);
            activity.finish();
            break;
        }
        }
    }
}
