/*
 * Handler that, on any message, removes dialog 1 from the delete screen and then leaves the screen
 * as a Back press would.
 */
package com.samsung.ssm.server;

import android.os.Handler;
import android.os.Message;

class DeleteHandler extends Handler
{

    final ServerDeleteActivity activity;

    DeleteHandler(ServerDeleteActivity serverdeleteactivity)
    {
        super();
        activity = serverdeleteactivity;
    }

    public void handleMessage(Message message)
    {
        activity.removeDialog(1);
        activity.onBackPressed();
    }
}
