/*
 * Handles a dialog button click by asking the delete screen to remove the servers checked in its
 * list; the button index is not consulted.
 */
package com.samsung.ssm.server;

import android.content.DialogInterface;

class DeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final ServerDeleteActivity activity;

    DeleteConfirmListener(ServerDeleteActivity serverdeleteactivity)
    {
        activity = serverdeleteactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.deleteSelectedServers();
    }
}
