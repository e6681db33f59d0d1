/*
 * Adapter for the delete screen's list. It reads the activity's serverList directly, so it keeps
 * no rows of its own, and draws each server as a name with a check box. The box state comes from
 * the ListView's checked positions, which DeleteSelectedRunnable later reads to choose what to
 * delete.
 */
package com.samsung.ssm.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.login.ServerInfo;

class DeleteListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    final ServerDeleteActivity activity;

    public DeleteListAdapter(ServerDeleteActivity serverdeleteactivity, Context context)
    {
        super();
        activity = serverdeleteactivity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        // The count is read live from serverList, so any change to that list needs
        // notifyDataSetChanged before the ListView draws again.
        return activity.serverList.size();
    }

    public Object getItem(int i)
    {
        return activity.serverList.get(i);
    }

    public long getItemId(int i)
    {
        // The id is just the position, so ids do not follow a server when the list changes.
        return i;
    }

    /**
     * Uses the same row layout as the server list, with the edit button hidden and the check box
     * shown. The box only mirrors ListView.isItemChecked. It is non-focusable and non-clickable so
     * a tap reaches the list row, which toggles the checked state.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        DeleteRowHolder holder;
        if(view == null)
        {
            View rowView = inflater.inflate(R.layout.devicelist_row, null);
            holder = new DeleteRowHolder(this);
            holder.icon = (ImageView)rowView.findViewById(R.id.img);
            holder.name = (TextView)rowView.findViewById(R.id.text);
            holder.button = (Button)rowView.findViewById(R.id.btn);
            holder.checkBox = (CheckBox)rowView.findViewById(R.id.DeleteCheck);
            rowView.setTag(holder);
            view = rowView;
        } else
        {
            // A recycled row already carries its holder as its tag, so the views are not looked up
            // again.
            holder = (DeleteRowHolder)view.getTag();
        }
        holder.icon.setBackgroundResource(R.drawable.icon_site);
        holder.name.setText(((ServerInfo)activity.serverList.get(i)).name);
        holder.button.setVisibility(View.GONE);
        holder.checkBox.setVisibility(View.VISIBLE);
        // Set on every bind because a recycled row may still show the previous position's state.
        holder.checkBox.setChecked(activity.getListView().isItemChecked(i));
        holder.checkBox.setFocusable(false);
        holder.checkBox.setClickable(false);
        return view;
    }
}
