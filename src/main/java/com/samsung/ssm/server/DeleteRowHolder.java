/*
 * Caches the four views of one delete-list row; DeleteListAdapter stores it as the row's tag so a
 * recycled row is refilled without repeating findViewById.
 */
package com.samsung.ssm.server;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class DeleteRowHolder
{

    ImageView icon;
    TextView name;
    Button button;
    CheckBox checkBox;
    final DeleteListAdapter adapter;

    DeleteRowHolder(DeleteListAdapter deletelistadapter)
    {
        adapter = deletelistadapter;
    }
}
