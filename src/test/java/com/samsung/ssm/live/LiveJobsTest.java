/*
 * Robolectric tests that drive the Live tab through scripted commands passed to run(), then check
 * list titles, row counts and the LivePlayerView state of the player on top. Each test logs in
 * through addServerAndLogIn, or through openSiteGrid from LiveTest, before it navigates. Playback
 * and paging settle on the render thread, so each step that starts or moves streams is followed by
 * waitFor or waitForPlaying before anything is asserted. swipeToPage and title share the host's
 * view lookup by id name.
 */
package com.samsung.ssm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Live tab: site tree, camera and layout lists, live view in a grid or alone. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends LiveTest {

    /** A swipe across the grid; the page settles on the render thread, so it is waited for. */
    private void swipeToPage(int dx, int startIndex) throws Exception {
        // The wait checks the index of the first camera on the page, not a page number: a -250 px
        // swipe on a 4-way page of five cameras lands on index 4, and +250 returns to index 0.
        run("swipe LiveMultiPlayer " + dx + " 0");
        waitFor("page from " + startIndex, () -> player().livePlayerView.getStartIndex() == startIndex);
    }

    private String title() {
        // The header text tells which level of the tree is shown, so the tests use it to confirm
        // each step down.
        return ((TextView) host.find("left_text")).getText().toString();
    }

    @Test
    public void siteTreeLeadsThroughSitesAndDevicesToOneCameraPlaying() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        assertEquals(text(R.string.Site_List), title());
        // Tapping a row's own button goes one level down, from the site list into Head Office,
        // whose list has two rows.
        run("tap btn");
        assertEquals("Head Office", title());
        assertEquals(2, ((ListView) host.find("DeviceListView")).getCount());
        // Two more taps go down to Recorder A, whose list holds its five cameras.
        run("tap btn\ntap btn");
        assertEquals("Recorder A", title());
        assertEquals(5, ((ListView) host.find("DeviceListView")).getCount());
        run("item DeviceListView 2");
        waitForPlaying(1);
        assertEquals(1, player().livePlayerView.getCameraCount());
        // The slot id is 300 plus the chosen row, so row 2 plays as slot 302.
        assertEquals(300 + 2, player().livePlayerView.getSlotId(0));
        closePlayer();
    }

    @Test
    public void siteGridPagesShowsOneCameraAloneAndChangesDivision() throws Exception {
        // The grid opens on the 4-way division with four of the five cameras playing.
        openSiteGrid();
        assertEquals(5, player().livePlayerView.getCameraCount());
        swipeToPage(-250, 4);
        // The second page holds only the fifth camera, so one slot plays.
        waitForPlaying(1);
        swipeToPage(250, 0);
        waitForPlaying(4);
        showAlone();
        run("back");
        // A negative getStandAlong means no camera is shown alone, the opposite of what showAlone
        // waits for.
        waitFor("back to the grid", () -> player().livePlayerView.getStandAlong() < 0);
        // The first tap brings up the overlay, and the 9-way division puts all five cameras on one
        // page.
        run("tap LiveMultiPlayer\ntap division_9_Button");
        waitForPlaying(5);
        closePlayer();
    }

    @Test
    public void layoutListPlaysTheCamerasOfALayout() throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap Layout_Button");
        assertEquals(text(R.string.Layout_List), title());
        // under a layout: the layout itself first with its own icon, then the one under it with the other
        run("tap btn");
        assertEquals("Front", title());
        ListView layouts = (ListView) host.find("DeviceListView");
        for (int row = 0; row < 2; row++) {
            // Row 0 is the layout itself and shows only img, and row 1 shows only img2.
            assertEquals(row == 0, layouts.getChildAt(row).findViewById(R.id.img).isShown());
            assertEquals(row == 1, layouts.getChildAt(row).findViewById(R.id.img2).isShown());
        }
        run("item DeviceListView 0");
        waitForPlaying(4);
        assertEquals(4, player().livePlayerView.getCameraCount());
        // four cameras: the 4-way division in use, the 9-way one not to be had
        assertTrue(player().findViewById(R.id.division_4_Button).isSelected());
        // With four cameras the 9-way division is disabled, while the 4-way one is selected.
        assertFalse(player().findViewById(R.id.division_9_Button).isEnabled());
    }

    @Test
    public void lostNetworkAsksToReconnectAndReopensTheStreams() throws Exception {
        openSiteGrid();
        // With the network off, every stream stops and the reconnect dialog appears before any
        // stream is reopened.
        run("network off");
        waitFor("the reconnect question", () -> host.dialog() != null);
        TextView message = (TextView) host.dialog().findViewById(android.R.id.message);
        assertEquals(text(R.string.Network_Disconnected_try_again), message.getText().toString());
        assertEquals(0, playing());
        // Turning the network back on before confirming lets the four streams of the first page
        // reopen and the dialog close.
        run("network on\ntap OK");
        waitForPlaying(4);
        assertFalse(host.dialog() != null);
    }
}
