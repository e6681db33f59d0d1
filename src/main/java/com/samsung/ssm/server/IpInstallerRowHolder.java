/*
 * Caches the IP and port text views of one discovered-device row.
 */
package com.samsung.ssm.server;

import android.widget.TextView;

class IpInstallerRowHolder
{

    TextView ipText;
    TextView portText;
}
