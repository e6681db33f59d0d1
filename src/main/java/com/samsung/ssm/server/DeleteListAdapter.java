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

/**
 * Rows come directly from the delete activity's serverList, so the count and content follow that
 * list.
 */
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
        return activity.serverList.size();
    }

    public Object getItem(int i)
    {
        return activity.serverList.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    /**
     * Uses the same row layout as the server list, with the edit button hidden (8 = GONE) and the
     * check box shown (0 = VISIBLE). The box only mirrors ListView.isItemChecked. It is
     * non-focusable and non-clickable so a tap reaches the list row, which toggles the checked
     * state.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        Object obj;
        if(view == null)
        {
            View rowView = inflater.inflate(R.layout.devicelist_row, null);
            obj = new DeleteRowHolder(this);
            ((DeleteRowHolder) (obj)).icon = (ImageView)rowView.findViewById(R.id.img);
            ((DeleteRowHolder) (obj)).name = (TextView)rowView.findViewById(R.id.text);
            ((DeleteRowHolder) (obj)).button = (Button)rowView.findViewById(R.id.btn);
            ((DeleteRowHolder) (obj)).checkBox = (CheckBox)rowView.findViewById(R.id.DeleteCheck);
            rowView.setTag(obj);
            view = rowView;
        } else
        {
            obj = (DeleteRowHolder)view.getTag();
        }
        ((DeleteRowHolder) (obj)).icon.setBackgroundResource(R.drawable.icon_site);
        ((DeleteRowHolder) (obj)).name.setText(((ServerInfo)activity.serverList.get(i)).name);
        ((DeleteRowHolder) (obj)).button.setVisibility(8);
        ((DeleteRowHolder) (obj)).checkBox.setVisibility(0);
        ((DeleteRowHolder) (obj)).checkBox.setChecked(activity.getListView().isItemChecked(i));
        ((DeleteRowHolder) (obj)).checkBox.setFocusable(false);
        ((DeleteRowHolder) (obj)).checkBox.setClickable(false);
        return view;
    }
}
