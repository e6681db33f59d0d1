package com.samsung.ssm.server;

import com.samsung.techwin.sdk.discovery.DeviceInfo;

import java.util.Comparator;

/**
 * Orders DeviceInfo items by IP address for IPListAdapter sorting.
 */
class IpComparator
    implements Comparator
{

    final IPListAdapter adapter;

    IpComparator(IPListAdapter ipinstalleradapter)
    {
        adapter = ipinstalleradapter;
    }

    public int compareByIp(DeviceInfo first, DeviceInfo second)
    {
        int result = first.getIpAddress().compareTo(second.getIpAddress());
        if(result == 0)
            result = first.getPort() - second.getPort();
        return result;
    }

    public int compare(Object obj, Object obj1)
    {
        return compareByIp((DeviceInfo)obj, (DeviceInfo)obj1);
    }
}
