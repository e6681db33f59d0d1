/*
 * Tests of the auto-add screen, which lists the devices that answer a network scan and copies a
 * chosen one into the add-server form. Each device appears once per MAC address. A tap on the port
 * header sorts the list, and firstPort reads the port of row 0 to show the order. A rescan started
 * while the first scan is still running lists the answers again. With the network off, auto add
 * refuses with a toast.
 */
package com.samsung.ssm.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.R;
import com.samsung.techwin.sdk.discovery.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Auto add: the devices found on the network, once each, sorted, rescanned, one chosen into the form. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobTest extends AppTest {

    private String firstPort() {
        ListView list = (ListView) host.find("IPInstallerListView");
        return String.valueOf(((DeviceInfo) list.getItemAtPosition(0)).getPort());
    }

    @Test
    public void foundDevicesAreListedSortedAndOneFillsTheForm() throws Exception {
        run("tap OK\ntap server_data_auto_add_button");
        assertTrue(host.top() instanceof IPInstallerActivity);
        ListView list = (ListView) host.find("IPInstallerListView");
        // three answers, two of them from the same MAC address
        waitFor("two devices", () -> list.getCount() == 2);
        // The first tap on the port header puts 8080 first, and the second reverses the order so
        // that the server's port is first.
        run("tap ip_installer_port_relativeLayout");
        assertEquals("8080", firstPort());
        run("tap ip_installer_port_relativeLayout");
        assertEquals(String.valueOf(port), firstPort());
        // a rescan, the first scan still under way, lists what answers again
        run("tap IPInstaller_ReScan");
        waitFor("two devices again", () -> list.getCount() == 2);
        // Row 1's address and port are read before the tap, because choosing the row closes this
        // list.
        int chosen = ((DeviceInfo) list.getItemAtPosition(1)).getPort();
        String ip = ((DeviceInfo) list.getItemAtPosition(1)).getIpAddress();
        run("item IPInstallerListView 1");
        assertTrue(host.top() instanceof ServerAddActivity);
        assertEquals(ip, ((EditText) host.find("server_data_host_editText")).getText().toString());
        assertEquals(String.valueOf(chosen), ((EditText) host.find("server_data_port_editText")).getText().toString());
    }

    @Test
    public void autoAddNeedsWifi() throws Exception {
        // With the network off, auto add shows the disconnected toast, and the form stays open.
        run("tap OK\nnetwork off");
        run("tap server_data_auto_add_button");
        assertEquals(text(R.string.No_Detected_Device_Disconnected_Network), lastToast());
        assertTrue(host.top() instanceof ServerAddActivity);
    }
}
