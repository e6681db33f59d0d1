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

/**
 * Reads activity.servers directly, so the activity must call notifyDataSetChanged after each
 * reload.
 */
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
        return activity.servers.size();
    }

    public Object getItem(int i)
    {
        return activity.servers.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    /**
     * Each bind attaches a new EditClickListener for the current position. A recycled row
     * therefore never keeps the position it showed before.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        if(view == null)
        {
            View rowView = inflater.inflate(R.layout.devicelist_row, null);
            obj = new ServerRowHolder(this);
            ((ServerRowHolder) (obj)).icon = (ImageView)rowView.findViewById(R.id.img);
            ((ServerRowHolder) (obj)).name = (TextView)rowView.findViewById(R.id.text);
            ((ServerRowHolder) (obj)).button = (Button)rowView.findViewById(R.id.btn);
            rowView.setTag(obj);
            view = rowView;
        } else
        {
            obj = (ServerRowHolder)view.getTag();
        }
        ((ServerRowHolder) (obj)).icon.setBackgroundResource(R.drawable.icon_site);
        ((ServerRowHolder) (obj)).name.setText(((ServerInfo)activity.servers.get(i)).name);
        ((ServerRowHolder) (obj)).button.setOnClickListener(new EditClickListener(this, i));
        return view;
    }
}
