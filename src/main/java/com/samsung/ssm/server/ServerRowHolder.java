/*
 * Caches the icon, name and edit-button views of one server-list row, kept as the row view's tag
 * by ServerListAdapter.
 */
package com.samsung.ssm.server;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ServerRowHolder
{

    ImageView icon;
    TextView name;
    Button button;
    final ServerListAdapter adapter;

    ServerRowHolder(ServerListAdapter serverlistadapter)
    {
        adapter = serverlistadapter;
    }
}
