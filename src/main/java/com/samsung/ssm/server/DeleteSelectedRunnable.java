/*
 * Deletes every server whose row is checked in the delete screen's list, removing its server
 * record, bookmarks, favorites and thumbnail directory. When the loop ends it sends empty message
 * 0 to the activity's handler.
 */
package com.samsung.ssm.server;

import android.util.SparseBooleanArray;

import com.samsung.ssm.db.DbManager;
import com.samsung.ssm.login.ServerInfo;
import com.samsung.ssm.util.Tools;

class DeleteSelectedRunnable
    implements Runnable
{

    final ServerDeleteActivity activity;

    DeleteSelectedRunnable(ServerDeleteActivity serverdeleteactivity)
    {
        activity = serverdeleteactivity;
    }

    public void run()
    {
        SparseBooleanArray sparsebooleanarray = activity.getListView().getCheckedItemPositions();
        // The checked array can hold positions whose value is false after a row is unchecked, so
        // each entry's value is tested and not just its key.
        for(int i = 0; i < sparsebooleanarray.size(); i++)
        {
            int position = sparsebooleanarray.keyAt(i);
            if(sparsebooleanarray.get(position))
            {
                // The server row is deleted by name, but its bookmarks, favorites and thumbnails
                // are removed by rowId.
                int rowId = ((ServerInfo)activity.serverList.get(position)).rowId;
                DbManager.deleteServer(((ServerInfo)activity.serverList.get(position)).name);
                DbManager.clearServerBookmarks(rowId);
                DbManager.deleteServerFavorites(rowId);
                Tools.deleteThumbnailDirectory(activity, rowId);
            }
        }

        // Sent after the loop even when nothing was checked, so the handler is told each time the
        // task runs.
        activity.handler.sendEmptyMessage(0);
    }
}
