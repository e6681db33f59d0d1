/*
 * Runs scripted UI steps against the fake server to test the single-camera live-view controls.
 * shown reads a text view, and commands counts the PTZ requests the server received that carry a
 * given fragment. openCamera logs in, opens row n of the device list, waits for one playing camera
 * and taps the player so the controls appear. Other tests start from openSiteGrid and check which
 * controls appear over the grid and over a lone camera. They also check that the go-to list
 * switches cameras and that a capture is saved under a composed file name.
 */
package com.samsung.ssm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.ssm.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Live view controls in single view: camera info, PTZ, local zoom, presets, go-to camera, capture. */
@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest extends LiveTest {

    private String shown(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private long commands(String command) {
        // The match is on substrings, so "command=" counts every PTZ command, whatever its code.
        return server.received.stream().filter(r -> r.contains("ptz.cgi") && r.contains(command)).count();
    }

    private void waitForCommands(String command, long n) {
        // Waits for an exact count, so a duplicate send (2 when n is 1) never satisfies it.
        waitFor(n + " x " + command, () -> commands(command) == n);
    }

    /** The camera at row n of Recorder A, alone on the screen, with the controls shown. */
    private void openCamera(int n) throws Exception {
        addServerAndLogIn("First", "admin", "4321", false);
        run("tap btn\ntap btn\ntap btn\nitem DeviceListView " + n);
        waitForPlaying(1);
        // This tap brings up the overlay that holds the controls.
        run("tap LiveMultiPlayer");
    }

    @Test
    public void ptzCameraShowsItsInfoAndTakesCommandsAndPresets() throws Exception {
        openCamera(0);
        run("tap CameraInfo_Button");
        // The test waits on the model name alone; after that, the other info fields are asserted
        // directly.
        waitFor("the camera's info", () -> "SRD-1640".equals(shown("ModelName_TextView")));
        assertEquals("1280x720", shown("Resolution_TextView"));
        assertEquals("G.711", shown("Audio_TextView"));
        run("tap CameraInfo_RelativeLayout\ntap PanLeft_Button\ntap ZoomIn_Button\ntap FocusFar_Button");
        // PanLeft, ZoomIn and FocusFar are expected to send 9000, 9004 and 9007 once each.
        waitForCommands("command=9000", 1);
        waitForCommands("command=9004", 1);
        waitForCommands("command=9007", 1);
        // flipped, pan left and right swap their codes
        run("tap Flip_Button\ntap PanLeft_Button");
        waitForCommands("command=9001", 1);
        run("longtap TiltUp_Button");
        // Uses at least one rather than exactly one, since a held button may repeat its command.
        waitFor("tilt up", () -> commands("command=9003") >= 1);
        run("tap Preset_Portrait_Button");
        waitFor("two presets", () -> ((ListView) host.find("PresetList_ListView")).getCount() == 2);
        run("item PresetList_ListView 1");
        // Picking row 1, the second preset, should send preset=2.
        waitForCommands("preset=2", 1);
    }

    @Test
    public void cameraWithoutPtzZoomsLocally() throws Exception {
        openCamera(2);
        run("tap ZoomIn_Button");
        waitFor("zoomed in", () -> player().zoomPan.getZoom() > 1f);
        // No request with "command=" at all proves the zoom stayed local.
        assertEquals(0, commands("command="));
    }

    @Test
    public void controlsShowOverOneCameraWithTheOverlayUpOnly() throws Exception {
        openSiteGrid();
        String[] controls = { "PanLeft_Button", "ZoomIn_Button", "FocusNear_Button", "Preset_Portrait_Button" };
        for (String control : controls)
            assertNull(control + " over the grid", host.find(control));
        run("tap LiveMultiPlayer");
        for (String control : controls)
            assertNull(control + " over the grid with the overlay up", host.find(control));
        // The first tap hides the overlay again, and the long tap puts one camera alone, shown by
        // getStandAlong becoming non-negative.
        run("tap LiveMultiPlayer\nlongtap LiveMultiPlayer");
        waitFor("one camera alone", () -> player().livePlayerView.getStandAlong() >= 0);
        for (String control : controls)
            assertNull(control + " with the overlay hidden", host.find(control));
        run("tap LiveMultiPlayer");
        // PanLeft is left out here, unlike the list above; only these three must appear.
        for (String control : new String[] { "ZoomIn_Button", "FocusNear_Button", "Preset_Portrait_Button" })
            assertNotNull(control + " with the overlay up", host.find(control));
    }

    @Test
    public void gotoListShowsAnotherCameraOfTheViewOrTheSameAgain() throws Exception {
        openSiteGrid();
        showAlone();
        run("tap LiveMultiPlayer\ntap GotoCamera_Button");
        assertEquals(5, ((ListView) host.find("GotoCamera_ListView")).getCount());
        run("item GotoCamera_ListView 4");
        // Checks three things: camera index 4, slot 304 playing, and the Flip button enabled.
        waitFor("the fifth camera", () -> player().livePlayerView.getCurCamIndex() == 4 && player().livePlayerView.isSlotPlaying(304)
                && host.find("Flip_Button").isEnabled());
        assertEquals("5/5", shown("Channel_TextView"));
        run("tap GotoCamera_Button");
        assertEquals(4, markedRow("GotoCamera_ListView"));
        // Choosing the camera already shown must leave its controls enabled.
        run("item GotoCamera_ListView 4");
        for (String control : new String[] { "CameraInfo_Button", "Flip_Button", "Capture_Button" })
            assertTrue(control, host.find(control).isEnabled());
    }

    @Test
    public void captureSavesTheFrameUnderTheServerDeviceAndCameraNames() throws Exception {
        openCamera(0);
        run("tap Capture_Button");
        waitFor("captured", () -> text(R.string.Capture_Success).equals(lastToast()));
        // Exactly one file is expected in the SSM folder on external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "SSM").listFiles();
        assertEquals(1, saved.length);
        // The prefix is made of the server, device and camera names, each followed by a dash.
        assertTrue(saved[0].getName().startsWith("First-Recorder A-Entrance-"));
        assertFalse(saved[0].length() == 0);
    }
}
