/*
 * Orders DeviceInfo by port, then by IP address string, for IPListAdapter's sorting.
 */
package com.samsung.ssm.server;

import com.samsung.techwin.sdk.discovery.DeviceInfo;

import java.util.Comparator;

class PortComparator
    implements Comparator
{

    final IPListAdapter adapter;

    PortComparator(IPListAdapter ipinstalleradapter)
    {
        adapter = ipinstalleradapter;
    }

    public int compareByPort(DeviceInfo first, DeviceInfo second)
    {
        int result;
        if(first.getPort() < second.getPort())
            result = -1;
        else
        if(first.getPort() > second.getPort() || first.getPort() == second.getPort() && first.getIpAddress().compareTo(second.getIpAddress()) > 0)
            result = 1;
        else
            result = 0;
        return result;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByPort((DeviceInfo)obj, (DeviceInfo)obj1);
    }
}
