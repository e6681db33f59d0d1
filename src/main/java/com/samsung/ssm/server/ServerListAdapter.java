/*
 * Adapter for the server list screen. It reads ServerListActivity's servers directly, draws each
 * server as an icon and a name, and wires the row's button to edit that server through
 * EditClickListener and editServerAt.
 */
package com.samsung.ssm.server;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.ssm.R;
import com.samsung.ssm.login.ServerInfo;

class ServerListAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    final ServerListActivity activity;

    public ServerListAdapter(ServerListActivity serverlistactivity, Context context)
    {
        super();
        activity = serverlistactivity;
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        // The count comes live from the activity's list, so the activity calls
        // notifyDataSetChanged after each reload.
        return activity.servers.size();
    }

    public Object getItem(int i)
    {
        return activity.servers.get(i);
    }

    public long getItemId(int i)
    {
        // The id is the position, which is also what onListItemClick uses to index servers.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ServerRowHolder holder;
        // Rows are inflated only when none can be recycled; a recycled row keeps its holder as its
        // tag.
        if(view == null)
        {
            View rowView = inflater.inflate(R.layout.devicelist_row, null);
            holder = new ServerRowHolder(this);
            holder.icon = (ImageView)rowView.findViewById(R.id.img);
            holder.name = (TextView)rowView.findViewById(R.id.text);
            holder.button = (Button)rowView.findViewById(R.id.btn);
            rowView.setTag(holder);
            view = rowView;
        } else
        {
            holder = (ServerRowHolder)view.getTag();
        }
        holder.icon.setBackgroundResource(R.drawable.icon_site);
        holder.name.setText(((ServerInfo)activity.servers.get(i)).name);
        // A new listener is set at each bind, so a recycled row's button edits its current
        // position and not the one it was first bound to.
        holder.button.setOnClickListener(new EditClickListener(this, i));
        return view;
    }
}
