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

    public void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // Position 0 shows the host and port fields and hides DDNS. Any other position shows only
        // DDNS. 0 is View.VISIBLE and 8 is View.GONE, so hidden fields take no space.
        if(i == 0)
        {
            activity.hostLayout.setVisibility(0);
            activity.portLayout.setVisibility(0);
            activity.ddnsLayout.setVisibility(8);
        } else
        {
            activity.hostLayout.setVisibility(8);
            activity.portLayout.setVisibility(8);
            activity.ddnsLayout.setVisibility(0);
        }
    }

    public void onNothingSelected(AdapterView adapterview)
    {
    }
}
