package com.samsung.ssm.server;

import android.view.View;
import android.widget.AdapterView;

class AddressTypeSelectListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final ServerAddActivity activity;

    AddressTypeSelectListener(ServerAddActivity serveraddactivity)
    {
        activity = serveraddactivity;
    }

    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // Position 0 shows the host and port fields and hides DDNS. Any other position shows only
        // DDNS. Hidden fields take no space.
        if(position == 0)
        {
            activity.hostLayout.setVisibility(View.VISIBLE);
            activity.portLayout.setVisibility(View.VISIBLE);
            activity.ddnsLayout.setVisibility(View.GONE);
        } else
        {
            activity.hostLayout.setVisibility(View.GONE);
            activity.portLayout.setVisibility(View.GONE);
            activity.ddnsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onNothingSelected(AdapterView parent)
    {
    }
}
