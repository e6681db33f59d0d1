package com.samsung.ssm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.AppTest;
import com.samsung.ssm.R;
import com.samsung.ssm.common.HomeActivity;
import com.samsung.ssm.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Live tab: site tree, camera and layout lists, live view in a grid or alone. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends AppTest {

    private LivePlayerView player() {
        return ((LivePlayerActivity) host.top()).livePlayerView;
    }

    private int playing() {
        int n = 0;
        for (int i = 0; i < player().getCameraCount(); i++)
            if (player().isSlotPlaying(player().getSlotId(i)))
                n++;
        return n;
    }

    /** A swipe across the grid; the page settles on the render thread, so it is waited for. */
    private void swipeToPage(int dx, int startIndex) throws Exception {
        run("swipe LiveMultiPlayer " + dx + " 0");
        for (int i = 0; i < 40 && player().getStartIndex() != startIndex; i++)
            host.settle(200);
        assertEquals(startIndex, player().getStartIndex());
    }

    private String title() {
        return ((TextView) host.find("left_text")).getText().toString();
    }

    @Test
    public void siteTreeLeadsThroughSitesAndDevicesToOneCameraPlaying() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        assertEquals(text(R.string.Site_List), title());
        run("tap btn");
        assertEquals("Head Office", title());
        assertEquals(2, ((ListView) host.find("DeviceListView")).getCount());
        run("tap btn\ntap btn");
        assertEquals("Recorder A", title());
        assertEquals(5, ((ListView) host.find("DeviceListView")).getCount());
        run("item DeviceListView 2\nwait 1500");
        assertEquals(1, player().getCameraCount());
        assertEquals(300 + 2, player().getSlotId(0));
        assertEquals(1, playing());
        run("back\nwait 500");
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void siteGridPagesShowsOneCameraAloneAndChangesDivision() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn\nitem DeviceListView 0\nwait 1500");
        assertEquals(5, player().getCameraCount());
        assertEquals(4, playing());
        swipeToPage(-250, 4);
        run("wait 1500");
        swipeToPage(250, 0);
        run("wait 1500\nlongtap LiveMultiPlayer\nwait 1500");
        assertTrue(player().getStandAlong() >= 0);
        run("back\nwait 1500");
        assertTrue(player().getStandAlong() < 0);
        run("tap LiveMultiPlayer\ntap division_9_Button\nwait 2000");
        assertEquals(5, playing());
        run("back\nwait 500");
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void layoutListPlaysTheCamerasOfALayout() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap Layout_Button");
        assertEquals(text(R.string.Layout_List), title());
        run("item DeviceListView 0\nwait 1500");
        assertEquals(4, player().getCameraCount());
        assertEquals(4, playing());
    }

    @Test
    public void lostNetworkAsksToReconnectAndReopensTheStreams() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn\nitem DeviceListView 0\nwait 1500");
        Host.setWifi(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle(1500);
        TextView message = (TextView) host.dialog().findViewById(android.R.id.message);
        assertEquals(text(R.string.Network_Disconnected_try_again), message.getText().toString());
        assertEquals(0, playing());
        Host.setWifi(true);
        run("tap OK\nwait 2000");
        assertEquals(4, playing());
        assertFalse(host.dialog() != null);
    }
}
