/*
 * Click handler for a server row's edit button; it keeps the row position given when the row was
 * bound and asks the list activity to edit that server.
 */
package com.samsung.ssm.server;

import android.view.View;

class EditClickListener
    implements android.view.View.OnClickListener
{

    final ServerListAdapter adapter;
    private final int position;

    EditClickListener(ServerListAdapter serverlistadapter, int i)
    {
        adapter = serverlistadapter;
        position = i;
    }

    public void onClick(View view)
    {
        adapter.activity.editServerAt(position);
    }
}
